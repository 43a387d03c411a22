/*
 * Defines the nano protobuf message for a purchased issue: an issue summary, a repeated list of
 * per-account states, a purchase date and a timestamp, plus a nested AccountState message that
 * pairs a merchant account with a State code. Both classes follow one cycle: clear() sets
 * defaults, mergeFrom switches on tags in a loop until tag 0 or until WireFormatNano.a returns
 * false, writeTo emits fields in field-number order, and computeSerializedSize must count exactly
 * what writeTo emits. Both lazily create their shared empty arrays while synchronized on
 * InternalNano.c.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PurchasedIssueProto {
  final class PurchasedIssue extends
      com.google.protobuf.nano.MessageNano {

    /**
     * The annotation has SOURCE retention, so the check is compile-time lint only; at run time
     * state is a plain int that can be assigned any value directly, and only
     * AccountState.mergeFrom filters incoming numbers to these five constants.
     */
    @IntDef({UNKNOWN, ASSOCIATED, NOT_ASSOCIATED, REVOKED, AUTHENTICATION_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Zero is also the value AccountState.clear() assigns, so a fresh AccountState reads as
     * UNKNOWN.
     */
    public static final int UNKNOWN = 0;
    public static final int ASSOCIATED = 1;
    public static final int NOT_ASSOCIATED = 2;
    public static final int REVOKED = 3;
    /** Authentication failure. */
    public static final int AUTHENTICATION_FAILED = 4;

    /**
     * Zero-length array returned by emptyArray(); volatile so a reference assigned inside the
     * synchronized block is visible to threads that read it without locking.
     */
    private static volatile com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue[]
        _emptyArray;
    public static com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue[]
        emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The second null check inside the block keeps two threads that both saw null from each
        // creating an array, so every caller gets the same instance.
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue[0];
          }
        }
      }
      return _emptyArray;
    }

    public com.elnovel.protobuf.network.nano.IssueSummaryProto.IssueSummary issueSummary;
    /**
     * Starts as the shared empty AccountState array after clear(), and mergeFrom grows it by
     * copying into a new array rather than resizing in place.
     */
    public com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState[]
        accountState;
    public com.elnovel.protobuf.common.nano.DateProto.Date purchaseDate;
    public com.elnovel.protobuf.common.nano.TimestampProto.Timestamp timestamp;

    public static final class AccountState extends
        com.google.protobuf.nano.MessageNano {
      private static volatile com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue
          .AccountState[] _emptyArray;
      public static com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue
          .AccountState[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              com.google.protobuf.nano.InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue
                  .AccountState[0];
            }
          }
        }
        return _emptyArray;
      }

      public com.elnovel.protobuf.network.nano.MerchantAccountProto.MerchantAccount account;
      @State
      public int state;

      public AccountState() {
        clear();
      }

      /**
       * Resets to no account and state 0 (UNKNOWN), and sets cachedSize to -1 so a later size
       * request recomputes instead of reusing a stale value.
       */
      public com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState clear() {
        account = null;
        state = 0;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(
          com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
        // account (field 1) is written only when present, but state (field 2) is written
        // unconditionally, so even UNKNOWN appears on the wire.
        if (this.account != null) {
          output.a(1, this.account);
        }
        output.a(2, this.state);
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        // Must stay in step with writeTo: the same fields, field numbers and null checks, or the
        // computed size will not match the bytes written.
        int size = super.computeSerializedSize();
        if (this.account != null) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .c(1, this.account);
        }
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(2, this.state);
        return size;
      }

      @Override
      public com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState
          mergeFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          // Case values are protobuf tags, field number shifted left three bits plus wire type: 10
          // = 1 << 3 | 2 is account, 16 = 2 << 3 | 0 is state. Tag 0 ends the loop, and for any
          // other tag the loop continues only while WireFormatNano.a returns true.
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              // An existing account is reused, so several occurrences of field 1 merge into one
              // object rather than replacing it.
              if (this.account == null) {
                this.account = new com.elnovel.protobuf.network.nano.MerchantAccountProto.MerchantAccount();
              }
              input.a(this.account);
              break;
            }
            case 16: {
              int value = input.g();
              // Only the five State constants are stored; any other number, for example 7, leaves
              // state at its previous value.
              switch (value) {
                case UNKNOWN:
                case ASSOCIATED:
                case NOT_ASSOCIATED:
                case REVOKED:
                case AUTHENTICATION_FAILED:
                  this.state = value;
                  break;
              }
              break;
            }
          }
        }
      }

      public static com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue
          .AccountState parseFrom(
          byte[] data) {
        return com.google.protobuf.nano.MessageNano
            .mergeFrom(new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState(), data);
      }

      public static com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue
          .AccountState parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input) {
        return new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState().mergeFrom(input);
      }
    }

    public PurchasedIssue() {
      clear();
    }

    public com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue clear() {
      issueSummary = null;
      accountState = com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue
          .AccountState.emptyArray();
      purchaseDate = null;
      timestamp = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(
        com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      if (this.issueSummary != null) {
        output.a(1, this.issueSummary);
      }
      // Null entries are skipped here and in computeSerializedSize alike; each remaining element
      // becomes its own field 2 occurrence.
      if (this.accountState != null && this.accountState.length > 0) {
        for (int i = 0; i < this.accountState.length; i++) {
          com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState
              element =
              this.accountState[i];
          if (element != null) {
            output.a(2, element);
          }
        }
      }
      if (this.purchaseDate != null) {
        output.a(3, this.purchaseDate);
      }
      if (this.timestamp != null) {
        output.a(4, this.timestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.issueSummary != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(1, this.issueSummary);
      }
      if (this.accountState != null && this.accountState.length > 0) {
        for (int i = 0; i < this.accountState.length; i++) {
          com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState
              element =
              this.accountState[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .c(2, element);
          }
        }
      }
      if (this.purchaseDate != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(3, this.purchaseDate);
      }
      if (this.timestamp != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(4, this.timestamp);
      }
      return size;
    }

    @Override
    public com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // An existing issueSummary is reused so repeated field 1 occurrences merge into the same
          // object; tags 26 and 34 below do the same for purchaseDate and timestamp.
          case 10: {
            if (this.issueSummary == null) {
              this.issueSummary = new com.elnovel.protobuf.network.nano.IssueSummaryProto.IssueSummary();
            }
            input.a(this.issueSummary);
            break;
          }
          // Appends to accountState: the new array has the existing length plus the count from
          // WireFormatNano.b, existing entries are copied first, and new elements fill the
          // remaining slots in order. Example: 2 existing entries and a count of 3 give a 5-slot
          // array; slots 2 and 3 are filled in the loop, each followed by an input.a() call, and
          // slot 4 is filled after the loop without that trailing call.
          case 18: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano.b(input, 18);
            int i = this.accountState == null
                ? 0
                : this.accountState.length;
            com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState[]
                newArray = new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState
                [i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.accountState, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue.AccountState();
            input.a(newArray[i]);
            // The field is replaced only after every slot is filled, so entries from earlier
            // occurrences stay ahead of newly read ones.
            this.accountState = newArray;
            break;
          }
          case 26: {
            if (this.purchaseDate == null) {
              this.purchaseDate = new com.elnovel.protobuf.common.nano.DateProto.Date();
            }
            input.a(this.purchaseDate);
            break;
          }
          case 34: {
            if (this.timestamp == null) {
              this.timestamp = new com.elnovel.protobuf.common.nano.TimestampProto.Timestamp();
            }
            input.a(this.timestamp);
            break;
          }
        }
      }
    }

    public static com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue parseFrom(
        byte[] data) {
      return com.google.protobuf.nano.MessageNano
          .mergeFrom(new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue(), data);
    }

    public static com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue parseFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new com.elnovel.protobuf.network.nano.PurchasedIssueProto.PurchasedIssue().mergeFrom(input);
    }
  }

}
