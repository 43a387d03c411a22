package com.elnovel.comics.app;

import android.content.Context;

import com.elnovel.api.ApiFactory;
import com.elnovel.client.ComicClient;
import com.elnovel.library.model.ComicData;
import com.elnovel.library.model.ComicEntry;

import java.io.Serializable;

/**
 * Loads the details of the comic that the comic detail screen shows, from the store; it travels
 * in the screen's intent.
 */
public final class ComicDetailFetcher implements Serializable {

    private final int comicId;

    ComicDetailFetcher(ComicEntry comicSummary) {
        this(comicSummary.getIdentifier());
    }

    public ComicDetailFetcher(int comicId) {
        this.comicId = comicId;
    }

    /** Fetches the comic's details; the call blocks, so it runs in the background. */
    public ComicData fetch(Context context) {
        ComicClient client = ApiFactory.getComicClient(context);
        return new ComicData(client.getDataClient().getDigitalSeriesItem(String.valueOf(comicId),
                client.getCurrentUser(), 60000L), context.getResources());
    }
}
