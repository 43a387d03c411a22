package com.elnovel.comics.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the store's search button search only while the search field holds text.
 */
final class StoreTextWatcher implements TextWatcher {

    private final StoreActivity activity;

    StoreTextWatcher(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        activity.searchButton.setEnabled(text.length() > 0);
    }
}
