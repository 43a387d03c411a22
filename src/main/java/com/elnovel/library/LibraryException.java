/*
 * Checked exception that carries an ErrorCode and a cause, so callers must catch or declare it.
 */
package com.elnovel.library;

/** An exception to report a request exception to the ComicLibrary. */
public class LibraryException extends Exception
{
  private final ErrorCode errorCode;

  public LibraryException(String detailMessage, ErrorCode errorCode, Throwable cause)
  {
    // For example, "Read failed" with READ_FAILED becomes "Read failed (errorCode=READ_FAILED)".
    super(detailMessage + " (errorCode=" + errorCode + ")", cause);
    this.errorCode = errorCode;
  }

  public enum ErrorCode {
    UNKNOWN,
    STORAGE_FAILURE,
    RESOURCE_CORRUPT,
    RESOURCE_CONFLICT,
    NO_SUCH_RESOURCE,
    READ_FAILED,
    STORAGE_DEVICE_UNAVAILABLE;
  }
}
