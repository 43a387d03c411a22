package com.elnovel.comics.app;

import android.view.View;

/**
 * Ends the store's search: empties the search field and shows the browse list again.
 */
final class StoreCancelListener implements View.OnClickListener {

    private final StoreActivity activity;

    StoreCancelListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchField.setText("");
        activity.cancelButton.setVisibility(View.GONE);
        activity.showBrowse();
    }
}
