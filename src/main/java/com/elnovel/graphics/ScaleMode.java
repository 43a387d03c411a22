package com.elnovel.graphics;

/**
 * How an image is fitted into bounds of another aspect ratio.
 */
public enum ScaleMode {
  /** Covers the whole bounds; the image may be cropped. */
  ASPECT_FILL,
  /** Fits inside the bounds; the whole image shows. */
  ASPECT_FIT
}
