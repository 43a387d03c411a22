package com.elnovel.comics.app;

import com.calderex.comics.R;
import com.elnovel.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a browse screen's rows in the background, then shows them, or that there are none or
 * that they could not be fetched.
 */
final class RefreshDataTask extends BaseAsyncTask<Void, Void, List> {

    private final BaseBrowseActivity activity;

    RefreshDataTask(BaseBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        List rows = new ArrayList();
        return activity.acceptItems(rows) ? rows : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(List rows) {
        if (rows == null) {
            activity.listView.showMessage(R.string.store_error_cannot_connect);
            return;
        }
        activity.dataLoaded = Boolean.TRUE;
        activity.items.clear();
        activity.items.addAll(rows);
        activity.adapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            activity.listView.showMessage(R.string.no_search_results_message);
        } else {
            activity.listView.showList();
        }
    }
}
