package com.elnovel.account.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.util.Logger;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task to return borrowed books.
 * */
public class ReturnBorrowedBooksTask extends BaseAsyncTask<ReturnBorrowedBooksTask.ReturnBooksParams,
        Void, ReturnBorrowedBooksTask.ReturnBooksParams> {

    private static final String TAG = "ReturnBorrowedBooksTask";

    @Override
    protected ReturnBooksParams doInBackground(ReturnBooksParams... paramsList) {
        ReturnBooksParams mReturnParams = paramsList[0];

        AmazonCredentials amazonCreds = mReturnParams.credentials;

        /*
        assemble the books we want to return from the books passed in as return books
        and the currently borrowed books.

        then also go to the server to delete anything locally that the server doesn't list.
        **/
        if (mReturnParams.booksToReturn.length > 0 && amazonCreds != null) {
            ApiClient apiClient = mReturnParams.app.getClient().getDataClient();
            PurchaseManager purchaseManager = mReturnParams.app.getPurchaseManager();
            try {
                //make a list of the books that need to be returned to the server
                Set<String> returnBooks = Sets.newHashSet();
                Set<String> localBooks;
                Set<String> serverBooks = Sets.newHashSet();
                for (String book : mReturnParams.booksToReturn) {
                    returnBooks.add(book);
                }

                //get the list of borrowed books
                localBooks = Sets.newHashSet(purchaseManager.getBorrowedBookIds(amazonCreds));

                //for any local books that we want to return for real (ex: we didn't force delete),
                // go to the server and tell them what to remove.
                Set<String> serverReturnBooks = Sets.intersection(returnBooks, localBooks);
                if (serverReturnBooks.size() > 0) {
                    String[] booksToReturn = new String[serverReturnBooks.size()];

                    serverReturnBooks.toArray(booksToReturn);

                    // Books are marked returned locally before the server call is made.
                    purchaseManager.deleteBorrowedBooks(amazonCreds, booksToReturn);
                    apiClient.getUnlimitedBooks(amazonCreds, booksToReturn);
                }

                //after deleting anything invalid locally, then
                // compile a list of the books which are actually on the server.
                JSONArray sourceBooks = apiClient.getUnlimitedBorrowedBooks(amazonCreds);
                String bookId;
                for (int ctr = 0; ctr < sourceBooks.length(); ctr++) {
                    JSONObject book = sourceBooks.optJSONObject(ctr);
                    if (book != null) {
                        bookId = book.optString("bookId");
                        if (!TextUtils.isEmpty(bookId)) {
                            serverBooks.add(bookId);
                        }
                    }
                }

                //now know local vs server, so get remainder of return books unable to be returned.
                //so figure out what books are missing.
                Set<String> missingBooks = Sets.difference(serverReturnBooks, serverBooks);

                // This array drives the broadcast and toast. An exception before this point leaves
                // it null, while one after it leaves it set.
                mReturnParams.bookIdsToReturn = new String[missingBooks.size()];
                missingBooks.toArray(mReturnParams.bookIdsToReturn);

                // Matching files are deleted from the library by issue identifier, as well as from
                // the borrowed records.
                if (mReturnParams.bookIdsToReturn.length > 0) {
                    //server doesn't know what is being asked to return.
                    // go delete locally so we don't continually try to find it.
                    //and additionally since we might not know what file we have,
                    // our local library won't even track it.  so, delete the files.
                    purchaseManager.deleteBorrowedBooks(amazonCreds, mReturnParams.bookIdsToReturn);

                    Set<ComicFileIssueIdentifier> returnedIssues = Sets.newHashSet();
                    for (String returnedId : mReturnParams.bookIdsToReturn) {
                        returnedIssues.add(new ComicFileIssueIdentifier(returnedId));
                    }

                    mReturnParams.app.getLibrary().deleteComics(returnedIssues);
                }

                // Set the last return time to the current time
                amazonCreds.setLastUsed(System.currentTimeMillis());
            } catch (Exception ex) {
                // Any failure skips the remaining steps, including setting the last return time.
                Logger.logError(TAG, ex.getMessage(), ex);
            }
        }

        return mReturnParams;
    }


    @Override
    protected void onPostExecute(ReturnBooksParams params) {
        super.onPostExecute(params);

        Context ctx = params.app;

        // Nothing is announced after cancellation or when no ids were collected.
        if (!isCancelled() && params.bookIdsToReturn != null) {
            int numSavedBooks = params.bookIdsToReturn.length;

            if (numSavedBooks > 0) {
                android.support.v4.content.LocalBroadcastManager.getInstance(ctx).sendBroadcastSync(
                        BookItemView.createBooksReturnedIntent(params.bookIdsToReturn));

                if (params.showToast) {
                    Toast.makeText(
                            ctx,
                            ctx.getResources().getQuantityString(R.plurals.returned_toast, numSavedBooks, numSavedBooks),
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
        // The sync runs on every completion, including cancelled runs and runs that returned
        // nothing.
        params.app.getSyncManager().requestSync(new int[]{3});
    }


    public static class ReturnBooksParams {

        public final ComicsApp app;
        public final String[] booksToReturn;
        public final AmazonCredentials credentials;
        final boolean showToast;
        public String[] bookIdsToReturn;


        /**
         * Allows toast control.
         * */
        public ReturnBooksParams(Context context,
                                 AmazonCredentials amazonCredentials,
                                 boolean showToast,
                                 String... booksToReturn) {
            // The context's application must be a ComicsApp, or the cast fails. An empty
            // booksToReturn makes the task do nothing but sync.
            app = (ComicsApp) context.getApplicationContext();
            this.booksToReturn = booksToReturn;
            credentials = amazonCredentials;
            this.showToast = showToast;
        }


        /**
         * Default to toast on.
         * */
        public ReturnBooksParams(Context context,
                                 AmazonCredentials amazonCredentials,
                                 String... booksToReturn) {
            // Same as the constructor above, with the toast always shown.
            app = (ComicsApp) context.getApplicationContext();
            this.booksToReturn = booksToReturn;
            credentials = amazonCredentials;
            showToast = true;
        }
    }


}
