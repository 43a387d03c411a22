package com.elnovel.comics.settings;

import android.content.res.Resources;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.ComicLibrary;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.smartlists.models.BookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the books on the device from the library for the delete screen, then shows them, or the
 * no-comics message when there are none.
 */
class LoadComicsTask extends BaseAsyncTask<Void, Void, List<ComicItem>> {
    private final DeleteComicsActivity activity;

    LoadComicsTask(DeleteComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ComicItem> doInBackground(Void... params) {
        ComicsApp app = (ComicsApp) activity.getApplication();
        ComicLibrary library = app.getLibrary();
        PurchaseManager purchaseManager = app.getPurchaseManager();
        Resources resources = activity.getResources();
        List<ComicItem> items = new ArrayList<>();
        for (String id : library.getDownloadedIds(purchaseManager.getAccount(),
                app.getClient().getCurrentUser())) {
            // A book the catalog holds no title for is listed by its id.
            BookItem book = library.getBookItem(id, resources);
            items.add(new ComicItem(new ComicFileIssueIdentifier(id), book != null ? book.title : id));
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<ComicItem> items) {
        activity.comicsList.setAdapter(new ComicsListAdapter(activity, items));
        activity.showOnly(items.isEmpty() ? activity.noResultsView : activity.comicsList);
    }
}
