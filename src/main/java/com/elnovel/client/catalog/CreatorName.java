/*
 * Holds a creator's name as seven strings and moves it through Android parcels: writeToParcel
 * writes the strings in constructor-argument order, and CreatorNameCreator reads them back in that
 * same order straight into the constructor, so the two must change together.
 */
package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A creator's name: the form to display and its parts, as PersonNameProto carries them.
 */
public class CreatorName implements Parcelable {
  /**
   * Android looks up this static field by name to rebuild a CreatorName from a parcel.
   */
  public static final Creator<CreatorName> CREATOR = new CreatorNameCreator();

  private final String displayName;
  private final String nickname;
  private final String familyName;
  private final String givenName;
  private final String middleName;
  private final String prefix;
  private final String suffix;

  public CreatorName(String displayName, String nickname, String familyName, String givenName,
      String middleName, String prefix, String suffix) {
    this.displayName = displayName;
    this.nickname = nickname;
    this.familyName = familyName;
    this.givenName = givenName;
    this.middleName = middleName;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null part is written as null and read back as null by readString.
    dest.writeString(displayName);
    dest.writeString(nickname);
    dest.writeString(familyName);
    dest.writeString(givenName);
    dest.writeString(middleName);
    dest.writeString(prefix);
    dest.writeString(suffix);
  }

  private static class CreatorNameCreator implements Creator<CreatorName> {
    @Override
    public CreatorName createFromParcel(Parcel source) {
      // Arguments are evaluated left to right, so the seven reads land in displayName through
      // suffix in the order they were written.
      return new CreatorName(source.readString(), source.readString(), source.readString(),
          source.readString(), source.readString(), source.readString(), source.readString());
    }

    @Override
    public CreatorName[] newArray(int size) {
      return new CreatorName[size];
    }
  }
}
