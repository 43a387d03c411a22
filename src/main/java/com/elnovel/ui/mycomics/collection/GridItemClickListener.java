/*
 * Reads the tapped item from the grid's adapter and hands it, by its type, to the selection
 * listener held on the CollectionsView, reading that field again at each tap.
 */
package com.elnovel.ui.mycomics.collection;

import android.view.View;
import android.widget.AdapterView;

import com.elnovel.library.LibraryCollectionSummary;
import com.elnovel.library.LibraryIssueSummary;

/** Passes a tap on a grid cell, a collection or an issue, to the view's selection listener. */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final CollectionsView view;

    GridItemClickListener(CollectionsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // With no listener set on the view the tap does nothing; an item that is neither a
        // collection nor an issue is dropped too.
        if (view.selectionListener == null) {
            return;
        }
        if (item instanceof LibraryCollectionSummary) {
            view.selectionListener.onCollectionSelected((LibraryCollectionSummary) item);
        } else if (item instanceof LibraryIssueSummary) {
            view.selectionListener.onIssueSelected((LibraryIssueSummary) item);
        }
    }
}
