/*
 * Carries a registration request as seven protobuf fields: email, username and password as strings
 * (fields 1-3), and birth year, month, day and newsletter as ints (fields 4-7). clear() resets the
 * strings to "" and the ints to 0. writeTo and computeSerializedSize visit all seven fields
 * unconditionally, in field order. mergeFrom fills them from their tags and returns at tag 0 or an
 * unskippable unknown field.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface RegisterUserRequestProto {
  public static final class RegisterUserRequest extends MessageNano {

    private static volatile RegisterUserRequest[] _emptyArray;
    public static RegisterUserRequest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new RegisterUserRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    // The email address that the user wishes to register.
    public String email;

    // The public username the user chooses to represent their user name.
    public String username;

    // The password for the newly created account.
    public String password;

    /**
     * Field 4. Like birthMonth (field 5) and birthDay (field 6), it is a plain int that stays 0
     * after clear() when the input lacks it.
     */
    public int birthYear;

    public int birthMonth;

    public int birthDay;

    /**
     * Field 7, held as an int rather than a boolean and defaulting to 0.
     */
    public int newsletter;

    public RegisterUserRequest() {
      clear();
    }

    public RegisterUserRequest clear() {
      email = "";
      username = "";
      password = "";
      birthYear = 0;
      birthMonth = 0;
      birthDay = 0;
      newsletter = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
                          throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Every field is written on each call, including "" strings and 0 ints, since nothing
      // records whether a field was set.
      output.a(1, email);
      output.a(2, username);
      output.a(3, password);
      output.b(4, birthYear);
      output.b(5, birthMonth);
      output.b(6, birthDay);
      output.b(7, newsletter);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // The size must cover exactly the seven fields writeTo emits, in the same way, or the cached
      // size will disagree with the bytes written.
      size += CodedOutputByteBufferNano
          .b(1, email);
      size += CodedOutputByteBufferNano
          .b(2, username);
      size += CodedOutputByteBufferNano
          .b(3, password);
      size += CodedOutputByteBufferNano
          .e(4, birthYear);
      size += CodedOutputByteBufferNano
          .e(5, birthMonth);
      size += CodedOutputByteBufferNano
          .e(6, birthDay);
      size += CodedOutputByteBufferNano
          .e(7, newsletter);
      return size;
    }

    @Override
    public RegisterUserRequest mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        // Tags are (field number << 3) | wire type, so tags 10, 18 and 26 are string fields 1-3
        // with wire type 2.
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
            email = input.i();
            break;
          }
          case 18: {
            username = input.i();
            break;
          }
          case 26: {
            password = input.i();
            break;
          }
          // Tag 32 is field 4 with wire type 0 (varint). Tags 40, 48 and 56 follow as fields 5, 6
          // and 7.
          case 32: {
            birthYear = input.k();
            break;
          }
          case 40: {
            birthMonth = input.k();
            break;
          }
          case 48: {
            birthDay = input.k();
            break;
          }
          case 56: {
            newsletter = input.k();
            break;
          }
        }
      }
    }

    public static RegisterUserRequest parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new RegisterUserRequest(), data);
    }

    public static RegisterUserRequest parseFrom(CodedInputByteBufferNano input) {
      return new RegisterUserRequest().mergeFrom(input);
    }
  }
}
