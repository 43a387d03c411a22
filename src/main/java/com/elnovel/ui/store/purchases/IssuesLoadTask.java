/*
 * Loads the summaries of the issues behind a list of purchase transactions. It first shows the
 * fragment's loading state. Off the main thread it collects the comic ids and, unless the cache is
 * to be used, fetches only the ids not yet cached. It then reads all summaries from the purchase
 * manager's cache. Back on the main thread it stores the result in PurchasesCache and has the
 * fragment list it.
 */
package com.elnovel.ui.store.purchases;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiException;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.Logger;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Loads the summaries of the purchased issues. Unless the cached summaries are to be used, those
 * not cached yet are first fetched from the server. The fragment then lists them by title.
 */
class IssuesLoadTask extends BaseAsyncTask<List, Void, List<IssueSummary>> {
  private final PurchasesListFragment fragment;
  private final PurchaseManager purchaseManager;
  private final boolean useCache;

  IssuesLoadTask(PurchasesListFragment fragment, PurchaseManager purchaseManager,
      boolean useCache) {
    this.fragment = fragment;
    this.purchaseManager = purchaseManager;
    this.useCache = useCache;
  }

  @Override
  protected void onPreExecute() {
    fragment.showLoading();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected List<IssueSummary> doInBackground(List... params) {
    List<String> ids = Lists.newArrayList();
    // A null transaction list yields no ids.
    if (params[0] != null) {
      for (PurchaseTransaction purchase : (List<PurchaseTransaction>) params[0]) {
        ids.add(purchase.getComicId());
      }
    }
    if (!useCache) {
      List<String> missing = Lists.newArrayList(ids);
      // Only ids missing from the cache are requested. An empty remainder skips the network call
      // altogether.
      missing.removeAll(purchaseManager.getCachedIssueIds(ids));
      try {
        if (!missing.isEmpty()) {
          purchaseManager.addIssueSummaries(purchaseManager.getComicClient().getDataClient()
              .getIssueSummaries(missing, 60000L));
        }
      } catch (ApiException e) {
        // A failed fetch is only logged. The task goes on with whatever was already cached, so the
        // list may be short.
        Logger.logWarning("IssuesLoadTask", "Failed to fetch the purchased issues.", e);
      }
    }
    // Both paths return from the cache, so issues that were never fetched are simply absent.
    return purchaseManager.getCachedIssueSummaries(ids);
  }

  @Override
  protected void onPostExecute(List<IssueSummary> issues) {
    PurchasesCache.setIssues(issues);
    // The flag is reset, so a later load fetches missing issues again unless it is set anew.
    PurchasesListFragment.accessSetUseCache(fragment, false);
    PurchasesListFragment.accessLoadIssueResults(fragment, issues, fragment.autoSelectQuery, true);
  }
}
