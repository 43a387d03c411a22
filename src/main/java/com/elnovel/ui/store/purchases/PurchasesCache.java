package com.elnovel.ui.store.purchases;

import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.purchases.PurchasedSeriesSummary;

import java.util.List;

/**
 * The purchased series and issues last loaded for the purchases list, kept while it lives so that
 * a search or a new sort only filters and regroups them; null until loaded.
 */
final class PurchasesCache {
  private static List<PurchasedSeriesSummary> series;
  private static List<IssueSummary> issues;

  private PurchasesCache() {
  }

  static List<PurchasedSeriesSummary> getSeries() {
    return series;
  }

  static void setSeries(List<PurchasedSeriesSummary> series) {
    PurchasesCache.series = series;
  }

  static List<IssueSummary> getIssues() {
    return issues;
  }

  static void setIssues(List<IssueSummary> issues) {
    PurchasesCache.issues = issues;
  }

  static void clear() {
    series = null;
    issues = null;
  }
}
