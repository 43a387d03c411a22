/*
 * Immutable value for a guide entry with public final fields. It is parcelled by writing each
 * field in turn and rebuilt by the creator, which reads them back in that same order.
 */
package com.elnovel.client.guides;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptor;

/**
 * Summary of a guide (GuideSummaryProto): its id, the URI it opens, its title, how many objects
 * it holds and its image.
 */
public class GuideSummary implements Parcelable {
  public static final Creator<GuideSummary> CREATOR = new GuideSummaryCreator();

  public final int id;
  public final String targetUri;
  public final String title;
  public final int objectCount;
  public final ImageDescriptor image;

  public GuideSummary(int id, String targetUri, String title, int objectCount,
      ImageDescriptor image) {
    this.id = id;
    this.targetUri = targetUri;
    this.title = title;
    this.objectCount = objectCount;
    this.image = image;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The creator's arguments run left to right, so the first readInt becomes id and the second
    // becomes objectCount. The two strings must stay between them in this order.
    dest.writeInt(id);
    dest.writeString(targetUri);
    dest.writeString(title);
    dest.writeInt(objectCount);
    // A null image comes back as null after the round trip.
    dest.writeParcelable(image, flags);
  }

  private static class GuideSummaryCreator implements Creator<GuideSummary> {
    @Override
    public GuideSummary createFromParcel(Parcel source) {
      return new GuideSummary(source.readInt(), source.readString(), source.readString(),
          source.readInt(),
          source.<ImageDescriptor>readParcelable(ImageDescriptor.class.getClassLoader()));
    }

    @Override
    public GuideSummary[] newArray(int size) {
      return new GuideSummary[size];
    }
  }
}
