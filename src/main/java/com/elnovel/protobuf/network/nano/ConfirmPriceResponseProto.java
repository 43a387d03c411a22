/*
 * Models a price-confirmation result as a protobuf nano message: a boolean field 1, and an
 * optional string field 2 whose presence is held in bit 0x1 of bitField0_. clear(), called by the
 * constructor, resets both. writeTo and computeSerializedSize handle the boolean on every call but
 * the message only when its bit is set, and mergeFrom decodes tags 8 and 18 into the same fields.
 * parseFrom merges into a fresh instance.
 */
package com.elnovel.protobuf.network.nano;

public interface ConfirmPriceResponseProto {
    
    /**
     * <pre>
     **
     * Returned value for the shopping cart price confirmation.
     * </pre>
     */
    public static final class ConfirmPriceResponse extends
            com.google.protobuf.nano.MessageNano {
    
        private static volatile ConfirmPriceResponse[] _emptyArray;
        /**
         * Double-checked locking: once set, the volatile field is read without locking. The inner
         * null check keeps racing threads from creating more than one zero-length array.
         */
        public static ConfirmPriceResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConfirmPriceResponse[0];
                    }
                }
            }
            return _emptyArray;
        }
    
        // Presence bit for the optional message field
        private int bitField0_;
    
        public boolean itemAvailable;
    
        private java.lang.String message_;
        public java.lang.String getMessage() {
            return message_;
        }
        /**
         * Null is rejected with NullPointerException before any state changes. Any non-null value,
         * even an empty one, sets bit 0x1 so that writeTo includes field 2.
         */
        public ConfirmPriceResponse setMessage(java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            message_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }
        public boolean hasMessage() {
            return (bitField0_ & 0x00000001) != 0;
        }
        /**
         * Puts back the empty-string default so getMessage stays non-null, and clears bit 0x1.
         */
        public ConfirmPriceResponse clearMessage() {
            message_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }
    
        public ConfirmPriceResponse() {
            clear();
        }
    
        public ConfirmPriceResponse clear() {
            bitField0_ = 0;
            itemAvailable = false;
            message_ = "";
            cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Field 1 has no presence bit, so it is passed to the output on every call, including
            // when false.
            output.a(1, this.itemAvailable);
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(2, this.message_);
            }
            super.writeTo(output);
        }
    
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors the conditions in writeTo so the computed size matches the bytes written.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, this.itemAvailable);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(2, this.message_);
            }
            return size;
        }
    
        @Override
        public ConfirmPriceResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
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
                    // Tag 8 is field 1 as a varint (1<<3|0), and tag 18 is field 2,
                    // length-delimited (2<<3|2). A 0 tag ends the loop; other tags go to
                    // WireFormatNano.a, and parsing stops when it returns false.
                    case 8: {
                        this.itemAvailable = input.h();
                        break;
                    }
                    case 18: {
                        this.message_ = input.i();
                        // Setting the bit here makes hasMessage true for a parsed message, even
                        // when the string is empty.
                        bitField0_ |= 0x00000001;
                        break;
                    }
                }
            }
        }
    
        public static ConfirmPriceResponse parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new ConfirmPriceResponse(), data);
        }
    
        public static ConfirmPriceResponse parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new ConfirmPriceResponse().mergeFrom(input);
        }
    }
    
}
