/*
 * Sorts a copy of the series list passed as the first parameter off the main thread and buckets it
 * into groups by index key. It also sums the issue counts of all series into a field. On the main
 * thread it hands that total to the fragment's subtitle and the groups to the fragment's list,
 * using the fragment's current forceRefresh flag. The total is read in onPostExecute, after
 * doInBackground has filled it.
 */
package com.elnovel.ui.store.purchases;

import android.text.TextUtils;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.list.SortOrder;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders the series by their index letter and title in the sort direction, groups them by that
 * letter (digits under "#") and counts their books; the fragment then shows them and the count.
 */
class SeriesCountTask
    extends BaseAsyncTask<List, Void, Map<String, List<PurchasedSeriesSummary>>> {
  /**
   * Read only in onPostExecute, so the fragment's state at completion, not at creation, decides
   * how the groups are shown.
   */
  private final PurchasesListFragment fragment;
  private final SortOrder sortDirection;
  private int bookCount;

  SeriesCountTask(PurchasesListFragment fragment, SortOrder sortDirection) {
    this.fragment = fragment;
    this.sortDirection = sortDirection;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected Map<String, List<PurchasedSeriesSummary>> doInBackground(List... params) {
    // The copy keeps the sort from reordering the caller's list.
    List<PurchasedSeriesSummary> series = Lists.newArrayList((List<PurchasedSeriesSummary>) params[0]);
    // A null comparator sorts by the summaries' own natural ordering, and reverseOrder flips that
    // ordering for DESCENDING.
    Collections.sort(series, sortDirection == SortOrder.DESCENDING
        ? Collections.<PurchasedSeriesSummary>reverseOrder() : null);

    // The map keeps keys in first-seen order, so the groups follow the sorted list: descending
    // gives, for example, "C", "B", "A".
    Map<String, List<PurchasedSeriesSummary>> groups = new LinkedHashMap<>();
    for (PurchasedSeriesSummary summary : series) {
      String key = summary.getIndexKey();
      // A missing key, or an all-digit one such as "7", falls into the single "#" group.
      if (TextUtils.isEmpty(key) || TextUtils.isDigitsOnly(key)) {
        key = "#";
      }
      groups.computeIfAbsent(key, letter -> Lists.newArrayList()).add(summary);
      bookCount += summary.getIssueIds().size();
    }
    return groups;
  }

  @Override
  protected void onPostExecute(Map<String, List<PurchasedSeriesSummary>> groups) {
    // The total covers every group, for example two series with 3 and 2 issues give 5.
    PurchasesListFragment.accessUpdateSubtitle(fragment, bookCount);
    fragment.showSeriesGroups(groups, fragment.forceRefresh);
  }
}
