/*
 * Adapts State.valueOf to the protobuf enum-map interface, so numbers outside 0 to 4 map to null.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.Internal$EnumLiteMap;

final class PurchasedIssueProto$PurchasedIssue$State$1 implements Internal$EnumLiteMap {

    public PurchasedIssueProto$PurchasedIssue$State findValueByNumber(int number) {
      return PurchasedIssueProto$PurchasedIssue$State.valueOf(number);
    }
  }
