/*
 * Item is a protobuf nano message with an item id, four optional integers (price, discount price,
 * preorder, gift), an optional seller string, an optional borrowable flag and two nested messages.
 * Each optional scalar has a presence bit in bitField0_. Its set, has and clear methods change and
 * read that bit, and writeTo and computeSerializedSize check it, so only set values are emitted.
 * itemId and the two nested messages have no bit. mergeFrom maps incoming tags back onto the same
 * fields and bits, and both parseFrom methods merge input into a newly built Item.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.PriceDataProto;

public interface ItemProto {

    public static final class Item extends MessageNano {

        private static volatile Item[] _emptyArray;

        /**
         * Lazily creates one shared zero-length array with double-checked locking. The volatile
         * field makes an array assigned inside the lock visible to threads that skip the lock, and
         * the inner null check stops two threads from each creating one.
         */
        public static Item[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new Item[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence bits: 0x01 price, 0x02 discountPrice, 0x04 preorder, 0x08 gift, 0x10
         * sellerOfRecord, 0x20 isBorrowable. For example, after setPrice and setGift it holds
         * 0x09, so hasPrice and hasGift are true and only those two of the six optional fields are
         * written.
         */
        private int bitField0_;
        private int price_;
        private int discountPrice_;
        private int preorder_;
        private int gift_;
        private String sellerOfRecord_;
        private boolean isBorrowable_;
        /**
         * Public and without a presence bit, so writeTo passes it on every call, even when it is
         * 0.
         */
        public int itemId;
        /**
         * For both nested messages, null means absent: writeTo and computeSerializedSize skip a
         * null one, and mergeFrom creates one the first time its tag appears.
         */
        public ResponseInformationProto.ResponseInformation response;
        public PriceDataProto.PriceData priceData;

        public int getPrice() {
            return price_;
        }

        /**
         * Setting any value, including 0, marks the field present, so a zero price is still
         * written; only clearPrice or clear removes it.
         */
        public Item setPrice(int value) {
            price_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasPrice() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public Item clearPrice() {
            price_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public int getDiscountPrice() {
            return discountPrice_;
        }

        public Item setDiscountPrice(int value) {
            discountPrice_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasDiscountPrice() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public Item clearDiscountPrice() {
            discountPrice_ = 0;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public int getPreorder() {
            return preorder_;
        }

        public Item setPreorder(int value) {
            preorder_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }

        public boolean hasPreorder() {
            return (bitField0_ & 0x00000004) != 0;
        }

        public Item clearPreorder() {
            preorder_ = 0;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public int getGift() {
            return gift_;
        }

        public Item setGift(int value) {
            gift_ = value;
            bitField0_ |= 0x00000008;
            return this;
        }

        public boolean hasGift() {
            return (bitField0_ & 0x00000008) != 0;
        }

        public Item clearGift() {
            gift_ = 0;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public String getSellerOfRecord() {
            return sellerOfRecord_;
        }

        /**
         * Null is rejected so that a present seller always has a string to write;
         * clearSellerOfRecord is the way to drop it, and it resets the value to the empty string.
         */
        public Item setSellerOfRecord(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sellerOfRecord_ = value;
            bitField0_ |= 0x00000010;
            return this;
        }

        public boolean hasSellerOfRecord() {
            return (bitField0_ & 0x00000010) != 0;
        }

        public Item clearSellerOfRecord() {
            sellerOfRecord_ = "";
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        public boolean getIsBorrowable() {
            return isBorrowable_;
        }

        public Item setIsBorrowable(boolean value) {
            isBorrowable_ = value;
            bitField0_ |= 0x00000020;
            return this;
        }

        public boolean hasIsBorrowable() {
            return (bitField0_ & 0x00000020) != 0;
        }

        public Item clearIsBorrowable() {
            isBorrowable_ = false;
            bitField0_ = (bitField0_ & ~0x00000020);
            return this;
        }

        public Item() {
            clear();
        }

        /**
         * Resets every field and drops all presence bits. cachedSize -1 marks the size that
         * MessageNano caches as stale, so it must be computed again. The constructor calls this,
         * so a new Item starts in this state.
         */
        public Item clear() {
            bitField0_ = 0;
            itemId = 0;
            price_ = 0;
            discountPrice_ = 0;
            preorder_ = 0;
            gift_ = 0;
            response = null;
            priceData = null;
            sellerOfRecord_ = "";
            isBorrowable_ = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // itemId goes out before any presence check; the optional fields follow in
            // field-number order, each only when its bit is set.
            output.b(1, itemId);
            if ((bitField0_ & 0x00000001) != 0) {
                output.b(2, price_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.b(3, discountPrice_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.b(4, preorder_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.b(5, gift_);
            }
            // Nested messages are written whenever they are non-null, independent of bitField0_.
            if (response != null) {
                output.a(6, response);
            }
            if (priceData != null) {
                output.a(7, priceData);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                output.a(8, sellerOfRecord_);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                output.a(9, isBorrowable_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must test exactly the same conditions as writeTo. If one of them emits a field that
            // the other skips, the size MessageNano caches no longer matches the bytes actually
            // written.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano
                    .e(1, itemId);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano
                        .e(2, price_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano
                        .e(3, discountPrice_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano
                        .e(4, preorder_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano
                        .e(5, gift_);
            }
            if (response != null) {
                size += CodedOutputByteBufferNano
                        .c(6, response);
            }
            if (priceData != null) {
                size += CodedOutputByteBufferNano
                        .c(7, priceData);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                size += CodedOutputByteBufferNano
                        .b(8, sellerOfRecord_);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                size += CodedOutputByteBufferNano
                        .b(9, isBorrowable_);
            }
            return size;
        }

        @Override
        public Item mergeFrom(
                CodedInputByteBufferNano input) {
            // Tags follow the protobuf rule field number × 8 + wire type. So 8, 16, 24, 32, 40 and
            // 72 are fields 1–5 and 9 as varints, and 50, 58 and 66 are fields 6–8 as
            // length-delimited data (66 = 8 × 8 + 2). A scalar that repeats overwrites the earlier
            // value, and each read of an optional field sets its bit as the setter would.
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Any tag not listed goes to WireFormatNano.a; when that returns false,
                        // parsing stops and the fields read so far are kept.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        itemId = input.k();
                        break;
                    }
                    case 16: {
                        price_ = input.k();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 24: {
                        discountPrice_ = input.k();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    case 32: {
                        preorder_ = input.k();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 40: {
                        gift_ = input.k();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                    // An existing response is reused rather than replaced, so a second occurrence,
                    // or merging into an Item that already has one, merges into the same nested
                    // object.
                    case 50: {
                        if (response == null) {
                            response = new ResponseInformationProto.ResponseInformation();
                        }
                        input.a(response);
                        break;
                    }
                    case 58: {
                        if (priceData == null) {
                            priceData = new PriceDataProto.PriceData();
                        }
                        input.a(priceData);
                        break;
                    }
                    case 66: {
                        sellerOfRecord_ = input.i();
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    case 72: {
                        isBorrowable_ = input.h();
                        bitField0_ |= 0x00000020;
                        break;
                    }
                }
            }
        }

        /**
         * Starts from a new, cleared Item, so the result holds only what the bytes contain.
         */
        public static Item parseFrom(byte[] data) {
            return MessageNano
                    .mergeFrom(new Item(), data);
        }

        public static Item parseFrom(CodedInputByteBufferNano input) {
            return new Item().mergeFrom(input);
        }
    }
}
