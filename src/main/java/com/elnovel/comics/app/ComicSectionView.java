package com.elnovel.comics.app;

import android.view.View;

import com.elnovel.ui.fetcher.ComicFetcher;
import com.elnovel.ui.list.ComicListView;
import com.elnovel.util.ImageUtil;

/**
 * One segment of the featured screen: a list of the comics its fetcher fetches, loaded when it is
 * first shown and again on each refresh.
 */
abstract class ComicSectionView {

    private final ComicListView listView;
    private final ComicFetcher fetcher;

    ComicSectionView(FeaturedActivity activity, ComicsApp app, int titleId, ComicFetcher fetcher) {
        this.fetcher = fetcher;
        listView = new ComicListView(activity, activity.getString(titleId), app.getLibrary(),
                app.getPurchaseManager(), app.getClient(), ImageUtil.getImageLoader(app));
        listView.start();
    }

    final View getView() {
        listView.refreshData(fetcher, false);
        return listView;
    }

    final void refresh() {
        listView.refreshData(fetcher, true);
    }

    final void destroy() {
        listView.stop();
    }
}
