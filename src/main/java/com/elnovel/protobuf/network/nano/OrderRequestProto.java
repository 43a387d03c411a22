/*
 * Defines an order request message and converts it to and from the protobuf nano wire format. The
 * message holds user credentials, a repeated list of items, billing information, gift information
 * and an optional currency string. Callers fill the public fields and use the currency setter. The
 * library then sizes the message with computeSerializedSize and writes it with writeTo; both test
 * the same conditions in the same field order. Parsing goes through parseFrom, which builds a
 * fresh instance and runs mergeFrom over the tagged input, and bitField0_ is the shared state that
 * tells the writer whether currency was set.
 */
package com.elnovel.protobuf.network.nano;

public interface OrderRequestProto {

    public final static class OrderRequest extends
            com.google.protobuf.nano.MessageNano {
        
        /**
         * Shared zero-length array, created once on first demand; volatile so a thread that sees
         * it non-null also sees the finished array.
         */
        private static volatile OrderRequest[] _emptyArray;
        
        public static OrderRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.c) {
                    // Checked again inside the lock because another thread may have created the
                    // array between the first check and taking the lock.
                    if (_emptyArray == null) {
                        _emptyArray = new OrderRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public UserProto.UserCredentials user;

        /**
         * Never null after clear(), which sets it to the shared empty array; entries may be null
         * and are then skipped when writing and sizing.
         */
        public ItemProto.Item[] item;

        public BillingInformationProto.BillingInformation billingInformation;

        public GiftInformationProto.GiftInformation giftInfromation;

        /**
         * Presence bits for scalar fields; only bit 0x1 is used, marking currency as set.
         */
        private int bitField0_;

        private String currency_;

        public String getCurrency() {
            return this.currency_;
        }

        /**
         * Rejects null so the writer never meets a null currency; setting even an empty string
         * marks the field present, so it will be written.
         */
        public OrderRequest setCurrency(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.currency_ = value;
            this.bitField0_ |= 0x1;
            return this;
        }

        public boolean hasCurrency() {
            return (this.bitField0_ & 0x1) != 0;
        }

        /**
         * Resets to the empty string and drops the presence bit, so writeTo leaves currency out.
         */
        public OrderRequest clearCurrency() {
            this.currency_ = "";
            this.bitField0_ = (this.bitField0_ & ~0x1);
            return this;
        }

        public OrderRequest() {
            this.clear();
        }

        /**
         * Returns every field to its default; the constructor calls this so a new message starts
         * empty. Setting cachedSize to -1 discards any size the library cached for the old
         * contents.
         */
        public OrderRequest clear() {
            this.bitField0_ = 0;
            this.user = null;
            this.item = ItemProto.Item.emptyArray();
            this.billingInformation = null;
            this.giftInfromation = null;
            this.currency_ = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Fields are written in ascending field number, each only when present, and the
            // superclass write runs last.
            if (this.user != null) {
                output.a(1, this.user);
            }
            if (this.item != null && this.item.length > 0) {
                for (int i = 0; i < this.item.length; i++) {
                    ItemProto.Item element = this.item[i];
                    if (element != null) {
                        output.a(2, element);
                    }
                }
            }
            if (this.billingInformation != null) {
                output.a(3, this.billingInformation);
            }
            if (this.giftInfromation != null) {
                output.a(4, this.giftInfromation);
            }
            // Currency is tested by its presence bit, not by its value, so an explicitly set empty
            // string is still written.
            if ((this.bitField0_ & 0x1) != 0) {
                output.a(5, this.currency_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must check exactly the same conditions as writeTo, field by field; if they differ,
            // the computed size no longer matches the bytes written.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(1,
                        this.user);
            }
            if (this.item != null && this.item.length > 0) {
                for (int i = 0; i < this.item.length; i++) {
                    ItemProto.Item element = this.item[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(2, element);
                    }
                }
            }
            if (this.billingInformation != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(3,
                        this.billingInformation);
            }
            if (this.giftInfromation != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(4,
                        this.giftInfromation);
            }
            if ((this.bitField0_ & 0x1) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.b(5,
                        this.currency_);
            }
            return size;
        }

        @Override
        public OrderRequest mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Reads until a zero tag or until WireFormatNano.a returns false; each case value is a
            // protobuf tag, field number times eight plus wire type 2, e.g. 18 = 2*8+2 for item.
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // An existing user object is reused rather than replaced, so a repeated
                    // occurrence of field 1 is applied onto the same instance.
                    case 10: {
                        if (this.user == null) {
                            this.user = new UserProto.UserCredentials();
                        }
                        input.a(this.user);
                        break;
                    }
                    case 18: {
                        // New items are appended after any already held: with 2 existing items and
                        // arrayLength 3, newArray has 5 slots, the loop fills indices 2 and 3, and
                        // index 4 is filled after the loop.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .b(input, 18);
                        int i = this.item == null ? 0 : this.item.length;
                        ItemProto.Item[] newArray = new ItemProto.Item[i
                                + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.item, 0, newArray, 0,
                                    i);
                        }
                        // Every element but the last is followed by a call to input.a(), which the
                        // last element does not get.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ItemProto.Item();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new ItemProto.Item();
                        input.a(newArray[i]);
                        this.item = newArray;
                        break;
                    }
                    case 26: {
                        if (this.billingInformation == null) {
                            this.billingInformation = new BillingInformationProto.BillingInformation();
                        }
                        input.a(this.billingInformation);
                        break;
                    }
                    case 34: {
                        if (this.giftInfromation == null) {
                            this.giftInfromation = new GiftInformationProto.GiftInformation();
                        }
                        input.a(this.giftInfromation);
                        break;
                    }
                    // Setting the presence bit makes a parsed currency, even an empty one, be
                    // written again on re-serialization.
                    case 42: {
                        this.currency_ = input.i();
                        this.bitField0_ |= 0x1;
                        break;
                    }
                }
            }
        }

        /**
         * Starts from a new, empty message, so the result holds only what data contains.
         */
        public static OrderRequest parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new OrderRequest(), data);
        }

        public static OrderRequest parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new OrderRequest().mergeFrom(input);
        }
    }
}
