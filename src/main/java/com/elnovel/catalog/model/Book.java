package com.elnovel.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.catalog.IssueSummary;

/**
 * A book as the catalog's JSON API gives it (read by Gson): its id, title (its series'), issue
 * number, cover, store SKU, whether Comics Unlimited members may borrow it, and its formatted prices.
 */
public class Book implements CatalogItem, Parcelable {
  public int id;
  public String title;
  public String issueNumber;
  public String image;
  public String sku;
  public boolean unlimitedEligible;
  public Price price;

  /** A book's prices, already formatted for the user's store. */
  public static class Price {
    public String fullFormatted;
    public String discountFormatted;
    public String cuDiscountLocalFormatted;
    public int cuDiscountPercentSaved;
  }

  @Override
  public CatalogId getCatalogId() {
    return new CatalogId(Type.BOOK, String.valueOf(id));
  }

  /** The summary of this book as far as the catalog gives it: id, title, number, SKU, borrowable. */
  public IssueSummary toIssueSummary() {
    return new IssueSummary(String.valueOf(id), null, title, issueNumber, null, null, null, null, 0, sku,
        null, null, null, false, null, null, null, false, null, null, null, null, null, false, 0,
        unlimitedEligible);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeString(image);
    dest.writeString(sku);
    dest.writeInt(unlimitedEligible ? 1 : 0);
    dest.writeString(price == null ? null : price.fullFormatted);
    dest.writeString(price == null ? null : price.discountFormatted);
  }
}
