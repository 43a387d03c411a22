package com.elnovel.cache.model;

/**
 * A comic unlocked for a user of the library, with its version and its read and download dates.
 */
public class Asset {
    private final String username;
    private final int issueId;
    private final String version;
    private final long lastReadDate;
    private final long downloadDate;

    public Asset(String username, int issueId, String version, long lastReadDate,
                 long downloadDate) {
        this.username = username;
        this.issueId = issueId;
        this.version = version;
        this.lastReadDate = lastReadDate;
        this.downloadDate = downloadDate;
    }

    /** @return the user the comic is unlocked for. */
    public String getUsername() {
        return username;
    }

    public int getIssueId() {
        return issueId;
    }
}
