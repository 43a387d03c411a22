/*
 * Holds a shopping-cart response as a protobuf nano message and converts it to and from the wire
 * format. It has twelve fields: an embedded response message, a repeated item list, seven plain
 * strings, and three optional fields whose presence is tracked in bitField0_. The constructor
 * calls clear() to set defaults. writeTo and computeSerializedSize walk the same fields in the
 * same order under the same conditions, and mergeFrom decodes tags back into those fields, setting
 * presence bits as it goes. Both parseFrom methods run a merge on a fresh instance.
 */
package com.elnovel.protobuf.network.nano;

public interface CartResponseProto {
    
    /**
     * <pre>
     **
     * Return values for the shopping cart.
     * </pre>
     */
    public static final class CartResponse extends
            com.google.protobuf.nano.MessageNano {
    
        private static volatile CartResponse[] _emptyArray;
        /**
         * Double-checked locking: the volatile read skips the lock once the array exists. The
         * second null check inside the synchronized block makes racing threads share one
         * zero-length array instead of each creating its own.
         */
        public static CartResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new CartResponse[0];
                    }
                }
            }
            return _emptyArray;
        }
    
        // Presence bits for the optional fields 10-12
        private int bitField0_;
    
        /**
         * Embedded message for field 1. Null means absent, and both writeTo and
         * computeSerializedSize skip it in that case.
         */
        public ResponseInformationProto.ResponseInformation response = null;
    
        /**
         * Repeated field 2. clear() sets it to the shared empty array, and mergeFrom appends to it
         * rather than replacing it. Null elements are skipped when writing and sizing.
         */
        public ItemProto.Item item[];
    
        /**
         * Fields 3 to 9 are plain strings with no presence bit. clear() resets them to the empty
         * string, and writeTo passes each one to the output on every call, whatever its value.
         */
        public java.lang.String subtotal;
    
        public java.lang.String egiftcardBalance;
    
        public java.lang.String egiftcardUsed;
    
        public java.lang.String egiftcardRemaining;
    
        public java.lang.String total;
    
        public java.lang.String paymentMethod;
    
        public java.lang.String storeParam;
    
        /**
         * Backing value for optional field 10. It is emitted only while bit 0x1 of bitField0_ is
         * set; the setter and mergeFrom set that bit, and clearEgiftcardCurrencyOverride removes
         * it.
         */
        private int egiftcardCurrencyOverride_;
        public int getEgiftcardCurrencyOverride() {
            return egiftcardCurrencyOverride_;
        }
        /**
         * Stores any int and marks the field present, so writeTo and computeSerializedSize include
         * field 10 even for a value of 0.
         */
        public CartResponse setEgiftcardCurrencyOverride(int value) {
            egiftcardCurrencyOverride_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }
        public boolean hasEgiftcardCurrencyOverride() {
            return (bitField0_ & 0x00000001) != 0;
        }
        /**
         * Resets both the value and bit 0x1, so hasEgiftcardCurrencyOverride returns false and
         * field 10 is left out of the output until it is set again.
         */
        public CartResponse clearEgiftcardCurrencyOverride() {
            egiftcardCurrencyOverride_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }
    
        private java.lang.String salesTax_;
        public java.lang.String getSalesTax() {
            return salesTax_;
        }
        /**
         * Rejects null with NullPointerException before touching any state, so the value and bit
         * 0x2 always change together. An empty string is accepted and still marks the field
         * present.
         */
        public CartResponse setSalesTax(java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            salesTax_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }
        public boolean hasSalesTax() {
            return (bitField0_ & 0x00000002) != 0;
        }
        /**
         * Restores the empty-string default and clears bit 0x2 together, so getSalesTax stays
         * non-null after a clear.
         */
        public CartResponse clearSalesTax() {
            salesTax_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }
    
        private java.lang.String salesTaxLabel_;
        public java.lang.String getSalesTaxLabel() {
            return salesTaxLabel_;
        }
        /**
         * Same contract as setSalesTax, but presence for field 12 is tracked with bit 0x4.
         */
        public CartResponse setSalesTaxLabel(java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            salesTaxLabel_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }
        public boolean hasSalesTaxLabel() {
            return (bitField0_ & 0x00000004) != 0;
        }
        public CartResponse clearSalesTaxLabel() {
            salesTaxLabel_ = "";
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }
    
        /**
         * Runs clear() so a new instance starts with the same defaults as a reused one, including
         * the non-null empty item array.
         */
        public CartResponse() {
            clear();
        }
    
        /**
         * Zeroing bitField0_ makes all three has methods return false. cachedSize goes back to -1
         * so a size computed before the reset is not reused. Returns this for chaining.
         */
        public CartResponse clear() {
            bitField0_ = 0;
            response = null;
            item = ItemProto.Item.emptyArray();
            subtotal = "";
            egiftcardBalance = "";
            egiftcardUsed = "";
            egiftcardRemaining = "";
            total = "";
            paymentMethod = "";
            storeParam = "";
            egiftcardCurrencyOverride_ = 0;
            salesTax_ = "";
            salesTaxLabel_ = "";
            cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Fields go out in ascending field-number order: first the response message and each
            // non-null item, then the seven strings, then fields 10 to 12, each only when its
            // presence bit is set.
            if (this.response != null) {
                output.a(1, this.response);
            }
            if (this.item != null && this.item.length > 0) {
                for (int i = 0; i < this.item.length; i++) {
                    ItemProto.Item element = this.item[i];
                    if (element != null) {
                        output.a(2, element);
                    }
                }
            }
            output.a(3, this.subtotal);
            output.a(4, this.egiftcardBalance);
            output.a(5, this.egiftcardUsed);
            output.a(6, this.egiftcardRemaining);
            output.a(7, this.total);
            output.a(8, this.paymentMethod);
            output.a(9, this.storeParam);
            if ((bitField0_ & 0x00000001) != 0) {
                output.b(10, this.egiftcardCurrencyOverride_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(11, this.salesTax_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.a(12, this.salesTaxLabel_);
            }
            super.writeTo(output);
        }
    
        @Override
        protected int computeSerializedSize() {
            // Starts from the superclass size and adds each field under exactly the conditions
            // writeTo uses. If one method gains or drops a condition without the other, the
            // computed size stops matching the bytes written.
            int size = super.computeSerializedSize();
            if (this.response != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(1, this.response);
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
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(3, this.subtotal);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(4, this.egiftcardBalance);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(5, this.egiftcardUsed);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(6, this.egiftcardRemaining);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(7, this.total);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(8, this.paymentMethod);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(9, this.storeParam);
            // Field 10 is a varint, so it is sized through a different helper than the string
            // fields. It is counted only when bit 0x1 is set, mirroring writeTo.
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .e(10, this.egiftcardCurrencyOverride_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(11, this.salesTax_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(12, this.salesTaxLabel_);
            }
            return size;
        }
    
        @Override
        public CartResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Loops over tags until it gets a 0 tag, or until WireFormatNano.a returns false for
            // an unrecognized tag. Each case value is (field number << 3) | wire type: for
            // example, 10 = 1<<3|2 for length-delimited field 1, and 80 = 10<<3|0 for varint field
            // 10.
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Reuses an existing response object, so a second field-1 record merges
                        // into the first instead of replacing it.
                        if (this.response == null) {
                            this.response = new ResponseInformationProto.ResponseInformation();
                        }
                        input.a(this.response);
                        break;
                    }
                    case 18: {
                        // Grows the array by arrayLength. With 2 items already held and
                        // arrayLength 3, newArray has length 5: slots 0–1 are copied, the loop
                        // fills slots 2 and 3, and the final step fills slot 4.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.b(
                                input, 18);
                        int i = this.item == null ? 0 : this.item.length;
                        ItemProto.Item[] newArray =
                                new ItemProto.Item[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.item, 0, newArray, 0, i);
                        }
                        // The loop calls input.a() after each element it fills, but the last
                        // element, filled after the loop, gets no such call. With arrayLength 1
                        // the loop body is skipped whatever the prior item count.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ItemProto.Item();
                            input.a(newArray[i]);
                            input.a();
                        }
                        // Last one without readTag.
                        newArray[i] = new ItemProto.Item();
                        input.a(newArray[i]);
                        this.item = newArray;
                        break;
                    }
                    case 26: {
                        // A repeated occurrence of a string field overwrites the earlier value.
                        // Unlike fields 10 to 12, no presence bit is recorded.
                        this.subtotal = input.i();
                        break;
                    }
                    case 34: {
                        this.egiftcardBalance = input.i();
                        break;
                    }
                    case 42: {
                        this.egiftcardUsed = input.i();
                        break;
                    }
                    case 50: {
                        this.egiftcardRemaining = input.i();
                        break;
                    }
                    case 58: {
                        this.total = input.i();
                        break;
                    }
                    case 66: {
                        this.paymentMethod = input.i();
                        break;
                    }
                    case 74: {
                        this.storeParam = input.i();
                        break;
                    }
                    case 80: {
                        // Records presence along with the value, so a parsed message reports
                        // hasEgiftcardCurrencyOverride as true and re-serializes field 10.
                        this.egiftcardCurrencyOverride_ = input.k();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 90: {
                        this.salesTax_ = input.i();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    case 98: {
                        this.salesTaxLabel_ = input.i();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                }
            }
        }
    
        /**
         * Builds a fresh instance and lets MessageNano.mergeFrom fill it from the whole byte
         * array.
         */
        public static CartResponse parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new CartResponse(), data);
        }
    
        /**
         * Merges an already-open input into a new instance and returns that same instance.
         */
        public static CartResponse parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new CartResponse().mergeFrom(input);
        }
    }
    
}
