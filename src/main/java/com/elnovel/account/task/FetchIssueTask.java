/*
 * Loads the full Issue for one book id in the background, using the account the purchase manager
 * links to that book, and wraps either the issue or the API error category in a Result.
 */
package com.elnovel.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.account.Account;
import com.elnovel.client.catalog.Issue;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.Logger;

public class FetchIssueTask extends BaseAsyncTask<FetchIssueTask.Params, Void, FetchIssueTask.Result> {

    private static final String TAG = "FetchIssueTask";

    /**
     * On an API failure issue is null and error holds the category; when the book id is empty both
     * fields are null.
     */
    public static class Result {
        public final Issue issue;
        public final ApiException.ErrorCategory error;

        public Result(Issue issue, ApiException.ErrorCategory error) {
            this.issue = issue;
            this.error = error;
        }
    }

    public static class Params {
        public final ApiClient client;
        public final PurchaseManager purchaseManager;
        public final String bookId;

        /**
         * Resolves the client and purchase manager from the application context on the caller's
         * thread, so the worker thread needs no Context.
         */
        public Params(Context context, String bookId) {
            ComicsApp app = (ComicsApp) context.getApplicationContext();
            client = app.getClient().getDataClient();
            purchaseManager = app.getPurchaseManager();
            this.bookId = bookId;
        }
    }

    @Override
    protected Result doInBackground(Params... args) {
        Params params = args[0];

        ApiException.ErrorCategory error = null;
        Issue issue = null;
        if (!TextUtils.isEmpty(params.bookId)) {
            try {
                Account account = params.purchaseManager.findAccountForBook(params.bookId);
                // The timeout is 60 * 1000 = 60000 ms; only ApiException is caught, so any other
                // runtime exception propagates out of doInBackground.
                issue = params.client.getDigitalSeriesItem(params.bookId, account,
                        60 * 1000 /*ms*/);
            } catch (ApiException ex) {
                error = ex.getCategory();
                Logger.logInfoWithError(TAG, "getDigitalSeriesItem failed, " +
                        ex.getMessage(), ex);
            }
        } else {
            Logger.logWarning(TAG, "Skipping call to getDigitalSeriesItem, "
                    + "book id is empty, returning null");
        }

        return new Result(issue, error);
    }

}
