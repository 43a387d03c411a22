package com.elnovel.client.exception;

import com.elnovel.library.model.StorageError;

/**
 * A comic file or page that could not be fetched from the server, with the {@link StorageError}
 * the download ends with.
 */
public class ClientFetchException extends Exception {

  private final StorageError errorCode;

  public ClientFetchException(StorageError errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public StorageError getErrorCode() {
    return errorCode;
  }
}
