package com.elnovel.ui;

import android.support.v4.app.Fragment;

import com.elnovel.analytics.Analytics;

/** Base class for the app's fragments: each names its screen for analytics, or null for none. */
public abstract class BaseFragment extends Fragment {
    public abstract String getScreenName();

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getScreenName();
        if (screenName != null) {
            Analytics.trackScreen(getActivity(), screenName);
        }
    }
}
