package com.elnovel.cache.model;

/**
 * The summary of a comic in the library, as the comics table holds it. Some getters carry other
 * columns than their names say; ComicsDatabase writes and reads them in the same pairs.
 */
public class Issue2 {
    private final int identifier;
    private final boolean preview;
    private final long timestamp;
    private final String baseTitle;
    private final String extraTitle;
    private final String volumeNumber;
    private final String issueNumber;
    private final int pageCount;
    private final boolean restricted;
    private final boolean digital;
    private final String synopsis;
    private final int price;
    private final String notes;
    private final int sortOrder;
    private final ComicState state;
    private final Integer userRating;
    private final boolean manga;

    public Issue2(int identifier, boolean preview, long timestamp, String baseTitle,
                  String extraTitle, String volumeNumber, String issueNumber, int pageCount,
                  boolean restricted, boolean digital, String synopsis, int price, String notes,
                  int sortOrder, ComicState state, Integer userRating, boolean manga) {
        this.identifier = identifier;
        this.preview = preview;
        this.timestamp = timestamp;
        this.baseTitle = baseTitle;
        this.extraTitle = extraTitle;
        this.volumeNumber = volumeNumber;
        this.issueNumber = issueNumber;
        this.pageCount = pageCount;
        this.restricted = restricted;
        this.digital = digital;
        this.synopsis = synopsis;
        this.price = price;
        this.notes = notes;
        this.sortOrder = sortOrder;
        this.state = state;
        this.userRating = userRating;
        this.manga = manga;
    }

    public int getIdentifier() {
        return identifier;
    }

    /** @return the base title with volume, issue number and extra title. */
    public String getFullTitle() {
        return ComicDetails.formatTitle(baseTitle, extraTitle, volumeNumber, issueNumber);
    }

    /** @return the restricted flag. */
    public boolean isPreview() {
        return preview;
    }

    /** @return the release date. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public String getVolumeNumber() {
        return volumeNumber;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    /** @return the age rating. */
    public int getPageCount() {
        return pageCount;
    }

    /** @return the force-guided flag. */
    public boolean isRestricted() {
        return restricted;
    }

    /** @return the HD format flag. */
    public boolean isDigital() {
        return digital;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getPrice() {
        return price;
    }

    /** @return the thumbnail cover's URL. */
    public String getNotes() {
        return notes;
    }

    /** @return the user rating column. */
    public int getSortOrder() {
        return sortOrder;
    }
}
