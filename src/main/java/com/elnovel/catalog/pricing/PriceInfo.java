package com.elnovel.catalog.pricing;

import android.support.annotation.Nullable;

/**
 * Holds pricing information for an issue.
 */
public class PriceInfo {
  /**
   * The string representing the full issue price for display in the active locale.
   * This value may be null if the full price should not be displayed.
   */
  @Nullable
  public final String fullPrice;

  /**
   * The string representing the discount price for display in the active locale.
   */
  @Nullable
  public final String discountLabel;

  /**
   * The percentage value for the applied discount.
   */
  public final int discountPercent;

  /**
   * The percentage saved by Comics Unlimited members.
   */
  public final int percentSaved;

  /**
   * discountLabel comes before fullPrice, the reverse of the field order. Both are Strings, so
   * swapped arguments compile.
   */
  public PriceInfo(
      @Nullable String discountLabel,
      @Nullable String fullPrice,
      int discountPercent,
      int percentSaved) {
    this.fullPrice = fullPrice;
    this.discountLabel = discountLabel;
    this.discountPercent = discountPercent;
    // The factory fills this with the raw CU member savings whether or not the user is a member.
    this.percentSaved = percentSaved;
  }
}
