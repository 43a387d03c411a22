/*
 * Pairs a byte array with an int naming its algorithm, stored as fields 7 and 8 of a nano message,
 * and both are passed to the output and size helpers unconditionally. The Type annotation lists
 * the accepted values for compile-time checks only. At runtime only mergeFrom filters the type: it
 * keeps an incoming value when it is UNKNOWN or MD5 and leaves the current type untouched
 * otherwise.
 */
package com.elnovel.protobuf.common.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Represents a digest of some data */
public interface DigestProto {
  public static final class Digest extends MessageNano {

    private static volatile Digest[] _emptyArray;

    /**
     * Source retention means the annotation is not kept in class files and nothing enforces it at
     * runtime; assigning type directly can store any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, MD5})
    public @interface Type {}

    /** Unknown type (default instance) */
    public static final int UNKNOWN = 0;

    /** MD5 (Message-Digest Algorithm 5) */
    public static final int MD5 = 1;

    /** The actual data of this digest */
    public byte[] data;

    /** The type/algorithm of this digest */
    public int type;

    public static Digest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new Digest[0];
          }
        }
      }
      return _emptyArray;
    }

    public Digest() {
      clear();
    }

    public Digest clear() {
      data = WireFormatNano.h;
      type = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(7, this.data);
      output.a(8, this.type);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(7, this.data);
      size += CodedOutputByteBufferNano.c(8, this.type);
      return size;
    }

    @Override
    public Digest mergeFrom(CodedInputByteBufferNano input) {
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
          // Tag 58 is field 7 with wire type 2, length-delimited (7 << 3 | 2 = 58).
          case 58: {
            this.data = input.j();
            break;
          }
          // Tag 64 is field 8, varint (8 << 3 = 64).
          case 64: {
            int value = input.g();
            // Values other than UNKNOWN and MD5 are dropped without error; for example an incoming
            // 5 leaves type as it was, which is 0 right after clear().
            switch (value) {
              case UNKNOWN:
              case MD5:
                this.type = value;
                break;
            }
            break;
          }
        }
      }
    }

    public static Digest parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new Digest(), data);
    }

    /**
     * Reading stops at tag 0, or when WireFormatNano.a returns false for an unrecognized tag.
     */
    public static Digest parseFrom(CodedInputByteBufferNano input) {
      return new Digest().mergeFrom(input);
    }
  }

}
