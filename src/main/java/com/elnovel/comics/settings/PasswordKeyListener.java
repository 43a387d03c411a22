/*
 * Watches keys on the password field: Enter starts a login through AccountSettingsActivity, and
 * every other key is passed on to the field.
 */
package com.elnovel.comics.settings;

import android.view.KeyEvent;
import android.view.View;

import com.elnovel.client.ComicClient;

/**
 * Logs in from the password field when Enter (the keyboard's Go action) is released.
 */
class PasswordKeyListener implements View.OnKeyListener {
    private final AccountSettingsActivity activity;
    private final ComicClient session;

    PasswordKeyListener(AccountSettingsActivity activity, ComicClient session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Both the press and the release of Enter are consumed, so the field never sees them, but
        // only the release logs in, once per press.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            AccountSettingsActivity.loginWithEnteredCredentials(activity, session);
        }
        return true;
    }
}
