package com.elnovel.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A series of the catalog's JSON API (read by Gson): its id, title, cover and number of books.
 */
public class Series implements CatalogItem, Parcelable {
  public int id;
  public String title;
  public String image;
  public int itemCount;

  @Override
  public CatalogId getCatalogId() {
    return new CatalogId(Type.SERIES, String.valueOf(id));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeString(image);
    dest.writeInt(itemCount);
  }
}
