package com.elnovel.ui.store.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.comics.R;

/**
 * The sections and their labels of header items in this list.
 */
public enum PurchasesListFragment$HeaderType implements Parcelable {

  DOWNLOADS(R.string.purchases_item_downloads),

  RECENT_PURCHASES(R.string.purchases_item_recently_purchased);

  public static final Parcelable.Creator CREATOR =
      new EnumHeaderTypeCreator();

  private final int labelResId;

  private PurchasesListFragment$HeaderType(int labelResId) {
    this.labelResId = labelResId;
  }

  public int getLabelResId() {
    return labelResId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int index) {
    // Only the ordinal is written. Reordering these constants changes which header a saved bundle
    // restores to.
    dest.writeInt(ordinal());
  }
}
