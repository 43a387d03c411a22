package com.elnovel.comics.settings;

import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.library.storage.StorageComputer;
import com.elnovel.library.storage.StorageLocation;
import com.elnovel.purchase.PurchaseManager;
import com.calderex.comics.R;

import java.util.HashSet;

/**
 * Works out the space that the downloaded comics take and the space left where books are stored,
 * and shows both as the summary of the storage screen's Delete Comics entry, which it enables.
 */
class StorageUsageTask extends BaseAsyncTask<Void, Void, String> {
  private final StorageSettingsActivity activity;
  private final PurchaseManager purchaseManager;

  StorageUsageTask(StorageSettingsActivity activity, PurchaseManager purchaseManager) {
    this.activity = activity;
    this.purchaseManager = purchaseManager;
  }

  @Override
  protected String doInBackground(Void... params) {
    ComicsApp app = (ComicsApp) activity.getApplication();
    BookStorage storage = ApiFactory.getBookStorage(activity);
    String comicsSize = storage.getSizeDescription(new HashSet<>(app.getLibrary().getDownloadedIds(
        purchaseManager.getAccount(), purchaseManager.getComicClient().getCurrentUser())));
    StorageLocation location = storage.getCurrentLocation();
    long freeBytes = location == null ? 0
        : new StorageComputer(location, ApiFactory.getLogger(activity)).getAvailableBytes();
    // The storage gives no size for no books.
    return activity.getString(R.string.total_space_used, comicsSize != null ? comicsSize : "0 MB",
        StorageSettingsActivity.toMegabytesRoundedUp(freeBytes));
  }

  @Override
  protected void onPostExecute(String summary) {
    activity.deleteComicsPreference.setSummary(summary);
    activity.deleteComicsPreference.setEnabled(true);
  }
}
