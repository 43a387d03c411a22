package com.elnovel.comics.app;

import android.content.Context;
import android.widget.ListView;

import com.elnovel.client.ComicClient;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the signed-in user's library for the comics whose titles hold the query, whatever its
 * case.
 */
final class LibrarySearchTask extends SearchTask {

    private final MyComicsActivity activity;
    private final LibraryQuery query;
    private final ComicClient session;

    /**
     * @param library Not needed: the user's comics are the purchases' records.
     * @param accountId Not needed: the library is searched for the session's user.
     */
    LibrarySearchTask(Context context, MyComicsActivity activity, ListView list,
            ComicLibrary library, String accountId, LibraryQuery query, ComicClient session) {
        super(context, list);
        this.activity = activity;
        this.query = query;
        this.session = session;
    }

    @Override
    List<ComicEntry> search() {
        String text = query.text.trim().toLowerCase(Locale.getDefault());
        List<IssueSummary> found = new ArrayList<>();
        PurchaseManager purchases = ((ComicsApp) activity.getApplication()).getPurchaseManager();
        for (IssueSummary comic : purchases.getCachedIssueSummaries(
                purchases.getPurchasedIds(session.getCurrentUser()))) {
            if (comic.getTitle(context.getResources()).toLowerCase(Locale.getDefault())
                    .contains(text)) {
                found.add(comic);
            }
        }
        return ComicEntry.fromSummaries(found, context.getResources());
    }

    @Override
    void showNoResults(boolean failed) {
        MyComicsActivity.showNoSearchResults(activity);
    }

    @Override
    void showResults() {
        ViewUtil.showChild(activity.browseListHolder, activity.browseList);
    }
}
