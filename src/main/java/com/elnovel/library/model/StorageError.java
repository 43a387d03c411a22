package com.elnovel.library.model;

/**
 * An enumeration of possible error codes for storage failures.
 */
public enum StorageError {
  /**
   * StorageException messages use the ordinal, so reordering these constants changes those
   * messages.
   */
  UNKNOWN,

  STORAGE_FAILURE,

  DISK_NOT_AVAILABLE,

  DISK_FULL,

  STORAGE_QUOTA_EXCEEDED,

  ACCESS_DENIED,

  INVALID_BOOK_METADATA,

  MISSING_REQUIRED_RESOURCES,

  RESOURCE_CORRUPT,

  TRANSIENT_DOWNLOAD_FAILURE,

  DUPLICATE_IDENTIFIER,

  NO_SUCH_RESOURCE,

  READ_FAILED,

  PAGE_EXPIRED,

  FATAL_EXCEPTION
}
