package com.elnovel.lg;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.util.Logger;

import java.util.List;

/**
 * Brings the LG purchases dir up to date: writes the metadata file of each comic the user owns
 * that has none there yet.
 */
class SyncMetadataTask extends BaseAsyncTask<Void, Void, Integer> {

  private final LGMetadataManager manager;

  SyncMetadataTask(LGMetadataManager manager) {
    this.manager = manager;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    List<String> comicIdsInDir = LGMetadataManager.getComicIdsInDir(manager.purchaseDir);
    int written = 0;
    for (String comicId : manager.purchaseClient.getPurchasedIds(
        manager.accountManager.getCurrentUser())) {
      if (!comicIdsInDir.contains(comicId)
          && DownloadedComicTask.writeMetadata(manager, Integer.parseInt(comicId))) {
        written++;
      }
    }
    Logger.debug("LGMetadataManager", "Wrote LG metadata for " + written + " comics.");
    return written;
  }
}
