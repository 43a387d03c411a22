package com.elnovel.download;

/**
 * Download status enum, provides one current download state.
 *
 */
public enum DownloadStatus {

  FINISHED(0x00),

  PENDING(0x01),

  PAUSED(0x02),

  FAILED(0x03);

  /**
   * Each status carries a distinct numeric code, 0 through 3.
   */
  public final int code;

  DownloadStatus(int code) {
    this.code = code;
  }

}
