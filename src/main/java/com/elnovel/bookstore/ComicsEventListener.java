package com.elnovel.bookstore;

import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.download.error.DownloadError;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;

import java.util.List;

/**
 * A screen of the old app that tells the user about downloads, unlocks, book updates and books
 * removed for room. As a {@link DownloadManager.DownloadListener} it takes the download service's
 * errors and shows each as a download error with no further detail.
 */
public interface ComicsEventListener extends DownloadManager.DownloadListener {

  void showDownloadError(int bookId, DownloadError error);

  void showUnlockError(int id, DownloadException.ErrorCode error);

  /** @param updates The {@link BookUpdate}s available to the account. */
  void showUpdatesAvailable(String accountId, List updates);

  /** @param titles The titles of the books removed. */
  void showEviction(List titles, boolean outOfSpace);

  void onStatusChanged(int assetId, boolean isUnlocked);

  @Override
  default void onStatusChanged(BookDownload item, DownloadStatus downloadStatus) {
  }

  @Override
  default void onError(String issueId, DownloadException.ErrorCode code) {
    showDownloadError(Integer.parseInt(issueId), new DownloadError(code, ""));
  }
}
