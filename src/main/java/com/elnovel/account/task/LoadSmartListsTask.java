/*
 * Produces the book lists shown to the user, preferring the server and falling back to lists built
 * from local data. doInBackground fetches the list definitions, requests items for the lists of
 * type 1 in a second call, and pairs each definition with its item ids. When no account is set,
 * the device is offline, or any step throws, buildDeviceOnlyLists supplies fixed local lists
 * instead. The result travels back in the same SmartListsParams object, which onPostExecute hands
 * to the sync manager unless the task was cancelled.
 */
package com.elnovel.account.task;

import android.content.Context;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient2;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.ComicLibrary;
import com.elnovel.protobuf.network.UserListProto;
import com.elnovel.protobuf.network.UserListsProto;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookList.BookListType;
import com.elnovel.util.NetworkState;
import com.elnovel.util.Logger;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A task that loads and parses the user's lists from the server, falling back to device only lists.
 */
public class LoadSmartListsTask extends BaseAsyncTask<LoadSmartListsTask.SmartListsParams, Void, LoadSmartListsTask.SmartListsParams> {
    private static String TAG = "LoadSmartListsTask";

    @Override
    protected SmartListsParams doInBackground(SmartListsParams... params) {
        final SmartListsParams mListsParam = params[0];
        final ComicsApp app = mListsParam.app;

        ArrayList<BookList> lists = new ArrayList<BookList>();
        try {
            // A missing account is turned into an exception, so the catch records it in error and
            // still builds local lists.
            if (mListsParam.account == null) {
                throw new Exception("App is not signed in");
            } else if (NetworkState.isActiveNetworkConnected(app)) {
                // These refreshes run in this order before the lists are fetched, and each is
                // skipped unless its action code was passed.
                if (mListsParam.refreshLists) {
                    mListsParam.purchaseManager.syncPurchases();
                }
                if (mListsParam.refreshCache) {
                    mListsParam.app.cacheUserInventory(true);
                }
                if (mListsParam.clearStatus) {
                    app.getBookmarks().refresh(mListsParam.account);
                }

                ApiClient2 apiClient = app.getClient().getApiClient();
                okio.ByteString responseBody;

                // Retrieve the user lists.
                responseBody = apiClient.postWithAuth(mListsParam.account, GET_LISTS_ENDPOINT, null, true, 60000L).getBody();

                // A null body, or one whose size() is not positive, counts as empty and falls back to
                // device-only lists.
                if (responseBody == null || !(responseBody.size() > 0)) {
                    // Thrown rather than returned, so the catch path sets error and falls back to
                    // local lists.
                    throw new Exception("Server response was empty");
                }

                // decode the response of user lists into the UserListsProto wire message structure
                UserListsProto listsProto = UserListsProto.ADAPTER.decode(responseBody);

                // Keys are numbered only over the included lists, so the indices stay contiguous.
                // For example, types 1, 2, 1 with ids a, b, c give id[0]=a and id[1]=c, and
                // LinkedHashMap keeps that order in the request.
                LinkedHashMap<String, String> crossParamsForList = Maps.newLinkedHashMap();
                String idParam;
                int i = 0;
                for (UserListProto userList : listsProto.user_list) {
                    // Wire.get treats an unset type as DEFAULT_TYPE before the comparison.
                    if (Wire.get(userList.type, UserListProto.DEFAULT_TYPE) == 1) {
                        idParam = "id[" + i + "]";
                        crossParamsForList.put(idParam, userList.id);
                        i++;
                    }
                }

                // Load the item ids for all the user lists
                responseBody = apiClient.postWithAuth(mListsParam.account, GET_LIST_ITEMS_ENDPOINT, crossParamsForList, true, 12000L).getBody();

                // decode the response of user lists and list items into the UserListsProto wire message structure
                UserListsProto listWithItemsProto = UserListsProto.ADAPTER.decode(responseBody);

                List<String> itemIds = new ArrayList<String>();
                if (listWithItemsProto != null) {
                    // Iterates the first response, so list order follows getLists. A list with an
                    // id takes the items of every entry with the same id in the second response,
                    // converted from Integer to String. A list without an id gets local ids for
                    // its type.
                    for (UserListProto userList : listsProto.user_list) {
                        itemIds.clear();
                        if (userList.id != null) {
                            for (UserListProto userListWithItems : listWithItemsProto.user_list) {
                                if (userList.id.equals(userListWithItems.id)) {
                                    for (Integer itemId : userListWithItems.user_list.item) {
                                        itemIds.add(String.valueOf(itemId));
                                    }
                                }
                            }
                        } else {
                            itemIds = loadBookIdsForType(Wire.get(userList.type, UserListProto.DEFAULT_TYPE), mListsParam);
                        }

                        // A list that fails to convert is logged and left out; the remaining lists
                        // are still added.
                        try {
                            lists.add(BookList.fromProto(userList, itemIds));
                        } catch (Exception e) {
                            Logger.logError(TAG, e.getMessage(), e);
                        }
                    }
                }
                // Set only on the online path; if listWithItemsProto is null the result is an
                // empty list.
                mListsParam.lists = lists;
            } else {
                Logger.logVerbose(TAG, "device is offline, displaying device only lists");
                mListsParam.lists = buildDeviceOnlyLists(mListsParam);
            }
        } catch (Exception e) {
            // Cancellation suppresses only the log; the error and the fallback lists are still
            // set.
            if (!isCancelled()) {
                Logger.logError(TAG, "error loading lists from api", e);
            }
            mListsParam.error = e;
            mListsParam.lists = buildDeviceOnlyLists(mListsParam);
        }
        return mListsParam;
    }

    @Override
    protected void onPostExecute(SmartListsParams result) {
        super.onPostExecute(result);

        // Lists reach the sync manager only for a non-cancelled task with a non-null result and
        // lists.
        if (result != null && !isCancelled() && result.lists != null) {
            result.app.getSyncManager().updateLists(result.lists);
        }
    }


    /**
     * Always holds in-progress, recently downloaded, recently purchased and unread lists in that
     * order, each given its id count. A borrowed list is appended only when subscription
     * visibility is on and the account is present, passes the account-type check and is
     * subscribed.
     */
    private static ArrayList<BookList> buildDeviceOnlyLists(SmartListsParams params) {
        ArrayList<BookList> lists = Lists.newArrayList();

        BookList blist;
        List<String> booksId = loadBookIdsForType(BookListType.IN_PROGRESS.id, params);
        blist = new BookList(booksId, BookListType.IN_PROGRESS, params.app.getString(R.string.in_progress), booksId.size(), 150, 0);

        lists.add(blist);

        booksId = loadBookIdsForType(BookListType.RECENTLY_DOWNLOADED.id, params);
        blist = new BookList(booksId, BookListType.RECENTLY_DOWNLOADED, params.app.getString(R.string.recently_downloaded), booksId.size(), 150, 0);

        lists.add(blist);

        booksId = loadBookIdsForType(BookListType.RECENTLY_PURCHASED.id, params);
        blist = new BookList(booksId, BookListType.RECENTLY_PURCHASED, params.app.getString(R.string.recently_purchased), booksId.size(), 500, 0);

        lists.add(blist);

        booksId = loadBookIdsForType(BookListType.UNREAD.id, params);
        blist = new BookList(booksId, BookListType.UNREAD, params.app.getString(R.string.unread), booksId.size(), 150, 0);

        lists.add(blist);
        if (params.unlimitedVisible && params.account != null &&
                params.account.isAmazonAccount() &&
                (((AmazonCredentials) params.account).isSubscribed())) {
            booksId = loadBookIdsForType(BookListType.BORROWED.id, params);
            blist = new BookList(booksId, BookListType.BORROWED, params.app.getString(R.string.borrowed_books), booksId.size(), 150, 0);
            lists.add(blist);
        }
        return lists;
    }


    /**
     * Unknown types, and the borrowed type when visibility is off, return an empty list.
     */
    private static List<String> loadBookIdsForType(int listType, SmartListsParams params) {
        List<String> booksId = Lists.newArrayList();
        // check user book lists
        if (listType == BookListType.IN_PROGRESS.id) {
            booksId = params.purchaseManager.getInProgressBookIds(params.account, null);
        } else if (listType == BookListType.UNREAD.id) {
            booksId = params.purchaseManager.getUnreadBookIds(params.account);
        } else if (listType == BookListType.RECENTLY_DOWNLOADED.id) {
            booksId = params.library.getRecentlyDownloadedBookIds(params.purchaseManager.getDownloadManager(), params.account);
        } else if (listType == BookListType.RECENTLY_PURCHASED.id) {
            booksId = params.purchaseManager.getRecentlyPurchasedBookIds((Account) null, params.account);
        } else if (params.unlimitedVisible) {
            if (listType == BookListType.BORROWED.id) {
                booksId = params.purchaseManager.getBorrowedBookIds(params.account);
            }
        }
        return booksId;
    }


    /**
     * Captures the app, its collaborators, the current account and the visibility flag when the
     * params are built. The task therefore runs against the account signed in at that moment, not
     * when it executes.
     */
    private static class SmartListsContext {
        final ComicsApp app;
        final ComicLibrary library;
        final PurchaseManager purchaseManager;
        final boolean unlimitedVisible;
        public final Account2 account;
        /**
         * Set by doInBackground when the server path fails; it stays null on success.
         */
        public Exception error;

        SmartListsContext(Context context) {
            app = (ComicsApp) context.getApplicationContext();
            account = app.getClient().getCurrentUser();
            purchaseManager = app.getPurchaseManager();
            library = app.getLibrary();
            unlimitedVisible = app.getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled);
        }
    }

    public static class SmartListsParams extends SmartListsContext {
        /**
         * Filled by doInBackground on each path and read in onPostExecute.
         */
        public ArrayList<BookList> lists;
        private final boolean refreshLists;
        private final boolean refreshCache;
        private final boolean clearStatus;

        /**
         * Unknown codes are ignored and repeats are harmless. For example, actions 1 and 3 turn on
         * refreshLists and clearStatus, and passing no actions turns on none.
         */
        public SmartListsParams(Context context, int... actions) {
            super(context);
            boolean l = false;
            boolean c = false;
            boolean s = false;
            // action 1 refreshes the lists, 2 refreshes the cache, 3 refreshes the bookmarks
            for (int a : actions) {
                if (a == 1) {
                    l = true;
                }
                if (a == 2) {
                    c = true;
                }
                if (a == 3) {
                    s = true;
                }
            }
            refreshLists = l;
            refreshCache = c;
            clearStatus = s;
        }
    }

    private static final String GET_LISTS_ENDPOINT = "getLists";
    private static final String GET_LIST_ITEMS_ENDPOINT = "getListItems";
}
