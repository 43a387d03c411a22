/*
 * Fetches issue summaries batch by batch in the background and adds them to the PurchaseManager
 * cache. It stops early if the task is cancelled or the signed-in user changes. Each
 * SummaryRequest holds its own list of id batches, consumed from the front one network call at a
 * time.
 */
package com.elnovel.account.task;

import com.google.common.collect.Lists;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch fetches IssueSummaries and caches them in the PurchaseManager.
 */
class CacheIssueSummariesTask extends BaseAsyncTask<CacheIssueSummariesTask.SummaryRequest, Void, Void> {

    @SuppressWarnings("WeakerAccess")
    static class SummaryRequest {
        final int index;
        final PurchaseManager purchaseManager;
        final Account2 account;
        final ArrayList<List<String>> pendingIds;

        public SummaryRequest(int requestId, PurchaseManager purchaseManager, List<List<String>> pendingIds) {
            this.index = requestId;
            this.purchaseManager = purchaseManager;
            // Captures the user at construction, on the caller's thread, as the baseline compared
            // before every batch.
            this.account = purchaseManager.getComicClient().getCurrentUser();
            // Copies the outer list so that removing batches leaves the caller's list untouched;
            // the inner batch lists are shared.
            this.pendingIds = Lists.newArrayList(pendingIds);
        }
    }

    @Override
    protected Void doInBackground(SummaryRequest... params) {
        try {
            for (SummaryRequest request : params) {
                PurchaseManager purchaseManager = request.purchaseManager;
                ComicClient comicClient = purchaseManager.getComicClient();
                ApiClient dataClient = comicClient.getDataClient();

                final Account2 baseAccount = request.account;
                while (request.pendingIds.size() > 0 && !isCancelled()) {
                    final Account2 account = comicClient.getCurrentUser();
                    // Two null users count as the same; otherwise equals decides.
                    boolean isSameAccount = (baseAccount == null && account == null) ||
                            (baseAccount != null && baseAccount.equals(account));
                    if (!isSameAccount) {
                        // After cancelling, finish calls onCancelled instead of onPostExecute, and
                        // the while condition also ends any later requests immediately.
                        cancel(false);
                        break;
                    }
                    try {
                        final List<IssueSummary> summaries = dataClient
                                .getIssueSummaries(request.pendingIds.remove(0), 12000L);
                        if (summaries != null && !summaries.isEmpty()) {
                            purchaseManager.addIssueSummaries(summaries);
                        }
                    } catch (Exception e) {
                        Logger.logError("CacheIssueSummariesTask","ClientException in FetchSummariesTask", e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logInfoWithError("CacheIssueSummariesTask", "ClientException in FetchSummariesTask", e);
        }

        return null;
    }
}
