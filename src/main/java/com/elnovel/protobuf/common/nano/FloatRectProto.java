/*
 * Stores a rectangle as four floats, x, y, width and height, in fields 1 to 4 of a nano message.
 * clear() sets all four to 0, and writeTo and computeSerializedSize pass each one on without
 * conditions. mergeFrom reads them back from tags 13, 21, 29 and 37. Nothing here checks that
 * width or height are non-negative.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/** Represents a rectangular area. */
public interface FloatRectProto {
  public static final class FloatRect extends MessageNano {

    private static volatile FloatRect[] _emptyArray;

    /** The x coordinate of the rectangle */
    public float x;

    /** The y coordinate of the rectangle */
    public float y;

    /** The width of the rectangle */
    public float width;

    /** The height of the rectangle */
    public float height;

    public static FloatRect[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new FloatRect[0];
          }
        }
      }
      return _emptyArray;
    }

    public FloatRect() {
      clear();
    }

    public FloatRect clear() {
      x = 0F;
      y = 0F;
      width = 0F;
      height = 0F;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Field numbers here must match those in computeSerializedSize and the tags in mergeFrom, or
      // a round trip would put values in the wrong coordinate.
      output.a(1, this.x);
      output.a(2, this.y);
      output.a(3, this.width);
      output.a(4, this.height);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(1, this.x);
      size += CodedOutputByteBufferNano.b(2, this.y);
      size += CodedOutputByteBufferNano.b(3, this.width);
      size += CodedOutputByteBufferNano.b(4, this.height);
      return size;
    }

    @Override
    public FloatRect mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          // Any nonzero tag other than the four below goes to WireFormatNano.a; when it returns
          // false, parsing stops with the fields read so far.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 13 is field 1 with wire type 5, a fixed 32-bit value (1 << 3 | 5 = 13); by the
          // same rule 21, 29 and 37 are fields 2, 3 and 4.
          case 13: {
            this.x = input.d();
            break;
          }
          case 21: {
            this.y = input.d();
            break;
          }
          case 29: {
            this.width = input.d();
            break;
          }
          case 37: {
            this.height = input.d();
            break;
          }
        }
      }
    }

    public static FloatRect parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new FloatRect(), data);
    }

    /**
     * Returns a new rectangle; any coordinate absent from the input stays 0.
     */
    public static FloatRect parseFrom(CodedInputByteBufferNano input) {
      return new FloatRect().mergeFrom(input);
    }
  }

}
