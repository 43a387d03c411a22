/*
 * Ties a search button's enabled state to whether its field is empty, so SearchBarKeyListener,
 * which presses the button only while it is enabled, cannot start a search on empty text.
 */
package com.elnovel.comics.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables a search bar's search button only while its search field holds text.
 */
class SearchBarTextWatcher implements TextWatcher {

    private final View searchButton;

    SearchBarTextWatcher(View searchButton) {
        this.searchButton = searchButton;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Checked only after each edit; before the first edit the button keeps whatever state the
        // layout gave it.
        searchButton.setEnabled(text.length() > 0);
    }
}
