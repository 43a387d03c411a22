package com.elnovel.comics.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnovel.client.ComicClient;

/**
 * Brings the account screen up to date as the password is typed: the login button is enabled
 * only once both fields have text.
 */
class PasswordTextWatcher implements TextWatcher {
    private final AccountSettingsActivity activity;
    private final ComicClient session;

    PasswordTextWatcher(AccountSettingsActivity activity, ComicClient session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateForAuthState(session.getState());
    }
}
