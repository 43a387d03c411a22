package com.elnovel.library.model;

/** Holds the size of a resource in bytes. */
public class ResourceSize
{
  @SuppressWarnings("unused")
  private final long bytes;

  /**
   * There is no accessor; the byte count is only held.
   */
  public ResourceSize(long bytes) {
    this.bytes = bytes;
  }
}
