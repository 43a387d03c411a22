package com.elnovel.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.account.task.CacheUserInventoryTask;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hears about the user's library: the sync of the user's comics with the store (the app's
 * inventory task, {@link CacheUserInventoryTask}) and changes of the comics on the device.
 */
public interface LibraryListener extends ComicLibrary.Listener {

  void onSyncStarted(String userId);

  void onProgress(int page, int total);

  void onSyncComplete(String userId);

  /**
   * @param updatedSeries The ids of the series of the user's comics.
   * @param totalComics How many comics the user has; negative when the sync failed.
   */
  void onLibraryUpdated(String userId, Set updatedSeries, int totalComics);

  void onLibraryChanged();

  @Override
  default void onIssueDownloaded(ComicFileIssueIdentifier comicId) {
    onLibraryChanged();
  }

  @Override
  default void onIssueRemoved(ComicFileIssueIdentifier comicId) {
    onLibraryChanged();
  }

  /**
   * Registers the listener with the app's library and for the inventory task's broadcasts, which
   * it hears as the sync's start and, with the comics the user has then, its end. The listener's
   * owner removes it from the library and unregisters the returned receiver when it goes.
   */
  static BroadcastReceiver register(Context context, final LibraryListener listener) {
    final ComicsApp app = (ComicsApp) context.getApplicationContext();
    app.getLibrary().addListener(listener, MainThreadDispatcher.getInstance());
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String userId = app.getClient().getUsername();
        int event = intent.getIntExtra("KEY_EVENT", -1);
        if (event == CacheUserInventoryTask.EVENT_STARTED) {
          listener.onSyncStarted(userId);
        } else if (event == CacheUserInventoryTask.EVENT_COMPLETED
            || event == CacheUserInventoryTask.EVENT_ERROR) {
          List<String> comicIds =
              app.getPurchaseManager().getPurchasedIds(app.getClient().getCurrentUser());
          Set<String> seriesIds = new HashSet<>();
          for (IssueSummary comic : app.getPurchaseManager().getCachedIssueSummaries(comicIds)) {
            seriesIds.add(comic.getSeriesId());
          }
          boolean failed = event == CacheUserInventoryTask.EVENT_ERROR;
          listener.onLibraryUpdated(userId, seriesIds, failed ? -1 : comicIds.size());
          listener.onSyncComplete(userId);
        }
      }
    };
    LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("CacheUserInventoryTask"));
    return receiver;
  }
}
