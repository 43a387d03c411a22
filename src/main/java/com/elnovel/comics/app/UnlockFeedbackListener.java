package com.elnovel.comics.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnovel.comics.settings.FeedbackActivity;
import com.elnovel.download.DownloadException.ErrorCode;

/**
 * Opens the feedback screen about a book that could not be unlocked, with the error and the
 * book's text ("Comic identifier: ...").
 */
final class UnlockFeedbackListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final String message;

    UnlockFeedbackListener(Activity activity, ErrorCode error, String source) {
        this.activity = activity;
        this.message = "Unlock failed: " + error + ". " + source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedbackActivity.start(activity, message);
    }
}
