package com.elnovel.download;

/**
 * Exception thrown when a download fails.
 *
 */
public class DownloadException extends Exception {

  /**
   * Enum of possible error codes.
   *
   */
  public enum ErrorCode {

    /** Exception cause is not known or was not set */
    UNKNOWN,

    /** Storage device failure */
    STORAGE_FAILURE,

    /** Storage device is full*/
    STORAGE_FULL,

    /** Server responded with an error */
    SERVER_ERROR,

    /** User failed authorisation or authentication */
    ACCESS_DENIED,

    /** Invalid content received */
    MALFORMED_BOOK,

    /** A download was killed before it completed, such as when the network
        times out or goes away. */
    TRANSIENT_DOWNLOAD_FAILURE,

    /** A quota has been exceeded */
    QUOTA_EXCEEDED
  }
}
