/*
 * Runs a RetailQuery in the background and, back on the main thread, shows one of three outcomes:
 * the cannot-connect message when the query threw, the no-results view for an empty list, or one
 * text row per retailer.
 */
package com.elnovel.comics.app;

import android.widget.ArrayAdapter;

import com.calderex.comics.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.retail.RetailLocation;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a retail search in the background and lists the retailers found: name, address, phone,
 * hours and distance.
 */
final class RetailSearchTask extends BaseAsyncTask<Void, Void, List<RetailLocation>> {

    private final RetailLocatorActivity activity;
    private final RetailQuery query;

    RetailSearchTask(RetailLocatorActivity activity, RetailQuery query) {
        this.activity = activity;
        this.query = query;
    }

    /** Stops the search; its results are then not shown. */
    void cancel() {
        cancel(true);
    }

    @Override
    protected List<RetailLocation> doInBackground(Void... params) {
        try {
            return query.locate();
        } catch (RuntimeException e) {
            Logger.warn("RetailSearchTask", "Retail search failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<RetailLocation> locations) {
        if (locations == null) {
            activity.singleMessageText.setText(R.string.store_error_cannot_connect);
            RetailLocatorActivity.displayView(activity, activity.singleMessageLayout);
        } else if (locations.isEmpty()) {
            RetailLocatorActivity.showNoSearchResults(activity);
        } else {
            List<String> rows = new ArrayList<>();
            for (RetailLocation store : locations) {
                // Each row is one string formatted from retail_locator_row, which receives name,
                // street, town, province, ZIP code, phone, hours and distance in that order.
                rows.add(activity.getString(R.string.retail_locator_row, store.name,
                        store.streetAddress1, store.town, store.province, store.zipCode,
                        store.phone, store.hours, store.distance));
            }
            activity.resultsList.setAdapter(new ArrayAdapter<>(activity,
                    android.R.layout.simple_list_item_1, rows));
            RetailLocatorActivity.displayView(activity, activity.resultsList);
        }
    }
}
