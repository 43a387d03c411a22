/*
 * Opens the account settings screen on top of My Comics each time the view it listens to is
 * tapped. The intent carries no extras.
 */
package com.elnovel.comics.app;

import android.content.Intent;
import android.view.View;

import com.elnovel.comics.settings.AccountSettingsActivity;

/**
 * Opens the account screen, where the user signs in.
 */
final class LogInClickListener implements View.OnClickListener {

    private final MyComicsActivity activity;

    LogInClickListener(MyComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AccountSettingsActivity.class));
    }
}
