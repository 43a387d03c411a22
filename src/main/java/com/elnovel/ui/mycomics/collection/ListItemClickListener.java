package com.elnovel.ui.mycomics.collection;

import android.view.View;
import android.widget.AdapterView;

import com.elnovel.library.LibraryIssueSummary;

/** Passes a tap on an issue row of the list to the view's selection listener; headers pass none. */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final CollectionsView view;

    ListItemClickListener(CollectionsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (view.selectionListener != null && item instanceof LibraryIssueSummary) {
            view.selectionListener.onIssueSelected((LibraryIssueSummary) item);
        }
    }
}
