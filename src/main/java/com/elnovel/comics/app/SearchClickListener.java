package com.elnovel.comics.app;

import android.view.View;

/**
 * Searches My Comics' library for the text of the search field.
 */
final class SearchClickListener implements View.OnClickListener {

    private final MyComicsActivity activity;

    SearchClickListener(MyComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelButton.setVisibility(View.VISIBLE);
        MyComicsActivity.searchLibrary(activity, activity.searchField.getText().toString());
    }
}
