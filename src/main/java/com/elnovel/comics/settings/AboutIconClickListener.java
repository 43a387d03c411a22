package com.elnovel.comics.settings;

import android.app.Activity;
import android.view.View;

import com.calderex.comics.R;
import com.elnovel.util.DeviceUtils;

/**
 * Opens a website of the About screen in the browser: for the app's icon, the app's website.
 */
class AboutIconClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int urlResId;

    AboutIconClickListener(Activity activity) {
        this(activity, R.string.app_config_about_app_website_url);
    }

    AboutIconClickListener(Activity activity, int urlResId) {
        this.activity = activity;
        this.urlResId = urlResId;
    }

    @Override
    public void onClick(View view) {
        DeviceUtils.openInBrowser(activity, activity.getString(urlResId));
    }
}
