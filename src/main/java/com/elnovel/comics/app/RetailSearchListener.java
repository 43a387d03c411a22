package com.elnovel.comics.app;

import android.view.View;

/**
 * Searches for the retailers near the ZIP code of the search field.
 */
final class RetailSearchListener implements View.OnClickListener {

    private final RetailLocatorActivity activity;

    RetailSearchListener(RetailLocatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RetailLocatorActivity.lastSearch = activity.searchField.getText().toString();
        activity.cancelButton.setVisibility(View.VISIBLE);
        RetailLocatorActivity.searchRetailers(activity, RetailLocatorActivity.lastSearch);
    }
}
