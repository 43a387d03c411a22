/*
 * Shows the fragment's loading state when the load starts. When the load finishes, it stores the
 * series in PurchasesCache, turns off the fragment's use-cache flag, and lists the series with a
 * forced refresh.
 */
package com.elnovel.ui.store.purchases;

import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.task.TaskListener;

import java.util.List;

/** Shows the loading state while the series load, then keeps and lists them. */
class SeriesLoadCallback implements TaskListener<List<PurchasedSeriesSummary>> {
  private final PurchasesListFragment fragment;

  SeriesLoadCallback(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTaskStarted() {
    fragment.showLoading();
  }

  @Override
  public void onTaskFinished(List<PurchasedSeriesSummary> series) {
    // The cache is filled before the list is shown, so anything that reads the cache while showing
    // already sees the new series.
    PurchasesCache.setSeries(series);
    PurchasesListFragment.accessSetUseCache(fragment, false);
    PurchasesListFragment.accessShowSeriesResults(fragment, series, true);
  }
}
