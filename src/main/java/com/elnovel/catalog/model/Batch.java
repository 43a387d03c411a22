package com.elnovel.catalog.model;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** An answer of the catalog's JSON API: {"total": n, "items": [...]}. */
public class Batch<T> implements Iterable<T> {
    public int total;
    public List<T> items;

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return items == null ? Collections.<T>emptyIterator() : items.iterator();
    }
}
