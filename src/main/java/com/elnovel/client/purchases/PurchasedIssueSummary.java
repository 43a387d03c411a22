/*
 * Carries a purchased issue's date and merchant accounts on top of the issue summary it extends,
 * and moves them through an Android Parcel. writeToParcel writes the superclass's fields first,
 * then the date as three ints (year, month, day), then the accounts list. The Parcel constructor
 * reads them back in that same order, so a change to either side must be matched on the other.
 */
package com.elnovel.client.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.model.Date;

import java.util.List;

/**
 * Represents a summary of a purchased issue.
 */
public class PurchasedIssueSummary extends IssueSummary implements Parcelable {
  public static final Creator<PurchasedIssueSummary> CREATOR = new PurchasedIssueSummaryCreator();

  /**
   * The date associated with this issue.
   */
  private final Date date;

  /**
   * List of MerchantAccount objects i.e. accounts associated with this purchased issue.
   */
  private final List accounts;

  protected PurchasedIssueSummary(Parcel in) {
    // The superclass's fields sit at the front of the parcel, so they must be read before anything
    // else.
    super(in);
    int year = in.readInt();
    int month = in.readInt();
    int day = in.readInt();

    date = new Date(year, month, day);
    accounts = Lists.newArrayList();
    // The list is read with MerchantAccount's class loader so its elements can be rebuilt.
    in.readList(accounts, MerchantAccount.class.getClassLoader());
  }

  public Date getDate() {
    return date;
  }

  public List getAccounts() {
    return accounts;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The superclass's fields are written first to match the read order in the Parcel constructor.
    super.writeToParcel(dest, flags);
    Date date = getDate();
    dest.writeInt(date.getYear());
    dest.writeInt(date.getMonth());
    dest.writeInt(date.getDay());
    if (getAccounts() == null) {
      dest.writeValue(getAccounts());
    } else {
      dest.writeList(getAccounts());
    }
  }

  /**
   * Reached through CREATOR to rebuild instances from a parcel.
   */
  private static class PurchasedIssueSummaryCreator implements Creator<PurchasedIssueSummary> {
    @Override
    public PurchasedIssueSummary createFromParcel(Parcel source) {
      return new PurchasedIssueSummary(source);
    }

    @Override
    public PurchasedIssueSummary[] newArray(int size) {
      return new PurchasedIssueSummary[size];
    }
  }
}
