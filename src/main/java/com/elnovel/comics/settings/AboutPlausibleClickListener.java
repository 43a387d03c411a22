package com.elnovel.comics.settings;

import android.app.Activity;

import com.calderex.comics.R;

/**
 * The About screen's developer logo: opens the developer's website.
 */
class AboutPlausibleClickListener extends AboutIconClickListener {
    AboutPlausibleClickListener(Activity activity) {
        super(activity, R.string.app_config_about_dev_website_url);
    }
}
