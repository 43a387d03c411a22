/*
 * Fetches a list screen's title off the main thread through a TitleFetcher, which may read the
 * library, then sets it on the screen's TitledListView.
 */
package com.elnovel.comics.app;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.app.title.TitleFetcher;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.list.TitledListView;

/**
 * Loads a list screen's title in the background and shows it in the screen's title bar.
 */
final class TitleLoader extends BaseAsyncTask<Void, Void, String> {

    private final BaseComicsActivity activity;
    private final TitleFetcher fetcher;
    private final ComicLibrary library;

    TitleLoader(BaseComicsActivity activity, TitleFetcher fetcher, ComicLibrary library) {
        this.activity = activity;
        this.fetcher = fetcher;
        this.library = library;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetcher.getTitle(library);
    }

    @Override
    protected void onPostExecute(String title) {
        // The activity has to be a BaseBrowseActivity or a BrowseComicsActivity; any other
        // BaseComicsActivity makes the cast throw a ClassCastException.
        TitledListView listView = activity instanceof BaseBrowseActivity
                ? ((BaseBrowseActivity) activity).listView
                : ((BrowseComicsActivity) activity).listView;
        listView.setTitle(title);
    }
}
