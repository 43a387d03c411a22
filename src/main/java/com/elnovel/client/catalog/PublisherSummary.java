/*
 * Holds a publisher's or imprint's summary fields unchanged and moves them between processes as a
 * Parcel. Only the company id and name have getters, but all five fields are parcelled.
 */
package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptor;

/**
 * Summary of one publisher, or of one of its imprints: ids, name, series count and square image.
 */
public class PublisherSummary implements Parcelable {
  public static final Creator<PublisherSummary> CREATOR = new PublisherSummaryCreator();

  private final String companyId;
  private final String imprintId;
  private final String name;
  private final int totalSeries;
  private final ImageDescriptor image;

  public PublisherSummary(String companyId, String imprintId, String name, int totalSeries,
      ImageDescriptor image) {
    this.companyId = companyId;
    this.imprintId = imprintId;
    this.name = name;
    this.totalSeries = totalSeries;
    this.image = image;
  }

  public String getCompanyId() {
    return companyId;
  }

  public String getName() {
    return name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The creator reads in this same order, since Java evaluates arguments left to right. Its
    // three readString calls fill companyId, imprintId and name, so reordering either side
    // silently swaps these strings.
    dest.writeString(companyId);
    dest.writeString(imprintId);
    dest.writeString(name);
    dest.writeInt(totalSeries);
    // The image may be null; writeParcelable writes a null marker that readParcelable turns back
    // into null.
    dest.writeParcelable(image, flags);
  }

  private static class PublisherSummaryCreator implements Creator<PublisherSummary> {
    @Override
    public PublisherSummary createFromParcel(Parcel source) {
      // Passing ImageDescriptor's class loader lets readParcelable find that class's CREATOR.
      return new PublisherSummary(source.readString(), source.readString(), source.readString(),
          source.readInt(),
          source.<ImageDescriptor>readParcelable(ImageDescriptor.class.getClassLoader()));
    }

    @Override
    public PublisherSummary[] newArray(int size) {
      return new PublisherSummary[size];
    }
  }
}
