/*
 * Declares the image alignment codes as int constants 0 to 9 and groups them under an IntDef
 * annotation with source retention, so lint can check annotated ints at build time without a
 * runtime enum.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ImageAlignmentProto {
  @IntDef({
    UNKNOWN,
    TOP_LEFT,
    TOP,
    TOP_RIGHT,
    LEFT,
    CENTER,
    RIGHT,
    BOTTOM_LEFT,
    BOTTOM,
    BOTTOM_RIGHT
  })
  @Retention(RetentionPolicy.SOURCE)
  @interface ImageAlignment {}
  /**
   * Holds 0, the default of any Java int, so an int never assigned reads as UNKNOWN.
   */
  public static final int UNKNOWN = 0;
  public static final int TOP_LEFT = 1;
  public static final int TOP = 2;
  public static final int TOP_RIGHT = 3;
  public static final int LEFT = 4;
  public static final int CENTER = 5;
  public static final int RIGHT = 6;
  public static final int BOTTOM_LEFT = 7;
  public static final int BOTTOM = 8;
  public static final int BOTTOM_RIGHT = 9;
}
