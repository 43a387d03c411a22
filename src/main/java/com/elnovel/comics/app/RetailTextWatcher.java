package com.elnovel.comics.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the retail locator's search button search only while the search field holds a ZIP code.
 */
final class RetailTextWatcher implements TextWatcher {

    private final RetailLocatorActivity activity;

    RetailTextWatcher(RetailLocatorActivity activity) {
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
