/*
 * Holds a fixed title and returns it for any library, so the title never needs a background load:
 * isIndeterminate always answers false.
 */
package com.elnovel.comics.app.title;

import com.elnovel.library.ComicLibrary;

/**
 * A title known from the start.
 */
public class StringTitleFetcher implements TitleFetcher {

    private final String title;

    public StringTitleFetcher(String title) {
        this.title = title;
    }

    @Override
    public boolean isIndeterminate() {
        return false;
    }

    @Override
    public String getTitle(ComicLibrary library) {
        return title;
    }
}
