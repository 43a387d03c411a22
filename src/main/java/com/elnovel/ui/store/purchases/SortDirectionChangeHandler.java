/*
 * Stores the new direction on the fragment and reloads the list for the current sort mode with
 * false as the second argument. Before any sort mode has been chosen, only the direction is
 * stored, and the first sort mode load then uses it.
 */
package com.elnovel.ui.store.purchases;

import com.elnovel.list.SortOrder;
import com.elnovel.ui.widget.OnSortDirectionChangedListener;

/** Lists the purchases again, in the sort direction chosen. */
class SortDirectionChangeHandler implements OnSortDirectionChangedListener {
  private final PurchasesListFragment fragment;

  SortDirectionChangeHandler(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSortDirectionChanged(SortOrder sortDirection) {
    fragment.sortDirection = sortDirection;
    // A null sort mode means the spinner has not reported a selection yet, so there is nothing to
    // reload.
    if (fragment.sortMode != null) {
      PurchasesListFragment.accessLoadForSortMode(fragment, fragment.sortMode, false);
    }
  }
}
