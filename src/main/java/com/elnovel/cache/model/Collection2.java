/*
 * Holds a series' numeric id, its display title, a second title kept for collation and an image
 * URL, all fixed in the constructor; with final fields and no setters, an instance never changes
 * once built.
 */
package com.elnovel.cache.model;

/**
 * A series of comics in the library.
 */
public class Collection2 {
    private final int identifier;
    private final String title;
    private final String collationTitle;
    private final String imageUrl;

    public Collection2(int identifier, String title, String collationTitle, String imageUrl) {
        this.identifier = identifier;
        this.title = title;
        this.collationTitle = collationTitle;
        this.imageUrl = imageUrl;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getCollationTitle() {
        return collationTitle;
    }
}
