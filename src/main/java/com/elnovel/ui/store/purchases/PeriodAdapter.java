/*
 * Adapter rows for purchase months. Each row's book count is the size of the month's id list. Its
 * cover is that of the month's first id, looked up in the purchase manager's cache. Row order is
 * the map's key order, which PeriodFilterTask sets by time in the sort direction.
 */
package com.elnovel.ui.store.purchases;

import android.content.res.Resources;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.purchase.PurchaseManager;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

/** The months of purchases, one row each with the cover of the month's first book. */
class PeriodAdapter extends PurchasesGroupAdapter<PurchaseTransactionPeriod> {
  private final Map<PurchaseTransactionPeriod, List<String>> periods;
  private final PurchaseManager purchaseManager;

  PeriodAdapter(Map<PurchaseTransactionPeriod, List<String>> periods,
      PurchaseManager purchaseManager, ImageLoader imageLoader) {
    super(Lists.newArrayList(periods.keySet()), imageLoader);
    this.periods = periods;
    this.purchaseManager = purchaseManager;
  }

  @Override
  String getTitle(PurchaseTransactionPeriod period, Resources resources) {
    // The unknown period shows the "unknown" string from the resources.
    return period.getLabel(resources.getString(R.string.unknown));
  }

  @Override
  int getBookCount(PurchaseTransactionPeriod period) {
    return periods.get(period).size();
  }

  @Override
  String getCoverUrl(PurchaseTransactionPeriod period, int width, int height) {
    // subList(0, 1) needs a non-empty id list. PeriodFilterTask adds an id to every month it
    // creates.
    List<IssueSummary> first =
        purchaseManager.getCachedIssueSummaries(periods.get(period).subList(0, 1));
    // An id whose summary isn't cached yet gives a null URL, so the row shows no cover.
    return first.isEmpty() ? null : first.get(0).getCoverUrl(width, height);
  }
}
