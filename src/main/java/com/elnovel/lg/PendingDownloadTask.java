package com.elnovel.lg;

import com.elnovel.async.BaseAsyncTask;

/**
 * Writes the LG metadata file of a comic the user owns and is about to download, unless the
 * purchases dir has one for it already.
 */
class PendingDownloadTask extends BaseAsyncTask<Void, Void, Boolean> {

  private final LGMetadataManager manager;
  private final int comicId;

  PendingDownloadTask(LGMetadataManager manager, int comicId) {
    this.manager = manager;
    this.comicId = comicId;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    if (LGMetadataManager.getComicIdsInDir(manager.purchaseDir)
        .contains(String.valueOf(comicId))) {
      return false;
    }
    return DownloadedComicTask.writeMetadata(manager, comicId);
  }
}
