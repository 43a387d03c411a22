package com.elnovel.comics.app;

import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.reader.ComicReaderView;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.ComicData;
import com.elnovel.util.Logger;

/**
 * Loads a comic of the library for the {@link ComicReaderActivity} and shows it in the activity's
 * {@link ComicReaderView}. A comic that is not in the library closes the reader.
 */
class ComicLoadTask extends BaseAsyncTask<Void, Void, Book2> {

    private final ComicReaderActivity activity;
    private final int comicId;

    ComicLoadTask(ComicReaderActivity activity, ComicData comic) {
        this(activity, comic.getIdentifier());
    }

    ComicLoadTask(ComicReaderActivity activity, int comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    @Override
    protected Book2 doInBackground(Void... params) {
        return ApiFactory.getBookRepository(activity).getBook(String.valueOf(comicId));
    }

    @Override
    protected void onPostExecute(Book2 book) {
        if (book == null) {
            Logger.logWarning("ComicLoadTask", "Comic " + comicId + " is not in the library");
            activity.closeReader();
            return;
        }
        ComicsApp app = (ComicsApp) activity.getApplication();
        activity.readerView = new ComicReaderView(activity, book, null, app.getCache(), null);
        activity.setContentView(activity.readerView);
    }

    void cancelLoad() {
        cancel(true);
    }
}
