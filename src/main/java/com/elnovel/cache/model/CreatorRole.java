package com.elnovel.cache.model;

/**
 * The role in which a {@link Creator} is credited; the library stores every creator as GENERIC.
 */
public enum CreatorRole {
    GENERIC(0);

    private final int code;

    CreatorRole(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the role stored under the given code; GENERIC for an unknown code.
     */
    public static CreatorRole fromCode(int code) {
        for (CreatorRole role : values()) {
            if (role.code == code) {
                return role;
            }
        }
        return GENERIC;
    }
}
