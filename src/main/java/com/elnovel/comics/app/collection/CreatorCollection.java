package com.elnovel.comics.app.collection;

import com.elnovel.api.ApiFactory;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.fetcher.SeriesFetcher;
import com.elnovel.ui.list.BrowseItems;

/**
 * In the store, the series one creator worked on.
 */
public class CreatorCollection implements SeriesFetcher {

    private final int creatorId;

    /** @param creatorName The creator's name, as a link names it; the fetch needs only the id. */
    public CreatorCollection(int creatorId, String creatorName) {
        this.creatorId = creatorId;
    }

    @Override
    public void fetch(ComicLibrary library, String userId, FetchCallback callback) {
        try {
            callback.onFetched(BrowseItems.fromSeries(ApiFactory.getComicClient(
                    callback.getContext()).getDataClient()
                    .getSeriesByCreator(String.valueOf(creatorId), false).items,
                    callback.getResources()));
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }
}
