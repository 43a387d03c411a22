package com.elnovel.comics.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnovel.comics.settings.FeedbackActivity;
import com.elnovel.download.DownloadException.ErrorCode;

/**
 * Opens the feedback screen about a book's failed download, naming the book and the error.
 */
final class DownloadFeedbackListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final String message;

    DownloadFeedbackListener(Activity activity, int bookId, ErrorCode errorCode) {
        this.activity = activity;
        this.message = "Download failed: " + errorCode + ". Comic identifier: " + bookId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedbackActivity.start(activity, message);
    }
}
