package com.elnovel.ui.fetcher;

import android.content.Context;
import android.content.res.Resources;

import com.elnovel.util.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes what a fetcher fetched for a screen: the rows go into the screen's list, a failure sets
 * its error flag. The fetcher reaches the app's services through the screen's context.
 */
public class FetchCallback {

    private final Context context;
    private final List items;
    private final Resources resources;
    private final AtomicBoolean isErrorStatus;

    public FetchCallback(Context context, List items, Resources resources,
            AtomicBoolean isErrorStatus) {
        this.context = context;
        this.items = items;
        this.resources = resources;
        this.isErrorStatus = isErrorStatus;
    }

    public Context getContext() {
        return context;
    }

    /** The screen's resources, which the rows' texts are made with. */
    public Resources getResources() {
        return resources;
    }

    @SuppressWarnings("unchecked")
    public void onFetched(List rows) {
        items.addAll(rows);
    }

    public void onError(Exception error) {
        Logger.logWarning("FetchCallback", "Fetch failed", error);
        isErrorStatus.set(true);
    }
}
