package com.elnovel.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A genre of the catalog's JSON API (read by Gson): its id and name. */
public class Genre implements CatalogItem, Parcelable {
  public int id;
  public String name;

  @Override
  public CatalogId getCatalogId() {
    return new CatalogId(Type.GENRE, String.valueOf(id));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(name);
  }
}
