package com.elnovel.ui.store.purchases;

import com.elnovel.download.DownloadStatus;
import com.elnovel.download.DownloadException;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;

/**
 * Shows the list's downloads row once a first download starts, if the fragment is still waiting
 * for one; from then on the row stays and the fragment no longer waits.
 */
class PurchasesDownloadQueueListener implements DownloadManager.DownloadListener {
  private final PurchasesListFragment fragment;

  PurchasesDownloadQueueListener(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStatusChanged(BookDownload item, DownloadStatus downloadStatus) {
    if (fragment.respondToDownloadChanges) {
      fragment.respondToDownloadChanges = false;
      fragment.showDownloadsItem = true;
      if (fragment.downloadsHeader != null) {
        fragment.downloadsHeader.show();
      }
    }
  }

  @Override
  public void onError(String issueId, DownloadException.ErrorCode code) {
  }
}
