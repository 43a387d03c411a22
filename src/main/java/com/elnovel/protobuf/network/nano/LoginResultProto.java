/*
 * LoginResult carries a login response: a nested account info message, a store parameter string,
 * two optional strings with presence bits, and a nested merge alert. Setters, has methods and
 * clear methods keep bitField0_ in step with the two optional strings. writeTo,
 * computeSerializedSize and mergeFrom all use the same bits and null checks, so an optional string
 * or a nested message is emitted only when it is present. Unlike the other messages here, writeTo
 * and mergeFrom declare IOException, and parseFrom(byte[]) declares
 * InvalidProtocolBufferNanoException.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LoginResultProto {

    public static final class LoginResult extends MessageNano {

        private static volatile LoginResult[] _emptyArray;

        public static LoginResult[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginResult[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence bits: 0x01 validatePaymentUrl_, 0x02 egiftCardBalance_. A value of 0 means
         * neither string is written; 0x03 means both are.
         */
        private int bitField0_;
        private String validatePaymentUrl_;
        private String egiftCardBalance_;
        public AccountInfoProto.AccountInfo accountInfo;
        /**
         * No presence bit: storeParam starts as the empty string and writeTo sends it on every
         * call.
         */
        public String storeParam;
        public MergeAlertProto.MergeAlert mergeAlert;

        public String getValidatePaymentUrl() {
            return validatePaymentUrl_;
        }

        /**
         * Null is rejected; to remove the value, use clearValidatePaymentUrl, which resets it to
         * empty and drops bit 0x01.
         */
        public LoginResult setValidatePaymentUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            validatePaymentUrl_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasValidatePaymentUrl() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public LoginResult clearValidatePaymentUrl() {
            validatePaymentUrl_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public String getEgiftCardBalance() {
            return egiftCardBalance_;
        }

        public LoginResult setEgiftCardBalance(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            egiftCardBalance_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasEgiftCardBalance() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public LoginResult clearEgiftCardBalance() {
            egiftCardBalance_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public LoginResult() {
            clear();
        }

        /**
         * Clears both presence bits and both nested messages and marks the cached size stale with
         * -1; the constructor calls this.
         */
        public LoginResult clear() {
            bitField0_ = 0;
            accountInfo = null;
            storeParam = "";
            validatePaymentUrl_ = "";
            egiftCardBalance_ = "";
            mergeAlert = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Nested messages are sent only when non-null, whereas storeParam is sent even when
            // empty.
            if (accountInfo != null) {
                output.a(1, accountInfo);
            }
            output.a(2, storeParam);
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(3, validatePaymentUrl_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(4, egiftCardBalance_);
            }
            if (mergeAlert != null) {
                output.a(5, mergeAlert);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must follow exactly the same null and bit checks as writeTo, or the cached size will
            // not match the bytes written.
            int size = super.computeSerializedSize();
            if (accountInfo != null) {
                size += CodedOutputByteBufferNano
                        .c(1, accountInfo);
            }
            size += CodedOutputByteBufferNano
                    .b(2, storeParam);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano
                        .b(3, validatePaymentUrl_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano
                        .b(4, egiftCardBalance_);
            }
            if (mergeAlert != null) {
                size += CodedOutputByteBufferNano
                        .c(5, mergeAlert);
            }
            return size;
        }

        @Override
        public LoginResult mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 10 through 42 are fields 1–5, all length-delimited (for example 42 = 5 × 8 +
            // 2). Tag 0, or a false result from WireFormatNano.a on an unknown tag, ends parsing.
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
                    // accountInfo is reused if it already exists, so repeated occurrences merge
                    // into one object; mergeAlert is handled the same way.
                    case 10: {
                        if (accountInfo == null) {
                            accountInfo = new AccountInfoProto.AccountInfo();
                        }
                        input.a(accountInfo);
                        break;
                    }
                    case 18: {
                        storeParam = input.i();
                        break;
                    }
                    case 26: {
                        validatePaymentUrl_ = input.i();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 34: {
                        egiftCardBalance_ = input.i();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    case 42: {
                        if (mergeAlert == null) {
                            mergeAlert = new MergeAlertProto.MergeAlert();
                        }
                        input.a(mergeAlert);
                        break;
                    }
                }
            }
        }

        /**
         * Parses into a new LoginResult, so both presence bits start cleared and only fields found
         * in the bytes are set.
         */
        public static LoginResult parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new LoginResult(), data);
        }

        public static LoginResult parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new LoginResult().mergeFrom(input);
        }
    }
}
