package com.elnovel.comics.app;

import android.view.View;

/**
 * Ends the search by ZIP code: empties the search field and lists the retailers near the
 * device again.
 */
final class RetailCancelListener implements View.OnClickListener {

    private final RetailLocatorActivity activity;

    RetailCancelListener(RetailLocatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchField.setText("");
        activity.cancelButton.setVisibility(View.GONE);
        activity.loadRetailers();
    }
}
