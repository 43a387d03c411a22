/*
 * Defines PurchaseTransaction, a protobuf nano message holding a comic id, an optional timestamp
 * sub-message and an optional archived int guarded by a presence bit. The setter and mergeFrom set
 * that bit. writeTo and computeSerializedSize check it, along with whether the timestamp is null,
 * so both handle the same fields. clear, called from the constructor, resets all fields and the
 * cached size.
 */
package com.elnovel.protobuf.network.nano;

import com.elnovel.protobuf.common.nano.TimestampProto;

/**
 * <p>Comic purchase information.</p>
 */
public interface PurchaseTransactionProto {
    public static final class PurchaseTransaction extends
    com.google.protobuf.nano.MessageNano {
        private static volatile PurchaseTransaction[] _emptyArray;
        public static PurchaseTransaction[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new PurchaseTransaction[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Bit 0x1 is the only presence flag, and it belongs to archived.
         */
        private int bitField0_;

        // required string comic_id = 1;
        public String comicId;
        // optional int32 archived = 3;
        private int archived_;
        /**
         * <code>optional int32 archived = 3;</code>
         */
        public int getArchived() {
            // Returns 0 when unset; hasArchived tells that apart from an explicit 0.
            return archived_;
        }
        /**
         * <code>optional int32 archived = 3;</code>
         */
        public PurchaseTransaction setArchived(int value) {
            // Any value, including 0, marks archived as present, so it is then written as field 3.
            bitField0_ |= 0x00000001;
            archived_ = value;
            return this;
        }
        /**
         * <code>optional int32 archived = 3;</code>
         */
        public boolean hasArchived() {
            return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>optional int32 archived = 3;</code>
         */
        public PurchaseTransaction clearArchived() {
            // Restores the 0 default and drops the bit, so field 3 is no longer written.
            archived_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        // optional .pb.common.Timestamp timestamp = 2;
        public TimestampProto.Timestamp timestamp;

        public PurchaseTransaction() {
            clear();
        }
        /**
         * Clears the mask together with the values, so no presence bit survives a reset.
         */
        public PurchaseTransaction clear() {
            bitField0_ = 0;
            comicId = "";
            timestamp = null;
            archived_ = 0;
            cachedSize = -1;
            return this;
        }
        /**
         * Field 1 is always written. Field 2 is written only when timestamp is non-null, and field
         * 3 only while bit 0x1 is set.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            output.a(1, this.comicId);
            if (this.timestamp != null) {
                output.a(2, this.timestamp);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(3, this.archived_);
            }
            super.writeTo(output);
        }
        /**
         * Each condition here must match writeTo, or the reported size differs from the output.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, this.comicId);
            if (this.timestamp != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(2, this.timestamp);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(3, this.archived_);
            }
            return size;
        }
        @Override
        public PurchaseTransaction mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Reads tags until tag 0, merging into the existing fields rather than clearing first.
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.a(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.comicId = input.i();
                        break;
                    }
                    case 18: {
                        // Tag 18 is field 2, type 2; an existing timestamp object is reused.
                        if (this.timestamp == null) {
                            this.timestamp = new TimestampProto.Timestamp();
                        }
                        input.a(this.timestamp);
                        break;
                    }
                    // Tag 24 is field 3 as a varint (3 << 3 | 0); reading it also sets the
                    // presence bit.
                    case 24: {
                        this.archived_ = input.g();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                }
            }
        }

        public static PurchaseTransaction parseFrom(byte[] data) {
            // Fills a new PurchaseTransaction from the whole byte array through
            // MessageNano.mergeFrom.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PurchaseTransaction(), data);
        }
        public static PurchaseTransaction parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new PurchaseTransaction().mergeFrom(input);
        }
    }
}
