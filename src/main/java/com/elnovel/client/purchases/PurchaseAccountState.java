package com.elnovel.client.purchases;

import com.elnovel.client.account.Account;
import com.elnovel.client.account.MerchantAccount;

/**
 * The state the server gives one account for one recorded purchase.
 */
public class PurchaseAccountState {
  /** The account states a recordPurchases reply gives. */
  public enum AccountStateCode {
    ASSOCIATED, NOT_ASSOCIATED, REVOKED, AUTHENTICATION_FAILED
  }

  private final Account account;
  private final AccountStateCode stateCode;

  public PurchaseAccountState(Account account, AccountStateCode stateCode) {
    this.account = account;
    this.stateCode = stateCode;
  }

  public AccountStateCode getStateCode() {
    return stateCode;
  }

  public MerchantAccount getMerchantAccount() {
    return account.getMerchantAccount();
  }
}
