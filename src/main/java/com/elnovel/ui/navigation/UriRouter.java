/*
 * Maps incoming URIs to handlers using a key built from the URI's host and path, with an optional
 * fallback handler. registerHandler fills a map of keys to handlers, and setDefaultHandler sets
 * the fallback. route derives the key, dispatches to one handler and returns that handler's
 * boolean result.
 */
package com.elnovel.ui.navigation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.elnovel.util.Logger;

import java.util.Map;

/**
 * A simple router for URIs.  Dispatches a URI to the handler registered
 * for its host and path, falling back to a default handler if one is set.
 */
public class UriRouter {
    /**
     * Keys have the form "host/path" or just "host". Registering the same key again replaces the
     * earlier handler.
     */
    private Map<String, UriHandler> handlers = Maps.newHashMap();
    private UriHandler defaultHandler;

    void registerHandler(String path, UriHandler handler) {
        Preconditions.checkArgument(
            !TextUtils.isEmpty(path),
            "Cannot associate a null or empty path with a URI handler."
        );
        Preconditions.checkNotNull(handler, "Cannot associate a URI with a null handler.");

        handlers.put(path, handler);
    }

    void setDefaultHandler(UriHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Example: for host "library" and path "/books/7", the leading slash is dropped and the key
     * becomes "library/books/7". With no host, the key is "books/7". With no path, the key is just
     * the host.
     */
    boolean route(Context context, Uri uri) {
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            host = "";
        }

        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("/")) {
                path = path.substring(1);
            }

            if (host.length() > 0) {
                path = host + "/" + path;
            }
        } else {
            path = host;
        }

        // Lookup is by exact key only, with no prefix matching. When a specific handler exists but
        // returns false, the default handler is not tried.
        UriHandler specificHandler = handlers.get(path);
        boolean routedSuccessfully;
        if (specificHandler != null) {
            routedSuccessfully = specificHandler.handle(context, uri);
        } else if (defaultHandler != null) {
            routedSuccessfully = defaultHandler.handle(context, uri);
        } else {
            Logger.logVerbose(
                "UriRouter",
                "No associated handler or default handler available, URI not routed - " + uri
            );

            routedSuccessfully = false;
        }

        return routedSuccessfully;
    }


}
