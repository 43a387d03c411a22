package com.elnovel.library.model;

/**
 * A comic paid for outside the app's billing (the old PayPal payment), as it is submitted: the
 * account, the comic, its price in cents and the payment's key.
 */
public class PurchaseRequest {

  public final String accountId;
  public final int comicId;
  public final int price;
  public final String payKey;
  public final String sku;
  public final String receiptData;
  public final boolean sandbox;
  public final boolean restored;

  public PurchaseRequest(String accountId, int comicId, int price, String payKey, String sku,
      String receiptData, boolean sandbox, boolean restored) {
    this.accountId = accountId;
    this.comicId = comicId;
    this.price = price;
    this.payKey = payKey;
    this.sku = sku;
    this.receiptData = receiptData;
    this.sandbox = sandbox;
    this.restored = restored;
  }
}
