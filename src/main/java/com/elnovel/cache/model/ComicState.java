package com.elnovel.cache.model;

/**
 * ComicState represents the state used to describe a comic.  The integer value of each state
 * is provided in parentheses.
 */
public enum ComicState {

    /**
     * Indicates that the comic is available for purchase.
     */
    AVAILABLE_FOR_PURCHASE(0),
    /**
     * Indicates that the comic is available for download.
     */
    AVAILABLE_FOR_DOWNLOAD(1),

    /**
     * Indicates that the comic purchase is pending.
     */
    PURCHASE_PENDING(2),
    /**
     * Indicates that the comic download is pending.
     */
    DOWNLOAD_PENDING(3),

    /**
     * Indicates that the comic has been downloaded.
     */
    DOWNLOADED(4);


    private final int value;

    private ComicState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Converts the integer representation of a comic's state into its object
     * representation.
     *
     * @param value the integer to convert
     * @return the enum value, or {@code null} if the parameter is not valid
     */
    public static ComicState fromValue(int value) {
        // The values 0 to 4 are distinct, so fromValue(s.getValue()) returns s for every constant.
        // An input such as 5 or -1 returns null.
        for (ComicState s : values()) {
            if (value == s.getValue()) {
                return s;
            }
        }
        return null;
    }
}
