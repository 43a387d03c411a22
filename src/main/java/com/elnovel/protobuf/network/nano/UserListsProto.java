/*
 * Wraps a repeated list of UserList messages and moves it to and from the protobuf wire format.
 * The list lives in a plain array that clear() resets to the shared array from
 * UserList.emptyArray, so it is non-null after construction. writeTo and computeSerializedSize
 * still guard against null and skip null elements. mergeFrom appends each run of field-1 records
 * after the existing entries rather than replacing them.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface UserListsProto {

    /**
     * Object which contains a list of user lists.
     */
    public static final class UserLists extends MessageNano {
        private static volatile UserLists[] _emptyArray;
        public static UserLists[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserLists[0];
                    }
                }
            }
            return _emptyArray;
        }

        // repeated UserList user_list = 1;
        public UserListProto.UserList[] userList;

        public UserLists() {
            clear();
        }

        public UserLists clear() {
            // Uses the shared zero-length array instead of null, so a freshly built or cleared
            // message has an empty list.
            userList = UserListProto.UserList.emptyArray();
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // Null entries are skipped here and in computeSerializedSize alike. For example, an
            // array {a, null, b} is written as two records and sized as two.
            if (userList != null && userList.length > 0) {
                for (int i = 0; i < userList.length; i++) {
                    UserListProto.UserList element = userList[i];
                    if (element != null) {
                        output.a(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userList != null && userList.length > 0) {
                for (int i = 0; i < userList.length; i++) {
                    UserListProto.UserList element = userList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                            .c(1, element);
                    }
                }
            }
            return size;
        }

        public UserLists mergeFrom(CodedInputByteBufferNano input) {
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
                        // arrayLength, the count returned by WireFormatNano.b for tag 10, decides
                        // how many new slots are parsed in this pass.
                        int arrayLength = WireFormatNano.b(input, 10);
                        int i = userList == null ? 0 : userList.length;
                        // The array grows by copying. With 2 existing lists and an arrayLength of
                        // 3, newArray has 5 slots: slots 0 and 1 keep the old lists, and slots 2
                        // to 4 are filled below.
                        UserListProto.UserList[] newArray = new UserListProto.UserList[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(userList, 0, newArray, 0, i);
                        }
                        // Each element except the last is followed by input.a(), the same call the
                        // outer loop uses to obtain a tag. The last element omits it because the
                        // outer loop makes that call itself on the next pass.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new UserListProto.UserList();
                            input.a(newArray[i]);
                            input.a();
                        }
                        // Last one without readTag.
                        newArray[i] = new UserListProto.UserList();
                        input.a(newArray[i]);
                        userList = newArray;
                        break;
                    }
                }
            }
        }

        public static UserLists parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new UserLists(), data);
        }

        public static UserLists parseFrom(CodedInputByteBufferNano input) {
            return new UserLists().mergeFrom(input);
        }
    }
}
