/*
 * Defines SeriesIdentifier, a message with a single string, seriesId, as field 1. clear(), run by
 * the constructor, sets it to "". writeTo and computeSerializedSize always include it, even when
 * empty, and mergeFrom keeps the last tag-10 value it reads.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface SeriesIdentifierProto {

  public static final class SeriesIdentifier extends
      MessageNano {
    
    /**
     * Shared zero-length array, lazily created under a lock on InternalNano.c with a double null
     * check.
     */
    private static volatile SeriesIdentifier[] _emptyArray;
    public static SeriesIdentifier[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new SeriesIdentifier[0];
          }
        }
      }
      return _emptyArray;
    }
    
    public String seriesId;
    
    public SeriesIdentifier() {
      clear();
    }
    
    public SeriesIdentifier clear() {
      seriesId = "";
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, seriesId);
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(1, seriesId);
      return size;
    }
    
    @Override
    public SeriesIdentifier mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            // When WireFormatNano.a returns false for an unknown tag, parsing ends and the message
            // is returned as filled so far.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Tag 10 is field 1, length-delimited; a later tag-10 record overwrites an earlier
            // value.
            seriesId = input.i();
            break;
          }
        }
      }
    }
    
    public static SeriesIdentifier parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new SeriesIdentifier(), data);
    }
    
    public static SeriesIdentifier parseFrom(
            CodedInputByteBufferNano input) {
      return new SeriesIdentifier()
          .mergeFrom(input);
    }
  }

}
