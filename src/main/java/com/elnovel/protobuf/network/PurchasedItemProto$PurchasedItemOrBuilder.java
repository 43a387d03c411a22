/*
 * Read access to a purchased item: each of its two fields has a presence check and a getter.
 */
package com.elnovel.protobuf.network;

import com.elnovel.protobuf.common.DateProto$Date;

public interface PurchasedItemProto$PurchasedItemOrBuilder extends
  com.google.protobuf.MessageLiteOrBuilder {
  
  boolean hasIssueSummary();
  IssueSummaryProto$IssueSummary getIssueSummary();

  boolean hasPurchaseDate();
  DateProto$Date getPurchaseDate();
}
