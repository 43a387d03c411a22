/*
 * Holds one billing record as a protobuf nano message and converts it to and from the protobuf
 * wire format. An id and ten strings are plain public fields that writeTo hands to the output on
 * every call. The four int fields numbered 12 to 15 sit behind accessors that record presence in
 * bitField0_, and only fields marked present are written or counted. The constructor runs clear()
 * to set defaults, writeTo and computeSerializedSize must match field for field, and mergeFrom
 * reads the same field numbers back and sets presence bits as it goes.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface BillingInformationProto {

  public static final class BillingInformation extends
      MessageNano {

    /**
     * Volatile, so a thread that sees this non-null also sees the finished array. The lazy set-up
     * below depends on that.
     */
    private static volatile BillingInformation[] _emptyArray;
    public static BillingInformation[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The null check is repeated inside the lock so that two threads racing past the outer
        // check don't both assign an array; only the first one to take the lock creates it.
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new BillingInformation[0];
          }
        }
      }
      return _emptyArray;
    }

    // Presence bits of the fields with accessors
    private int bitField0_;

    public int billingInformationId;

    public java.lang.String firstName;

    public java.lang.String lastName;

    public java.lang.String address1;

    public java.lang.String address2;

    public java.lang.String city;

    public java.lang.String state;

    public java.lang.String zip;

    public java.lang.String country;

    public java.lang.String phone;

    public java.lang.String cardNumber;

    /**
     * Bit 0x1 of bitField0_ marks expirationMonth_, 0x2 expirationYear_, 0x4 cVV2_ and 0x8
     * saveBilling_. A set bit means the field is written and counted even when its value is 0.
     */
    private int expirationMonth_;
    public int getExpirationMonth() {
      return expirationMonth_;
    }
    /**
     * Setting marks the field present whatever the value, so setExpirationMonth(0) still makes
     * hasExpirationMonth() true and field 12 is written.
     */
    public BillingInformation setExpirationMonth(int value) {
      expirationMonth_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }
    public boolean hasExpirationMonth() {
      return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * Clearing zeroes the value and drops only this field's bit. For example, with bitField0_ at 5
     * (month and CVV2 set), 5 & ~1 gives 4, so only CVV2 stays present.
     */
    public BillingInformation clearExpirationMonth() {
      expirationMonth_ = 0;
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    private int expirationYear_;
    public int getExpirationYear() {
      return expirationYear_;
    }
    public BillingInformation setExpirationYear(int value) {
      expirationYear_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }
    public boolean hasExpirationYear() {
      return (bitField0_ & 0x00000002) != 0;
    }
    public BillingInformation clearExpirationYear() {
      expirationYear_ = 0;
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    private int cVV2_;
    public int getCVV2() {
      return cVV2_;
    }
    public BillingInformation setCVV2(int value) {
      cVV2_ = value;
      bitField0_ |= 0x00000004;
      return this;
    }
    public boolean hasCVV2() {
      return (bitField0_ & 0x00000004) != 0;
    }
    public BillingInformation clearCVV2() {
      cVV2_ = 0;
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    private int saveBilling_;
    public int getSaveBilling() {
      return saveBilling_;
    }
    public BillingInformation setSaveBilling(int value) {
      saveBilling_ = value;
      bitField0_ |= 0x00000008;
      return this;
    }
    public boolean hasSaveBilling() {
      return (bitField0_ & 0x00000008) != 0;
    }
    public BillingInformation clearSaveBilling() {
      saveBilling_ = 0;
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    public BillingInformation() {
      clear();
    }

    /**
     * Resetting bitField0_ to 0 makes all four optional ints read as absent. Strings go to ""
     * rather than null, and cachedSize is set to -1 so that a size computed before the reset is
     * not reused.
     */
    public BillingInformation clear() {
      bitField0_ = 0;
      billingInformationId = 0;
      firstName = "";
      lastName = "";
      address1 = "";
      address2 = "";
      city = "";
      state = "";
      zip = "";
      country = "";
      phone = "";
      cardNumber = "";
      expirationMonth_ = 0;
      expirationYear_ = 0;
      cVV2_ = 0;
      saveBilling_ = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields 1 to 11 are passed whatever their values; only 12 to 15 depend on presence bits.
      output.b(1, billingInformationId);
      output.a(2, firstName);
      output.a(3, lastName);
      output.a(4, address1);
      output.a(5, address2);
      output.a(6, city);
      output.a(7, state);
      output.a(8, zip);
      output.a(9, country);
      output.a(10, phone);
      output.a(11, cardNumber);
      if ((bitField0_ & 0x00000001) != 0) {
        output.b(12, expirationMonth_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.b(13, expirationYear_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        output.b(14, cVV2_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        output.b(15, saveBilling_);
      }
      // The base class write runs after every field of this message.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each term mirrors one write in writeTo with the same field number and value. A field added
      // to one method but not the other would make the computed size disagree with the bytes
      // written.
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .e(1, billingInformationId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(2, firstName);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(3, lastName);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(4, address1);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(5, address2);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(6, city);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(7, state);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(8, zip);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(9, country);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(10, phone);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
        .b(11, cardNumber);
      if ((bitField0_ & 0x00000001) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .e(12, expirationMonth_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .e(13, expirationYear_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .e(14, cVV2_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .e(15, saveBilling_);
      }
      return size;
    }

    @Override
    public BillingInformation mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      // Values already held stay unless a later tag overwrites them, so a field that appears twice
      // keeps its last value.
      while (true) {
        int tag = input.a();
        switch (tag) {
          // A tag of 0 ends the loop and returns this message as filled so far.
          case 0:
            return this;
          default: {
            // Any tag that no case matches lands here, wherever default sits in the switch. A
            // false result stops parsing and keeps the fields already read.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Each label is the field number shifted left by 3 and ORed with the wire type. For
          // example, 8 = 1<<3|0 is field 1 as a varint, and 18 = 2<<3|2 is field 2
          // length-delimited, continuing up to 90 = 11<<3|2.
          case 8: {
            billingInformationId = input.k();
            break;
          }
          case 18: {
            firstName = input.i();
            break;
          }
          case 26: {
            lastName = input.i();
            break;
          }
          case 34: {
            address1 = input.i();
            break;
          }
          case 42: {
            address2 = input.i();
            break;
          }
          case 50: {
            city = input.i();
            break;
          }
          case 58: {
            state = input.i();
            break;
          }
          case 66: {
            zip = input.i();
            break;
          }
          case 74: {
            country = input.i();
            break;
          }
          case 82: {
            phone = input.i();
            break;
          }
          case 90: {
            cardNumber = input.i();
            break;
          }
          // 96 = 12<<3|0 through 120 = 15<<3|0. Each of these also sets its presence bit, so a
          // parsed 0 counts as present and is written back out.
          case 96: {
            expirationMonth_ = input.k();
            bitField0_ |= 0x00000001;
            break;
          }
          case 104: {
            expirationYear_ = input.k();
            bitField0_ |= 0x00000002;
            break;
          }
          case 112: {
            cVV2_ = input.k();
            bitField0_ |= 0x00000004;
            break;
          }
          case 120: {
            saveBilling_ = input.k();
            bitField0_ |= 0x00000008;
            break;
          }
        }
      }
    }

    /**
     * Parsing into a freshly cleared instance means the result holds only what the bytes contain.
     */
    public static BillingInformation parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new BillingInformation(), data);
    }

    public static BillingInformation parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new BillingInformation().mergeFrom(input);
    }
  }
}
