package com.elnovel.comics.app;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.list.BrowseItems;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Counts what each browse row lists, in the background, and shows the counts in the rows; a row
 * whose list cannot be fetched shows none.
 */
class StoreLoader extends BaseAsyncTask<Object, Void, int[]> {

    private final BaseComicsActivity activity;
    private final ComicLibrary library;
    private final List items;

    StoreLoader(BaseComicsActivity activity, ComicLibrary library, List items) {
        this.activity = activity;
        this.library = library;
        this.items = new ArrayList(items);
    }

    @Override
    protected int[] doInBackground(Object... params) {
        int[] counts = new int[items.size()];
        for (int i = 0; i < counts.length && !isCancelled(); i++) {
            List rows = new ArrayList();
            AtomicBoolean failed = new AtomicBoolean();
            ((BrowseItems) items.get(i)).fetch(library, null, new FetchCallback(activity, rows,
                    activity.getResources(), failed));
            counts[i] = failed.get() ? -1 : rows.size();
        }
        return counts;
    }

    @Override
    protected void onPostExecute(int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            ((BrowseItems) items.get(i)).setCount(counts[i]);
        }
        showCounts();
    }

    /** Shows the rows again, with their counts. */
    void showCounts() {
        ((StoreActivity) activity).sectionAdapter.notifyDataSetChanged();
    }
}
