/*
 * Holds one purchase record, an issue summary message and a purchase date message, and converts it
 * to and from the protobuf nano wire format. Instances come from the constructor or from
 * parseFrom, which feed input into mergeFrom. writeTo and computeSerializedSize cover the same two
 * fields under the same null tests, so the computed size matches what is written.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.DateProto;

public interface PurchasedItemProto {

  final class PurchasedItem extends MessageNano {
    /**
     * Shared zero-length array, created on first use; volatile so that a reference set inside the
     * lock is seen by threads that read it without locking.
     */
    private static volatile PurchasedItem[] _emptyArray;
    public static PurchasedItem[] emptyArray() {
      // Double-checked: the second null test inside the lock stops two threads that both passed
      // the first test from each creating an array.
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new PurchasedItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public IssueSummaryProto.IssueSummary issueSummary;
    public DateProto.Date purchaseDate;

    public PurchasedItem() {
      clear();
    }

    public PurchasedItem clear() {
      issueSummary = null;
      purchaseDate = null;
      // Setting cachedSize back to -1 makes MessageNano recompute the size instead of reusing one
      // taken before the clear.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
			throws CodedOutputByteBufferNano.OutOfSpaceException {
      if (this.issueSummary != null) {
        output.a(1, this.issueSummary);
      }
      if (this.purchaseDate != null) {
        output.a(2, this.purchaseDate);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.issueSummary != null) {
        size += CodedOutputByteBufferNano.c(1, this.issueSummary);
      }
      if (this.purchaseDate != null) {
        size += CodedOutputByteBufferNano.c(2, this.purchaseDate);
      }
      return size;
    }

    @Override
    public PurchasedItem mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // A tag is the field number shifted left three bits plus the wire type: 10 is field 1 and
        // 18 is field 2, both wire type 2 (length-delimited), and 0 ends the loop. The default
        // label is listed first but still matches only tags no case names.
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // An existing issueSummary is reused, so a second tag 10 hands the same object to
            // input.a instead of a fresh one; purchaseDate below works the same way.
            if (this.issueSummary == null) {
              this.issueSummary = new IssueSummaryProto.IssueSummary();
            }
            input.a(this.issueSummary);
            break;
          }
          case 18: {
            if (this.purchaseDate == null) {
              this.purchaseDate = new DateProto.Date();
            }
            input.a(this.purchaseDate);
            break;
          }
        }
      }
    }

    public static PurchasedItem parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new PurchasedItem(), data);
    }

    public static PurchasedItem parseFrom(CodedInputByteBufferNano input) {
      return new PurchasedItem().mergeFrom(input);
    }
  }
}
