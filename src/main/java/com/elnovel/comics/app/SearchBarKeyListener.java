package com.elnovel.comics.app;

import android.view.KeyEvent;
import android.view.View;

/**
 * Presses a search bar's search button, when it is enabled, as the enter key is released in the
 * search field.
 */
class SearchBarKeyListener implements View.OnKeyListener {

    private final View searchButton;

    SearchBarKeyListener(View searchButton) {
        this.searchButton = searchButton;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && searchButton.isEnabled()) {
            searchButton.performClick();
        }
        return true;
    }
}
