package com.elnovel.cache.model;

/**
 * A genre of a comic in the library.
 */
public class Series2 {
    private final int identifier;
    private final String name;

    public Series2(int identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }
}
