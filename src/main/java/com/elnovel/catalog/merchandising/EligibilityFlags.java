package com.elnovel.catalog.merchandising;

import android.support.annotation.Nullable;

import com.elnovel.purchase.PurchaseState;

/**
 * Represents the different flags that a book uses to show Comics Unlimited related information.
 */
public class EligibilityFlags {
  /**
   * Is the item currently pending purchase.
   */
  public final boolean purchasePending;

  /**
   * Is the item in the logged in account's cart.
   */
  public final boolean inCart;

  /**
   * Flag indicating if the item exists in the logged in account's library.
   */
  public final boolean inLibrary;

  /**
   * Is the item currently eligible for purchase via Comics Unlimited?
   */
  public final boolean cuEligible;

  /**
   * Flag indicating if the item is able to be unlocked via Comics Unlimited.
   */
  private final boolean unlimitedEligible;

  /**
   * Flag indicating if Comics Unlimited content is configured to be visible.
   */
  private final boolean unlimitedVisible;

  /**
   * Flag indicating that no account level restriction prevents Comics Unlimited access.
   */
  private final boolean noRestrictions;

  /**
   * Flag indicating if the current account is a member of Comics Unlimited.
   */
  private final boolean cuMember;

  /**
   * Flag indicating if the book has been unlocked through Comics Unlimited.
   */
  private final boolean cuPurchased;

  /**
   * The current purchase state of the book.
   */
  @Nullable
  public final PurchaseState purchaseState;

  /**
   * Constructor.
   *
   * @param purchasePending if the book's purchase is pending.
   * @param inCart if the book is stored in the current account's cart.
   * @param inLibrary if the book is in the current account's library.
   * @param cuEligible if the book is eligible for purchase with CU discount.
   * @param unlimitedEligible if the book is eligible for purchase via CU.
   * @param unlimitedVisible if Comics Unlimited content is visible.
   * @param cuMember if the current account is a CU member.
   * @param noRestrictions if no account level restriction applies.
   * @param cuPurchased if the book has been unlocked via CU.
   * @param purchaseState the current purchase state of the book.
   */
  EligibilityFlags(
      boolean purchasePending,
      boolean inCart,
      boolean inLibrary,
      boolean cuEligible,
      boolean unlimitedEligible,
      boolean unlimitedVisible,
      boolean cuMember,
      boolean noRestrictions,
      boolean cuPurchased,
      @Nullable PurchaseState purchaseState) {
    // All arguments are booleans and cuMember comes before noRestrictions, so swapping two
    // arguments still compiles but silently mixes up the flags.
    this.purchasePending = purchasePending;
    this.inCart = inCart;
    this.inLibrary = inLibrary;
    this.cuEligible = cuEligible;
    this.unlimitedEligible = unlimitedEligible;
    this.unlimitedVisible = unlimitedVisible;
    this.noRestrictions = noRestrictions;
    this.cuMember = cuMember;
    this.cuPurchased = cuPurchased;
    this.purchaseState = purchaseState;
  }

  /**
   * Determines whether the book is pending purchase, in the cart, in the library, eligible for
   * CU purchase or already unlocked via CU.
   *
   * @return true if any of these apply, otherwise false.
   */
  public boolean hasAnyAccess() {
    // Used to suppress badges. unlimitedEligible, cuMember and purchaseState play no part here.
    return purchasePending || inLibrary || inCart || cuEligible || cuPurchased;
  }

  /**
   * @return true if the active book can be purchased via Comics Unlimited, otherwise false.
   */
  public boolean isUnlimitedAvailable() {
    // All four must hold. For example, a CU member with CU visible but noRestrictions false gets
    // false.
    return unlimitedVisible && noRestrictions && cuMember && unlimitedEligible;
  }
}
