/*
 * Builds plain-text share intents for issues and sends arbitrary text through ACTION_SEND. Both
 * paths fill the share_comic format string with two values: the issue's display title and share
 * link, or the caller's title and text.
 */
package com.elnovel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.elnovel.R;
import com.elnovel.client.catalog.Issue;

/**
 * Helper class for sharing content through an ACTION_SEND intent.
 */
public class ShareUtil {
    /**
     * A null issue fails fast with NullPointerException from checkNotNull; the result is a chooser
     * intent that the caller still has to start.
     */
    public static Intent createShareIntent(Activity activity, Issue selected) {
        Preconditions.checkNotNull(selected, "Cannot get a share intent for a null issue.");

        String shareText = String.format(activity.getString(R.string.share_comic),
                selected.getDisplayTitle(activity.getResources()),
                selected.getShareLink());

        // Use ShareCompat for backwards compatibility.
        return ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setText(shareText)
                .createChooserIntent();
    }

    public static boolean hasShareLink(Issue selected) {
        Preconditions.checkNotNull(selected, "Cannot get a share intent for a null issue.");
        // Null and empty links both count as missing.
        return !TextUtils.isEmpty(selected.getShareLink());
    }


    /**
     * Shares some text through an intent.
     */
    public static void shareText(final Context context, final String title, final String text) {
        try {
            String shareText = String.format(context.getString(R.string.share_comic), title, text);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The intent is started directly without a chooser; when no app handles ACTION_SEND
            // the exception is logged and the method returns quietly.
            context.startActivity(shareIntent);

        } catch (ActivityNotFoundException anfe) {
            // If we don't have an activity to perform sharing, just return
            Logger.logVerbose("Share", "Not activity found for the ACTION_SEND intent, sharing will not occur.");
            return;
        }
    }

}
