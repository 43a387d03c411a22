/*
 * Sets up the book action-mode callback with a recently purchased book list built from the given
 * query string, so multiselect actions apply to that list.
 */
package com.elnovel.ui.mybooks.grid.selection;

import android.widget.AbsListView;

import com.elnovel.ui.smartlists.fragments.BookItemsActionModeCallback;
import com.elnovel.ui.smartlists.models.BookList;

/**
 * A multiselection action handler for the recent purchases view.
 */
public class RecentPurchasesGridFragment extends BookItemsActionModeCallback {

  public RecentPurchasesGridFragment(
      AbsListView listView,
      ActionModeFinishCallback finishListener,
      String queryString) {
    // No refresh layout is passed, and the fixed location string labels this grid.
    super(listView, null, finishListener,
        new BookList(BookList.BookListType.RECENTLY_PURCHASED, queryString, -1, -1, 0),
        "MyBooks_gridview");
  }
}
