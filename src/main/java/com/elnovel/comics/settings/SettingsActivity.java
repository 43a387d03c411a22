/*
 * Top-level settings list built in code instead of XML. It holds three nested PreferenceScreen
 * entries, for account, reader and storage settings. Tapping an entry starts its activity through
 * the Intent attached to it. Resume and pause only log memory info.
 */
package com.elnovel.comics.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.calderex.comics.R;

public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        // The order of these calls is the order the entries appear in the list.
        addSettingsScreen(root, R.string.activity_account_settings, AccountSettingsActivity.class);
        addSettingsScreen(root, R.string.activity_reader_settings, ReaderSettingsActivity.class);
        addSettingsScreen(root, R.string.activity_storage_settings, StorageSettingsActivity.class);
        setPreferenceScreen(root);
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

    /**
     * Each entry's key is the activity's class name, so each key is distinct, and the title comes
     * from a string resource. setIntent makes a tap start that activity.
     */
    private void addSettingsScreen(PreferenceScreen root, int titleId,
            Class<?> screenActivityClass) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        screen.setKey(screenActivityClass.getName());
        screen.setTitle(titleId);
        Intent intent = new Intent(this, screenActivityClass);
        screen.setIntent(intent);
        root.addPreference(screen);
    }
}
