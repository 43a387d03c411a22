package com.elnovel.cache.model;

/**
 * The publisher of a comic in the library: the company and, for an imprint, its id.
 */
public class Publisher2 {
    private final int identifier;
    private final int imprintId;
    private final String name;
    private final String iconUrl;
    private final String siteUrl;

    public Publisher2(int identifier, int imprintId, String name, String iconUrl, String siteUrl) {
        this.identifier = identifier;
        this.imprintId = imprintId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.siteUrl = siteUrl;
    }

    public int getIdentifier() {
        return identifier;
    }

    /** @return the imprint's id, -1 for none. */
    public int getCompanyIndex() {
        return imprintId;
    }

    public String getName() {
        return name;
    }

    /** @return the URL of the publisher's icon. */
    public String getLegacyName() {
        return iconUrl;
    }

    /** @return the URL of the publisher's site. */
    public String getLegacyCode() {
        return siteUrl;
    }
}
