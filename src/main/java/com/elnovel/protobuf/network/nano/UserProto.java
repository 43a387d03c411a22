/*
 * Holds a user's credentials, made up of a nested MerchantAccount plus password and auth-token
 * strings, and converts them to and from the protobuf wire format. The two strings record presence
 * in bitField0_: 0x01 for the password and 0x02 for the auth token. Setters and mergeFrom raise
 * these bits and the clear methods drop them. The account has no bit and counts as present when it
 * is non-null. writeTo and computeSerializedSize test the same conditions in the same field order,
 * so a change to one must be made in the other.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface UserProto {

    /**
     * Object which contains the credentials for a user.
     */
    public static final class UserCredentials extends MessageNano {
        /**
         * Shared zero-length array created lazily by emptyArray under the double-checked lock;
         * volatile makes the finished array visible to other threads.
         */
        private static volatile UserCredentials[] _emptyArray;
        public static UserCredentials[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserCredentials[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Only two bits are used here, because field 1 relies on the account reference for
         * presence instead.
         */
        private int bitField0_;

        // optional MerchantAccount account = 1;
        public MerchantAccountProto.MerchantAccount account;

        // optional string password = 2;
        private String password_;
        public String getPassword() {
            return password_;
        }
        public UserCredentials setPassword(String value) {
            // Rejects null so password_ stays non-null. An empty password set this way still
            // raises bit 0x01 and is written, unlike one reset by clearPassword.
            if (value == null) {
                throw new NullPointerException();
            }
            password_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }
        public boolean hasPassword() {
            return (bitField0_ & 0x00000001) != 0;
        }
        public UserCredentials clearPassword() {
            password_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        // optional string auth_token = 3;
        private String authToken_;
        public String getAuthToken() {
            return authToken_;
        }
        public UserCredentials setAuthToken(String value) {
            // Same rule as setPassword: null throws, and any other value, including "", raises bit
            // 0x02.
            if (value == null) {
                throw new NullPointerException();
            }
            authToken_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }
        public boolean hasAuthToken() {
            return (bitField0_ & 0x00000002) != 0;
        }
        public UserCredentials clearAuthToken() {
            authToken_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public UserCredentials() {
            clear();
        }

        /**
         * Resets both strings to "" and drops the account reference, so none of the three fields
         * is written until it is set again.
         */
        public UserCredentials clear() {
            bitField0_ = 0;
            account = null;
            password_ = "";
            authToken_ = "";
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // Presence of the account is judged only by nullness, so an empty MerchantAccount that
            // is non-null is still emitted as field 1.
            if (account != null) {
                output.a(1, account);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(2, password_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(3, authToken_);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (account != null) {
                size += CodedOutputByteBufferNano
                    .c(1, account);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano
                    .b(2, password_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano
                    .b(3, authToken_);
            }
            return size;
        }

        public UserCredentials mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                // The accepted tags are 10, 18 and 26, which are fields 1 to 3, each with wire
                // type 2 (field * 8 + 2). A zero tag returns at once, and any other value goes to
                // WireFormatNano.a.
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
                        // An account that is already present, whether from direct assignment or an
                        // earlier record, is reused as the target of input.a rather than replaced.
                        if (account == null) {
                            account = new MerchantAccountProto.MerchantAccount();
                        }
                        input.a(account);
                        break;
                    }
                    case 18: {
                        password_ = input.i();
                        // Raised for every field-2 record read, so after parsing, hasPassword is
                        // true even when the wire held an empty string.
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 26: {
                        authToken_ = input.i();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        }

        /**
         * Parses into a new instance, so no credentials from an earlier message remain in the
         * result.
         */
        public static UserCredentials parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new UserCredentials(), data);
        }

        public static UserCredentials parseFrom(CodedInputByteBufferNano input) {
            return new UserCredentials().mergeFrom(input);
        }
    }
}
