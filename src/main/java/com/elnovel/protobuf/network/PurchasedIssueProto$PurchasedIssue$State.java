/*
 * Lists the states an issue can be in for one account, each tied to a wire number from 0 to 4.
 * valueOf maps a number back to a constant and returns null for anything else, which the
 * AccountState parser uses to discard unrecognised values. getNumber supplies the number
 * AccountState writes out, and internalGetValueMap exposes the same lookup through the protobuf
 * enum-map interface.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
     * Protobuf enum {@code PurchasedIssue.State}
     *
     * <pre>
     * An enum of states an issue can be for an account.
     * </pre>
     */
    public enum PurchasedIssueProto$PurchasedIssue$State
        implements Internal$EnumLite {
      /**
       * Each constant passes (index, value); the constructor keeps only value, so index has no
       * effect.
       */
      UNKNOWN(0, 0),
      ASSOCIATED(1, 1),
      NOT_ASSOCIATED(2, 2),
      REVOKED(3, 3),
      AUTHENTICATION_FAILED(4, 4);

      public static final int UNKNOWN_VALUE = 0;
      public static final int ASSOCIATED_VALUE = 1;
      public static final int NOT_ASSOCIATED_VALUE = 2;
      public static final int REVOKED_VALUE = 3;
      public static final int AUTHENTICATION_FAILED_VALUE = 4;


      public final int getNumber() { return value; }

      /**
       * Example: valueOf(2) gives NOT_ASSOCIATED, while valueOf(5) or valueOf(-1) gives null.
       */
      public static PurchasedIssueProto$PurchasedIssue$State valueOf(int value) {
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return ASSOCIATED;
          case 2: return NOT_ASSOCIATED;
          case 3: return REVOKED;
          case 4: return AUTHENTICATION_FAILED;
          default: return null;
        }
      }

      public static Internal$EnumLiteMap
          internalGetValueMap() {
        return internalValueMap;
      }
      private static Internal$EnumLiteMap
          internalValueMap =
            new PurchasedIssueProto$PurchasedIssue$State$1();

      private final int value;

      private PurchasedIssueProto$PurchasedIssue$State(int index, int value) {
        this.value = value;
      }
    }
