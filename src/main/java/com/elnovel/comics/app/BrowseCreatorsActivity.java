/*
 * Shows a browsable list of creators, filled by a CreatorFetcher supplied at launch.
 * startWithCreatorFetcher saves the fetcher in a static field, puts it and a fixed 'All Creators'
 * title fetcher into the intent, and starts the activity. onCreate reads the fetcher back from the
 * intent extra and falls back to the static copy. acceptItems then runs the fetcher against the
 * app's library and current user, and reports success through an error flag.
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
import com.elnovel.ui.fetcher.CreatorFetcher;
import com.calderex.comics.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity to browse the creators.
 */
public class BrowseCreatorsActivity extends BaseBrowseActivity {

    /*
     * Intent extra constants
     */
    static final String EXTRA_CREATOR_FETCHER = "BrowseCreatorsActivity.EXTRA_CREATOR_FETCHER";

    /**
     * Most recent fetcher passed to startWithCreatorFetcher, shared by every instance; each launch
     * overwrites it.
     */
    private static CreatorFetcher lastCreatorFetcher;

    /* Creator fetcher used to get the list of creators */
    CreatorFetcher creatorFetcher;

    /**
     * Static convenience method to construct the activity
     */
    public static void startWithCreatorFetcher(Context context,
            CreatorFetcher creatorFetcher) {
        lastCreatorFetcher = creatorFetcher;
        Intent intent = new Intent(context, BrowseCreatorsActivity.class);

        // Generate this standard title fetcher for 'All Creators'
        //
        TitleFetcher titleFetcher = new StringTitleFetcher(
            context.getString(R.string.browse_all_creators_list_title));
        putTitleFetcher(intent, titleFetcher);

        intent.putExtra(EXTRA_CREATOR_FETCHER, creatorFetcher);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Check for the creator fetcher instance
        //
        Intent intent = getIntent();
        creatorFetcher = (CreatorFetcher) intent
            .getSerializableExtra(EXTRA_CREATOR_FETCHER);
        // The intent extra wins; the static copy is used only when the extra is absent, and with
        // neither the activity fails with InternalError instead of showing an empty list.
        if (creatorFetcher == null) {
            creatorFetcher = lastCreatorFetcher;
            if (creatorFetcher == null) {
                throw new InternalError(
                        "EXTRA_CREATOR_FETCHER value must be non-null");
            }
        }

        // Runs only after creatorFetcher is set, so the field is ready if the base onCreate goes
        // on to load items.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final AdapterView.OnItemClickListener getItemClickListener() {
        return new StoreItemClickListener(this, getResources());
    }

    /**
     * Fetch the creators from the library.
     */
    @Override
    protected final boolean acceptItems(List items) {
        Resources resources = getResources();
        ComicsApp app = (ComicsApp) getApplication();
        ComicLibrary library = app.getLibrary();
        String currentUserId = app.getClient().getUsername();

        // The callback fills the list and flags an error status.
        //
        AtomicBoolean isErrorStatus = new AtomicBoolean();
        FetchCallback callback =
            new FetchCallback(this, items, resources, isErrorStatus);
        creatorFetcher.fetch(library, currentUserId, callback);

        // True unless the callback has set the error flag by the time fetch returns.
        return !isErrorStatus.get();
    }
}
