package com.elnovel.comics.app;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.library.model.ComicEntry;

import java.util.List;

/**
 * A search for comics in the background whose results replace a screen's list: each comic found
 * opens its detail. Null results mean that the search failed.
 */
abstract class SearchTask extends BaseAsyncTask<Void, Void, List<ComicEntry>> {

    final Context context;
    private final ListView list;

    SearchTask(Context context, ListView list) {
        this.context = context;
        this.list = list;
    }

    /** Stops the search; its results are then not shown. */
    final void cancel() {
        cancel(true);
    }

    /** The comics found, or null when the search failed. */
    abstract List<ComicEntry> search();

    abstract void showNoResults(boolean failed);

    /** Shows the list, which now holds the results. */
    abstract void showResults();

    @Override
    protected final List<ComicEntry> doInBackground(Void... params) {
        return search();
    }

    @Override
    protected final void onPostExecute(List<ComicEntry> results) {
        if (results == null || results.isEmpty()) {
            showNoResults(results == null);
            return;
        }
        final ResultsAdapter adapter = new ResultsAdapter(context);
        adapter.setEntries(results);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ComicDetailActivity.startWithSummary(context,
                        (ComicEntry) adapter.getItem(position));
            }
        });
        showResults();
    }
}
