package com.elnovel.comics.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Reloads an old list screen's data when the network is connected (again): a browse list, a
 * comics list or the featured comics.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    private final BaseComicsActivity activity;

    ConnectivityReceiver(BaseComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            return;
        }
        if (activity instanceof BaseBrowseActivity) {
            ((BaseBrowseActivity) activity).refreshData();
        } else if (activity instanceof BrowseComicsActivity) {
            BrowseComicsActivity comics = (BrowseComicsActivity) activity;
            comics.listView.refreshData(comics.comicFetcherInstance, false);
        } else if (activity instanceof FeaturedActivity) {
            ((FeaturedActivity) activity).refreshData();
        }
    }
}
