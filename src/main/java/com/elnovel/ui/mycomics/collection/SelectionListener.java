package com.elnovel.ui.mycomics.collection;

import com.elnovel.library.LibraryCollectionSummary;
import com.elnovel.library.LibraryIssueSummary;

/** Hears the user open a collection or an issue of a {@link CollectionsView}. */
public interface SelectionListener {
    void onCollectionSelected(LibraryCollectionSummary collection);

    void onIssueSelected(LibraryIssueSummary issue);
}
