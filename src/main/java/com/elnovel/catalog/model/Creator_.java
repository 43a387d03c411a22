package com.elnovel.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A creator of the catalog's JSON API (read by Gson): its id and display name. */
public class Creator_ implements CatalogItem, Parcelable {
  public int id;
  public String name;

  @Override
  public CatalogId getCatalogId() {
    return new CatalogId(Type.CREATOR_, String.valueOf(id));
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
