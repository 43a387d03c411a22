/*
 * Downloads missing book-cover and series artwork into the image database in small steps,
 * rescheduling itself until nothing is missing or conditions change. Each run of doInBackground
 * checks shouldRun, caches at most one book cover and one series cover, and returns the app only
 * while artwork is still missing. onPostExecute then starts a fresh task with that app, while a
 * null result ends the chain. getCoverSizes picks the requested image size, and decodeArtwork
 * reads only the image bounds before the raw bytes are stored.
 */
package com.elnovel.account.task;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.google.common.collect.Sets;
import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient2;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.database.images.ImageDataTable;
import com.elnovel.database.images.MetaDatabase;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Task to cache any missing book cover artwork and series artwork in the background
 */
public class CacheArtworkTask extends BaseAsyncTask<ComicsApp, Void, ComicsApp> {

    private static final String TAG = "CacheArtworkTask";

    /**
     * Gates every step. It requires that the task is not cancelled, no user inventory task is in
     * progress, Wi-Fi is connected, some account is signed in, no downloads are pending, and
     * inventory is not yet loaded. It is checked again between steps so that a change mid-run
     * stops the chain.
     */
    private boolean shouldRun(ComicsApp app) {
        Account2 accountInfo = app.getClient().getCurrentUser();

        boolean isSignedIn = app.getPurchaseManager().isLoggedIn();
        Account amazonAccountInfo = isSignedIn
                ? app.getPurchaseManager().getAccount()
                : null;
        return !isCancelled() &&
                app.userInventoryTask == null &&
                NetworkState.isWifiConnected(app) &&
                (accountInfo != null || (isSignedIn && amazonAccountInfo != null)) &&
                app.getPurchaseManager().getDownloadManager().getPendingCount() == 0 &&
                !app.isInventoryLoaded();
    }

    @Override
    protected ComicsApp doInBackground(ComicsApp... params) {
        ComicsApp app = params[0];
        MetaDatabase database = app.getTracker();
        ApiClient2 imageClient = app.getClient().getApiClient();
        Account2 accountInfo = app.getClient().getCurrentUser();
        PurchaseManager purchaseManager = app.getPurchaseManager();
        Account amazonAccountInfo = purchaseManager.isLoggedIn()
                ? purchaseManager.getAccount()
                : null;

        ArrayList<String> missingIssues;
        ArrayList<String> missingSeries;

        // When the gate fails at the start, nothing is fetched and the null result stops the
        // chain.
        if (shouldRun(app)) {
            Pair<Integer, Integer> coverSizes = getCoverSizes(app.getResources());
            int coverWidth = coverSizes.first;
            int coverHeight = coverSizes.second;

            // Ids with no stored artwork are looked up for whichever accounts are present; the
            // Amazon account is null when not logged in.
            missingIssues = database.getMissingComicIds(
                    amazonAccountInfo,
                    accountInfo);
            missingSeries = database.getMissingSeriesIds(
                    amazonAccountInfo,
                    accountInfo);

            // reorder the missing covers using the set of purchased ids
            Set<String> purchased =
                    Sets.newHashSet(app.getPurchaseManager().getPurchasedIds(
                            accountInfo));
            // Puts purchased ids first, then the rest. For example, missing [a, b, c] with c
            // purchased becomes c followed by a and b, with the order inside each group set by
            // hash-set iteration.
            if (purchased != null && !purchased.isEmpty()) {
                HashSet<String> unlimitedCovers = Sets.newHashSet(missingIssues);
                Set<String> purchasedCovers = Sets.intersection(unlimitedCovers, purchased);

                if (!purchasedCovers.isEmpty()) {
                    // The difference is a view over the copy unlimitedCovers, so clearing
                    // missingIssues on the next line does not empty it.
                    Sets.SetView<String> diff = Sets.difference(unlimitedCovers, purchased);
                    missingIssues.clear();
                    missingIssues.addAll(purchasedCovers);
                    missingIssues.addAll(diff);
                }
            }

            // Cache book covers
            if (!missingIssues.isEmpty()) {
                final int maxAttempts = 3;
                String bookId = "";
                int attempt = 1;
                boolean success = false;
                // attempt starts at 1 and the loop runs while it is below 3, so the first missing
                // cover gets at most two tries, each retrying the same id.
                while (!success && attempt < maxAttempts) {
                    bookId = missingIssues.get(0);
                    try {
                        BookItem item = purchaseManager.getBookItem(bookId, app.getResources());

                        // A missing book item or missing cover art counts as a failed try.
                        if (item != null && item.coverArt != null) {
                            // Book covers are stored with type 1 and series art with type 0.
                            ImageDataTable.ImageData coverImage = decodeArtwork(imageClient,
                                    item.coverArt.getUrl(coverWidth, coverHeight),
                                    bookId,
                                    1);
                            if (coverImage != null) {
                                success = database.saveImages(coverImage);
                                if (success) {
                                    // Only a saved cover is removed, so the remaining list decides
                                    // below whether another run is needed.
                                    missingIssues.remove(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logDebug(TAG, "failed to get book cover for attempt#" + attempt + " id=" + bookId);
                    }
                    attempt++;
                }
                // Two failed tries on one cover end the whole chain rather than moving on to the
                // next id.
                if (!success && attempt >= maxAttempts) {
                    Logger.logDebug(TAG, "stopping task, failed bookId " + bookId);
                    return null;
                }
            }

            // Rechecks the gate because conditions may have changed during the network fetch.
            if (!shouldRun(app)) {
                Logger.logVerbose(TAG, "stopping task, shouldRun=false");
                return null;
            }

            // Cache series covers
            if (!missingSeries.isEmpty()) {
                final int maxAttempts = 3;
                String seriesId = "";
                int attempt = 1;
                boolean success = false;
                // Here attempt advances only on failure, which still allows at most two failed
                // tries on the first missing series.
                while (!success && attempt < maxAttempts) {
                    seriesId = missingSeries.get(0);
                    try {
                        // look up the series summary
                        List<SeriesSummary> entries = purchaseManager.getSeriesSummaries(
                                Lists.newArrayList(seriesId));
                        if (entries != null && !entries.isEmpty()) {
                            SeriesSummary cachedSummary = entries.get(0);
                            ImageDataTable.ImageData seriesImage = decodeArtwork(imageClient,
                                    cachedSummary.getCoverUrl(coverWidth, coverHeight),
                                    cachedSummary.getId(),
                                    0);

                            if (seriesImage != null) {
                                success = database.saveImages(seriesImage);
                                if (success) {
                                    missingSeries.remove(0);
                                } else {
                                    attempt++;
                                }
                            } else {
                                // no artwork was returned; count this attempt
                                attempt++;
                            }
                        } else {
                            attempt++;
                        }
                    } catch (Exception e) {
                        Logger.logDebug(TAG, "failed to get series art for attempt=" + attempt + " id=" + seriesId);
                        attempt++;
                    }
                }
                if (!success && attempt >= maxAttempts) {
                    Logger.logDebug(TAG, "canceling task, failed series " + seriesId);
                    return null;
                }
            }

            // Reschedules only when something is still missing and the gate still holds; caching
            // one cover and one series per run keeps each task short.
            if (missingIssues.isEmpty() && missingSeries.isEmpty()) {
                Logger.logVerbose(TAG, "all artwork cached");
            } else {
                if (shouldRun(app)) {
                    return app;
                }
            }
        }

        return null; // null keeps the task from rescheduling itself
    }

    // returns the target cover sizes for book and series covers
    public static Pair<Integer, Integer> getCoverSizes(Resources resources) {
        int bookWidth = resources.getDimensionPixelSize(
                R.dimen.mylists_listsview_hzlist_bookitem_coverimage_width);
        int bookHeight = resources.getDimensionPixelSize(
                R.dimen.mylists_listsview_hzlist_bookitem_coverimage_height);
        int bookGridWidth = resources.getDimensionPixelSize(
                R.dimen.mylists_gridview_bookitem_coverimage_width);
        int bookGridHeight = resources.getDimensionPixelSize(
                R.dimen.mylists_gridview_bookitem_coverimage_height);

        // larger of the list and grid cover sizes, at 70%
        int coverWidth = Math.round(Math.max(bookGridWidth, bookWidth) * 0.7f);
        // The height follows the same rule as the width. For example, a grid height of 200 px
        // beside a list height of 150 px gives round(200 × 0.7) = 140.
        int coverHeight = Math.round(Math.max(bookGridHeight, bookHeight) * 0.7f);
        return new Pair<>(coverWidth, coverHeight);
    }

    /**
     * Fetches the image bytes and returns them with their pixel size, or null when the fetch gives
     * no bytes or the bounds cannot be decoded.
     */
    public static ImageDataTable.ImageData decodeArtwork(
            ApiClient2 apiClient, String url, String assetId, int type) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding reads width and height without allocating a bitmap; the stored data
        // is the raw fetched bytes.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] bytes = apiClient.fetchImageBytes(url);
        ImageDataTable.ImageData data;
        if (bytes != null && bytes.length != 0) {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            // BitmapFactory leaves -1 in outWidth and outHeight when the bytes are not a decodable
            // image.
            if (opts.outWidth != -1 && opts.outHeight != -1) {
                data = new ImageDataTable.ImageData(assetId, bytes, opts.outWidth, opts.outHeight, type);
            } else {
                data = null;
                Logger.logWarning(
                        TAG, "Decoding image dimensions failed for id=" + assetId + ", type=" + type);
            }
        } else {
            data = null;
            Logger.logWarning(
                    TAG, "Failed to get byte data for id=" + assetId + ", type=" + type);
        }

        return data;
    }

    @Override
    protected void onPostExecute(ComicsApp app) {
        super.onPostExecute(app);
        // A null result, a cancel, or a running inventory task ends the chain; each continuation
        // is a new instance because a task can execute only once.
        if (app != null && !isCancelled() && app.userInventoryTask == null) {
            new CacheArtworkTask().execute(app);
        }
    }
}
