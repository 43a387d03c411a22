package com.elnovel.client.catalog;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.protobuf.network.SeriesSummaryProto;
import com.elnovel.util.TitleUtil;
import com.squareup.wire.Wire;

/**
 * Summary of one series as lists show it: id, title, volume, sort letter, comic counts, rating
 * and square image.
 */
public class SeriesSummary implements Parcelable {
  public static final Creator<SeriesSummary> CREATOR = new SeriesSummaryCreator();

  private final String id;
  private final String title;
  private final String volumeNumber;
  private final String volumeTitle;
  private final String collationLetter;
  private final int totalComics;
  private final Integer starRating;
  private final int starRatingCount;
  private final ImageDescriptor image;
  private final int totalBorrowableComics;

  public SeriesSummary(String id, String title, String volumeNumber, String volumeTitle,
      String collationLetter, int totalComics, Integer starRating, int starRatingCount,
      ImageDescriptor image, int totalBorrowableComics) {
    this.id = id;
    this.title = title;
    this.volumeNumber = volumeNumber;
    this.volumeTitle = volumeTitle;
    this.collationLetter = collationLetter;
    this.totalComics = totalComics;
    this.starRating = starRating;
    this.starRatingCount = starRatingCount;
    this.image = image;
    this.totalBorrowableComics = totalBorrowableComics;
  }

  /**
   * Reads the proto as ClientProtoUtil does: missing counts are 0 or the proto defaults.
   */
  public SeriesSummary(SeriesSummaryProto proto) {
    this(proto.series_id, proto.title, proto.volume_num, proto.volume_title,
        proto.collation_letter, Wire.get(proto.total_comics, SeriesSummaryProto.DEFAULT_TOTAL_COMICS),
        proto.star_rating, Wire.get(proto.star_rating_count, 0),
        new ImageDescriptor(proto.square_image),
        Wire.get(proto.total_borrowable_comics, SeriesSummaryProto.DEFAULT_TOTAL_BORROWABLE_COMICS));
  }

  /**
   * Reads the fields in the order writeToParcel writes them.
   */
  protected SeriesSummary(Parcel in) {
    id = in.readString();
    title = in.readString();
    volumeNumber = in.readString();
    volumeTitle = in.readString();
    collationLetter = in.readString();
    totalComics = in.readInt();
    starRating = (Integer) in.readValue(null);
    starRatingCount = in.readInt();
    image = in.readParcelable(ImageDescriptor.class.getClassLoader());
    totalBorrowableComics = in.readInt();
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  /**
   * The title with its volume number and volume title, formatted by the given resources.
   */
  public String getDisplayName(Resources resources) {
    return TitleUtil.formatBaseTitle(resources, title, volumeNumber, volumeTitle);
  }

  /**
   * The letter the series is filed under in A to Z lists.
   */
  public String getVolumeNumber() {
    return volumeNumber;
  }

  public String getVolumeTitle() {
    return volumeTitle;
  }

  public int getTotalComics() {
    return totalComics;
  }

  public Integer getStarRating() {
    return starRating;
  }

  public int getStarRatingCount() {
    return starRatingCount;
  }

  public String getCollationLetter() {
    return collationLetter;
  }

  public ImageDescriptor getImage() {
    return image;
  }

  /**
   * The URL of the series image for the given size, or null without an image.
   */
  public String getCoverUrl(int width, int height) {
    return (image == null) ? null : image.getUrl(width, height);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(title);
    dest.writeString(volumeNumber);
    dest.writeString(volumeTitle);
    dest.writeString(collationLetter);
    dest.writeInt(totalComics);
    dest.writeValue(starRating);
    dest.writeInt(starRatingCount);
    dest.writeParcelable(image, flags);
    dest.writeInt(totalBorrowableComics);
  }

  private static class SeriesSummaryCreator implements Creator<SeriesSummary> {
    @Override
    public SeriesSummary createFromParcel(Parcel source) {
      return new SeriesSummary(source);
    }

    @Override
    public SeriesSummary[] newArray(int size) {
      return new SeriesSummary[size];
    }
  }
}
