/*
 * Models a message with no fields. clear() only resets cachedSize, and writeTo and
 * computeSerializedSize are not overridden, so they come from MessageNano. mergeFrom still
 * consumes input: it passes every nonzero tag to WireFormatNano.a until that returns false or tag
 * 0 is read.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * The empty response sent when a request to link an account succeeds.
 */
public interface MarvelLinkingResponseProto {
  public static final class MarvelLinkingResponse extends MessageNano {

    private static volatile MarvelLinkingResponse[] _emptyArray;

    public static MarvelLinkingResponse[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new MarvelLinkingResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public MarvelLinkingResponse() {
      clear();
    }

    public MarvelLinkingResponse clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public MarvelLinkingResponse mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          // With no known fields, every nonzero tag lands here, and no field of this class is set
          // from it.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * The result carries no data, so parsing mainly confirms that the bytes form a message.
     */
    public static MarvelLinkingResponse parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new MarvelLinkingResponse(), data);
    }

    public static MarvelLinkingResponse parseFrom(CodedInputByteBufferNano input) {
      return new MarvelLinkingResponse().mergeFrom(input);
    }
  }

}
