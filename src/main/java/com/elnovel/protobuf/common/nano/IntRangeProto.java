/*
 * Holds a start and an end int as fields 1 and 2 of a nano message. Both are written and sized
 * without conditions and read back from tags 8 and 16. Nothing orders the two, so start may exceed
 * end.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface IntRangeProto {
  /**
   * Both bounds are 0 after construction, and mergeFrom leaves a bound unchanged when the input
   * does not contain it.
   */
  public static final class IntRange extends MessageNano {

    private static volatile IntRange[] _emptyArray;

    public int start;

    public int end;

    public static IntRange[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new IntRange[0];
          }
        }
      }
      return _emptyArray;
    }

    public IntRange() {
      clear();
    }

    public IntRange clear() {
      start = 0;
      end = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.start);
      output.a(2, this.end);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Must list the same fields as writeTo so the reported size matches the bytes written.
      size += CodedOutputByteBufferNano.c(1, this.start);
      size += CodedOutputByteBufferNano.c(2, this.end);
      return size;
    }

    @Override
    public IntRange mergeFrom(CodedInputByteBufferNano input) {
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
          // Tag 8 is field 1, varint (1 << 3 = 8); tag 16 is field 2 (2 << 3 = 16). If a tag
          // appears twice, the later value is kept, since each case simply assigns.
          case 8: {
            this.start = input.g();
            break;
          }
          case 16: {
            this.end = input.g();
            break;
          }
        }
      }
    }

    /**
     * A new range is filled from the array; a missing bound stays 0.
     */
    public static IntRange parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new IntRange(), data);
    }

    public static IntRange parseFrom(CodedInputByteBufferNano input) {
      return new IntRange().mergeFrom(input);
    }
  }

}
