package com.elnovel.lg;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.app.ComicDetailFetcher;
import com.elnovel.library.model.ComicData;

import java.io.File;

/**
 * Replaces the LG metadata file of a comic that is now on the device with a fresh one, built from
 * the comic's details in the store.
 */
class DownloadedComicTask extends BaseAsyncTask<Void, Void, Boolean> {

  private final LGMetadataManager manager;
  private final int comicId;

  DownloadedComicTask(LGMetadataManager manager, int comicId) {
    this.manager = manager;
    this.comicId = comicId;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    File oldFile = manager.findMetadataFile(comicId, manager.purchaseDir);
    if (oldFile != null) {
      oldFile.delete();
    }
    return writeMetadata(manager, comicId);
  }

  /** Writes the comic's metadata file, not marked deleted, into the manager's purchases dir. */
  static boolean writeMetadata(LGMetadataManager manager, int comicId) {
    ComicData comic = new ComicDetailFetcher(comicId).fetch(manager.accountManager.getContext());
    return LGMetadataManager.saveMetadataFile(manager.buildMetadataXml(comic, false), comic,
        manager.purchaseDir);
  }
}
