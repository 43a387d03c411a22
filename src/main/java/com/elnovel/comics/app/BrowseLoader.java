package com.elnovel.comics.app;

import android.content.res.Resources;

import com.elnovel.library.ComicLibrary;

/**
 * Counts the series, creators and publishers of My Comics' browse rows in the background, and
 * shows the counts in the rows.
 */
final class BrowseLoader extends StoreLoader {

    private final MyComicsActivity activity;

    /**
     * @param userId Not needed: the rows know whose comics they list.
     * @param res Not needed: the rows carry their titles.
     */
    BrowseLoader(MyComicsActivity activity, ComicLibrary library, String userId, Resources res) {
        super(activity, library, activity.browseItems);
        this.activity = activity;
    }

    @Override
    void showCounts() {
        activity.sectionAdapter.notifyDataSetChanged();
    }
}
