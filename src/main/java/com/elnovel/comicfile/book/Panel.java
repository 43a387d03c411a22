/*
 * Panel rectangle stored as left/top (transformX, transformY) and right/bottom edges. The parser
 * computes right as x plus width and bottom as y plus height, so x 0.25 with width 0.5 gives right
 * 0.75.
 */
package com.elnovel.comicfile.book;

import com.elnovel.model.Color;

/**
 * Model class to hold Panel information.
 */
public class Panel {
  public final float transformX;
  public final float transformY;
  public final float right;
  public final float bottom;
  public final Color maskColor;

  public Panel(float transformX, float transformY, float right, float bottom, Color maskColor) {
    this.transformX = transformX;
    this.transformY = transformY;
    this.right = right;
    this.bottom = bottom;
    this.maskColor = maskColor;
  }
}
