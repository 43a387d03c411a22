/*
 * Serves catalog items from an in-memory cache. On a miss it records the caller's callback under
 * the item's ID and queues that ID with a RequestDispatcher, which fetches queued IDs in batches
 * and reports each item back through onItemLoaded. That method caches the item and fires every
 * callback waiting on its ID. Query results are cached separately and are only stored and read
 * here, never fetched. One shared instance is created lazily per process.
 */
package com.elnovel.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.elnovel.api.ApiFactory;
import com.elnovel.catalog.CatalogRequester;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.util.Logger;

/**
 * Catalog repository which batches catalog requests so that many items can be requested
 * per request.
 */
public class CatalogRepository implements RequestDispatcher.ItemListener {

    private static CatalogRepository instance;

    /**
     * Synchronized so concurrent first calls build one instance; the Context is used only on that
     * first call.
     */
    public static synchronized CatalogRepository getInstance(@NonNull Context context) {
        if (instance == null)
            instance = new CatalogRepository(ApiFactory.create(context));

        return instance;
    }

    private final CatalogCache cache;
    private final MultiValueMap<CatalogId, CatalogCallback<? extends CatalogItem>> callbacks;
    private final RequestDispatcher dispatcher;

    private CatalogRepository(@NonNull CatalogRequester requester) {
        this.cache = new CatalogCache();
        this.callbacks = new MultiValueMap<>();
        this.dispatcher = new RequestDispatcher(requester, this);
    }

    @Override
    public <T extends CatalogItem> void onItemLoaded(@NonNull T item) {
        cache.cacheItem(item);
        CatalogId id = item.getCatalogId();

        List<CatalogCallback<T>> waiting = new ArrayList<>();
        // Locks the same monitor that MultiValueMap.put synchronizes on, so no callback can be
        // added between copying the waiting set and removing the ID.
        synchronized (this.callbacks) {
            //noinspection unchecked
            for (CatalogCallback<T> callback : (Iterable<CatalogCallback<T>>) (Iterable) this.callbacks.get(id))
                waiting.add(callback);
            // Removed before the waiting callbacks are called; later requests for this ID
            // hit the cache instead.
            this.callbacks.remove(id);
        }
        // Each copied callback runs after the lock is released, on whatever thread delivered the
        // item.
        for (CatalogCallback<T> callback : waiting)
            callback.onItemLoaded(item);
    }

    public CatalogResults getResults(@NonNull String key) {
        return cache.getResults(key);
    }

    public void cacheResults(@NonNull String key, @NonNull CatalogResults items) {
        cache.cacheResults(key, items);
    }

    public <T extends CatalogItem> void requestItem(@NonNull CatalogId id,
            @NonNull CatalogCallback<T> callback) {
        CatalogItem item = cache.getItem(id);
        if (item == null) {
            Logger.logInfo("CatalogRepository", "Adding catalog ID to request queue [id="
                    + id.toString() + "]");
            // Only the six listed types are queued; for any other type the callback is never
            // called.
            switch (id.type) {
                case BOOK:
                case SERIES:
                case CREATOR_:
                case GENRE:
                case PUBLISHER:
                case STORY_ARC:
                    this.callbacks.put(id, callback);
                    dispatcher.enqueue(id);
                    break;
                default:
                    Logger.logInfo("CatalogRepository",
                                   "Unsupported ID given, ignoring fetch for item. [id="
                            + id.toString() + "]");
                    break;
            }
        } else {
            //noinspection unchecked
            callback.onItemLoaded((T) item);
        }
    }

    /**
     * Only cached items and results are dropped; callbacks and IDs already queued stay pending.
     */
    public void clear() {
        cache.clear();
    }

    public interface CatalogCallback<T extends CatalogItem> {
        void onItemLoaded(T item);
    }
}
