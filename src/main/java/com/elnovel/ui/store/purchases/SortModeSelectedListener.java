package com.elnovel.ui.store.purchases;

import android.view.View;
import android.widget.AdapterView;

/**
 * Loads the list in the sort mode chosen. The spinner's first report is its initial selection; a
 * later one is the user's choice, whose list then selects its default row anew.
 */
class SortModeSelectedListener implements AdapterView.OnItemSelectedListener {
  private final PurchasesListFragment fragment;

  SortModeSelectedListener(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    PurchasesListFragment.SortMode sortMode =
        (PurchasesListFragment.SortMode) parent.getItemAtPosition(position);
    if (!fragment.isFirstSortModeSelection) {
      PurchasesListFragment.accessSetShouldAutoSelect(fragment, true);
    }
    fragment.isFirstSortModeSelection = false;
    fragment.sortMode = sortMode;
    PurchasesListFragment.accessLoadForSortMode(fragment, sortMode, true);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
