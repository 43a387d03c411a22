package com.elnovel.comics.app.collection;

import com.elnovel.api.ApiFactory;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.fetcher.SeriesFetcher;
import com.elnovel.ui.list.BrowseItems;

/**
 * In the store, the series of one publishing company, or of one of its imprints.
 */
public class CompanyCollection implements SeriesFetcher {

    private final int companyId;
    /** The imprint's id; negative for all of the company's series. */
    private final int typeId;

    public CompanyCollection(int companyId, int typeId) {
        this.companyId = companyId;
        this.typeId = typeId;
    }

    @Override
    public void fetch(ComicLibrary library, String userId, FetchCallback callback) {
        try {
            callback.onFetched(BrowseItems.fromSeries(ApiFactory.getComicClient(
                    callback.getContext())
                    .getDataClient().getSeriesByPublisher(String.valueOf(companyId),
                            typeId < 0 ? null : String.valueOf(typeId), 0, 0, 60000L).items,
                    callback.getResources()));
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }
}
