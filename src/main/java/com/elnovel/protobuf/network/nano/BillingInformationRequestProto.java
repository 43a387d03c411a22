/*
 * Carries user credentials and any number of billing records as a protobuf nano message. user is
 * field 1 and is written and counted only when non-null. billingInformation is repeated field 2,
 * starts as the shared array from BillingInformation.emptyArray(), and each non-null element
 * becomes its own field-2 entry. mergeFrom fills the nested user in place and grows the array for
 * every field-2 entry it reads.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface BillingInformationRequestProto {

  public static final class BillingInformationRequest extends
      MessageNano {

    /**
     * This zero-length array is shared by all callers and set up once under a double-checked lock.
     */
    private static volatile BillingInformationRequest[] _emptyArray;
    public static BillingInformationRequest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new BillingInformationRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public com.elnovel.protobuf.network.nano.UserProto.UserCredentials user;

    public com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation[] billingInformation;

    public BillingInformationRequest() {
      clear();
    }

    public BillingInformationRequest clear() {
      user = null;
      // The shared empty array avoids an allocation per cleared request; writeTo and
      // computeSerializedSize skip empty or null arrays.
      billingInformation = com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      if (user != null) {
        output.a(1, user);
      }
      // Null elements are skipped here and in computeSerializedSize alike, so {a, null, b} is sent
      // as two entries.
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
      if (user != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .c(1, user);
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
    public BillingInformationRequest mergeFrom(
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
            // An existing user object is reused, so a second field-1 entry goes into the same
            // instance instead of replacing it.
            if (user == null) {
              user = new com.elnovel.protobuf.network.nano.UserProto.UserCredentials();
            }
            input.a(user);
            break;
          }
          case 18: {
            // Tag 18 is 2<<3|2. The new length is the old length plus arrayLength. For example,
            // with 2 records held and arrayLength 3 it becomes 5: the first 2 are copied and slots
            // 2 to 4 get new records.
            int arrayLength = WireFormatNano
                .b(input, 18);
            int i = billingInformation == null ? 0 : billingInformation.length;
            com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation[] newArray =
                new com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(billingInformation, 0, newArray, 0, i);
            }
            // The loop fills every slot but the last and makes its extra call after each one. The
            // last slot is filled after the loop without that call, so the call runs only between
            // consecutive entries.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new com.elnovel.protobuf.network.nano.BillingInformationProto.BillingInformation();
            input.a(newArray[i]);
            // The field is replaced only after every new slot has been filled.
            billingInformation = newArray;
            break;
          }
        }
      }
    }

    public static BillingInformationRequest parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new BillingInformationRequest(), data);
    }

    public static BillingInformationRequest parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new BillingInformationRequest().mergeFrom(input);
    }
  }
}
