package com.elnovel.comics.app;

import android.content.DialogInterface;

import com.elnovel.comics.settings.FeedbackActivity;

/**
 * Opens the feedback screen about a payment that PayPal reported without its transaction key,
 * with its details.
 */
final class InvalidTransactionListener implements DialogInterface.OnClickListener {

    private final ComicDetailActivity activity;
    private final String message;

    InvalidTransactionListener(ComicDetailActivity activity, int comicId) {
        this.activity = activity;
        this.message = "PayPal reported a payment without a transaction key. Comic identifier: "
                + comicId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedbackActivity.start(activity, message);
    }
}
