/*
 * Carries a username and a password as string fields 1 and 2 of a nano message. clear() resets
 * both to the empty string, so neither is null after construction, and writeTo and
 * computeSerializedSize pass both on unconditionally. mergeFrom reads tags 10 and 18 until it sees
 * tag 0, or until WireFormatNano.a returns false for some other tag.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/** Credentials used between the client and the backend. */
public interface CredentialsProto {
  public static final class Credentials extends MessageNano {

    private static volatile Credentials[] _emptyArray;

    public String username;

    public String password;

    public static Credentials[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new Credentials[0];
          }
        }
      }
      return _emptyArray;
    }

    public Credentials() {
      clear();
    }

    public Credentials clear() {
      // Empty strings rather than null, since writeTo and computeSerializedSize hand these fields
      // on without a null check.
      username = "";
      password = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.username);
      // The field numbers must be the same ones used in computeSerializedSize, or the size
      // reported would not match the bytes written.
      output.a(2, this.password);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(1, this.username);
      size += CodedOutputByteBufferNano.b(2, this.password);
      return size;
    }

    @Override
    public Credentials mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Any other nonzero tag goes to WireFormatNano.a; a false result ends parsing with the
            // fields read so far.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2, length-delimited (1 << 3 | 2 = 10); tag 18 is
          // field 2 by the same rule (2 << 3 | 2 = 18).
          case 10: {
            this.username = input.i();
            break;
          }
          case 18: {
            this.password = input.i();
            break;
          }
        }
      }
    }

    /**
     * Builds a new instance and merges the whole array into it.
     */
    public static Credentials parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new Credentials(), data);
    }

    public static Credentials parseFrom(CodedInputByteBufferNano input) {
      return new Credentials().mergeFrom(input);
    }
  }

}
