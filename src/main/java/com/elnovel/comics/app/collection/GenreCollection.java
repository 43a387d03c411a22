package com.elnovel.comics.app.collection;

import com.elnovel.api.ApiFactory;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.fetcher.SeriesFetcher;
import com.elnovel.ui.list.BrowseItems;

/**
 * In the store, the series listed under one genre.
 */
public class GenreCollection implements SeriesFetcher {

    private final int genreId;

    /** @param genreName The genre's name, as a link names it; the fetch needs only the id. */
    public GenreCollection(int genreId, String genreName) {
        this.genreId = genreId;
    }

    @Override
    public void fetch(ComicLibrary library, String userId, FetchCallback callback) {
        try {
            callback.onFetched(BrowseItems.fromSeries(ApiFactory.getComicClient(
                    callback.getContext()).getDataClient()
                    .getSeriesByGenre(String.valueOf(genreId), false).items,
                    callback.getResources()));
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }
}
