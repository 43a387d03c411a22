package com.elnovel.comics.app;

import android.view.View;

import com.elnovel.library.model.ComicData;

/**
 * One tab of the comic detail screen: a view that shows a part of the comic's details.
 */
abstract class DetailSection {

    ComicData comic;

    abstract View getView();

    /** @param comic The comic to show, or null when it could not be loaded. */
    final void setComic(ComicData comic) {
        this.comic = comic;
    }

    /** Shows the comic set last. */
    abstract void refresh();
}
