package com.elnovel.comics.app;

import android.view.View;

/**
 * Ends My Comics' library search: empties the search field and shows the browse list again.
 */
final class CancelClickListener implements View.OnClickListener {

    private final MyComicsActivity activity;

    CancelClickListener(MyComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchField.setText("");
        activity.cancelButton.setVisibility(View.GONE);
        activity.showBrowseList();
    }
}
