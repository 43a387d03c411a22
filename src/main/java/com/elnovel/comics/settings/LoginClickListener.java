package com.elnovel.comics.settings;

import android.view.View;

import com.elnovel.client.ComicClient;
import com.elnovel.comics.app.ComicsApp;

/**
 * The account screen's one button, whose action follows the sign-in state: log in with the
 * entered credentials, cancel the login under way, or log out.
 */
class LoginClickListener implements View.OnClickListener {
    private final AccountSettingsActivity activity;
    private final ComicClient session;

    LoginClickListener(AccountSettingsActivity activity, ComicClient session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onClick(View view) {
        switch (session.getState()) {
        case LOGGED_OUT:
            AccountSettingsActivity.loginWithEnteredCredentials(activity, session);
            break;
        case LOGGING_IN:
            session.logout(false);
            break;
        case LOGGED_IN:
            // Logging out resets the sync manager, which the main screens hand the client.
            session.initSyncManager();
            session.logout(true);
            ((ComicsApp) activity.getApplication()).getPurchaseManager().onLogout();
            break;
        }
    }
}
