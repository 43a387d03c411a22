/*
 * Wraps one int as a protocol-buffer nano message. clear() zeroes it, writeTo and
 * computeSerializedSize both use field number 1 for it, and mergeFrom fills it from tag 8 while
 * handing any other tag to WireFormatNano.a. Each parseFrom helper builds a fresh instance and
 * merges into it, so callers get a new object every time.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/** Represents a color value. */
public interface ColorProto {
  public static final class Color extends MessageNano {

    /**
     * Shared zero-length array, created at most once; volatile lets the double-checked lock in
     * emptyArray publish the reference to other threads.
     */
    private static volatile Color[] _emptyArray;

    /** The packed value of the color. */
    public int value;


    public static Color[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          // Second check under the lock, because another thread may have created the array between
          // the first check and taking the lock.
          if (_emptyArray == null) {
            _emptyArray = new Color[0];
          }
        }
      }
      return _emptyArray;
    }

    public Color() {
      clear();
    }

    public Color clear() {
      value = 0;
      // Resetting cachedSize to -1 keeps a size computed for earlier contents from being reused.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Field number 1 here must match the 1 in computeSerializedSize and the tag 8 read in
      // mergeFrom.
      output.b(1, this.value);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.e(1, this.value);
      return size;
    }

    @Override
    public Color mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognized nonzero tags go to WireFormatNano.a; a false result stops parsing and
            // returns what was read so far.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0, a varint (1 << 3 | 0 = 8).
          case 8: {
            this.value = input.k();
            break;
          }
        }
      }
    }

    public static Color parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new Color(), data);
    }

    public static Color parseFrom(CodedInputByteBufferNano input) {
      return new Color().mergeFrom(input);
    }
  }

}
