/*
 * Carries a library collection's identifier, type, display text, image URL and item count across
 * Android Parcels. The Parcel constructor reads fields in the exact order writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor. Equality and hashing use only the
 * type and identifier, so two summaries with different names or counts for the same collection
 * compare equal.
 */
package com.elnovel.library;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.comicfile.id.ComicFileCollectionIdentifier;

public class LibraryCollectionSummary implements Parcelable {

    private final ComicFileCollectionIdentifier identifier;
    private final LibraryCollectionType type;
    private final String displayName;
    private final String sortKey;
    private final String imageUrl;
    private final String description;
    private final Integer count;

    /**
     * Field order must mirror writeToParcel: identifier, type, the four strings, then count.
     * Changing one side without the other misreads every later field.
     */
    protected LibraryCollectionSummary(Parcel in) {
        identifier = (ComicFileCollectionIdentifier) in.readParcelable(
                ComicFileCollectionIdentifier.class.getClassLoader());
        type = in.readParcelable(LibraryCollectionType.class.getClassLoader());
        displayName = in.readString();
        sortKey = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        // count is filled from readInt, so a summary read from a Parcel always has a non-null
        // count.
        count = in.readInt();
    }

    public ComicFileCollectionIdentifier getIdentifier() {
        return identifier;
    }

    public LibraryCollectionType getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (o == this) {
            equal = true;
        } else if (o instanceof LibraryCollectionSummary) {
            LibraryCollectionSummary ref = (LibraryCollectionSummary) o;
            // Types are compared by reference, then identifiers with equals; the identifier must
            // be non-null here or the call throws.
            if (this.getType() == ref.getType())
                equal = this.getIdentifier().equals(ref.getIdentifier());
            else
                equal = false;
        } else {
            equal = false;
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Mixes in the type and then the identifier with the usual 17 and 31 factors: hash = 16337
        // + 31 × type hash + identifier hash, which keeps equal summaries on equal hashes.
        int hash = 17;
        hash = 31 * hash + getType().hashCode();
        hash = 31 * hash + getIdentifier().hashCode();
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getIdentifier(), flags);
        dest.writeParcelable(getType(), flags);
        dest.writeString(getDisplayName());
        dest.writeString(getSortKey());
        dest.writeString(getImageUrl());
        dest.writeString(getDescription());

        // A present count is written as a plain int to match the readInt on the reading side.
        Integer count = getCount();
        if (count != null)
            dest.writeInt(count);
        else
            dest.writeValue(count);
    }

    public static final Parcelable.Creator<LibraryCollectionSummary> CREATOR =
            new Parcelable.Creator<LibraryCollectionSummary>() {
                @Override
                public LibraryCollectionSummary[] newArray(int size) {
                    return newArrayOf(size);
                }

                @Override
                public LibraryCollectionSummary createFromParcel(Parcel in) {
                    return readFromParcel(in);
                }

                public LibraryCollectionSummary readFromParcel(Parcel in) {
                    return new LibraryCollectionSummary(in);
                }

                public LibraryCollectionSummary[] newArrayOf(int size) {
                    return new LibraryCollectionSummary[size];
                }
            };
}
