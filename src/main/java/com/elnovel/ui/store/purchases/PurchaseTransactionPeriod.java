package com.elnovel.ui.store.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month in which purchases were made, such as "November, 2001"; purchases with no date fall in
 * one unknown period. Periods are ordered by time, the unknown one first.
 */
public class PurchaseTransactionPeriod implements Parcelable, Comparable<PurchaseTransactionPeriod> {
  private final int year;
  /** The Calendar month, from 0 for January; -1 for the unknown period. */
  private final int month;

  PurchaseTransactionPeriod(int year, int month) {
    this.year = year;
    this.month = month;
  }

  /** The period of a purchase made at the given time; a time of 0 is unknown. */
  static PurchaseTransactionPeriod of(long timestamp) {
    if (timestamp == 0) {
      return new PurchaseTransactionPeriod(0, -1);
    }
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(timestamp);
    return new PurchaseTransactionPeriod(date.get(Calendar.YEAR), date.get(Calendar.MONTH));
  }

  /** The month and year in the default locale, or the given label for the unknown period. */
  String getLabel(String unknownLabel) {
    return month < 0 ? unknownLabel : String.format("%s, %d",
        new DateFormatSymbols(Locale.getDefault()).getMonths()[month], year);
  }

  @Override
  public int compareTo(PurchaseTransactionPeriod other) {
    return year != other.year ? Integer.compare(year, other.year)
        : Integer.compare(month, other.month);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PurchaseTransactionPeriod && compareTo((PurchaseTransactionPeriod) o) == 0;
  }

  @Override
  public int hashCode() {
    return year * 12 + month;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(year);
    dest.writeInt(month);
  }

  public static final Parcelable.Creator<PurchaseTransactionPeriod> CREATOR =
      new Parcelable.Creator<PurchaseTransactionPeriod>() {
        @Override
        public PurchaseTransactionPeriod createFromParcel(Parcel in) {
          return new PurchaseTransactionPeriod(in.readInt(), in.readInt());
        }

        @Override
        public PurchaseTransactionPeriod[] newArray(int size) {
          return new PurchaseTransactionPeriod[size];
        }
      };
}
