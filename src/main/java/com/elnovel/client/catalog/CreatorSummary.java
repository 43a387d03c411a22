/*
 * Holds one creator's catalog entry and builds it either from a CreatorSummaryProto or from an
 * Android parcel. The proto path turns the person name into a CreatorName, maps the gender by
 * constant name and fills an unset series count from the proto's default. writeToParcel and
 * CreatorSummaryCreator must keep the same order: id, name, gender ordinal, series count, image.
 */
package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.protobuf.common.PersonNameProto;
import com.elnovel.protobuf.network.CreatorSummaryProto;
import com.squareup.wire.Wire;

/**
 * Summary of one creator as the catalog lists it: id, name, gender, series count and image.
 */
public class CreatorSummary implements Parcelable {
  public static final Creator<CreatorSummary> CREATOR = new CreatorSummaryCreator();

  private final String id;
  private final CreatorName name;
  private final Gender gender;
  private final int totalSeries;
  private final ImageDescriptor image;

  public CreatorSummary(String id, CreatorName name, Gender gender, int totalSeries,
      ImageDescriptor image) {
    this.id = id;
    this.name = name;
    this.gender = gender;
    this.totalSeries = totalSeries;
    this.image = image;
  }

  /**
   * Reads the proto as ClientProtoUtil does: the name must be set, a missing gender is
   * {@link Gender#NEUTRAL}.
   */
  public CreatorSummary(CreatorSummaryProto proto) {
    // Gender.fromProto matches by constant name, so a GenderProto constant with no Gender of the
    // same name makes valueOf throw IllegalArgumentException.
    this(proto.creator_id, toName(proto.name),
        proto.gender == null ? Gender.NEUTRAL : Gender.fromProto(proto.gender),
        Wire.get(proto.total_series, CreatorSummaryProto.DEFAULT_TOTAL_SERIES),
        new ImageDescriptor(proto.square_image));
  }

  private static CreatorName toName(PersonNameProto name) {
    return new CreatorName(name.display, name.nickname, name.family, name.given, name.middle,
        name.prefix, name.suffix);
  }

  public String getId() {
    return id;
  }

  public CreatorName getName() {
    return name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeParcelable(name, flags);
    // Gender travels as its ordinal, so reordering Gender constants changes what each written
    // number means; gender must be non-null here or ordinal() throws.
    dest.writeInt(gender.ordinal());
    dest.writeInt(totalSeries);
    dest.writeParcelable(image, flags);
  }

  private static class CreatorSummaryCreator implements Creator<CreatorSummary> {
    @Override
    public CreatorSummary createFromParcel(Parcel source) {
      // The reads run left to right in writeToParcel's order; an ordinal outside 0 to 2 makes the
      // Gender.values() lookup throw.
      return new CreatorSummary(source.readString(),
          source.<CreatorName>readParcelable(CreatorName.class.getClassLoader()),
          Gender.values()[source.readInt()], source.readInt(),
          source.<ImageDescriptor>readParcelable(ImageDescriptor.class.getClassLoader()));
    }

    @Override
    public CreatorSummary[] newArray(int size) {
      return new CreatorSummary[size];
    }
  }
}
