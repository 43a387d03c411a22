package com.elnovel.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A story arc of the catalog's JSON API (read by Gson): its id, title and number of books. */
public class StoryArc implements CatalogItem, Parcelable {
  public int id;
  public String title;
  public int itemCount;

  @Override
  public CatalogId getCatalogId() {
    return new CatalogId(Type.STORY_ARC, String.valueOf(id));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeInt(itemCount);
  }
}
