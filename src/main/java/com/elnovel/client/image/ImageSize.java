/*
 * Immutable pair of pixel dimensions; EMPTY is a single shared instance with a width and height of
 * 0.
 */
package com.elnovel.client.image;

/**
 * A width and height in pixels.
 */
public class ImageSize {
  public static final ImageSize EMPTY = new ImageSize(0, 0);

  private final int width;
  private final int height;

  public ImageSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
