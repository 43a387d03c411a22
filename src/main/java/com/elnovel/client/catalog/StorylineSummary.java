/*
 * Holds a storyline's summary, built either from its fields or from a StorylineSummaryProto, and
 * moves it between processes as a Parcel whose field order the creator mirrors. The sort letter
 * and borrowable count are kept and parcelled, though only the id, title, total and image have
 * getters.
 */
package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.protobuf.network.StorylineSummaryProto;
import com.squareup.wire.Wire;

/**
 * Summary of one storyline: id, title, sort letter, comic counts and square image.
 */
public class StorylineSummary implements Parcelable {
  public static final Creator<StorylineSummary> CREATOR = new StorylineSummaryCreator();

  private final String id;
  private final String title;
  private final String collationLetter;
  private final int totalComics;
  private final ImageDescriptor image;
  private final int totalBorrowableComics;

  public StorylineSummary(String id, String title, String collationLetter, int totalComics,
      ImageDescriptor image, int totalBorrowableComics) {
    this.id = id;
    this.title = title;
    this.collationLetter = collationLetter;
    this.totalComics = totalComics;
    this.image = image;
    this.totalBorrowableComics = totalBorrowableComics;
  }

  /**
   * Reads the proto as ClientProtoUtil does: missing totals take the proto defaults.
   */
  public StorylineSummary(StorylineSummaryProto proto) {
    // ImageDescriptor's constructors accept null, so image is never null on this path, though it
    // may have no URI. Wire.get replaces an unset total with the proto's default.
    this(proto.storyline_id, proto.title, proto.collation_letter,
        Wire.get(proto.total_comics, StorylineSummaryProto.DEFAULT_TOTAL_COMICS),
        new ImageDescriptor(proto.square_image),
        Wire.get(proto.total_borrowable_comics,
            StorylineSummaryProto.DEFAULT_TOTAL_BORROWABLE_COMICS));
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public int getTotalComics() {
    return totalComics;
  }

  public ImageDescriptor getImage() {
    return image;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Creator arguments are evaluated left to right, so its three readString calls fill id, title
    // and collationLetter in this order. The two readInt calls fill totalComics and
    // totalBorrowableComics, on either side of the image.
    dest.writeString(id);
    dest.writeString(title);
    dest.writeString(collationLetter);
    dest.writeInt(totalComics);
    dest.writeParcelable(image, flags);
    dest.writeInt(totalBorrowableComics);
  }

  private static class StorylineSummaryCreator implements Creator<StorylineSummary> {
    @Override
    public StorylineSummary createFromParcel(Parcel source) {
      return new StorylineSummary(source.readString(), source.readString(), source.readString(),
          source.readInt(),
          source.<ImageDescriptor>readParcelable(ImageDescriptor.class.getClassLoader()),
          source.readInt());
    }

    @Override
    public StorylineSummary[] newArray(int size) {
      return new StorylineSummary[size];
    }
  }
}
