package com.elnovel.model;

import com.elnovel.protobuf.common.ColorProto;

/**
 * A colour as one ARGB value, read from the catalog's and the comic file's ColorProto.
 */
public class Color {
  /** The text colour used where a style gives none. */
  public static final Color DEFAULT_TEXT = new Color(0xFF000000);

  private final int value;

  public Color(int value) {
    this.value = value;
  }

  public Color(ColorProto proto) {
    this(proto.value);
  }

  public int getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Color && ((Color) o).value == value;
  }

  @Override
  public int hashCode() {
    return value;
  }

  @Override
  public String toString() {
    return String.format("#%08X", value);
  }
}
