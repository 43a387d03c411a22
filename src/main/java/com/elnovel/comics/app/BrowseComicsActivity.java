package com.elnovel.comics.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.library.ComicLibrary;
import com.elnovel.util.Logger;
import com.elnovel.comics.app.title.StringTitleFetcher;
import com.elnovel.comics.app.title.TitleFetcher;
import com.elnovel.client.ComicClient;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.ImageUtil;
import com.elnovel.ui.fetcher.ComicFetcher;
import com.elnovel.ui.list.ComicListView;
import com.calderex.comics.R;

/**
 * Browse Comics is a customizable comics list browsing activity.  It is invoked
 * with a title (or a fetcher for the title) and an implementation that fetches
 * the comics to show.
 */
public class BrowseComicsActivity extends BaseComicsActivity {

    private static final String TAG = "BrowseComicsActivity";

    /*
     * Intent extras for launching the BrowseActivity.
     */
    static final String EXTRA_TITLE_FETCHER = "BrowseComicsActivity.EXTRA_TITLE_FETCHER";
    static final String EXTRA_COMIC_FETCHER = "BrowseComicsActivity.EXTRA_COMIC_FETCHER";

    private static ComicFetcher comicFetcher;
    private static TitleFetcher titleFetcher;

    ComicListView listView;
    ComicFetcher comicFetcherInstance;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Static convenience method to construct the activity with a string title and
     * the specified comic fetcher object.
     */
    public static void startWithTitle(Context context,
            String title,
            ComicFetcher comicFetcher) {
        TitleFetcher titleFetcher = new StringTitleFetcher(title);
        startWithFetchers(context, titleFetcher, comicFetcher);
    }

    /**
     * Static convenience method to construct the activity with a title fetcher
     * and comic fetcher.
     */
    public static void
            startWithFetchers(Context context,
            TitleFetcher fetchTitle,
            ComicFetcher fetchComics) {

        // Keep the references statically; they are the fallback when the
        // intent extras are missing.
        BrowseComicsActivity.titleFetcher = fetchTitle;
        BrowseComicsActivity.comicFetcher = fetchComics;

        Intent intent = new Intent(context, BrowseComicsActivity.class);
        intent.putExtra(EXTRA_TITLE_FETCHER, fetchTitle);
        intent.putExtra(EXTRA_COMIC_FETCHER, fetchComics);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Check the extras for the title fetcher.
        //
        TitleFetcher fetchTitle = (TitleFetcher) intent.getSerializableExtra(EXTRA_TITLE_FETCHER);
        if (fetchTitle == null) {
            fetchTitle = titleFetcher;
            if (fetchTitle == null) {
                throw new InternalError(
                        "EXTRA_TITLE_FETCHER value must be non-null");
            }
        }

        // Check the extras for the comic fetcher.
        //
        ComicFetcher fetchComics = (ComicFetcher) intent.getSerializableExtra(EXTRA_COMIC_FETCHER);
        if (fetchComics != null) {
            comicFetcherInstance = fetchComics;
        } else {
            comicFetcherInstance = comicFetcher;
            if (comicFetcherInstance == null) {
                throw new InternalError(
                        "EXTRA_COMIC_FETCHER value must be non-null");
            }
        }

        ComicsApp app = (ComicsApp) getApplication();
        ComicLibrary library = app.getLibrary();
        PurchaseManager bookstoreManager = app.getPurchaseManager();
        ComicClient accountSession = app.getClient();
        ImageLoader thumbnailCache = ImageUtil.getImageLoader(app);

        // Create the layout and initialize the list view elements.
        //
        String currentTitle = (fetchTitle.isIndeterminate())
            ? getString(R.string.loading_indeterminate)
            : fetchTitle.getTitle(library);
        listView = new ComicListView(this, currentTitle, library, bookstoreManager, accountSession, thumbnailCache);

        // Load the title in a background task when it isn't known yet.
        //
        if (fetchTitle.isIndeterminate()) {
            TitleLoader fetchTitleTask = new TitleLoader(this, fetchTitle, library);
            fetchTitleTask.execute();
        }
        listView.start();
        setContentView(listView);
    }

    /**
     * Listen for connectivity changes when the activity is in the started state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        connectivityReceiver = new ConnectivityReceiver(this);
        if (getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            Logger.info(TAG, "onStart: no sticky connectivity intent, will manually invoke refreshData()");
            listView.refreshData(comicFetcherInstance, false);
        }
    }

    /**
     * Stop listening for connectivity changes when the activity is no longer in a started state.
     */
    @Override
    protected void onStop() {
        getApplicationContext().unregisterReceiver(connectivityReceiver);
        listView.stop();
        super.onStop();
    }
}
