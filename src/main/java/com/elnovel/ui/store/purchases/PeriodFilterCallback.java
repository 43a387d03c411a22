package com.elnovel.ui.store.purchases;

import com.elnovel.task.TaskListener;

import java.util.List;
import java.util.Map;

/** Shows the loading state while the purchases are grouped by month, then lists the months. */
class PeriodFilterCallback implements TaskListener<Map<PurchaseTransactionPeriod, List<String>>> {
  private final PurchasesListFragment fragment;

  PeriodFilterCallback(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTaskStarted() {
    fragment.showLoading();
  }

  @Override
  public void onTaskFinished(Map<PurchaseTransactionPeriod, List<String>> periods) {
    fragment.showPeriods(periods, fragment.forceRefresh);
  }
}
