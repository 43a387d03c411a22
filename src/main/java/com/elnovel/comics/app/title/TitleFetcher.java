package com.elnovel.comics.app.title;

import com.elnovel.library.ComicLibrary;

import java.io.Serializable;

/**
 * Gives an old list screen its title, at once or, when indeterminate, in the background.
 */
public interface TitleFetcher extends Serializable {

    /** Whether the title has to be loaded (in the background) before it is known. */
    boolean isIndeterminate();

    String getTitle(ComicLibrary library);
}
