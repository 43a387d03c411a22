/*
 * Borrows a book for a signed-in Amazon account on a background thread and reports the outcome on
 * the UI thread. doInBackground fills the BorrowRequest it was given with a numeric resultCode, an
 * optional server message and any unexpected exception, then returns that same object.
 * onPostExecute reads it to do one of four things: show a toast, open the return-books screen,
 * broadcast a payment problem, or start the download. It then re-enables the optional button.
 */
package com.elnovel.account.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.Issue;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.store.unlimited.ReturnBooksActivity;
import com.elnovel.util.Logger;

import org.json.JSONObject;

import java.util.List;

/**
 * Task for borrowing a book, then updating the UI on completion.
 */
public class BorrowBookTask
        extends BaseAsyncTask<BorrowBookTask.BorrowRequest, BorrowBookTask.BorrowRequest, BorrowBookTask.BorrowRequest> {


    /**
     * Carries the inputs of one borrow and collects its outcome. resultCode starts at -1, and the
     * task sets it to 0 for success, 1 for borrow limit reached, 2 for book not eligible, 4 for
     * not subscribed and 5 for a payment problem.
     */
    @SuppressWarnings("WeakerAccess")
    public static class BorrowRequest {

        public String errorMessage;

        public Exception exception;

        public int resultCode = -1;

        /**
         * Null when built from a Context; otherwise onPostExecute restores its enabled state and
         * label.
         */
        public final Button button;

        public final String bookId;

        public final Context context;

        public final IssueSummary issueSummary;

        public final Issue issue;

        public BorrowRequest(Context context, IssueSummary issueSummary) {
            this.button = null;
            this.bookId = issueSummary.getId();
            this.context = context;
            this.issueSummary = issueSummary;
            this.issue = null;
        }
        /**
         * Takes the Context from the button, so the same request can later update that button's
         * label.
         */
        public BorrowRequest(Button button, IssueSummary issueSummary) {
            this.button = button;
            this.bookId = issueSummary.getId();
            this.context = button.getContext();
            this.issueSummary = issueSummary;
            this.issue = null;
        }
    }

    @Override
    protected BorrowBookTask.BorrowRequest doInBackground(BorrowRequest... params) {
        // Only the first request is handled, and that same object is returned as the result.
        BorrowRequest result = params[0];

        try {
            try {
                String bookId = result.bookId;
                // An empty id or a user without an Amazon account skips all work and leaves
                // resultCode at -1, which onPostExecute shows as the general error.
                if (!TextUtils.isEmpty(bookId)) {

                    ComicsApp app = (ComicsApp) result.context.getApplicationContext();
                    PurchaseManager purchaseManager = app.getPurchaseManager();
                    Account2 accountInfo = purchaseManager.getComicClient().getCurrentUser();
                    if (accountInfo != null && accountInfo.isAmazonAccount()) {

                        ApiClient apiClient = app.getPurchaseManager().getComicClient().getDataClient();

                        AmazonCredentials amazonAccountInfo = (AmazonCredentials) accountInfo;
                        // A book already on loan counts as success without a second borrow call.
                        boolean isAlreadyBorrowed = apiClient.isBookBorrowed(amazonAccountInfo, bookId);
                        String message = null;

                        if (isAlreadyBorrowed) {
                            result.resultCode = 0;
                        } else {
                            JSONObject json = apiClient.getUnlimitedBook(amazonAccountInfo, bookId);
                            // optString yields an empty string for a missing key, so a response
                            // without responseCode is not SUCCESS and resultCode stays -1.
                            String resultCode = json.optString("responseCode");
                            message = json.optString("message");
                            if ("SUCCESS".equals(resultCode)) {
                                result.resultCode = 0;
                            }
                        }

                        if (result.resultCode == 0) {
                            // Records the loan locally with the current time and the account's
                            // merchant account, so it is stored alongside the user's purchases.
                            purchaseManager.recordPurchases(amazonAccountInfo, Lists.newArrayList(
                                    new PurchaseTransaction(
                                            bookId,
                                            System.currentTimeMillis(),
                                            false,
                                            amazonAccountInfo.getMerchantAccount())));
                            // Caching summaries is best effort: any failure here is only logged,
                            // and the borrow still reports success.
                            try {
                                // Cache issue summary information
                                if (result.issueSummary == null) {
                                    // Without a summary from the caller, the summary for this
                                    // single id is fetched before being cached.
                                    List<IssueSummary> summaries =
                                            apiClient.getIssueSummaries(Lists.newArrayList(result.bookId), 60000L);
                                    purchaseManager.addIssueSummaries(summaries);
                                } else {
                                    purchaseManager.addIssueSummaries(Lists.newArrayList(result.issueSummary));
                                }
                                if (result.issue != null) {
                                    purchaseManager.addSeriesSummaries(Lists.newArrayList(
                                            result.issue.getSeriesSummary()));
                                } else {
                                    SeriesSummary summary = apiClient.getSeriesSummary(
                                            result.issueSummary.getSeriesId());
                                    if (summary != null) {
                                        purchaseManager.addSeriesSummaries(Lists.newArrayList(summary));
                                    }
                                }
                            } catch (Exception e) {
                                Logger.logWarning("BorrowBookTask", "Error attempting to cache info for" +
                                        " borrowed bookId=" + result.bookId);
                            }

                            amazonAccountInfo.setLastUsed(System.currentTimeMillis());
                        } else {
                            // Keeps the server message from the borrow response for onPostExecute.
                            result.errorMessage = message;
                            // 4: customer not subscribed, 5: subscribed with a payment problem
                            if (result.resultCode == 4 || result.resultCode == 5) {
                                // refresh the user's account info
                                GetUserInfoTask getAccountTask = new GetUserInfoTask();
                                getAccountTask.execute(
                                        new GetUserInfoTask.UserInfoParams(
                                                result.context,
                                                amazonAccountInfo.getAuthToken(),
                                                amazonAccountInfo.getRefreshToken(),
                                                false));
                                getAccountTask.get();
                            }
                        }

                        publishProgress(result);
                    }
                }
            } catch (ApiException e) {
                // Conflict errors are not logged as errors but are still mapped to result codes
                // below.
                if (!e.getCategory().equals(ApiException.ErrorCategory.CONFLICT)) {
                    Logger.logError("BorrowBookTask", e.getMessage(), e);
                }

                // Any exception raised while reading the error JSON here falls through to the
                // outer catch and is reported as a general error.
                JSONObject response = e.getErrorJson();
                String resultCode = response.optString("responseCode");
                String message = response.optString("message");

                // An empty message keeps whatever message was already set.
                if (!TextUtils.isEmpty(message)) {
                    result.errorMessage = message;
                }

                // Codes not listed here leave resultCode as it was, normally -1, which shows the
                // general error.
                if ("BORROW_LIMIT_REACHED".equals(resultCode)) {
                    result.resultCode = 1;
                } else if ("BOOK_NOT_ELIGIBLE".equals(resultCode)) {
                    result.resultCode = 2;
                } else if ("CUSTOMER_NOT_SUBSCRIBED".equals(resultCode)) {
                    result.resultCode = 4;
                } else if ("CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM".equals(resultCode)) {
                    result.resultCode = 5;
                }
            }
        } catch (Exception e) {
            Logger.logError("BorrowBookTask", e.getMessage(), e);
            // A stored exception takes priority over resultCode in onPostExecute.
            result.exception = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(BorrowRequest borrowRequest) {
        super.onPostExecute(borrowRequest);

        // Any unexpected failure shows the general error and restores the Borrow label, skipping
        // the result-code handling.
        if (borrowRequest.exception != null) {

            Toast.makeText(borrowRequest.context,
                    borrowRequest.context.getString(R.string.general_error),
                    Toast.LENGTH_SHORT).show();

            if (borrowRequest.button != null) {
                borrowRequest.button.setEnabled(true);
                borrowRequest.button.setText(R.string.borrow);
            }

            return;
        }

        ComicsApp app = (ComicsApp) borrowRequest.context.getApplicationContext();

        // Every outcome except success leaves the button reading Borrow.
        int buttonState = R.string.borrow;
        String message = null;
        switch (borrowRequest.resultCode) {
            case 1:
                // borrow limit reached
                IssueSummary summary = borrowRequest.issue != null
                        ? borrowRequest.issue.getIssueSummary()
                        : borrowRequest.issueSummary;
                // Borrow limit reached: opens the return-books screen, passing this book's
                // summary.
                ReturnBooksActivity.start(borrowRequest.context, summary);
                break;
            // For not subscribed and not eligible, the toast text is the cached translation of the
            // server message; with no translation, message stays null and no toast appears.
            case 4:
            case 2:
                // customer not subscribed, or book not eligible
                message = (String) app.getCache().getApiTranslations().get(borrowRequest.errorMessage);
                break;
            case 5:
                // customer subscribed with a payment problem
                Intent intent = new Intent("notify_customerSubscribedWithPaymentProblem");
                intent.putExtra("message", borrowRequest.errorMessage);
                // sendBroadcastSync runs the receivers before returning, still on the UI thread.
                LocalBroadcastManager.getInstance(borrowRequest.context).sendBroadcastSync(intent);
                break;
            // Success starts the download and switches the button to the Download label.
            case 0:
                // Success
                app.getPurchaseManager().getDownloadManager().startDownload(borrowRequest.bookId, true, false);
                buttonState = R.string.issue_action_button_download;
                break;
            // Covers -1 and any other code not mapped above.
            default:
                message = borrowRequest.context.getString(R.string.general_error);
                break;
        }

        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(borrowRequest.context, message, Toast.LENGTH_SHORT).show();
        }

        // Re-enabled on every path that has no exception, whatever the outcome.
        if (borrowRequest.button != null) {
            borrowRequest.button.setEnabled(true);
            borrowRequest.button.setText(buttonState);
        }
    }
}
