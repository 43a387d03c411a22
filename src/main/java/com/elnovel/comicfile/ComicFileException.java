package com.elnovel.comicfile;

/**
 * An exception raised while handling a comic file.
 */
public class ComicFileException extends Exception {

  /** Error codes describing the failure. */
  public enum ErrorCode {
    /** Generic error. */
    UNKNOWN,
    /** Invalid source file. */
    INVALID_FORMAT,
    /** Read failed. */
    READ_FAILED
  }

  private final ErrorCode errorCode;

  /**
   * Creates an exception with the specified message and error code.
   */
  public ComicFileException(String message, ErrorCode errorCode) {
    // The error code is appended to the message, giving e.g. "Read failed
    // (errorCode=READ_FAILED)".
    super(message + " (errorCode=" + errorCode + ")");
    this.errorCode = errorCode;
  }

  /**
   * Creates an exception with the specified message, error code, and throwable
   * cause.
   */
  public ComicFileException(String message, ErrorCode errorCode, Throwable e) {
    super(message + " (errorCode=" + errorCode + ")", e);
    this.errorCode = errorCode;
  }

}
