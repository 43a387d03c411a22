/*
 * Names the two pages of a publisher's detail screen and passes them through a Parcel as their
 * ordinal, which writeToParcel stores and CREATOR reads back.
 */
package com.elnovel.catalog.publishers.details;

import android.os.Parcel;
import android.os.Parcelable;

/** The pages of a publisher's detail screen: its featured page and all its series. */
public enum PublisherPageType implements Parcelable {
  PUBLISHER_DETAILS_FEATURED,
  PUBLISHER_DETAILS_SERIES;

  public static final Creator<PublisherPageType> CREATOR = new Creator<PublisherPageType>() {
    @Override
    public PublisherPageType createFromParcel(Parcel source) {
      // The int is the ordinal from writeToParcel, so the constants' order is the parcel format; a
      // value outside 0..1 throws ArrayIndexOutOfBoundsException.
      return values()[source.readInt()];
    }

    @Override
    public PublisherPageType[] newArray(int size) {
      return new PublisherPageType[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
  }
}
