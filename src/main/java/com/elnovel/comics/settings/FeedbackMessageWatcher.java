package com.elnovel.comics.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the feedback screen's submit button only while there is a message to send.
 */
class FeedbackMessageWatcher implements TextWatcher {
    private final FeedbackActivity activity;

    FeedbackMessageWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
