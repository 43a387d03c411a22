/*
 * Collects catalog IDs from enqueue into a concurrent pending set and drains that set in rounds on
 * its own DispatchThread. In each round the IDs are grouped by type, one batch request per type
 * goes to the CatalogRequester, and each returned item is posted to the main looper for the
 * ItemListener. The fetching flag keeps rounds from overlapping, and a CountDownLatch holds the
 * thread until every batch callback has run or 30 seconds pass. Each round ends with postDispatch,
 * as does any onDispatch call that cannot start a round.
 */
package com.elnovel.repository;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.elnovel.async.DispatchThread;
import com.elnovel.catalog.CatalogRequester;
import com.elnovel.catalog.model.Batch;
import com.elnovel.catalog.model.Book;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.catalog.model.Creator_;
import com.elnovel.catalog.model.Genre;
import com.elnovel.catalog.model.Publisher;
import com.elnovel.catalog.model.Series;
import com.elnovel.catalog.model.StoryArc;
import com.elnovel.catalog.model.Type;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

class RequestDispatcher extends DispatchThread {

    private final CatalogRequester catalogService;
    /**
     * May be null, in which case fetched items are dropped when their posted task runs.
     */
    @Nullable private final ItemListener listener;
    /**
     * Set in tryStartBatch and cleared in the finally block of fetchBatches, so a timed-out or
     * interrupted wait still lets the next round start.
     */
    private final AtomicBoolean fetching;
    /**
     * Backed by a ConcurrentHashMap because enqueue adds from callers' threads while the dispatch
     * thread reads and removes. An ID queued twice before a round is fetched once.
     */
    private final Set<CatalogId> pendingIds;
    private final Handler mainHandler;

    RequestDispatcher(@NonNull CatalogRequester catalogService,
            @Nullable ItemListener listener) {
        super("CatalogRepositoryDispatcher");
        // Bound to the main looper so deliverBatch hands items to the listener on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingIds = Collections.newSetFromMap(new ConcurrentHashMap<CatalogId, Boolean>());
        this.catalogService = catalogService;
        this.fetching = new AtomicBoolean(false);
        this.listener = listener;
    }

    @Override protected void onDispatch() {
        // When a round cannot start, because nothing is pending or one is running, postDispatch is
        // called instead.
        if (!tryStartBatch())
            postDispatch();
    }

    synchronized void enqueue(@NonNull CatalogId id) {
        // The thread is started lazily on the first enqueue; the method is synchronized so two
        // callers cannot both see it not alive and start it twice.
        if (!isAlive())
            start();

        this.pendingIds.add(id);
    }

    private boolean tryStartBatch() {
        boolean started;

        // Starting requires at least one pending ID and no round in progress; fetchBatches then
        // runs to completion on this thread before true is returned.
        if (!pendingIds.isEmpty() && !fetching.get()) {
            fetching.set(true);
            fetchBatches();
            started = true;
        } else {
            started = false;
        }

        return started;
    }

    private void fetchBatches() {
        // splitByType iterates the live pending set, so IDs added during the split may or may not
        // land in this round; any left over stay pending for the next.
        List<List<CatalogId>> batches = splitByType(pendingIds);
        // One latch count per non-empty batch. For pending IDs of two books and one series, the
        // batches are [book, book] and [series], and the latch starts at 2.
        final CountDownLatch latch = new CountDownLatch(batches.size());

        for (List<CatalogId> ids : batches) {
            // IDs leave the pending set before their request is made. An ID enqueued again while
            // this request is in flight is fetched again in a later round, and a failed request is
            // not retried unless the ID is enqueued again.
            this.pendingIds.removeAll(ids);
            // Every list from splitByType holds one type, so the first ID's type picks the request
            // method for the whole list.
            Type type = ids.get(0).getCatalogId().type;
            switch (type) {
                case BOOK:
                    catalogService.getBooks(ids, new CatalogRequester.BatchCallback<Book>() {
                        // Each callback counts the latch down on success and on failure alike, so
                        // a failing type does not keep the wait open.
                        @Override public void onSuccess(Batch<Book> items) {
                            deliverBatch(items);
                            latch.countDown();
                        }

                        @Override public void onFailure(Exception e) {
                            Logger.logInfoWithError(
                                    "CatalogRepositoryDispatcher",
                                    "Failed to fetch catalog books.",
                                    e);
                            latch.countDown();
                        }
                    });
                    break;
                case SERIES:
                    catalogService.getSeries(ids, new CatalogRequester.BatchCallback<Series>() {
                        @Override public void onSuccess(Batch<Series> items) {
                            deliverBatch(items);
                            latch.countDown();
                        }

                        @Override public void onFailure(Exception e) {
                            Logger.logInfoWithError(
                                    "CatalogRepositoryDispatcher",
                                    "Failed to fetch catalog series.",
                                    e);
                            latch.countDown();
                        }
                    });
                    break;
                case STORY_ARC:
                    catalogService
                            .getStoryArcs(ids, new CatalogRequester.BatchCallback<StoryArc>() {
                                @Override public void onSuccess(Batch<StoryArc> items) {
                                    deliverBatch(items);
                                    latch.countDown();
                                }

                                @Override public void onFailure(Exception e) {
                                    Logger.logInfoWithError(
                                            "CatalogRepositoryDispatcher",
                                            "Failed to fetch catalog story arc.",
                                            e);
                                    latch.countDown();
                                }
                            });
                    break;
                case CREATOR_:
                    catalogService.getCreators(ids,
                            new CatalogRequester.BatchCallback<com.elnovel.catalog.model.Creator_>() {
                                @Override public void onSuccess(Batch<Creator_> items) {
                                    deliverBatch(items);
                                    latch.countDown();
                                }

                                @Override public void onFailure(Exception e) {

                                    Logger.logInfoWithError(
                                            "CatalogRepositoryDispatcher",
                                            "Failed to fetch catalog creators.",
                                            e);
                                    latch.countDown();
                                }
                            });
                    break;
                case GENRE:
                    catalogService.getGenres(ids, new CatalogRequester.BatchCallback<Genre>() {
                        @Override public void onSuccess(Batch<Genre> items) {
                            deliverBatch(items);
                            latch.countDown();
                        }

                        @Override public void onFailure(Exception e) {

                            Logger.logInfoWithError(
                                    "CatalogRepositoryDispatcher",
                                    "Failed to fetch catalog genres.",
                                    e);
                            latch.countDown();
                        }
                    });
                    break;
                case PUBLISHER:
                    catalogService.getPublishers(ids,
                            new CatalogRequester.BatchCallback<Publisher>() {
                                @Override public void onSuccess(Batch<Publisher> items) {
                                    deliverBatch(items);
                                    latch.countDown();
                                }

                                @Override public void onFailure(Exception e) {

                                    Logger.logInfoWithError(
                                            "CatalogRepositoryDispatcher",
                                            "Failed to fetch catalog publishers.",
                                            e);
                                    latch.countDown();
                                }
                            });
                    break;
                default:
                    Logger.logWarning(
                            "CatalogRepositoryDispatcher",
                            "Unsupported ID type in queue, skipping IDs. [type=" + type + "]");
            }
        }

        try {
            // Waits at most 30 seconds and ignores the await result, so a timeout just ends the
            // round; callbacks that arrive later still deliver their items.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.logError("CatalogRepositoryDispatcher",
                    "Latch has been interrupted, results may be incomplete.", e);
        } finally {
            // fetching is cleared and postDispatch called whether the wait finished, timed out or
            // was interrupted.
            fetching.set(false);
            postDispatch();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends CatalogItem> void deliverBatch(@NonNull Batch<T> items) {
        // Each item is posted as its own task, so the listener sees items one at a time on the
        // main thread in batch order.
        for (final CatalogItem item : items)
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    if (listener != null)
                        listener.onItemLoaded((T) item);
                }
            });
    }

    /**
     * Groups IDs by type into up to six lists, returned in the fixed order book, series, creator,
     * genre, publisher, story arc, with empty lists left out. IDs of other types are logged and
     * dropped, and they stay in the pending set because fetchBatches removes only the grouped IDs.
     */
    private List<List<CatalogId>> splitByType(Collection<CatalogId> ids) {
        List<CatalogId> bookIds = new ArrayList<>();
        List<CatalogId> seriesIds = new ArrayList<>();
        List<CatalogId> creatorIds = new ArrayList<>();
        List<CatalogId> genreIds = new ArrayList<>();
        List<CatalogId> publisherIds = new ArrayList<>();
        List<CatalogId> storyArcIds = new ArrayList<>();

        for (CatalogId id : ids) {
            switch (id.type) {
                case BOOK:
                    bookIds.add(id);
                    break;
                case SERIES:
                    seriesIds.add(id);
                    break;
                case CREATOR_:
                    creatorIds.add(id);
                    break;
                case GENRE:
                    genreIds.add(id);
                    break;
                case PUBLISHER:
                    publisherIds.add(id);
                    break;
                case STORY_ARC:
                    storyArcIds.add(id);
                    break;
                default:
                    Logger.logWarning(
                            "CatalogRepositoryDispatcher",
                            "Found unsupported ID type while splitting IDs, skipping item. [type="
                                    + id.type
                                    + "]");
            }
        }

        List<List<CatalogId>> result = new ArrayList<>();
        if (!bookIds.isEmpty())
            result.add(bookIds);
        if (!seriesIds.isEmpty())
            result.add(seriesIds);
        if (!creatorIds.isEmpty())
            result.add(creatorIds);
        if (!genreIds.isEmpty())
            result.add(genreIds);
        if (!publisherIds.isEmpty())
            result.add(publisherIds);
        if (!storyArcIds.isEmpty())
            result.add(storyArcIds);

        return result;
    }

    /**
     * Implemented by CatalogRepository, which receives every delivered item on the main thread.
     */
    interface ItemListener {
        <T extends CatalogItem> void onItemLoaded(@NonNull T item);
    }
}
