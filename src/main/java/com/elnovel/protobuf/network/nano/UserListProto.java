/*
 * Holds a user-list display message with six optional scalar fields and one nested ObjectSet, and
 * converts it to and from the protobuf wire format. One bit in bitField0_ tracks whether each
 * scalar field is present. Setters and mergeFrom raise that bit, while the clear methods and
 * clear() drop it. writeTo and computeSerializedSize walk the same fields in field-number order
 * and skip the same absent ones, so their results must stay in step. The nested userList has no
 * bit: a non-null reference is what marks it present.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface UserListProto {

    /**
     * Object which contains details on how to display a user list.
     */
    public static final class UserList extends MessageNano {
        /**
         * Shared zero-length array returned by emptyArray. It is volatile so that the
         * double-checked lazy creation below publishes a fully built array to other threads.
         */
        private static volatile UserList[] _emptyArray;
        public static UserList[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    // Checked again under the lock because another thread may have created the
                    // array between the first check and taking the lock; without this second
                    // check, two different arrays could be handed out.
                    if (_emptyArray == null) {
                        _emptyArray = new UserList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence bits are 0x01 name, 0x02 type, 0x04 max_items, 0x08 id, 0x10
         * see_all_max_items_limit and 0x20 total_objects. Field 5 has no bit here.
         */
        private int bitField0_;

        // optional string name = 1;
        private String name_;
        public String getName() {
            return name_;
        }
        public UserList setName(String value) {
            // Null is rejected so name_ is never null. An absent name is represented by the empty
            // string with bit 0x01 clear.
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }
        /**
         * Reads only the bit, so a name explicitly set to "" still reports true, while a cleared
         * name reports false even though getName returns the same "".
         */
        public boolean hasName() {
            return (bitField0_ & 0x00000001) != 0;
        }
        public UserList clearName() {
            name_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        // optional int32 type = 2;
        private int type_;
        public int getType() {
            return type_;
        }
        /**
         * Any int counts as set, including 0. After setType(0) bit 0x02 is raised and the zero is
         * written, whereas after clearType the value is also 0 but nothing is written.
         */
        public UserList setType(int value) {
            type_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }
        public boolean hasType() {
            return (bitField0_ & 0x00000002) != 0;
        }
        public UserList clearType() {
            type_ = 0;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        // optional int32 max_items = 3;
        private int maxItems_;
        public int getMaxItems() {
            return maxItems_;
        }
        public UserList setMaxItems(int value) {
            maxItems_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }
        public boolean hasMaxItems() {
            return (bitField0_ & 0x00000004) != 0;
        }
        public UserList clearMaxItems() {
            maxItems_ = 0;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        // optional string id = 4;
        private String id_;
        public String getId() {
            return id_;
        }
        public UserList setId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            id_ = value;
            bitField0_ |= 0x00000008;
            return this;
        }
        public boolean hasId() {
            return (bitField0_ & 0x00000008) != 0;
        }
        public UserList clearId() {
            id_ = "";
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        // optional ObjectSet user_list = 5;
        public ObjectSetProto.ObjectSet userList;

        // optional int32 see_all_max_items_limit = 6;
        private int seeAllMaxItemsLimit_;
        public int getSeeAllMaxItemsLimit() {
            return seeAllMaxItemsLimit_;
        }
        public UserList setSeeAllMaxItemsLimit(int value) {
            seeAllMaxItemsLimit_ = value;
            bitField0_ |= 0x00000010;
            return this;
        }
        public boolean hasSeeAllMaxItemsLimit() {
            return (bitField0_ & 0x00000010) != 0;
        }
        public UserList clearSeeAllMaxItemsLimit() {
            seeAllMaxItemsLimit_ = 0;
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        // optional int32 total_objects = 7;
        private int totalObjects_;
        public int getTotalObjects() {
            return totalObjects_;
        }
        public UserList setTotalObjects(int value) {
            totalObjects_ = value;
            bitField0_ |= 0x00000020;
            return this;
        }
        public boolean hasTotalObjects() {
            return (bitField0_ & 0x00000020) != 0;
        }
        public UserList clearTotalObjects() {
            totalObjects_ = 0;
            bitField0_ = (bitField0_ & ~0x00000020);
            return this;
        }

        /**
         * Starts from clear() so every field holds its default and no presence bit is set.
         */
        public UserList() {
            clear();
        }

        public UserList clear() {
            bitField0_ = 0;
            name_ = "";
            type_ = 0;
            maxItems_ = 0;
            id_ = "";
            userList = null;
            seeAllMaxItemsLimit_ = 0;
            totalObjects_ = 0;
            // -1 marks the cached size as not yet computed, so a later size query recomputes it
            // after the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Each present field is emitted in ascending field number, gated by the same bit or null
         * test that computeSerializedSize uses. A field holding its default value is still written
         * when its bit is set.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(1, name_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(2, type_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.a(3, maxItems_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.a(4, id_);
            }
            if (userList != null) {
                output.a(5, userList);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                output.a(6, seeAllMaxItemsLimit_);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                output.a(7, totalObjects_);
            }
            super.writeTo(output);
        }

        /**
         * Adds the encoded bytes of each present field to the size the superclass reports. Any
         * change to the field conditions in writeTo must be mirrored here, or the reported size
         * will not match the bytes written.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano
                    .b(1, name_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano
                    .c(2, type_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano
                    .c(3, maxItems_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano
                    .b(4, id_);
            }
            if (userList != null) {
                size += CodedOutputByteBufferNano
                    .c(5, userList);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                size += CodedOutputByteBufferNano
                    .c(6, seeAllMaxItemsLimit_);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                size += CodedOutputByteBufferNano
                    .c(7, totalObjects_);
            }
            return size;
        }

        public UserList mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                // Tags combine field number and wire type as number * 8 + type. For example, 10 is
                // field 1 with type 2 (length-delimited), 16 is field 2 with type 0 (varint), and
                // 42 is field 5 with type 2.
                int tag = input.a();
                switch (tag) {
                    // A zero tag ends the loop and returns the message with whatever has been read
                    // so far.
                    case 0:
                        return this;
                    default: {
                        // Unlisted tags go to WireFormatNano.a, including a known field number
                        // that arrives with a different wire type, such as 11 for field 1. When
                        // that call returns false, parsing stops and the partly filled message is
                        // returned.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        name_ = input.i();
                        // The bit is raised whatever was read, so a field present on the wire
                        // reports hasName true even when it held the empty string.
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 16: {
                        type_ = input.g();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    case 24: {
                        maxItems_ = input.g();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 34: {
                        id_ = input.i();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                    case 42: {
                        // An ObjectSet is created only when none exists, so a repeated field 5, or
                        // an object assigned before parsing, is handed to input.a as the same
                        // instance rather than a fresh one.
                        if (userList == null) {
                            userList = new ObjectSetProto.ObjectSet();
                        }
                        input.a(userList);
                        break;
                    }
                    case 48: {
                        seeAllMaxItemsLimit_ = input.g();
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    case 56: {
                        totalObjects_ = input.g();
                        bitField0_ |= 0x00000020;
                        break;
                    }
                }
            }
        }

        /**
         * Parses into a new instance, so nothing left in an earlier message can reach the result.
         */
        public static UserList parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new UserList(), data);
        }

        public static UserList parseFrom(CodedInputByteBufferNano input) {
            return new UserList().mergeFrom(input);
        }
    }
}
