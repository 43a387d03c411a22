package com.elnovel.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The app's pull-to-refresh layout around a list. */
public class CXSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Called when the user pulls the list down to refresh it. */
    public interface SwipeRefreshListener extends OnRefreshListener {
    }

    public CXSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @return whether the refresh spinner is showing. */
    public boolean isRefreshingShown() {
        return isRefreshing();
    }
}
