package com.elnovel.library.model;

/**
 * Where a comic stands for the user: for sale, owned, owned and waiting to download, or owned and
 * on the device.
 */
public enum ComicAvailability {
  AVAILABLE_FOR_PURCHASE,
  AVAILABLE_FOR_DOWNLOAD,
  DOWNLOAD_PENDING,
  DOWNLOADED
}
