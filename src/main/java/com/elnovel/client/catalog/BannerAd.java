package com.elnovel.client.catalog;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptorSet;

/**
 * Information about a banner advertisement, including URI, {@link ImageDescriptorSet} of the banner
 * image, and {@link ImageAlignment} where the image should appear.
 */
public class BannerAd implements Parcelable {

  public static final Creator<BannerAd> CREATOR = new BannerAdCreator();

  private final ImageAlignment alignment;
  private final ImageDescriptorSet images;
  private final Uri uri;

  /**
   * @param uri The {@link Uri} of the banner ad.
   * @param images Contains the URIs of images for the banner ad.
   * @param alignment The alignment of the image.
   */
  public BannerAd(Uri uri,
      ImageDescriptorSet images,
      ImageAlignment alignment) {
    this.uri = uri;
    this.images = images;
    this.alignment = alignment;
  }

  /**
   * Reads alignment, images, then uri, the same order writeToParcel writes them. Changing the
   * order on one side only makes each field read the other's bytes.
   */
  public BannerAd(Parcel in) {
    alignment = in.readParcelable(ImageAlignment.class.getClassLoader());
    images = in.readParcelable(ImageDescriptorSet.class.getClassLoader());
    uri = in.readParcelable(Uri.class.getClassLoader());
  }

  /**
   * Gets the image alignment.
   */
  public ImageAlignment getAlignment() {
    return alignment;
  }

  /**
   * Gets the set of images descriptors for the banner ad.
   */
  public ImageDescriptorSet getImages() {
    return images;
  }

  /**
   * Gets the URI.
   */
  public Uri getUri() {
    return uri;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Must match the read order in BannerAd(Parcel): alignment, images, uri.
    dest.writeParcelable(alignment, flags);
    dest.writeParcelable(images, flags);
    dest.writeParcelable(uri, flags);
  }

  private static class BannerAdCreator implements Creator<BannerAd> {
    @Override
    public BannerAd createFromParcel(Parcel source) {
      return new BannerAd(source);
    }

    @Override
    public BannerAd[] newArray(int size) {
      return new BannerAd[size];
    }
  }
}
