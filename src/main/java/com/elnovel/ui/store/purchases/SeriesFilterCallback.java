/*
 * Passes the filter task's result to the fragment's list, using the fragment's own forceRefresh
 * flag at that moment, and does nothing when the task starts.
 */
package com.elnovel.ui.store.purchases;

import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.task.TaskListener;

import java.util.List;

/** Lists the series that match the search. */
class SeriesFilterCallback implements TaskListener<List<PurchasedSeriesSummary>> {
  private final PurchasesListFragment fragment;

  SeriesFilterCallback(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTaskStarted() {
  }

  @Override
  public void onTaskFinished(List<PurchasedSeriesSummary> series) {
    PurchasesListFragment.accessShowSeriesResults(fragment, series, fragment.forceRefresh);
  }
}
