/*
 * Holds a response outcome as a numeric code plus a text message, and converts it to and from the
 * protobuf wire format through the nano runtime. A new instance starts cleared, with code -1
 * (GENERAL_ERROR) and an empty message. writeTo always emits both fields: field 2 carries the
 * message and field 3 carries the code. Parsing goes from parseFrom into mergeFrom, which keeps a
 * received code only if it is in the fixed constant set. The Code annotation lists the same values
 * for compile-time checks.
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

public interface ResponseMessageProto {

    final class ResponseMessage extends MessageNano {
        /**
         * The values are not contiguous; there are gaps at 4-9, 27-29 and 38-49. Any constant
         * added here must also be added to the switch in mergeFrom and to the Code list, or a
         * received value equal to it is skipped during parsing.
         */
        public static final int BAD_PARAMS = -4;
        public static final int BILLING1_REQUIRED = 53;
        public static final int BILLING_FAILED = 36;
        public static final int CARD_NUM_NUMERIC = 59;
        public static final int CARD_NUM_REQUIRED = 58;
        public static final int CITY_REQUIRED = 54;
        public static final int COUNTRY_REQUIRED = 52;
        public static final int CVV_NUMERIC = 65;
        public static final int CVV_REQUIRED = 64;
        public static final int DOB_REQUIRED = 18;
        public static final int EMAIL_ALREADY_REGISTERED = 15;
        public static final int EMAIL_REQIURED = 14;
        public static final int EXP_MONTH_NUMERIC = 61;
        public static final int EXP_MONTH_REQUIRED = 60;
        public static final int EXP_YEAR_NUMERIC = 63;
        public static final int EXP_YEAR_REQUIRED = 62;
        public static final int FIRST_NAME_REQUIRED = 50;
        public static final int GENERAL_ERROR = -1;
        public static final int INCORRECT_NUMBER_OF_PARAMS = 2;
        public static final int INCORRECT_PARAM_TYPES = 3;
        public static final int INVALIDE_CARD_NUM = 67;
        public static final int INVALID_DOB = 23;
        public static final int INVALID_EMAIL = 20;
        public static final int INVALID_INPUT = -3;
        public static final int INVALID_LOGIN = 11;
        public static final int INVALID_PROFILE = 26;
        public static final int INVALID_USERNAME = 21;
        public static final int ITEM_NOT_AVAILABLE = 37;
        public static final int ITEM_NOT_PREORDER = 35;
        public static final int ITEM_NOW_PREORDER = 34;
        public static final int ITEM_PRICE_CHANGED = 33;
        public static final int LAST_NAME_REQUIRED = 51;
        public static final int METHOD_NOT_FOUND = 1;
        public static final int NO_BILLING_FOUND = 66;
        public static final int PASSWORD_MISMATCH = 22;
        public static final int PASSWORD_REQUIRED = 16;
        public static final int PHONE_REQUIRED = 57;
        public static final int PURCHASE_UNDERAGE = 32;
        public static final int REGISTER_UNDERAGE = 19;
        public static final int REQUIRES_LOGIN = 10;
        public static final int REQUIRES_PROFILE = 25;
        public static final int SIMPLE_PASSWORD = 17;
        public static final int STATE_REQUIRED = 55;
        public static final int SUCCESS = 0;
        public static final int TERMS_REQUIRED = 24;
        public static final int UNKNOWN_ERROR = -2;
        public static final int USERNAME_ALREADY_REGISTERED = 13;
        public static final int USERNAME_REQUIRED = 12;
        public static final int USER_ALREADY_OWNS_ITEM = 30;
        public static final int USER_ALREADY_PREORDERED = 31;
        public static final int ZIP_REQUIRED = 56;
        /**
         * One zero-length array is created on first use and then shared by every caller of
         * emptyArray.
         */
        private static volatile ResponseMessage[] _emptyArray;
        /**
         * Nothing prevents direct assignment of an unlisted value, and writeTo sends whatever
         * number is stored here.
         */
        public int code;
        public String message;

        public ResponseMessage() {
            clear();
        }

        /**
         * This uses double-checked locking. The volatile field makes the array written inside the
         * lock visible to threads that skip the lock on the first null check.
         */
        public static ResponseMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResponseMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Because the default is -1, a message that arrives with no field 3 parses as
         * GENERAL_ERROR rather than SUCCESS. A cachedSize of -1 marks the stored size as stale, so
         * it is recomputed before the next use.
         */
        public ResponseMessage clear() {
            this.message = "";
            this.code = -1;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Both fields are written unconditionally, so default values still go on the wire. The
         * field numbers and helpers here must stay in step with computeSerializedSize.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
            output.a(2, this.message);
            output.a(3, this.code);
            super.writeTo(output);
        }

        /**
         * This must mirror writeTo field for field. If the two disagree, the size the runtime
         * reserves will not match the bytes actually written.
         */
        protected int computeSerializedSize() {
            return (super.computeSerializedSize() + CodedOutputByteBufferNano.b(2, this.message))
                    + CodedOutputByteBufferNano.c(3, this.code);
        }

        /**
         * Each wire tag is the field number times 8 plus the wire type. The loop keeps reading
         * tags until it gets 0, which ends parsing and returns this instance.
         */
        public ResponseMessage mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 18 is 2×8+2, meaning field 2, length-delimited. A later occurrence of
                    // this field overwrites an earlier one.
                    case 18:
                        this.message = input.i();
                        continue;
                    // Tag 24 is 3×8+0, meaning field 3, varint.
                    case 24:
                        int value = input.g();
                        switch (value) {
                            case GENERAL_ERROR /*-1*/:
                            case SUCCESS /*0*/:
                            case METHOD_NOT_FOUND /*1*/:
                            case INCORRECT_NUMBER_OF_PARAMS /*2*/:
                            case INCORRECT_PARAM_TYPES /*3*/:
                            case BAD_PARAMS /*-4*/:
                            case INVALID_INPUT /*-3*/:
                            case UNKNOWN_ERROR /*-2*/:
                            case REQUIRES_LOGIN /*10*/:
                            case INVALID_LOGIN /*11*/:
                            case USERNAME_REQUIRED /*12*/:
                            case USERNAME_ALREADY_REGISTERED /*13*/:
                            case EMAIL_REQIURED /*14*/:
                            case EMAIL_ALREADY_REGISTERED /*15*/:
                            case PASSWORD_REQUIRED /*16*/:
                            case SIMPLE_PASSWORD /*17*/:
                            case DOB_REQUIRED /*18*/:
                            case REGISTER_UNDERAGE /*19*/:
                            case INVALID_EMAIL /*20*/:
                            case INVALID_USERNAME /*21*/:
                            case PASSWORD_MISMATCH /*22*/:
                            case INVALID_DOB /*23*/:
                            case TERMS_REQUIRED /*24*/:
                            case REQUIRES_PROFILE /*25*/:
                            case INVALID_PROFILE /*26*/:
                            case USER_ALREADY_OWNS_ITEM /*30*/:
                            case USER_ALREADY_PREORDERED /*31*/:
                            case PURCHASE_UNDERAGE /*32*/:
                            case ITEM_PRICE_CHANGED /*33*/:
                            case ITEM_NOW_PREORDER /*34*/:
                            case ITEM_NOT_PREORDER /*35*/:
                            case BILLING_FAILED /*36*/:
                            case ITEM_NOT_AVAILABLE /*37*/:
                            case FIRST_NAME_REQUIRED /*50*/:
                            case LAST_NAME_REQUIRED /*51*/:
                            case COUNTRY_REQUIRED /*52*/:
                            case BILLING1_REQUIRED /*53*/:
                            case CITY_REQUIRED /*54*/:
                            case STATE_REQUIRED /*55*/:
                            case ZIP_REQUIRED /*56*/:
                            case PHONE_REQUIRED /*57*/:
                            case CARD_NUM_REQUIRED /*58*/:
                            case CARD_NUM_NUMERIC /*59*/:
                            case EXP_MONTH_REQUIRED /*60*/:
                            case EXP_MONTH_NUMERIC /*61*/:
                            case EXP_YEAR_REQUIRED /*62*/:
                            case EXP_YEAR_NUMERIC /*63*/:
                            case CVV_REQUIRED /*64*/:
                            case CVV_NUMERIC /*65*/:
                            case NO_BILLING_FOUND /*66*/:
                            case INVALIDE_CARD_NUM /*67*/:
                                this.code = value;
                                continue;
                            // An unlisted number is dropped and code keeps its previous value. For
                            // example, 5 arriving on a fresh instance leaves code at -1.
                            default:
                                continue;
                        }
                    // All other tags are handed to WireFormatNano.a. A false result stops parsing
                    // and returns the fields read up to that point.
                    default:
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * The message is parsed into a freshly cleared instance, so any field absent from data
         * keeps its cleared default.
         */
        public static ResponseMessage parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new ResponseMessage(), data);
        }

        public static ResponseMessage parseFrom(CodedInputByteBufferNano input) {
            return new ResponseMessage().mergeFrom(input);
        }

        /**
         * SOURCE retention means this annotation exists only for static checks and is gone at
         * runtime. Its value list must match the switch in mergeFrom.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({-1L, -2L, -3L, -4L, 0L, 1L, 2L, 3L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L, 21L, 22L,
                23L, 24L, 25L, 26L, 30L, 31L, 32L, 33L, 34L, 35L, 36L, 37L, 50L, 51L, 52L, 53L, 54L, 55L, 56L, 57L, 58L,
                59L, 60L, 61L, 62L, 63L, 64L, 65L, 66L, 67L})
        public @interface Code {}
    }
}
