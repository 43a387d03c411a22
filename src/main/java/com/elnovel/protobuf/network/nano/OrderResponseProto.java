/*
 * Defines an order response message that carries four optional nested messages, in fields
 * response, billing, cart and giftResponse, and converts it to and from the protobuf nano wire
 * format. It has no scalar fields, so presence is simply a non-null reference. writeTo and
 * computeSerializedSize both handle fields 1 to 4 in order for each non-null one. Parsing goes
 * through parseFrom, which creates a fresh instance and hands it to mergeFrom.
 */
package com.elnovel.protobuf.network.nano;

public interface OrderResponseProto {

    public final static class OrderResponse extends
            com.google.protobuf.nano.MessageNano {
        
        /**
         * Lazily created, shared zero-length array; the second null check inside the lock keeps
         * two racing threads from each creating one.
         */
        private static volatile OrderResponse[] _emptyArray;
        
        public static OrderResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ResponseInformationProto.ResponseInformation response;

        public BillingInformationResponseProto.BillingInformationResponse billing;

        public CartResponseProto.CartResponse cart;

        /**
         * Same message type as response but under field 4, so the two are told apart only by field
         * number.
         */
        public ResponseInformationProto.ResponseInformation giftResponse;

        public OrderResponse() {
            this.clear();
        }

        /**
         * No presence bits are needed because null means absent for every field; resetting
         * cachedSize to -1 drops any size cached for the old contents.
         */
        public OrderResponse clear() {
            this.response = null;
            this.billing = null;
            this.cart = null;
            this.giftResponse = null;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Each non-null field is written once in field-number order, and the superclass write
            // runs last.
            if (this.response != null) {
                output.a(1, this.response);
            }
            if (this.billing != null) {
                output.a(2, this.billing);
            }
            if (this.cart != null) {
                output.a(3, this.cart);
            }
            if (this.giftResponse != null) {
                output.a(4, this.giftResponse);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the size of exactly the fields writeTo emits; a mismatch would make the cached
            // size disagree with the written bytes.
            int size = super.computeSerializedSize();
            if (this.response != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(1,
                        this.response);
            }
            if (this.billing != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(2,
                        this.billing);
            }
            if (this.cart != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(3,
                        this.cart);
            }
            if (this.giftResponse != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.c(4,
                        this.giftResponse);
            }
            return size;
        }

        @Override
        public OrderResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Loops until a zero tag or a false result from WireFormatNano.a; case values are
            // field number times eight plus 2, so 26 is field 3, cart.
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
                    case 10: {
                        // Reuses an existing response object, so a repeated field 1 is applied
                        // onto it instead of replacing it.
                        if (this.response == null) {
                            this.response = new ResponseInformationProto.ResponseInformation();
                        }
                        input.a(this.response);
                        break;
                    }
                    case 18: {
                        if (this.billing == null) {
                            this.billing = new BillingInformationResponseProto.BillingInformationResponse();
                        }
                        input.a(this.billing);
                        break;
                    }
                    case 26: {
                        if (this.cart == null) {
                            this.cart = new CartResponseProto.CartResponse();
                        }
                        input.a(this.cart);
                        break;
                    }
                    // Tag 34 is field 4 and goes to giftResponse even though it shares its type
                    // with response.
                    case 34: {
                        if (this.giftResponse == null) {
                            this.giftResponse = new ResponseInformationProto.ResponseInformation();
                        }
                        input.a(this.giftResponse);
                        break;
                    }
                }
            }
        }

        public static OrderResponse parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new OrderResponse(), data);
        }

        /**
         * Always parses into a new instance, so state from earlier parses cannot leak in.
         */
        public static OrderResponse parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new OrderResponse().mergeFrom(input);
        }
    }
}
