/*
 * Holds catalog items by CatalogId and query results by string key in two LruCaches, bounded by
 * entry count to 1000 items and 10 result sets.
 */
package com.elnovel.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;

class CatalogCache {
    private final LruCache<CatalogId, CatalogItem> items;
    private final LruCache<String, CatalogResults> results;

    CatalogCache() {
        this.items = new LruCache<>(1000);
        this.results = new LruCache<>(10);
    }

    <T extends CatalogItem> void cacheItem(@Nullable T item) {
        // An item already cached under the same ID is kept and the new one dropped.
        if (item != null && this.items.get(item.getCatalogId()) == null)
            this.items.put(item.getCatalogId(), item);
    }

    void cacheResults(@NonNull String query, @NonNull CatalogResults results) {
        // An empty query is skipped, so getResults for an empty key always misses.
        if (!TextUtils.isEmpty(query))
            this.results.put(query, results);
    }

    @Nullable
    <T extends CatalogItem> T getItem(@NonNull CatalogId id) {
        // The cast is unchecked; a caller asking for the wrong subtype gets a ClassCastException
        // at its own assignment.
        CatalogItem item = this.items.get(id);
        return item == null ? null : (T) item;
    }

    CatalogResults getResults(@NonNull String key) {
        return this.results.get(key);
    }

    void clear() {
        this.items.evictAll();
        this.results.evictAll();
    }
}
