/*
 * Holds a year that is always passed to the output and size helpers, plus an optional month and
 * day. Month and day each have a presence bit in bitField0_, 0x1 for month and 0x2 for day. Their
 * setters and mergeFrom set these bits, and clearMonth, clearDay and clear() reset them. writeTo
 * and computeSerializedSize test the same bits, so an optional field is written only when marked
 * present, even if its value is 0.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/** Represents a simple date; month and day are optional. */
public interface DateProto {
  public static final class Date extends MessageNano {

    private static volatile Date[] _emptyArray;

    /**
     * Presence bits: 0x1 for month, 0x2 for day; year has no bit.
     */
    private int bitField0_;

    /** Represents the month of the date */
    private int month_;

    /** Represents the day of the month of the date */
    private int day_;

    public int year;

    public static Date[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new Date[0];
          }
        }
      }
      return _emptyArray;
    }

    public int getMonth() {
      return month_;
    }

    /**
     * Marks month present whatever the value; for example setMonth(0) still makes hasMonth() true
     * and puts field 2 in the output.
     */
    public Date setMonth(int value) {
      month_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }

    public boolean hasMonth() {
      return (bitField0_ & 0x00000001) != 0;
    }

    /**
     * Resets both the value and the bit, so getMonth() returns 0 and writeTo leaves field 2 out.
     */
    public Date clearMonth() {
      month_ = 0;
      bitField0_ &= ~0x00000001;
      return this;
    }

    public int getDay() {
      return day_;
    }

    public Date setDay(int value) {
      day_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }

    public boolean hasDay() {
      return (bitField0_ & 0x00000002) != 0;
    }

    public Date clearDay() {
      day_ = 0;
      bitField0_ &= ~0x00000002;
      return this;
    }

    public Date() {
      clear();
    }

    public Date clear() {
      // Zeroing bitField0_ makes both optional fields absent again.
      bitField0_ = 0;
      year = 0;
      month_ = 0;
      day_ = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.year);
      // Must test the same bits as computeSerializedSize, or the computed size would not match the
      // bytes written.
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(2, this.month_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(3, this.day_);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.c(1, this.year);
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.c(2, this.month_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.c(3, this.day_);
      }
      return size;
    }

    @Override
    public Date mergeFrom(CodedInputByteBufferNano input) {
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
          case 8: {
            this.year = input.g();
            break;
          }
          // Tag 16 is field 2, varint (2 << 3 = 16); the bit is set so a month read from the input
          // is written back out, even when it is 0.
          case 16: {
            this.month_ = input.g();
            bitField0_ |= 0x00000001;
            break;
          }
          // Tag 24 is field 3 (3 << 3 = 24), handled the same way with bit 0x2.
          case 24: {
            this.day_ = input.g();
            bitField0_ |= 0x00000002;
            break;
          }
        }
      }
    }

    public static Date parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new Date(), data);
    }

    public static Date parseFrom(CodedInputByteBufferNano input) {
      return new Date().mergeFrom(input);
    }
  }

}
