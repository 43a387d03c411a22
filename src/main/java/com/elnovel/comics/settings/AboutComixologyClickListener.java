package com.elnovel.comics.settings;

import android.app.Activity;

/**
 * The About screen's store logo: opens the app's website.
 */
class AboutComixologyClickListener extends AboutIconClickListener {
    AboutComixologyClickListener(Activity activity) {
        super(activity);
    }
}
