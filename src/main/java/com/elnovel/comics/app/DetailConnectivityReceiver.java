package com.elnovel.comics.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Loads the comic detail screen's comic, if it is not loaded yet, when the network is connected.
 */
final class DetailConnectivityReceiver extends BroadcastReceiver {

    private final ComicDetailActivity activity;

    DetailConnectivityReceiver(ComicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            activity.loadComic();
        }
    }
}
