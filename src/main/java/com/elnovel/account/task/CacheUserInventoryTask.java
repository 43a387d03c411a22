package com.elnovel.account.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.ObjectSetResult;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * An Async task designed to query the server for a user's most recent inventory
 * and then cache all books and series that are purchased to the local device.
 * This task leverages {@link CacheIssueSummariesTask} to load the issue summaries
 * from the server.
 */
public class CacheUserInventoryTask extends BaseAsyncTask<ComicsApp, Integer, Boolean> {

    /** Event States */
    public static final int EVENT_STARTED = 0;
    public static final int EVENT_COMPLETED = 1;
    public static final int EVENT_ERROR = 2;
    public static final int EVENT_CANCELLED = 3;

    /**
     * Also the action of every broadcast intent this task sends, so receivers must filter on this
     * string and read the state from KEY_EVENT.
     */
    private static final String TAG = "CacheUserInventoryTask";
    private static final String KEY_EVENT = "KEY_EVENT";

    /** A reference to the shared app object. */
    private ComicsApp app;
    /** The last timestamp of the user's retrieved purchases for rollback purposes */
    private long lastSyncTime;
    /** The last timestamp of the server's series response for rollback purposes */
    private long serverTimestamp;
    /** The last request synchronization state */
    private int state = EVENT_STARTED;
    /** a reference to the current PurchaseManager */
    private PurchaseManager purchaseManager;
    /** The account id associated with the request */
    private String accountId;
    /** A list of running CacheIssueSummaries subtasks */
    private ArrayList<CacheIssueSummariesTask> cacheTasks;

    /**
     * Every published progress value is rebroadcast as the current state. Only the first value of
     * each call is used.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        updateState(values);
    }

    @Override
    protected Boolean doInBackground(ComicsApp... appRef) {
        // Retrieve the app and sync timestamp from the user settings
        app = appRef[0];
        // Returning false here makes onPostExecute broadcast EVENT_ERROR and, with the network
        // still down, register the cache receiver.
        if (!NetworkState.isActiveNetworkConnected(app)) {
            return false;
        }

        UserSettings settings = app.getCache();
        purchaseManager = app.getPurchaseManager();
        Account2 activeAccount = app.getClient().getCurrentUser();

        // Without an account the inventory is only queried when the sandbox is valid.
        if (activeAccount != null) {
            // accountId stays null without an account, so rollback then restores only the series
            // fetch timestamp.
            accountId = activeAccount.getUsername();
            lastSyncTime = settings.getPurchasesSyncTimestamp(accountId);
        } else if (!app.getPurchaseManager().hasGuestAccess()) {
            return false;
        }

        // Stop if the task was cancelled
        if (isCancelled()) {
            return false;
        }

        // Update the request state to show the user is currently syncing their account.
        publishProgress(state);

        // Sync purchase data and retrieve a list of all bought issue ids
        List<String> purchasedSeriesIds;
        // Any exception from the steps below rolls the timestamps back and returns false.
        try {
            // Stop if the task was cancelled
            if (isCancelled()) {
                return false;
            }

            purchaseManager.syncPurchases();

            // Stop if the task was cancelled
            if (isCancelled()) {
                return false;
            }

            purchaseManager.updatePurchasedSeries();
            // Copied into a new list, so later changes inside the purchase manager do not alter
            // the ids cached below.
            purchasedSeriesIds = Lists.newArrayList(purchaseManager.getPurchasedIssueIds());

            // Stop if the task was cancelled
            if (isCancelled()) {
                return false;
            }

            // After purchase data has been updated, the bookmarks are synced.
            if (activeAccount != null) {
                app.getBookmarks().sync(activeAccount);
                app.getSyncManager().requestSync();
            }

            // Stop if the task was cancelled
            if (isCancelled()) {
                return false;
            }

            // Split the purchased items into batches, each cached by its own subtask,
            // and wait for every subtask to complete.
            cacheTasks = buildTaskBatches(activeAccount);
            // Waits for the subtasks one at a time. Cancellation is checked before each wait. A
            // subtask that is interrupted or fails is only logged, and the loop goes on to the
            // next one.
            for (BaseAsyncTask task: cacheTasks) {
                try {
                    if (isCancelled()) {
                        return false;
                    }
                    task.get();
                } catch (InterruptedException e) {
                    Logger.logError(TAG, "InterruptedException", e);
                } catch (ExecutionException e) {
                    Logger.logError(TAG, "ExecutionException", e);
                }
            }

            // Stop if the task was cancelled
            if (isCancelled()) {
                return false;
            }

            // Cache the summaries of the purchased issues and of their series.
            cacheIssues(purchasedSeriesIds);

            // Promoting the request state to completed.
            state = EVENT_COMPLETED;
            // COMPLETED is published before the changed-object fetch. If that fetch throws,
            // listeners have already seen COMPLETED and then receive EVENT_ERROR from
            // onPostExecute.
            publishProgress(state);

            // Load the objects that changed since the last series fetch.
            serverTimestamp = settings.getPurchasedSeriesFetchTimestamp();
            // A zero timestamp skips the changed-object fetch, so only purchased items are cached
            // on that run.
            if (serverTimestamp != 0) {
                // Stop if the task was cancelled
                if (isCancelled()) {
                    return false;
                }

                // The server expects the timestamp in seconds
                ApiClient apiClient = app.getClient().getDataClient();
                // Integer division truncates, e.g. 1234567 ms becomes 1234 s.
                ObjectSetResult updates = apiClient.getChangedObjects(serverTimestamp / 1000);
                // Append all digital book SKU's to the recently changed entries.
                List<String> digitalSKUs = purchaseManager.getDigitalSkus();
                // Modifies the returned result's id list in place before copying it.
                updates.ids.addAll(digitalSKUs);
                List<String> updatedSeries = Lists.newArrayList(updates.ids);
                countLoadedIssues(updatedSeries);
            }

            // Store the fetch time, in milliseconds
            settings.setPurchasedSeriesFetchTimestamp(System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            Logger.logError(TAG, "Pre-cache failure", e);
            // Roll back the sync timestamps so that the next sync tries again
            rollback();
            return false;
        }
    }

    protected void updateState(Integer... values) {
        broadcastState(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (isCancelled()) {
            state = EVENT_CANCELLED;
            broadcastState(state);

        } else {
            // We've successfully synced the last known server date and synced all purchased series'.
            if (result) {
                state = EVENT_COMPLETED;
                // No broadcast is sent here, because EVENT_COMPLETED was already published from
                // doInBackground.
                app.loadCounter.incrementAndGet();
                // An Error has occurred, do not update the last known sync date.
            } else {
                state = EVENT_ERROR;
                broadcastState(state);
            }
        }

        // Manually release references
        ComicsApp tempApp = app;
        releaseReferences();

        // After an error or cancellation without network, register the cache receiver.
        if (state != EVENT_COMPLETED && state != EVENT_STARTED) {
            boolean isActiveNetworkConnected = NetworkState.isActiveNetworkConnected(tempApp);
            if (!isActiveNetworkConnected) {
                tempApp.registerCacheReceiver();
            }
        }

        // Artwork is cached only after a successful sync.
        if (result) {
            CacheArtworkTask cacheArtworkTask = new CacheArtworkTask();
            cacheArtworkTask.execute(new ComicsApp[] {tempApp});
        }
    }

    /**
     * A function used to rollback changes made to the app as soon as
     * the task is determined to be cancelled, or fatally errored.
     */
    private void rollback() {
        // app is null once references are released, so a rollback after that does nothing.
        if (app != null) {
            UserSettings settings = app.getCache();
            if (!TextUtils.isEmpty(accountId)) {
                settings.setPurchasesSyncTimestamp(lastSyncTime, accountId);
            }

            // serverTimestamp is still 0 if the failure happened before it was read, so 0 is
            // written in that case.
            settings.setPurchasedSeriesFetchTimestamp(serverTimestamp);
        }
    }

    /**
     * Order matters: rollback and broadcastState both need app, so they must run before
     * releaseReferences.
     */
    @Override
    protected void onCancelled() {

        /** Roll back the timestamps to their previous state. */
        rollback();

        if (cacheTasks != null) {
            // If the task is currently cancelled then also cancel all subtasks.
            for (CacheIssueSummariesTask task: cacheTasks) {
                // Subtasks are cancelled with interruption allowed, so running ones may stop
                // mid-request.
                task.cancel(true);
            }
            cacheTasks.clear();
        }

        broadcastState(EVENT_CANCELLED);
        releaseReferences();
        super.onCancelled();
    }

    /**
     * Also clears the app's userInventoryTask field, so the app no longer holds this task.
     */
    private void releaseReferences() {
        cacheTasks = null;
        purchaseManager = null;
        if (app != null) {
            app.userInventoryTask = null;
            app = null;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Splits the purchased items into batches and starts a
     * CacheIssueSummaries subtask for each non-empty batch.
     *
     * @param activeAccount The active account of the user in question
     * @return a List of run CacheIssueSummaries subtasks
     */
    private ArrayList<CacheIssueSummariesTask> buildTaskBatches(Account2 activeAccount) {
        ArrayList<CacheIssueSummariesTask> batchTasks = null;

        // Issues without cover image descriptors are removed from the cache before the
        // downloadable items are listed.
        int deletedCount = purchaseManager.removeIssuesMissingCoverImages();
        if (deletedCount > 0) {
            Logger.logVerbose(TAG, "Removed issues from cache due to missing cover image "
                    + "descriptors. [total=" + deletedCount + "]");
        }

        List<String> downloadableDigitalItems =purchaseManager.getDownloadableItemIds();
        List<String> purchasedItems = purchaseManager.filterPurchased(downloadableDigitalItems, activeAccount);

        if (purchasedItems.isEmpty()) {
            batchTasks = Lists.newArrayList();
        } else {
            // create groups or batches of series ids to request with.
            int size = purchasedItems.size();
            // After this line, "batches" holds the partition size. For example, 150 items give one
            // list of 150; 500 items give 2, then size 250; 1000 items give 3, then size 333,
            // which yields lists of 333, 333, 333 and 1.
            int batches = 1;
            if (size > 200) {
                batches = Math.min(3, Math.round(size / 200));
            }
            batches = Math.round(size / batches);
            // Break the total list into a set of smaller lists
            List<List<String>> partitionedLists = Lists.partition(purchasedItems, batches);
            // Convert the iterable to an arraylist for speed purposes
            ArrayList<List<String>> subLists = Lists.newArrayList(partitionedLists);
            // Create the task list
            batchTasks = new ArrayList<CacheIssueSummariesTask>();
            // Create a location to track total added
            int position = 0;
            // position is taken before each removal, so the tasks receive counting-down values,
            // e.g. 3, 2, 1 for three lists.
            while (subLists.size() >  0) {
                // Move the position with the list
                position = subLists.size();
                // Retrieve the top value from the sublist
                List<String> removed = subLists.remove(0);
                // Ensure the value in question isn't empty, if not start a new task
                if (!removed.isEmpty()) {
                    CacheIssueSummariesTask cacheSeriesTask = new CacheIssueSummariesTask();
                    batchTasks.add(cacheSeriesTask);
                    // Each subtask receives its list split again into chunks of at most 200 ids.
                    cacheSeriesTask.execute(new CacheIssueSummariesTask.SummaryRequest(
                            position, purchaseManager, Lists.partition(removed, 200)));
                }
            }
        }
        return batchTasks;
    }

    /**
     * Loads the summaries of the given issue ids in batches of 200
     * and caches them locally.
     *
     * @param ids the issue ids to load
     * @return the number of cached summaries
     */
    private int countLoadedIssues(List<String> ids) {
        // A batch that fails with an ApiException is logged and skipped. Any other exception
        // propagates. Cancellation stops before the next batch.
        int totalAdded = 0;
        List<List<String>> partitionedLists = Lists.partition(ids, 200);
        for (List<String> partition : partitionedLists) {
            if (isCancelled()) {
                break;
            }
            try {
                ApiClient client = app.getClient().getDataClient();
                List<IssueSummary> issueSummaries
                        = client.getIssueSummaries(partition, 12000L);
                totalAdded += purchaseManager.addIssueSummaries(issueSummaries);
            } catch (ApiException e) {
                Logger.logError(TAG, "Pre-Cache failure loading issues \n" + partition.toString(), e);
            }
        }
        return totalAdded;
    }

    /**
     * Send a local broadcast informing any listeners of the current state.
     *
     * @param broadcastState int to send to the listener
     */
    private void broadcastState(int broadcastState) {
        // Needs app to be non-null, so it must be called before releaseReferences.
        Intent intent = new Intent(TAG);
        intent.putExtra(KEY_EVENT, broadcastState);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    /**
     * Loads the summaries of the purchased issues that are not cached yet,
     * then the summaries of their series that are not cached yet, and
     * caches both locally on the device.
     *
     * @param purchasedIds a List of all purchased issue ids to retrieve
     * @throws ApiException when server communication fails.
     */
    private void cacheIssues(List<String> purchasedIds) throws ApiException {
        if (purchasedIds.isEmpty()) {
            return;
        }
        ApiClient client = app.getClient().getDataClient();

        // Query the server for the missing issue summaries and cache the response
        List<String> info = Lists.newArrayList(purchasedIds);
        // Only issues that are not already cached are requested from the server.
        info.removeAll(purchaseManager.getCachedIssueIds(purchasedIds));
        if (!info.isEmpty()) {
            List<IssueSummary> summaries = client.getIssueSummaries(info, 12000L);
            purchaseManager.addIssueSummaries(summaries);
        }

        // Read back from the cache, so series are collected from the cached issues, including the
        // ones just fetched.
        final List<IssueSummary> issues = purchaseManager.getCachedIssueSummaries(purchasedIds);

        // Collect the distinct series ids of the issues.
        List<String> seriesIds = Lists.newArrayList();
        for (final IssueSummary issue : issues) {
            final String seriesId = issue.getSeriesId();
            // Deduplicated so that each series is requested only once.
            if (!seriesIds.contains(seriesId)) {
                seriesIds.add(seriesId);
            }
        }

        // Find the series that have not already been cached
        seriesIds.removeAll(purchaseManager.getCachedSeriesIds(seriesIds));
        if (!seriesIds.isEmpty()) {
            // Download the series and cache them
            final List seriesList = Lists.newArrayList();
            // One request per series. They are cached together after the loop, so an exception
            // here leaves none of them cached.
            for (String seriesId : seriesIds) {
                seriesList.add(client.getSeriesSummary(seriesId));
            }
            purchaseManager.addSeriesSummaries(seriesList);
        }
    }

    /**
     * Resets the purchases and bookmarks sync timestamps of the active account.
     *
     * @param context the context of the calling activity or background service.
     * @param resetSyncInfo true if the sync manager should also be reset
     */
    public static void clearCache(final Context context, boolean resetSyncInfo) {
        // Any failure is logged and swallowed. Without an account or account id nothing is reset,
        // and the purchased series fetch timestamp is never touched here.
        try {
            final ComicsApp app = (ComicsApp) context.getApplicationContext();
            Account2 account2 = app.getClient().getCurrentUser();
            if (account2 != null && !TextUtils.isEmpty(account2.getUsername())) {
                String accountId = account2.getUsername();
                UserSettings settings = app.getCache();
                // Set the timestamps to zero.
                settings.setPurchasesSyncTimestamp(0, accountId);
                settings.setBookmarksTimestamp(0, accountId);
                if (resetSyncInfo) {
                    app.getSyncManager().reset();
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }
}
