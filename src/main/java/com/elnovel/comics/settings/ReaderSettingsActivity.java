/*
 * Shows the reader preferences defined in the reader_prefs XML resource. PreferenceActivity writes
 * changes to the default shared preferences as they happen. Resume and pause only log memory info.
 */
package com.elnovel.comics.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.calderex.comics.R;

public class ReaderSettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.reader_prefs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(getClass().getSimpleName(),
                "onResume() memory info: " + MemoryInfo.getMemoryInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(getClass().getSimpleName(),
                "onPause() memory info: " + MemoryInfo.getMemoryInfo());
    }
}
