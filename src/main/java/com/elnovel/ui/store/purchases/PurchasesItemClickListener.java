package com.elnovel.ui.store.purchases;

import android.view.View;
import android.widget.AdapterView;

import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.ui.mybooks.list.MyBooksGroupsListFragment.HeaderType;

/**
 * Remembers the row tapped as the list's selection (a header, series, month or letter; the others
 * are cleared), hides the keyboard of the search and passes the tap on to the fragment's listener.
 */
class PurchasesItemClickListener implements AdapterView.OnItemClickListener {
  private final PurchasesListFragment fragment;

  PurchasesItemClickListener(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Object item = parent.getItemAtPosition(position);
    PurchasesListFragment.accessSetSelectedHeader(fragment,
        item instanceof HeaderType ? (HeaderType) item : null);
    PurchasesListFragment.accessSetSelectedSeries(fragment,
        item instanceof PurchasedSeriesSummary ? (PurchasedSeriesSummary) item : null);
    PurchasesListFragment.accessSetSelectedPeriod(fragment,
        item instanceof PurchaseTransactionPeriod ? (PurchaseTransactionPeriod) item : null);
    PurchasesListFragment.accessSetSelectedNameGroup(fragment,
        item instanceof PurchasedIssuesNameGroup ? (PurchasedIssuesNameGroup) item : null);
    PurchasesListFragment.accessHideKeyboard(fragment, view);
    if (fragment.itemClickListener != null) {
      fragment.itemClickListener.onItemClick(parent, view, position, id);
    }
  }
}
