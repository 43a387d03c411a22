/*
 * Shows a browsable list of series produced by a SeriesFetcher, under a title given either as a
 * plain string or as a TitleFetcher. startWithTitle wraps the string in a StringTitleFetcher and
 * hands off to startWithFetchers. startWithFetchers puts both fetchers into the intent and stores
 * the series fetcher statically before starting the activity. onCreate takes the fetcher from the
 * extra or the static copy. acceptItems runs it for the current library and user and returns
 * whether no error was flagged.
 */
package com.elnovel.comics.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.AdapterView;

import com.elnovel.library.ComicLibrary;
import com.elnovel.comics.app.title.StringTitleFetcher;
import com.elnovel.comics.app.title.TitleFetcher;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.fetcher.SeriesFetcher;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity to browse the title series.
 */
public class BrowseSeriesActivity extends BaseBrowseActivity {

    /*
     * Intent extra constants
     */
    static final String EXTRA_SERIES_FETCHER = "BrowseSeriesActivity.EXTRA_SERIES_FETCHER";

    /**
     * Series fetcher from the latest startWithFetchers call, shared by all instances; used when
     * the intent carries none.
     */
    private static SeriesFetcher lastSeriesFetcher;

    SeriesFetcher seriesFetcher;

    /**
     * Static convenience method to construct the activity with a string title and
     * the specified series fetcher object.
     */
    public static void startWithTitle(Context context,
            String title,
            SeriesFetcher seriesFetcher) {
        TitleFetcher titleFetcher = new StringTitleFetcher(title);
        startWithFetchers(context, titleFetcher, seriesFetcher);
    }

    /**
     * Static convenience method to construct the activity
     */
    public static void startWithFetchers(Context context,
            TitleFetcher titleFetcher,
            SeriesFetcher seriesFetcher) {
        Intent intent = new Intent(context, BrowseSeriesActivity.class);
        putTitleFetcher(intent, titleFetcher);
        intent.putExtra(EXTRA_SERIES_FETCHER, seriesFetcher);
        // Stored before startActivity, so it is in place before the new activity's onCreate can
        // read it.
        lastSeriesFetcher = seriesFetcher;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Check for the series fetcher instance
        //
        Intent intent = getIntent();
        seriesFetcher = (SeriesFetcher) intent
            .getSerializableExtra(EXTRA_SERIES_FETCHER);
        if (seriesFetcher == null) {
            seriesFetcher = lastSeriesFetcher;
        }
        // Checked after the fallback, so InternalError is thrown only when neither the extra nor
        // the static copy supplies a fetcher.
        if (seriesFetcher == null) {
            throw new InternalError(
                    "EXTRA_SERIES_FETCHER value must be non-null");
        }

        // Runs after seriesFetcher is resolved, so the field is set if the base onCreate calls
        // acceptItems.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final AdapterView.OnItemClickListener getItemClickListener() {
        return new StoreItemClickListener(this, getResources());
    }

    /**
     * Fetch the series from the library.
     */
    @Override
    protected final boolean acceptItems(List items) {
        Resources resources = getResources();
        ComicsApp app = (ComicsApp) getApplication();
        ComicLibrary library = app.getLibrary();
        String currentUserId = app.getClient().getUsername();
        AtomicBoolean isErrorStatus = new AtomicBoolean();

        // The callback fills the list and flags an error status.
        //
        FetchCallback callback =
            new FetchCallback(this, items, resources, isErrorStatus);
        seriesFetcher.fetch(library, currentUserId, callback);

        return !isErrorStatus.get();
    }
}
