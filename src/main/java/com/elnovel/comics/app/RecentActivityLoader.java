package com.elnovel.comics.app;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.account.Account2;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.library.model.ComicsStatusListener;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.ViewUtil;

import java.util.List;

/**
 * Loads the comics the user is reading (those with a reading marker) into My Comics' gallery of
 * recent activity, or shows that there are none.
 */
final class RecentActivityLoader extends BaseAsyncTask<Object, Void, List<ComicEntry>> {

    private final MyComicsActivity activity;
    private final Account2 account;

    /**
     * @param library Not needed: the comics come from the purchase records.
     * @param statusListener Not needed: the screen hears about changes itself.
     * @param imageCache Not needed: the gallery's adapter loads the covers.
     */
    RecentActivityLoader(MyComicsActivity activity, ComicLibrary library, Account2 account,
            ComicsStatusListener statusListener, ImageLoader imageCache) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    protected List<ComicEntry> doInBackground(Object... params) {
        PurchaseManager purchases = ((ComicsApp) activity.getApplication()).getPurchaseManager();
        return ComicEntry.fromSummaries(purchases.getCachedIssueSummaries(
                purchases.getInProgressBookIds(account, null)), activity.getResources());
    }

    @Override
    protected void onPostExecute(List<ComicEntry> entries) {
        activity.comicEntries = entries;
        ((ResultsAdapter) activity.recentActivityGallery.getAdapter()).setEntries(entries);
        ViewUtil.showChild(activity.recentActivityHolder, entries.isEmpty()
                ? activity.noRecentActivityMessage : activity.recentActivityGallery);
    }
}
