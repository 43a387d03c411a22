package com.elnovel.catalog.model;

/** The kinds of item in the catalog. */
public enum Type {
    BOOK,
    SERIES,
    CREATOR_,
    GENRE,
    PUBLISHER,
    STORY_ARC,
    UNKNOWN
}
