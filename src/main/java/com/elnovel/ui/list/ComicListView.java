package com.elnovel.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.ImageLoader;
import com.calderex.comics.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ComicClient;
import com.elnovel.comics.app.ComicDetailActivity;
import com.elnovel.comics.app.ResultsAdapter;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.fetcher.ComicFetcher;
import com.elnovel.ui.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A titled list of comics that a {@link ComicFetcher} fetches in the background; a comic tapped
 * opens its detail.
 */
public class ComicListView extends TitledListView {

    private final ComicLibrary library;
    private final ComicClient accountSession;
    private final ResultsAdapter adapter;
    private BaseAsyncTask<Void, Void, List> loadTask;
    private boolean loaded;

    /**
     * @param bookstoreManager Not needed: the detail of a comic shows its state.
     * @param thumbnailCache Not needed: the rows load their covers with the app's image loader.
     */
    public ComicListView(Context context, String title, ComicLibrary library,
            PurchaseManager bookstoreManager, ComicClient accountSession,
            ImageLoader thumbnailCache) {
        super(context, title);
        this.library = library;
        this.accountSession = accountSession;
        adapter = new ResultsAdapter(context);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ComicDetailActivity.startWithSummary(getContext(),
                        (ComicEntry) adapter.getItem(position));
            }
        });
    }

    /** Shows the list as loading until its first refresh ends. */
    public void start() {
        showLoading();
    }

    /** Stops a refresh that is running. */
    public void stop() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Fetches the comics again; unless forced, only when they have not been loaded nor are being
     * loaded.
     */
    public void refreshData(final ComicFetcher fetcher, boolean force) {
        if ((loaded || loadTask != null) && !force) {
            return;
        }
        stop();
        showLoading();
        loadTask = new BaseAsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... params) {
                List rows = new ArrayList();
                AtomicBoolean failed = new AtomicBoolean();
                fetcher.fetch(library, accountSession.getUsername(),
                        new FetchCallback(getContext(), rows, getResources(), failed));
                return failed.get() ? null : rows;
            }

            @Override
            protected void onPostExecute(List rows) {
                loadTask = null;
                if (rows == null) {
                    showMessage(R.string.store_error_cannot_connect);
                    return;
                }
                loaded = true;
                adapter.setEntries(rows);
                if (rows.isEmpty()) {
                    showMessage(R.string.no_search_results_message);
                } else {
                    showList();
                }
            }
        }.execute();
    }
}
