package com.elnovel.comics.app;

import android.content.Context;
import android.widget.ListView;

import com.android.volley.Request;
import com.calderex.comics.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.client.ComicClient;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the store's catalog for the comics whose titles hold the query, whatever its case:
 * the catalog lists its books, and the summaries of those that match are fetched.
 */
final class StoreSearchTask extends SearchTask {

    private final StoreActivity activity;
    private final StoreQuery query;

    /**
     * @param library Not needed: the store is searched.
     * @param userId Not needed: the store's catalog is the same for every user.
     */
    StoreSearchTask(Context context, StoreActivity activity, ListView list, ComicLibrary library,
            String userId, StoreQuery query) {
        super(context, list);
        this.activity = activity;
        this.query = query;
    }

    @Override
    List<ComicEntry> search() {
        ComicClient client = ApiFactory.getComicClient(context);
        String text = query.text.trim().toLowerCase(Locale.getDefault());
        try {
            JSONArray books = client.getApiClient().requestJson(Request.Method.GET, "books/", null,
                    null, null).getJSONArray("items");
            List<String> found = new ArrayList<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.getJSONObject(i);
                if (book.getString("title").toLowerCase(Locale.getDefault()).contains(text)) {
                    found.add(book.getString("id"));
                }
            }
            return found.isEmpty() ? new ArrayList<ComicEntry>()
                    : ComicEntry.fromSummaries(client.getDataClient().getIssueSummaries(found,
                            60000L), context.getResources());
        } catch (RuntimeException | JSONException e) {
            Logger.warn("StoreSearchTask", "Store search failed", e);
            return null;
        }
    }

    @Override
    void showNoResults(boolean failed) {
        if (failed) {
            activity.singleMessageText.setText(R.string.store_error_cannot_connect);
            StoreActivity.displayView(activity, activity.singleMessageLayout);
        } else {
            StoreActivity.showNoSearchResults(activity);
        }
    }

    @Override
    void showResults() {
        StoreActivity.displayView(activity, activity.browseList);
    }
}
