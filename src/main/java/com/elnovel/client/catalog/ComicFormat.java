package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.elnovel.protobuf.network.ComicFormatProto;

import java.util.EnumSet;
import java.util.List;

/**
 * Reflects comic formats compatible with this client.
 */
public enum ComicFormat implements Parcelable {
  /**
   * Each value is a distinct bit so packFormats can OR them together. A new format needs the next
   * power of two (4). A value of 3 would equal LEGACY_SD | IPAD_PROVISIONAL_HD.
   */
  UNKNOWN(0),

  LEGACY_SD(1),

  IPAD_PROVISIONAL_HD(2);

  public static final Creator<ComicFormat> CREATOR = new ComicFormatCreator();

  /**
   * The bit value associated with the format.
   */
  private final int value;

  ComicFormat(int value) {
    this.value = value;
  }

  /**
   * Gets the {@link ComicFormat} matching the specified {@code value}.
   *
   * @param value The value of the desired format.
   * @return The matching comic format, defaulting to {@link #UNKNOWN}.
   */
  public static ComicFormat forValue(int value) {
    // Only an exact 1 or 2 matches. Any other value, including a packed combination such as 3,
    // maps to UNKNOWN.
    if (LEGACY_SD.getValue() == value) {
      return LEGACY_SD;
    } else if (IPAD_PROVISIONAL_HD.getValue() == value) {
      return IPAD_PROVISIONAL_HD;
    } else {
      return UNKNOWN;
    }
  }

  public static ComicFormat fromProto(ComicFormatProto protoFormat) {
    return forValue(protoFormat.getValue());
  }

  /**
   * Maps each proto format in order; a format this client doesn't know maps to {@link #UNKNOWN}.
   */
  public static List<ComicFormat> fromProtoList(List<ComicFormatProto> protoFormats) {
    List<ComicFormat> formats = Lists.newArrayList();
    for (ComicFormatProto protoFormat : protoFormats) {
      formats.add(fromProto(protoFormat));
    }
    return formats;
  }

  /**
   * Packs all the formats within the input collection into a single {@code int}. To unpack the
   * formats, use {@link #unpackFormats(int)}.
   *
   * @param formats A collection of formats. A null collection will result in an exception, while an
   * empty collection will result in a packed set defaulting to {@link #UNKNOWN}.
   * @return A single {@code int} representing all the formats packed inside.
   */
  public static int packFormats(List<ComicFormat> formats) {
    Preconditions.checkNotNull(formats, "Cannot pack formats for a null collection of formats.");

    int packedValue = 0;
    for (ComicFormat format : formats) {
      // Example: [LEGACY_SD, IPAD_PROVISIONAL_HD] packs to 1 | 2 = 3. Duplicates and UNKNOWN add
      // nothing, and an empty list gives 0.
      packedValue |= format.getValue();
    }
    return packedValue;
  }

  /**
   * Unpacks a single {@code int} that was packed with the
   * {@link #packFormats(List)} method.
   *
   * @param packedValue The packed value to unpack.
   * @return A modifiable list of the formats unpacked.
   */
  public static List<ComicFormat> unpackFormats(int packedValue) {
    List<ComicFormat> formats = Lists.newArrayList();

    for (ComicFormat format : EnumSet.allOf(ComicFormat.class)) {
      // UNKNOWN's value is 0, so it never matches and is never returned. Results follow
      // declaration order.
      if ((format.getValue() & packedValue) != 0) {
        formats.add(format);
      }
    }

    return formats;
  }

  public int getValue() {
    return this.value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The ordinal is written, not the bit value, so the parcelled form depends on the declaration
    // order of the constants.
    dest.writeInt(ordinal());
  }

  /**
   * Reads back the ordinal that writeToParcel writes.
   */
  private static class ComicFormatCreator implements Creator<ComicFormat> {
    @Override
    public ComicFormat createFromParcel(Parcel source) {
      return values()[source.readInt()];
    }

    @Override
    public ComicFormat[] newArray(int size) {
      return new ComicFormat[size];
    }
  }
}
