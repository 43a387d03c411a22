/*
 * Wraps one ARGB int as a parcelable value: equality and hash come from that int alone, and a
 * parcel holds just the int, which the creator reads back into a new instance.
 */
package com.elnovel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.protobuf.common.ColorProto;

/**
 * A colour as one ARGB value, read from the catalog's and the comic file's ColorProto.
 */
public class Color implements Parcelable {
  public static final Creator<Color> CREATOR = new ColorCreator();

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
    // Eight upper-case hex digits, alpha first; for example DEFAULT_TEXT prints as #FF000000.
    return String.format("#%08X", value);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(value);
  }

  private static class ColorCreator implements Creator<Color> {
    @Override
    public Color createFromParcel(Parcel source) {
      // Reads the single int that writeToParcel wrote, so the two sides must stay in step.
      return new Color(source.readInt());
    }

    @Override
    public Color[] newArray(int size) {
      return new Color[size];
    }
  }
}
