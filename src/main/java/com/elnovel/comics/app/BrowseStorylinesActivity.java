package com.elnovel.comics.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.AdapterView;

import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.BrowseCategory;
import com.elnovel.comics.app.title.StringTitleFetcher;
import com.elnovel.comics.app.title.TitleFetcher;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.list.BrowseItems;
import com.calderex.comics.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity to browse the storylines.
 */
public class BrowseStorylinesActivity extends BaseBrowseActivity {

    /**
     * Static convenience method to construct the activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BrowseStorylinesActivity.class);

        // Generate this standard title fetcher for 'All Storylines'
        //
        TitleFetcher titleFetcher = new StringTitleFetcher(
            context.getString(R.string.browse_all_storylines_list_title));
        putTitleFetcher(intent, titleFetcher);

        context.startActivity(intent);
    }

    @Override
    protected final AdapterView.OnItemClickListener getItemClickListener() {
        return new StoreItemClickListener(this, getResources());
    }

    /**
     * Fetch the storylines from the library.
     */
    @Override
    protected final boolean acceptItems(List items) {
        Resources resources = getResources();
        ComicsApp app = (ComicsApp) getApplication();
        ComicLibrary library = app.getLibrary();
        AtomicBoolean isErrorStatus = new AtomicBoolean();

        // The callback fills the list and flags an error status.
        //
        FetchCallback callback =
            new FetchCallback(this, items, resources, isErrorStatus);
        BrowseItems.fetchCatalog(BrowseCategory.STORYLINES, callback);

        return !isErrorStatus.get();
    }
}
