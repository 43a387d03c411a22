/*
 * Wraps one PriceDataProto and reads its fields on demand. The price texts come back exactly as
 * stored, so they may be null, while unset percentages come back as 0. It crosses processes as the
 * proto's encoded bytes, which the creator decodes into a new wrapper.
 */
package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.protobuf.common.PriceDataProto;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * The price of an item as the server gives it (PriceDataProto): the texts to show and the
 * savings, for everyone and for members of the unlimited plan. A missing proto is an empty price.
 */
public class PriceData implements Parcelable {
  public static final Creator<PriceData> CREATOR = new PriceDataCreator();

  private final PriceDataProto proto;

  public PriceData(PriceDataProto proto) {
    // Swapping null for an empty proto means no getter needs a null check; on it the text getters
    // return null and the percentages 0.
    this.proto = (proto == null) ? new PriceDataProto.Builder().build() : proto;
  }

  public String getDisplayPrice() {
    return proto.display_price;
  }

  public String getListPrice() {
    return proto.list_price;
  }

  public String getCuMemberDisplayPrice() {
    return proto.cu_member_display_price;
  }

  public int getCuMemberPercentSaved() {
    return Wire.get(proto.cu_member_percent_saved, 0);
  }

  public int getTotalPercentSaved() {
    return Wire.get(proto.total_percent_saved, 0);
  }

  public int getCuMemberTotalPercentSaved() {
    return Wire.get(proto.cu_member_total_percent_saved, 0);
  }

  public PriceDataProto toProto() {
    return proto;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The whole proto goes out as one byte array, so the parcel follows the proto schema rather
    // than a field order kept by hand.
    dest.writeByteArray(proto.encode());
  }

  private static class PriceDataCreator implements Creator<PriceData> {
    @Override
    public PriceData createFromParcel(Parcel source) {
      try {
        return new PriceData(PriceDataProto.ADAPTER.decode(source.createByteArray()));
      } catch (IOException e) {
        throw new IllegalStateException("Unreadable price data in parcel", e);
      }
    }

    @Override
    public PriceData[] newArray(int size) {
      return new PriceData[size];
    }
  }
}
