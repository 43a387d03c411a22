package com.elnovel.ui.fetcher;

import com.elnovel.library.ComicLibrary;

import java.io.Serializable;

/**
 * Fetches a list of creators for an old browse screen; it travels in the screen's intent.
 */
public interface CreatorFetcher extends Serializable {

    /**
     * Fetches on the calling (background) thread and hands the list's rows to the callback.
     *
     * @param userId The signed-in user, or null.
     */
    void fetch(ComicLibrary library, String userId, FetchCallback callback);
}
