/*
 * Sorts a copy of the purchase transactions by timestamp in the requested direction. It then
 * buckets their comic ids by calendar month, keeping only months whose label matches the query.
 * Because a LinkedHashMap is filled in sorted order, months appear in the sort direction and ids
 * keep it within each month. For example, descending purchases from March, January and March 2020
 * give March 2020 with two ids, then January 2020 with one.
 */
package com.elnovel.ui.store.purchases;

import android.content.Context;

import com.elnovel.R;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.list.SortOrder;
import com.elnovel.task.ListenerTask;
import com.elnovel.task.TaskListener;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the purchases by the month they were made in, in the sort direction, keeping the months
 * whose names match the search; each month holds its books' ids, in the same order.
 */
class PeriodFilterTask extends ListenerTask<List, Map<PurchaseTransactionPeriod, List<String>>> {
  private final String unknownLabel;
  private final SortOrder sortDirection;
  private final String query;

  PeriodFilterTask(Context context, SortOrder sortDirection, String query,
      TaskListener<Map<PurchaseTransactionPeriod, List<String>>> listener) {
    super(listener);
    // The unknown label is resolved once here, so run doesn't need the context.
    this.unknownLabel = context.getString(R.string.unknown);
    this.sortDirection = sortDirection;
    this.query = query;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected Map<PurchaseTransactionPeriod, List<String>> run(List... params) {
    // The list is copied, so sorting leaves the caller's list in its order.
    List<PurchaseTransaction> purchases = Lists.newArrayList((List<PurchaseTransaction>) params[0]);
    // Undated purchases have timestamp 0, so they sort first when ascending and last when
    // descending.
    Comparator<PurchaseTransaction> byTime = Comparator.comparingLong(PurchaseTransaction::getTimestamp);
    Collections.sort(purchases, sortDirection == SortOrder.DESCENDING ? byTime.reversed() : byTime);

    Map<PurchaseTransactionPeriod, List<String>> periods = new LinkedHashMap<>();
    for (PurchaseTransaction purchase : purchases) {
      PurchaseTransactionPeriod period = PurchaseTransactionPeriod.of(purchase.getTimestamp());
      // The query is matched against the month's label, not the book titles, so a title search
      // hides months whose label doesn't match.
      if (SeriesFilterTask.matches(period.getLabel(unknownLabel), query)) {
        periods.computeIfAbsent(period, key -> Lists.newArrayList()).add(purchase.getComicId());
      }
    }
    return periods;
  }
}
