/*
 * Carries a collection's id across Android parcels. writeToParcel writes only the id string, and
 * CREATOR rebuilds an identifier from it. The rebuilt identifier equals the first, since
 * ComicFileIdentifier compares class and id.
 */
package com.elnovel.comicfile.id;

import android.os.Parcel;
import android.os.Parcelable;

/** The identifier of a collection of the library; parcelled with the collection summaries. */
public class ComicFileCollectionIdentifier extends ComicFileIdentifier implements Parcelable {
  public ComicFileCollectionIdentifier(String id) {
    super(id);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the id is written, so createFromParcel must read exactly one string back.
    dest.writeString(getId());
  }

  public static final Parcelable.Creator<ComicFileCollectionIdentifier> CREATOR =
      new Parcelable.Creator<ComicFileCollectionIdentifier>() {
        @Override
        public ComicFileCollectionIdentifier createFromParcel(Parcel in) {
          return new ComicFileCollectionIdentifier(in.readString());
        }

        @Override
        public ComicFileCollectionIdentifier[] newArray(int size) {
          return new ComicFileCollectionIdentifier[size];
        }
      };
}
