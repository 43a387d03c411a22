package com.elnovel.ui.store.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.comics.R;

/**
 * Sort modes allow the user to control how the purchases items are organized.
 *
 */
public enum PurchasesListFragment$SortMode implements Parcelable {
    SERIES(R.string.purchases_sort_mode_series),

    PURCHASE_DATE(R.string.purchases_sort_mode_purchase_date),

    TITLE(R.string.purchases_sort_mode_title);

    private final int labelResId;

    private PurchasesListFragment$SortMode(int labelResId) {
        this.labelResId = labelResId;
    }

    /**
     * The resId that identifies the human-readable name of this {@code SortMode}.
     */
    public int getLabelResId() {
        return labelResId;
    }

    // >>>>>>>>>> PARCELABLE SUPPORT <<<<<<<<<<

    public static final Parcelable.Creator CREATOR = new EnumSortModeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the ordinal is written, so the creator maps it back by position. Reordering or
        // inserting constants changes what a previously saved bundle restores to.
        out.writeInt(ordinal());
    }
}
