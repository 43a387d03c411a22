package com.elnovel.catalog.model;

import android.support.annotation.NonNull;

/**
 * The id of an item of the catalog and its type; the repository loads the item by it.
 */
public class CatalogId implements CatalogItem {
    public final Type type;
    public final String id;

    public CatalogId(@NonNull Type type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public CatalogId getCatalogId() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CatalogId && type == ((CatalogId) other).type
                && String.valueOf(id).equals(String.valueOf(((CatalogId) other).id));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + String.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
