package com.elnovel.comics.settings;

import com.elnovel.client.ComicClient;

/**
 * Brings the account screen up to date as the password is typed, as {@link UsernameTextWatcher}
 * does for the username.
 */
class PasswordTextWatcher extends UsernameTextWatcher {

    PasswordTextWatcher(AccountSettingsActivity activity, ComicClient session) {
        super(activity, session);
    }
}
