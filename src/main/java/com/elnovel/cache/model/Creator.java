/*
 * Holds a credited creator's id, name and role, all fixed in the constructor; the role is whatever
 * the caller passes, since nothing here checks it.
 */
package com.elnovel.cache.model;

/**
 * A creator credited for a comic in the library.
 */
public class Creator {
    private final int identifier;
    private final String name;
    private final CreatorRole role;

    public Creator(int identifier, String name, CreatorRole role) {
        this.identifier = identifier;
        this.name = name;
        this.role = role;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public CreatorRole getRole() {
        return role;
    }
}
