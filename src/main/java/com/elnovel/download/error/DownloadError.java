package com.elnovel.download.error;

import com.elnovel.download.DownloadException;

/**
 * Why a download failed: its code and a detail to show, empty when there is none.
 */
public class DownloadError {

  private final DownloadException.ErrorCode code;
  private final String message;

  public DownloadError(DownloadException.ErrorCode code, String message) {
    this.code = code;
    this.message = message;
  }

  public DownloadException.ErrorCode getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
