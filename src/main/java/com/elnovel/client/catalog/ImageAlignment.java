package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.protobuf.network.ImageAlignmentProto;

/**
 * Where an image, such as a banner, sits in the space it is given.
 */
public enum ImageAlignment implements Parcelable {
  UNKNOWN,
  TOP_LEFT,
  TOP,
  TOP_RIGHT,
  LEFT,
  CENTER,
  RIGHT,
  BOTTOM_LEFT,
  BOTTOM,
  BOTTOM_RIGHT;

  public static final Creator<ImageAlignment> CREATOR = new ImageAlignmentCreator();

  /**
   * The alignment of the same name; an unset alignment is {@link #UNKNOWN}.
   */
  public static ImageAlignment fromProto(ImageAlignmentProto proto) {
    return (proto == null) ? UNKNOWN : valueOf(proto.name());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
  }

  private static class ImageAlignmentCreator implements Creator<ImageAlignment> {
    @Override
    public ImageAlignment createFromParcel(Parcel source) {
      return values()[source.readInt()];
    }

    @Override
    public ImageAlignment[] newArray(int size) {
      return new ImageAlignment[size];
    }
  }
}
