/*
 * Nests two Color messages, a start and an end, as fields 1 and 2. Either may be null, and a null
 * field is left out of both writeTo and computeSerializedSize. mergeFrom reads tags 10 and 18 and
 * creates a Color only when that slot is still null. Because of this, repeated occurrences of a
 * tag are handed the same instance.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/** Represents a gradient that can span from one color to another. */
public interface GradientProto {
  public static final class Gradient extends MessageNano {

    private static volatile Gradient[] _emptyArray;

    /**
     * Null means absent; clear() sets both colors back to null.
     */
    public ColorProto.Color startColor;

    /** The color that the starting color fades into. */
    public ColorProto.Color endColor;

    public static Gradient[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new Gradient[0];
          }
        }
      }
      return _emptyArray;
    }

    public Gradient() {
      clear();
    }

    public Gradient clear() {
      startColor = null;
      endColor = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      // These null checks must match those in computeSerializedSize, so the size counts exactly
      // the colors written.
      if (this.startColor != null) {
        output.a(1, this.startColor);
      }
      if (this.endColor != null) {
        output.a(2, this.endColor);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.startColor != null) {
        size += CodedOutputByteBufferNano.c(1, this.startColor);
      }
      if (this.endColor != null) {
        size += CodedOutputByteBufferNano.c(2, this.endColor);
      }
      return size;
    }

    @Override
    public Gradient mergeFrom(CodedInputByteBufferNano input) {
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
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10); tag 18 below is field 2 (2 << 3
          // | 2 = 18).
          case 10: {
            // An existing Color is reused rather than replaced, so merging into a Gradient that
            // already has a start color passes that same object to input.a.
            if (this.startColor == null) {
              this.startColor = new ColorProto.Color();
            }
            input.a(this.startColor);
            break;
          }
          case 18: {
            if (this.endColor == null) {
              this.endColor = new ColorProto.Color();
            }
            input.a(this.endColor);
            break;
          }
        }
      }
    }

    public static Gradient parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new Gradient(), data);
    }

    public static Gradient parseFrom(CodedInputByteBufferNano input) {
      return new Gradient().mergeFrom(input);
    }
  }

}
