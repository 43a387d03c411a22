package com.elnovel.client.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.account.MerchantAccount;
import com.elnovel.protobuf.common.TimestampProto;
import com.elnovel.protobuf.network.PurchaseTransactionProto;
import com.squareup.wire.Wire;

/**
 * Represents a particular transaction in which a particular comic was purchased at a particular
 * time.
 */
public class PurchaseTransaction implements Parcelable, Comparable {

  public static final Creator<PurchaseTransaction> CREATOR = new PurchaseTransactionCreator();

  private final String comicId;
  private final long timestamp;
  private final boolean archived;
  private final MerchantAccount merchantAccount;

  public PurchaseTransaction(String comicId, long timestamp,
      boolean archived, MerchantAccount merchantAccount) {
    this.comicId = comicId;
    this.timestamp = timestamp;
    this.archived = archived;
    this.merchantAccount = merchantAccount;
  }

  public PurchaseTransaction(PurchaseTransactionProto proto,
      MerchantAccount merchantAccount) {
    // Archived is true only when the proto field is exactly 1. Any other number reads as false.
    this(proto.comic_id,
        Wire.get(proto.timestamp.millis_since_epoch, TimestampProto.DEFAULT_MILLIS_SINCE_EPOCH),
        Wire.get(proto.archived, PurchaseTransactionProto.DEFAULT_ARCHIVED) == 1,
        merchantAccount);
  }

  /**
   * Reads comicId, timestamp, archived, merchantAccount, the order writeToParcel writes them.
   */
  PurchaseTransaction(Parcel in) {
    comicId = in.readString();
    timestamp = in.readLong();
    // The boolean travels as an int: 1 for true, 0 for false, as written in writeToParcel.
    archived = in.readInt() == 1;
    merchantAccount = in.readParcelable(MerchantAccount.class.getClassLoader());
  }

  public String getComicId() {
    return comicId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public MerchantAccount getMerchantAccount() {
    return merchantAccount;
  }

  public boolean isArchived() {
    return archived;
  }

  /**
   * Compares this purchase transaction with the specified transaction for order. Returns a negative
   * integer, zero, or a positive integer as this object is less than, equal to, or greater than
   * the specified purchase transaction.
   * @throws ClassCastException if the specified object's type prevents it from being compared to
   *                            this object.
   */
  @Override
  public int compareTo(Object another) {
    // Ordering uses the timestamp only, so two different transactions with equal timestamps
    // compare as 0. A non-PurchaseTransaction argument throws ClassCastException. Null passes the
    // cast and compares as greater.
    return compareTimestamps((PurchaseTransaction)another);
  }

  /**
   * Compares this purchase transaction with the specified transaction by timestamp.
   * Returns a negative integer, zero, or a positive integer as this object is chronologically less
   * than, equal to, or greater than the specified purchase transaction.
   */
  public int compareTimestamps(PurchaseTransaction other) {
    int comparision = 0;
    // Any transaction is greater than null.
    if (other == null) {
      comparision = 1;
    } else if (this != other) {
      long ownTimestamp = getTimestamp();
      long otherTimestamp = other.getTimestamp();
      // Compares explicitly instead of subtracting, since a long difference cast to int could
      // overflow and flip the sign.
      if (ownTimestamp < otherTimestamp) {
        comparision = -1;
      } else if (ownTimestamp != otherTimestamp) {
        comparision = 1;
      }
    }
    return comparision;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getComicId());
    dest.writeLong(getTimestamp());
    dest.writeInt(isArchived() ? 1 : 0);
    dest.writeParcelable(getMerchantAccount(), flags);
  }

  /**
   * Reads back what writeToParcel writes.
   */
  private static class PurchaseTransactionCreator implements Creator<PurchaseTransaction> {
    @Override
    public PurchaseTransaction createFromParcel(Parcel source) {
      return new PurchaseTransaction(source);
    }

    @Override
    public PurchaseTransaction[] newArray(int size) {
      return new PurchaseTransaction[size];
    }
  }
}
