package com.elnovel.comics.app;

import android.view.View;

/**
 * Searches the store for the text of the search field.
 */
final class StoreSearchListener implements View.OnClickListener {

    private final StoreActivity activity;

    StoreSearchListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StoreActivity.beginSearch(activity, activity.searchField.getText().toString());
    }
}
