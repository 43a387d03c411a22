package com.elnovel.ui.navigation;

import android.content.Context;
import android.net.Uri;

/**
 * <p>An interface for objects that can handle URIs sent to the app.
 */
interface UriHandler {
    /**
     * Attempt to handle the given URI.
     * @param context The context this method was called from.
     * @param uri The URI to handle.
     * @return <code>true</code> if this handler handled the URI,
     * <code>false</code> otherwise.
     */
    boolean handle(Context context, Uri uri);
}
