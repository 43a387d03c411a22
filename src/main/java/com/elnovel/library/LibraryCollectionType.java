package com.elnovel.library;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kinds of collections the library groups its comics in, one for each kind of collection
 * identifier of the comic files (comicfile.id): series, storyline, creator in a role, genre and
 * publisher.
 */
public enum LibraryCollectionType implements Parcelable {
    SERIES,
    STORYLINE,
    CREATOR_ROLE,
    GENRE,
    PUBLISHER;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<LibraryCollectionType> CREATOR =
            new Parcelable.Creator<LibraryCollectionType>() {
                @Override
                public LibraryCollectionType createFromParcel(Parcel in) {
                    return values()[in.readInt()];
                }

                @Override
                public LibraryCollectionType[] newArray(int size) {
                    return new LibraryCollectionType[size];
                }
            };
}
