/*
 * Filters a fixed list of series in the background against the query passed as the first run
 * argument. A series is kept when its display name, resolved through the context's resources,
 * contains every space-separated word of the query. The matches, in their original order, go to
 * the listener given at construction.
 */
package com.elnovel.ui.store.purchases;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.task.ListenerTask;
import com.elnovel.task.TaskListener;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

/** Keeps the purchased series whose names match the search. */
class SeriesFilterTask extends ListenerTask<String, List<PurchasedSeriesSummary>> {
  private final Resources resources;
  private final List<PurchasedSeriesSummary> seriesList;

  SeriesFilterTask(Context context, List<PurchasedSeriesSummary> seriesList,
      TaskListener<List<PurchasedSeriesSummary>> listener) {
    super(listener);
    this.resources = context.getResources();
    this.seriesList = seriesList;
  }

  /**
   * Whether the text holds every word of the search, ignoring case: "nov 2001" matches
   * "November, 2001". An empty search matches everything.
   */
  static boolean matches(String text, String query) {
    if (TextUtils.isEmpty(query)) {
      return true;
    }
    // Lowercasing both sides in the same default locale is what makes the match ignore case.
    String haystack = text.toLowerCase(Locale.getDefault());
    // Splitting on single spaces means doubled spaces yield empty terms, which every text
    // contains, so "a  b" behaves like "a b".
    for (String term : query.toLowerCase(Locale.getDefault()).split(" ")) {
      if (!haystack.contains(term)) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected List<PurchasedSeriesSummary> run(String... query) {
    List<PurchasedSeriesSummary> matching = Lists.newArrayList();
    for (PurchasedSeriesSummary series : seriesList) {
      // Only the first query argument is used, and the display name is resolved anew for each
      // series.
      if (matches(series.getDisplayName(resources), query[0])) {
        matching.add(series);
      }
    }
    return matching;
  }
}
