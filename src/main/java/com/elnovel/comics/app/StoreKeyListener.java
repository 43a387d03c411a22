package com.elnovel.comics.app;

import android.view.KeyEvent;
import android.view.View;

/**
 * Searches the store when the enter key is pressed in the search field.
 */
final class StoreKeyListener implements View.OnKeyListener {

    private final StoreActivity activity;

    StoreKeyListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && activity.searchButton.isEnabled()) {
            activity.searchButton.performClick();
        }
        return true;
    }
}
