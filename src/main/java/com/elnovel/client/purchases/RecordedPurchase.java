package com.elnovel.client.purchases;

import java.util.Set;

/**
 * One item of a recordPurchases reply: the comic, its SKU and the state of each account.
 */
public class RecordedPurchase {
  private final String comicId;
  private final Set<PurchaseAccountState> accountStates;
  private final String sku;

  public RecordedPurchase(String comicId, Set<PurchaseAccountState> accountStates, String sku) {
    this.comicId = comicId;
    this.accountStates = accountStates;
    this.sku = sku;
  }

  public String getComicId() {
    return comicId;
  }

  public String getSku() {
    return sku;
  }

  public Set<PurchaseAccountState> getAccountStates() {
    return accountStates;
  }
}
