/*
 * Wipes the active user's cached bookmarks and sync timestamps in the background and reports the
 * outcome on a preference. doInBackground deletes all bookmarks through the purchase manager,
 * strips the matching timestamp keys from the default shared preferences, resets the sync manager
 * and requests a sync, then tracks an analytics event. onPostExecute reads the returned State to
 * show a success or error toast. Exceptions never leave the worker thread: they are stored in the
 * State and reported on the UI thread.
 */
package com.elnovel.account.task;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.util.Logger;

import java.util.Map;

/**
 * Delete cache data for the currently active user.
 */
public class ClearCacheDataTask extends BaseAsyncTask<Preference, Void, ClearCacheDataTask.State> {

    private static final String TAG = "ClearCacheDataTask";

    /**
     * Carries the preference and app from the worker thread to onPostExecute, along with the
     * deleted bookmark count and any caught exception; a null error means every step succeeded.
     */
    public static class State {
        final Preference preference;
        final ComicsApp app;

        private int bookmarksDeleted;
        private Exception error;

        public State(Preference preference) {
            this.preference = preference;
            app = (ComicsApp) preference.getContext().getApplicationContext();
        }
    }

    @Override
    protected State doInBackground(Preference... args) {
        Preference preference = args[0];

        State state = new State(preference);

        try {
            // Num bookmarks deleted could be useful if we present the user with a toast message
            // within account settings for feedback. eg Bookmarks deleted X
            state.bookmarksDeleted = state.app.getPurchaseManager().deleteAllBookmarks();
            Logger.logVerbose(TAG, state.bookmarksDeleted + " bookmarks deleted");

            // The two per-account prefixes end in "_", so only keys of the form base key + "_" +
            // suffix match them, while the series fetch key is matched as a plain prefix.
            final String BOOKMARKS_PRE = state.app.getString(
                    R.string.preference_key_timestamp_bookmarks) + "_";
            final String PURCHASES_PRE = state.app.getString(
                    R.string.preference_key_purchases_sync_timestamp) + "_";
            final String PURCHASED_SERIES = state.app.getString(
                    R.string.preference_key_purchased_series_fetch_timestamp);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(state.app);
            Map<String, ?> preferenceMap = sp.getAll();
            SharedPreferences.Editor editor = sp.edit();

            String key;
            for (Map.Entry<String, ?> entry : preferenceMap.entrySet()) {
                key = entry.getKey();
                if (key.startsWith(BOOKMARKS_PRE) ||
                        key.startsWith(PURCHASES_PRE) ||
                        key.startsWith(PURCHASED_SERIES)) {
                    editor.remove(key);
                }
            }
            // commit writes synchronously, which is acceptable because this runs off the UI
            // thread; the removals take effect only here, after the whole map has been scanned.
            editor.commit();

            state.app.getSyncManager().reset()
                    .requestSync(new int[] {3});

            state.app.getAnalytics().track(new AnalyticsEvent.Builder("Did Clear Cache").build());
            return state;
        } catch (Exception e) {
            state.error = e;
            return state;
        }
    }

    @Override
    protected void onPostExecute(State state) {
        super.onPostExecute(state);
        // The preference is re-enabled on success and on error alike; only success clears its
        // summary.
        if (state != null) {
            int resId;
            if (state.error == null) {
                resId = R.string.task_completed;
                state.preference.setSummary(null);
            } else {
                resId = R.string.general_error;
                Logger.logError(TAG, "Error wiping bookmarks", state.error);
            }
            Toast.makeText(state.preference.getContext(), resId, Toast.LENGTH_LONG).show();
            state.preference.setEnabled(true);
        }
    }

}
