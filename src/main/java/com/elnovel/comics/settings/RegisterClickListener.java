package com.elnovel.comics.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the registration form; an account made there comes back to the account screen as a
 * login (AccountSettingsActivity.REQUEST_CODE_LOGIN).
 */
class RegisterClickListener implements View.OnClickListener {
    private final Activity activity;

    RegisterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class),
                AccountSettingsActivity.REQUEST_CODE_LOGIN);
    }
}
