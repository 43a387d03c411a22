/*
 * Builds the storage settings screen from an XML preference resource, then appends a generated
 * entry that opens DeleteComicsActivity. Each resume refreshes the maximum-storage summary, shows
 * a placeholder on the delete entry and disables it while a StorageUsageTask works out the space
 * used, and registers for preference changes. onPause unregisters again, so summary updates happen
 * only while the screen is in the foreground.
 */
package com.elnovel.comics.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.comics.app.ComicsApp;
import com.calderex.comics.R;

public class StorageSettingsActivity extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Created in code rather than from XML; onResume disables it and sets a placeholder summary
   * until the usage task has run.
   */
  PreferenceGroup deleteComicsPreference;
  private ListPreference maximumStoragePreference;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.storage_prefs);

    PreferenceScreen root = getPreferenceScreen();
    maximumStoragePreference =
        (ListPreference)root.findPreference(getString(R.string.storage_prefs_key_maximum_storage_space));

    // create a PreferenceScreen to delete individual comics
    PreferenceScreen subscreen = getPreferenceManager().createPreferenceScreen(this);
    // The entry's key is the class name of the activity it opens.
    subscreen.setKey(DeleteComicsActivity.class.getName());
    subscreen.setTitle(R.string.delete_local_comics);
    subscreen.setIntent(new Intent(this, DeleteComicsActivity.class));

    deleteComicsPreference = subscreen;
    root.addPreference(deleteComicsPreference);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.debug(getClass().getSimpleName(), "onResume() memory info: " + MemoryInfo.getMemoryInfo());

    updateMaximumStorageSummary();

    // find out how much of the user's storage quota is used by downloaded comics and indicate it in
    // summary text.
    deleteComicsPreference.setSummary(R.string.calculating_space_used);
    // Disabled while the usage is being calculated; the task is handed this activity and the
    // purchase manager.
    deleteComicsPreference.setEnabled(false);
    PurchaseManager purchaseManager = ((ComicsApp) getApplication()).getPurchaseManager();
    new StorageUsageTask(this, purchaseManager).execute();

    SharedPreferences sharedPrefs = getPreferenceScreen().getSharedPreferences();
    // Paired with the unregister in onPause so changes are only observed while the screen is
    // visible.
    sharedPrefs.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.debug(getClass().getSimpleName(), "onPause() memory info: " + MemoryInfo.getMemoryInfo());

    SharedPreferences sharedPrefs = getPreferenceScreen().getSharedPreferences();
    sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key.equals(getString(R.string.storage_prefs_key_maximum_storage_space))) {
      updateMaximumStorageSummary();
    }
  }

  private void updateMaximumStorageSummary() {
    // getEntry gives the label of the selected value, not the stored value, and it is inserted
    // into the format string.
    String summary = getString(
        R.string.maximum_space_for_comics,
        maximumStoragePreference.getEntry());
    maximumStoragePreference.setSummary(summary);
  }

  static int toMegabytesRoundedUp(long bytes) {
    // Divides by 1,048,576 in floating point and rounds up, so 1 byte gives 1, 1,048,577 bytes
    // give 2 and 0 bytes give 0.
    return (int) Math.ceil(bytes / (double) (1024 * 1024));
  }
}
