package com.elnovel.bookstore.impl.purchase.market;

/** Receives what the market billing service reports about purchases. */
public interface PurchaseListener {
  /**
   * The market sent the signed state of purchases; the listener checks the signature before it
   * trusts the data.
   */
  void onPurchaseStateChanged(int startId, String signedData, String signature);

  /** The market answered a purchase request of the given product. */
  void onPurchaseResponse(PurchaseState purchaseState, String productId);
}
