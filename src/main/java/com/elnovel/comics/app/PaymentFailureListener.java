/*
 * Builds the feedback message once, in the constructor, and passes it to the feedback screen when
 * the dialog button is tapped.
 */
package com.elnovel.comics.app;

import android.content.DialogInterface;

import com.elnovel.comics.settings.FeedbackActivity;

/**
 * Opens the feedback screen about a payment that PayPal refused, with its details.
 */
final class PaymentFailureListener implements DialogInterface.OnClickListener {

    private final ComicDetailActivity activity;
    private final String message;

    PaymentFailureListener(ComicDetailActivity activity, String errorId, String errorMessage,
            int comicId) {
        this.activity = activity;
        // With error id E1, message denied and comic 7, the text reads "PayPal payment failed: E1
        // denied. Comic identifier: 7".
        this.message = "PayPal payment failed: " + errorId + " " + errorMessage
                + ". Comic identifier: " + comicId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedbackActivity.start(activity, message);
    }
}
