package com.elnovel.catalog.model;

/**
 * A book as the catalog's JSON API gives it (read by Gson): its id, store SKU, whether Comics
 * Unlimited members may borrow it, and its formatted prices.
 */
public class Book {
  public int id;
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
}
