package com.elnovel.bookstore.impl.purchase.market;

/** What became of a purchase request once the market answered it. */
public enum PurchaseState {
  /** The market took the request; the purchase's state comes later as a state change. */
  PENDING,
  /** The user cancelled, or the market could not make the purchase. */
  USER_CANCELED
}
