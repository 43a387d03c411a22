/*
 * Shows a browsable list of publishers, filled by a PublisherFetcher supplied at launch. The start
 * method stores the fetcher statically, puts it and a fixed title fetcher into the intent, and
 * then starts the activity. onCreate reads the fetcher back from the extra and falls back to the
 * static copy. createAdapter wraps the items in an ItemSection that uses the app's shared image
 * loader. acceptItems fills those items by running the fetcher for the current library and user.
 */
package com.elnovel.comics.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.library.ComicLibrary;
import com.elnovel.comics.app.title.StringTitleFetcher;
import com.elnovel.comics.app.title.TitleFetcher;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.fetcher.PublisherFetcher;
import com.elnovel.ui.list.ItemSection;
import com.elnovel.util.ImageUtil;
import com.calderex.comics.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity to browse the publishers.
 */
public class BrowsePublishersActivity extends BaseBrowseActivity {

    /*
     * Intent extra constants
     */
    static final String EXTRA_PUBLISHER_FETCHER = "BrowsePublishersActivity.EXTRA_PUBLISHER_FETCHER";

    /**
     * Last fetcher handed to startWithPublisherFetcher; shared across instances and replaced on
     * each launch.
     */
    private static PublisherFetcher lastPublisherFetcher;

    /* Publisher fetcher used to get the publisher list */
    PublisherFetcher publisherFetcher;

    /**
     * Static convenience method to construct the activity
     */
    public static void startWithPublisherFetcher(Context context,
            PublisherFetcher publisherFetcher) {
        lastPublisherFetcher = publisherFetcher;
        Intent intent = new Intent(context, BrowsePublishersActivity.class);

        // Generate the standard title fetcher for the browse publishers view.
        //
        TitleFetcher titleFetcher = new StringTitleFetcher(
            context.getString(R.string.browse_all_publishers_list_title));
        putTitleFetcher(intent, titleFetcher);

        intent.putExtra(EXTRA_PUBLISHER_FETCHER, publisherFetcher);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Check for the publisher fetcher instance
        //
        Intent intent = getIntent();
        publisherFetcher = (PublisherFetcher) intent
            .getSerializableExtra(EXTRA_PUBLISHER_FETCHER);
        // A missing extra falls back to the static copy; if both are null, the activity stops with
        // InternalError.
        if (publisherFetcher == null) {
            publisherFetcher = lastPublisherFetcher;
            if (publisherFetcher == null) {
                throw new InternalError(
                        "EXTRA_PUBLISHER_FETCHER value must be non-null");
            }
        }

        // Deferred until publisherFetcher is set, in case the base onCreate loads items through
        // acceptItems.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final AdapterView.OnItemClickListener getItemClickListener() {
        return new StoreItemClickListener(this, getResources());
    }

    /**
     * Replaces the base adapter so that rows are built by ItemSection, which is given the app's
     * image loader from ImageUtil along with the items.
     */
    @Override
    protected final BaseAdapter createAdapter(List items) {
        ComicsApp app = (ComicsApp) getApplication();
        ImageLoader thumbnailCache = ImageUtil.getImageLoader(app);
        ItemSection itemSection =
            new ItemSection(this, items, thumbnailCache);
        return itemSection;
    }

    /**
     * Fetch the publishers from the library.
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
        publisherFetcher.fetch(library, currentUserId, callback);

        // Reports success unless the callback raised the error flag before fetch returned.
        return !isErrorStatus.get();
    }
}
