/*
 * Unchecked storage failure whose StorageError code is a public field, so callers can branch on it
 * without parsing the message.
 */
package com.elnovel.library.model;

import java.io.File;

/** A generic storage failure exception. */
public class StorageException extends RuntimeException {

  // Track the error code with the exception.
  public final StorageError code;
  private static final String TAG = StorageError.class.getSimpleName();
  private static final String SEPARATOR = File.separator;

  public StorageException(StorageError code) {
    this(code, null);
  }

  public StorageException(StorageError code, Throwable cause) {
    super(buildMessage(code), cause);
    this.code = code;
  }

  private static String buildMessage(StorageError code) {
    // With "/" as separator, DISK_FULL (ordinal 3) gives "StorageError/3"; a null code fails here.
    return TAG + SEPARATOR + code.ordinal();
  }
}
