package com.elnovel.comics.app;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicData;
import com.elnovel.util.Logger;

/**
 * Loads the comic of the detail screen in the background and shows it; null when it could not be
 * loaded.
 */
final class ComicDetailLoadTask extends BaseAsyncTask<Void, Void, ComicData> {

    private final ComicDetailActivity activity;

    /**
     * @param library Not needed: the details come from the store.
     * @param accountId Not needed: the fetch asks as the signed-in user.
     */
    ComicDetailLoadTask(ComicDetailActivity activity, ComicLibrary library, String accountId) {
        this.activity = activity;
    }

    @Override
    protected ComicData doInBackground(Void... params) {
        try {
            return activity.fetcher.fetch(activity);
        } catch (RuntimeException e) {
            Logger.warn("ComicDetailLoadTask", "Comic not loaded", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ComicData comic) {
        ComicDetailActivity.showComic(activity, comic);
    }
}
