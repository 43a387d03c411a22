/*
 * Defines three int constants for gender, 0 to 2, with NEUTRAL as 0.
 */
package com.elnovel.protobuf.common.nano;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gender expressed in male, female, and neutral.
 **/
public interface GenderProto {
  /**
   * With source retention, IntDef only lets tools flag ints outside these three constants; at
   * runtime any int is accepted.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({NEUTRAL, MALE, FEMALE})
  public @interface Gender {}

  public static final int NEUTRAL = 0;
  public static final int MALE = 1;
  public static final int FEMALE = 2;
}
