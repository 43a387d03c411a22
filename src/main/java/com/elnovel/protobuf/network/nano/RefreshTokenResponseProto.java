/*
 * Carries an auth token and a refresh token as protobuf fields 1 and 2. clear() sets both to "",
 * writeTo and computeSerializedSize handle both on every call, and mergeFrom fills them from tags
 * 10 and 18 until tag 0 or an unskippable unknown field.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface RefreshTokenResponseProto {
  public static final class RefreshTokenResponse extends MessageNano {

    private static volatile RefreshTokenResponse[] _emptyArray;
    public static RefreshTokenResponse[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new RefreshTokenResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    // The authentication token that can be used for future requests with this user account.
    public String authToken;

    // The refresh token that can be used for refreshing the auth token this user account.
    public String refreshToken;

    public RefreshTokenResponse() {
      clear();
    }

    public RefreshTokenResponse clear() {
      authToken = "";
      refreshToken = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
                          throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Neither string has presence tracking. A field missing from parsed input keeps the "" set
      // by clear() and is still written.
      output.a(1, authToken);
      output.a(2, refreshToken);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // The size counts both strings unconditionally, the same way writeTo writes them.
      size += CodedOutputByteBufferNano
          .b(1, authToken);
      size += CodedOutputByteBufferNano
          .b(2, refreshToken);
      return size;
    }

    @Override
    public RefreshTokenResponse mergeFrom(
            CodedInputByteBufferNano input) {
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
            // A repeated occurrence of tag 10 or 18 overwrites the earlier value, so the last one
            // wins.
            authToken = input.i();
            break;
          }
          case 18: {
            refreshToken = input.i();
            break;
          }
        }
      }
    }

    public static RefreshTokenResponse parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new RefreshTokenResponse(), data);
    }

    public static RefreshTokenResponse parseFrom(CodedInputByteBufferNano input) {
      return new RefreshTokenResponse().mergeFrom(input);
    }
  }
}
