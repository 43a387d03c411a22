package com.elnovel.ui.store.purchases;

import android.content.Context;

import com.elnovel.client.ApiException;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.list.SortOrder;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.task.ListenerTask;
import com.elnovel.task.TaskListener;
import com.elnovel.util.Logger;

import java.util.List;

/**
 * Loads the series the user bought issues of. Unless the cached series are to be used, they are
 * first fetched from the server; a failed fetch leaves the cached ones.
 */
class SeriesLoadTask extends ListenerTask<Void, List<PurchasedSeriesSummary>> {
  private final PurchaseManager purchaseManager;
  private final boolean useCache;

  SeriesLoadTask(Context context, PurchaseManager purchaseManager, boolean useCache,
      TaskListener<List<PurchasedSeriesSummary>> listener) {
    super(listener);
    this.purchaseManager = purchaseManager;
    this.useCache = useCache;
  }

  @Override
  protected List<PurchasedSeriesSummary> run(Void... params) {
    if (!useCache) {
      try {
        purchaseManager.updatePurchasedSeries();
      } catch (ApiException e) {
        Logger.logWarning("SeriesLoadTask", "Failed to fetch the purchased series.", e);
      }
    }
    return purchaseManager.getPurchasedSeries(purchaseManager.getAccount(),
        purchaseManager.getComicClient().getCurrentUser(), SortOrder.ASCENDING, null);
  }
}
