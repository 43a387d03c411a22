/*
 * Carries a response status and a list of billing records as a protobuf nano message. response is
 * field 1 and is written only when non-null. billingInformation is repeated field 2, and each
 * non-null element becomes its own entry. clear() resets both, and mergeFrom fills the nested
 * response in place and appends records read from field 2. writeTo and computeSerializedSize must
 * walk the same fields in the same order and skip the same nulls.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface BillingInformationResponseProto {

  public static final class BillingInformationResponse extends
      MessageNano {

    /**
     * Created lazily once and then shared; volatile plus the locked second check keep racing
     * threads from seeing a half-made value.
     */
    private static volatile BillingInformationResponse[] _emptyArray;
    public static BillingInformationResponse[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new BillingInformationResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public com.elnovel.protobuf.network.nano.ResponseInformationProto.ResponseInformation response;

    public com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation[] billingInformation;

    public BillingInformationResponse() {
      clear();
    }

    public BillingInformationResponse clear() {
      response = null;
      // A reset response holds no status and points at the shared zero-length array, not a fresh
      // one.
      billingInformation = com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      if (response != null) {
        output.a(1, response);
      }
      // Elements that are null are left out of the output, and the size loop skips them the same
      // way.
      if (billingInformation != null && billingInformation.length > 0) {
        for (int i = 0; i < billingInformation.length; i++) {
          com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation element = billingInformation[i];
          if (element != null) {
            output.a(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (response != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .c(1, response);
      }
      if (billingInformation != null && billingInformation.length > 0) {
        for (int i = 0; i < billingInformation.length; i++) {
          com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation element = billingInformation[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .c(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public BillingInformationResponse mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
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
            // Reusing an existing response means repeated field-1 entries accumulate into one
            // object rather than the last one replacing it.
            if (response == null) {
              response = new com.elnovel.protobuf.network.nano.ResponseInformationProto.ResponseInformation();
            }
            input.a(response);
            break;
          }
          case 18: {
            // For tag 18 (2<<3|2) the array grows by arrayLength: 1 record held plus arrayLength 2
            // gives length 3, with index 0 copied and indexes 1 and 2 newly created.
            int arrayLength = WireFormatNano
                .b(input, 18);
            int i = billingInformation == null ? 0 : billingInformation.length;
            com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation[] newArray =
                new com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(billingInformation, 0, newArray, 0, i);
            }
            // Only slots before the last are filled here, each followed by the extra call; the
            // last slot is filled after the loop, which skips that call after the final entry.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation();
            input.a(newArray[i]);
            // The new array is assigned only after all of its slots hold records.
            billingInformation = newArray;
            break;
          }
        }
      }
    }

    public static BillingInformationResponse parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new BillingInformationResponse(), data);
    }

    public static BillingInformationResponse parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new BillingInformationResponse().mergeFrom(input);
    }
  }
}
