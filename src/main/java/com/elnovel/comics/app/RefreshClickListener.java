package com.elnovel.comics.app;

import android.view.View;

/**
 * Syncs the user's library with the store; the button is enabled again when the sync ends.
 */
final class RefreshClickListener implements View.OnClickListener {

    private final MyComicsActivity activity;

    RefreshClickListener(MyComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshButton.setEnabled(false);
        ((ComicsApp) activity.getApplication()).cacheUserInventory(true);
    }
}
