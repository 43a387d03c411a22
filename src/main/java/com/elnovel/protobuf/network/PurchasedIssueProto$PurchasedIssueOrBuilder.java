/*
 * Declares read access to PurchasedIssue's fields: presence checks and getters for the issue
 * summary, purchase date and timestamp, plus list, indexed and count access to the account states,
 * which have no presence check. PurchasedIssue implements it.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;
import com.elnovel.protobuf.common.DateProto$Date;
import com.elnovel.protobuf.common.TimestampProto$Timestamp;

import java.util.List;

public interface PurchasedIssueProto$PurchasedIssueOrBuilder extends
      MessageLiteOrBuilder {
  
    boolean hasIssueSummary();
    IssueSummaryProto$IssueSummary getIssueSummary();
  
    List<PurchasedIssueProto$PurchasedIssue$AccountState> 
        getAccountStateList();
    PurchasedIssueProto$PurchasedIssue$AccountState getAccountState(int index);
    int getAccountStateCount();
  
    boolean hasPurchaseDate();
    DateProto$Date getPurchaseDate();
  
    boolean hasTimestamp();
    TimestampProto$Timestamp getTimestamp();
  }
