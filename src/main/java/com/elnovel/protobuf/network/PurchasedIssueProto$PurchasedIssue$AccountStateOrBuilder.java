/*
 * Declares read access to the account and state fields, with a has* check for each; AccountState
 * implements it.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PurchasedIssueProto$PurchasedIssue$AccountStateOrBuilder extends
      MessageLiteOrBuilder {
  
    boolean hasAccount();
    MerchantAccountProto$MerchantAccount getAccount();
  
    boolean hasState();
    PurchasedIssueProto$PurchasedIssue$State getState();
  }
