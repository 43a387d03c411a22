/*
 * Opens the reader on the recent comic that was tapped, passing only its identifier.
 */
package com.elnovel.comics.app;

import android.view.View;
import android.widget.AdapterView;

import com.elnovel.library.model.ComicEntry;

/**
 * Opens the comic tapped in My Comics' recent activity in the reader.
 */
final class RecentItemClickListener implements AdapterView.OnItemClickListener {

    private final MyComicsActivity activity;

    RecentItemClickListener(MyComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry comes from the gallery's adapter at the tapped position. The cast relies on
        // the adapter returning ComicEntry objects, as ResultsAdapter.getItem does.
        ComicEntry comic = (ComicEntry) parent.getItemAtPosition(position);
        ComicReaderActivity.startWithIdentifier(activity, comic.getIdentifier());
    }
}
