/*
 * A group key for purchased issues: the uppercased first letter of a title, or "#" when the title
 * is empty or starts with a non-letter. Equality and hash use only the name, so every title with
 * the same initial maps to one key. It is parcelled as the name alone.
 */
package com.elnovel.ui.store.purchases;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The purchased issues whose titles begin with one letter, or with a digit or a sign ("#").
 */
public class PurchasedIssuesNameGroup implements Parcelable {
  private final String name;

  PurchasedIssuesNameGroup(String name) {
    this.name = name;
  }

  /** The group of a title. */
  static PurchasedIssuesNameGroup of(String title) {
    // A null or empty title gives "#". Otherwise the first UTF-16 char is uppercased in the
    // default locale, so "batman" becomes "B".
    String first = TextUtils.isEmpty(title) ? "#" : title.substring(0, 1).toUpperCase();
    // Character.isLetter also accepts non-Latin letters, so "émile" forms its own "É" group. "007"
    // and "!x" both fall in "#".
    return new PurchasedIssuesNameGroup(Character.isLetter(first.charAt(0)) ? first : "#");
  }

  String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    // Two groups are equal when their names are equal, so groups built from different titles merge
    // as one map key.
    return o instanceof PurchasedIssuesNameGroup && name.equals(((PurchasedIssuesNameGroup) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
  }

  public static final Parcelable.Creator<PurchasedIssuesNameGroup> CREATOR =
      new Parcelable.Creator<PurchasedIssuesNameGroup>() {
        @Override
        public PurchasedIssuesNameGroup createFromParcel(Parcel in) {
          return new PurchasedIssuesNameGroup(in.readString());
        }

        @Override
        public PurchasedIssuesNameGroup[] newArray(int size) {
          return new PurchasedIssuesNameGroup[size];
        }
      };
}
