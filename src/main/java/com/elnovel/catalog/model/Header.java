package com.elnovel.catalog.model;

/**
 * The title of a section of a catalog list, with how many of its items are shown, how many it
 * has and their type.
 */
public class Header implements CatalogItem {
    public final String title;
    public final int display;
    public final int total;
    public final Type type;

    public Header(String title, int display, int total, Type type) {
        this.title = title;
        this.display = display;
        this.total = total;
        this.type = type;
    }

    @Override
    public CatalogId getCatalogId() {
        return null;
    }
}
