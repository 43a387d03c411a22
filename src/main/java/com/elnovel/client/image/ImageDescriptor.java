package com.elnovel.client.image;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.protobuf.network.ImageSetProto;
import com.google.common.base.Objects;
import com.squareup.wire.Wire;

/**
 * One stored image: its URI and pixel size, and whether the server scales it to any size asked
 * for in the URI's query.
 */
public class ImageDescriptor implements Parcelable {

  public static final Creator<ImageDescriptor> CREATOR = new ImageDescriptorCreator();

  private final Uri uri;
  private final int width;
  private final int height;
  private final boolean scalable;

  private ImageDescriptor(ImageSetProto.ImageRepresentation representation, boolean scalable) {
    this.uri = (representation == null) ? null : Uri.parse(representation.url);
    this.width = (representation == null) ? 0 : Wire.get(representation.width, 0);
    this.height = (representation == null) ? 0 : Wire.get(representation.height, 0);
    this.scalable = scalable;
  }

  public ImageDescriptor(ImageSetProto.ImageRepresentation representation) {
    this(representation, false);
  }

  /**
   * Describes the image of a set: its scalable representation when it has one, else its first
   * prescaled one. A null or empty set gives a descriptor without a URI.
   */
  public ImageDescriptor(ImageSetProto set) {
    this(representationOf(set), set != null && set.scalable_representation != null);
  }

  private static ImageSetProto.ImageRepresentation representationOf(ImageSetProto set) {
    if (set == null) {
      return null;
    }
    if (set.scalable_representation != null) {
      return set.scalable_representation;
    }
    return set.prescaled_representation.isEmpty() ? null : set.prescaled_representation.get(0);
  }

  private ImageDescriptor(Parcel in) {
    uri = in.readParcelable(Uri.class.getClassLoader());
    width = in.readInt();
    height = in.readInt();
    scalable = in.readInt() != 0;
  }

  public Uri getUri() {
    return uri;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public boolean isScalable() {
    return scalable;
  }

  /**
   * The URL to load for the given size: a scalable image is asked for at that size to fit, a
   * prescaled one is loaded as it is. Null when there is no URI.
   */
  public String getUrl(int width, int height) {
    if (uri == null) {
      return null;
    }
    if (!scalable) {
      return uri.toString();
    }
    return uri.buildUpon()
        .appendQueryParameter("width", Integer.toString(width))
        .appendQueryParameter("height", Integer.toString(height))
        .appendQueryParameter("mode", "fit")
        .build().toString();
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ImageDescriptor)) {
      return false;
    }
    ImageDescriptor that = (ImageDescriptor) other;
    return Objects.equal(uri, that.uri) && width == that.width && height == that.height
        && scalable == that.scalable;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(uri, width, height, scalable);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(uri, flags);
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeInt(scalable ? 1 : 0);
  }

  private static class ImageDescriptorCreator implements Creator<ImageDescriptor> {
    @Override
    public ImageDescriptor createFromParcel(Parcel source) {
      return new ImageDescriptor(source);
    }

    @Override
    public ImageDescriptor[] newArray(int size) {
      return new ImageDescriptor[size];
    }
  }
}
