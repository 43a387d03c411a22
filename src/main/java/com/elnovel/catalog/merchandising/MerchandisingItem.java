package com.elnovel.catalog.merchandising;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.catalog.pricing.PriceInfo;

/**
 * Holds all merchandising data for an issue.
 */
public class MerchandisingItem {
  /**
   * The unique ID of the given issue.
   */
  public final int issueId;

  /**
   * The price data for the given issue.
   */
  @NonNull
  public final PriceInfo price;

  /**
   * The promotional badge for the given issue, if applicable.
   */
  @Nullable
  public final MerchandisingBadge badge;

  /**
   * The different access flags for the given issue.
   * This is null when the item was built without eligibility flags.
   */
  @Nullable
  public final EligibilityFlags flags;

  /**
   * Constructor.
   *
   * @param issueId the id of the issue.
   * @param price the price data for the issue.
   * @param badge the promotional badge for the issue.
   * @param flags the set of flags for the issue listing information.
   */
  MerchandisingItem(
      int issueId, @NonNull PriceInfo price, @Nullable MerchandisingBadge badge,
      @Nullable EligibilityFlags flags) {
    // Items built with this constructor always carry flags; only the overload below leaves them
    // null.
    this.issueId = issueId;
    this.price = price;
    this.badge = badge;
    this.flags = flags;
  }

  /**
   * Constructor.
   *
   * @param issueId the id of the issue.
   * @param price the price data for the issue.
   * @param badge the promotional badge for the issue.
   */
  MerchandisingItem(int issueId, @NonNull PriceInfo price, @Nullable MerchandisingBadge badge) {
    this.issueId = issueId;
    this.price = price;
    this.badge = badge;
    // Summary-based items take this path, so anyone reading flags must handle null here.
    this.flags = null;
  }
}
