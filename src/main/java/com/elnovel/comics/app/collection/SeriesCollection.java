/*
 * Fetches one series' comics by asking the store's data client for the series overview and turning
 * its sectioned page into comic entries, which go to the callback.
 */
package com.elnovel.comics.app.collection;

import com.elnovel.api.ApiFactory;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.ui.fetcher.ComicFetcher;
import com.elnovel.ui.fetcher.FetchCallback;

/**
 * The comics of one series, as the store's overview of the series lists them.
 */
public class SeriesCollection implements ComicFetcher {

    private final int seriesId;

    public SeriesCollection(int seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void fetch(ComicLibrary library, String userId, FetchCallback callback) {
        // Any Exception, checked or not, goes to the callback's onError, so no Exception escapes
        // fetch to its caller.
        try {
            callback.onFetched(ComicEntry.fromPage(ApiFactory.getComicClient(callback.getContext())
                    .getDataClient().getSeriesOverview(String.valueOf(seriesId), 60000L)
                    .sectioned_page, callback.getResources()));
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
