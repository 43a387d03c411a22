/*
 * Holds an error message: an integer code drawn from the constants below plus an optional text,
 * each guarded by a presence bit in bitField0_. Setters store a value and raise its bit, and
 * clearers reset the value and drop the bit. writeTo and computeSerializedSize emit only fields
 * whose bits are set, so presence rather than value decides what is sent. mergeFrom reads tagged
 * fields into an existing instance, and both parseFrom helpers run it on a freshly cleared
 * instance.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ErrorProto {
  
  /**
   * Describes an error
   */
  public final static class Error extends MessageNano {
  
    /**
     * Code values as they appear on the wire; the numbering has gaps (16 to 18 are unused, then
     * 99, 1000 and 1001), and mergeFrom stores only the values listed here.
     */
    public static final int UNKNOWN = 0;
  
    public static final int BAD_REQUEST = 1;
  
    public static final int AUTHENTICATION_FAILED = 2;
  
    public static final int ACCOUNT_DISABLED = 3;
  
    public static final int NOT_FOUND = 4;
  
    public static final int RESOURCE_CONFLICT = 5;
  
    public static final int USER_NAME_UNAVAILABLE = 6;
  
    public static final int EMAIL_ADDRESS_IN_USE = 7;
  
    public static final int EMAIL_ADDRESS_NOT_IN_USE = 8;
  
    public static final int INTERNAL_SERVER_ERROR = 9;
  
    public static final int INVALID_USERNAME = 10;
  
    public static final int INVALID_PASSWORD = 11;
  
    public static final int INVALID_EMAIL = 12;
  
    public static final int MARVEL_AUTHENTICATION_FAILED = 13;
  
    public static final int COMIXOLOGY_USER_MERGED = 14;
  
    public static final int MARVEL_USER_MERGED = 15;
  
    public static final int TOO_YOUNG = 19;
  
    public static final int LWA_INVALID_REFRESH_TOKEN = 20;
  
    public static final int LWA_AUTH_TOKEN_EXPIRED = 21;
  
    public static final int LWA_NO_AUTHENTICATION = 22;
  
    public static final int LWA_COMMUNICATION_ERROR = 23;
  
    public static final int AUTHENTICATION_FAILED_WITH_MESSAGE = 99;
  
    public static final int GEO_RESTRICTED = 1000;
  
    public static final int INCORRECT_PRICE = 1001;
  
    private static volatile Error[] _emptyArray;
    public static Error[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          // Checked again under the lock so two threads that both pass the first check still
          // create only one shared array.
          if (_emptyArray == null) {
            _emptyArray = new Error[0];
          }
        }
      }
      return _emptyArray;
    }
  
    /**
     * Presence bits: 0x1 marks code_ as set and 0x2 marks message_; serialization tests these
     * bits, not the field values.
     */
    private int bitField0_;
  
    // Code
    private int code_;
  
    /**
     * describes the type of error
     *
     * @return The code.
     */
    public int getCode() {
      return code_;
    }
  
    /**
     * describes the type of error
     *
     * @param value The code to set.
     * @return This builder for method chaining.
     */
    public Error setCode(int value) {
      code_ = value;
      // The bit is raised even for UNKNOWN (0), so setCode(0) makes hasCode() true and field 1 is
      // still written.
      bitField0_ |= 0x00000001;
      return this;
    }
  
    /**
     * describes the type of error
     *
     * @return Whether the code field is set.
     */
    public boolean hasCode() {
      return (bitField0_ & 0x00000001) != 0;
    }
  
    /**
     * describes the type of error
     *
     * @return This builder for method chaining.
     */
    public Error clearCode() {
      code_ = 0;
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
  
    // Message
    private String message_;
  
    /**
     * optional human-readable message describing the error
     *
     * @return The message.
     */
    public String getMessage() {
      return message_;
    }
  
    /**
     * optional human-readable message describing the error
     *
     * @param value The message to set.
     * @return This builder for method chaining.
     */
    public Error setMessage(String value) {
      // Rejects null so message_ cannot hold null while its presence bit is set.
      if (value == null) { throw new NullPointerException(); }
      message_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }
  
    /**
     * optional human-readable message describing the error
     *
     * @return Whether the message field is set.
     */
    public boolean hasMessage() {
      return (bitField0_ & 0x00000002) != 0;
    }
  
    /**
     * optional human-readable message describing the error
     *
     * @return This builder for method chaining.
     */
    public Error clearMessage() {
      // Resets to the empty string, matching clear(), so the getter returns "" after clearing.
      message_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }
  
    public Error() {
      clear();
    }
  
    public Error clear() {
      bitField0_ = 0;
      code_ = UNKNOWN;
      message_ = "";
      // -1 marks the cached serialized size as stale so it is recomputed after the reset.
      cachedSize = -1;
      return this;
    }
  
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(1, code_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(2, message_);
      }
      super.writeTo(output);
    }
  
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Tests the same bits as writeTo; if the two disagreed, the computed size would not match
      // the bytes written.
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.c(1, code_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.b(2, message_);
      }
      return size;
    }
  
    @Override
    public Error
    mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        // Tag values follow protobuf wire format (field number shifted left by 3, plus wire type):
        // 8 is field 1 as a varint, 18 is field 2 length-delimited, and 0 ends parsing.
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Any other tag goes to WireFormatNano.a; a false result stops parsing and returns the
            // message as filled so far.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.g();
            // Only listed codes are stored; an unlisted value such as 17 falls through the switch,
            // leaving code_ and its presence bit as they were.
            switch (value) {
              case UNKNOWN:
              case BAD_REQUEST:
              case AUTHENTICATION_FAILED:
              case ACCOUNT_DISABLED:
              case NOT_FOUND:
              case RESOURCE_CONFLICT:
              case USER_NAME_UNAVAILABLE:
              case EMAIL_ADDRESS_IN_USE:
              case EMAIL_ADDRESS_NOT_IN_USE:
              case INTERNAL_SERVER_ERROR:
              case INVALID_USERNAME:
              case INVALID_PASSWORD:
              case INVALID_EMAIL:
              case MARVEL_AUTHENTICATION_FAILED:
              case COMIXOLOGY_USER_MERGED:
              case MARVEL_USER_MERGED:
              case TOO_YOUNG:
              case LWA_INVALID_REFRESH_TOKEN:
              case LWA_AUTH_TOKEN_EXPIRED:
              case LWA_NO_AUTHENTICATION:
              case LWA_COMMUNICATION_ERROR:
              case AUTHENTICATION_FAILED_WITH_MESSAGE:
              case GEO_RESTRICTED:
              case INCORRECT_PRICE:
                code_ = value;
                bitField0_ |= 0x00000001;
                break;
            }
            break;
          }
          case 18: {
            // A later occurrence of field 2 overwrites an earlier one, so the last message in the
            // input wins.
            message_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }
        }
      }
    }
  
    public static
    Error parseFrom(
        byte[] data) {
      // Merges into a new, already cleared Error, so fields absent from data keep their defaults
      // and presence bits stay down.
      return MessageNano.mergeFrom(new Error(), data);
    }
  
    public static Error parseFrom(CodedInputByteBufferNano input) {
      return new Error().mergeFrom(input);
    }
  
    /**
     * Source-retained marker that lets Android lint flag an int passed as a code when it is not
     * one of these constants; it has no run-time effect.
     */
    @IntDef({UNKNOWN,
        BAD_REQUEST,
        AUTHENTICATION_FAILED,
        ACCOUNT_DISABLED,
        NOT_FOUND,
        RESOURCE_CONFLICT,
        USER_NAME_UNAVAILABLE,
        EMAIL_ADDRESS_IN_USE,
        EMAIL_ADDRESS_NOT_IN_USE,
        INTERNAL_SERVER_ERROR,
        INVALID_USERNAME,
        INVALID_PASSWORD,
        INVALID_EMAIL,
        MARVEL_AUTHENTICATION_FAILED,
        COMIXOLOGY_USER_MERGED,
        MARVEL_USER_MERGED,
        TOO_YOUNG,
        LWA_INVALID_REFRESH_TOKEN,
        LWA_AUTH_TOKEN_EXPIRED,
        LWA_NO_AUTHENTICATION,
        LWA_COMMUNICATION_ERROR,
        AUTHENTICATION_FAILED_WITH_MESSAGE,
        GEO_RESTRICTED,
        INCORRECT_PRICE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {}}
}
