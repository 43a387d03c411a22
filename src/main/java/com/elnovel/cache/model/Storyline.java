/*
 * Holds a storyline's id, title, sort title, volume number and title, synopsis and two comic
 * counts, all final and set once by the constructor, so an instance never changes once built.
 */
package com.elnovel.cache.model;

/**
 * A storyline of comics in the library.
 */
public class Storyline {
    private final int identifier;
    private final String title;
    private final String sortTitle;
    /**
     * A String rather than a number, so volume values that are not plain digits fit, and comparing
     * two of them is textual.
     */
    private final String volumeNumber;
    private final String volumeTitle;
    /**
     * Both counts are stored as given; nothing here checks that the borrowable count stays within
     * the total.
     */
    private final int totalComics;
    private final String synopsis;
    private final int totalBorrowableComics;

    public Storyline(int identifier, String title, String sortTitle, String volumeNumber,
                     String volumeTitle, int totalComics, String synopsis,
                     int totalBorrowableComics) {
        this.identifier = identifier;
        this.title = title;
        this.sortTitle = sortTitle;
        this.volumeNumber = volumeNumber;
        this.volumeTitle = volumeTitle;
        this.totalComics = totalComics;
        this.synopsis = synopsis;
        this.totalBorrowableComics = totalBorrowableComics;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public String getVolumeNumber() {
        return volumeNumber;
    }

    public String getVolumeTitle() {
        return volumeTitle;
    }

    public int getTotalComics() {
        return totalComics;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
