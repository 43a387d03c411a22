package com.elnovel.comics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps, in the default preferences, the largest bitmap side that the device can draw, as
 * ui.widget.MaxImageSizeView finds it; -1 until it has been found.
 */
public class MaxImageSizeStore {
    private static final String KEY_MAX_IMAGE_SIZE = "max_image_size";

    private final SharedPreferences preferences;

    public MaxImageSizeStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getMaxImageSize() {
        return preferences.getInt(KEY_MAX_IMAGE_SIZE, -1);
    }

    public void setMaxImageSize(int size) {
        preferences.edit().putInt(KEY_MAX_IMAGE_SIZE, size).apply();
    }
}
