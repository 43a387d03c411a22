/*
 * Nano-protobuf message carrying one string, uuid, as field 1. writeTo always writes it, with no
 * presence check, and computeSerializedSize counts it the same way. mergeFrom keeps the last
 * field-1 value it reads and hands any other tag to the library helper.
 */
package com.elnovel.protobuf.network.nano;

public interface GenerateUUIDResponseProto {

    public static final class GenerateUUIDResponse extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Zero-length array created at most once through double-checked locking, for use as an
         * empty default.
         */
        private static volatile GenerateUUIDResponse[] _emptyArray;

        public static GenerateUUIDResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenerateUUIDResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1; it defaults to "" and is written even when empty.
         */
        public String uuid;

        public GenerateUUIDResponse() {
            clear();
        }

        /**
         * Restores "" and sets cachedSize to -1 so the size is recomputed.
         */
        public GenerateUUIDResponseProto.GenerateUUIDResponse clear() {
            uuid = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            output.a(1, uuid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds the uuid term to the superclass size, matching the unconditional write in
            // writeTo.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, uuid);
            return size;
        }

        @Override
        public GenerateUUIDResponseProto.GenerateUUIDResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Loops until a 0 tag, or until the helper in the default branch returns false.
            while (true) {
                int tag = input.a();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.a(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is (1 << 3) | 2, field 1 length-delimited; a repeated record replaces the
                // earlier value.
                case 10: {
                    uuid = input.i();
                    break;
                }
                }
            }
        }

        /**
         * Creates a new message and fills it from the whole byte array.
         */
        public static GenerateUUIDResponseProto.GenerateUUIDResponse parseFrom(
                byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new GenerateUUIDResponseProto.GenerateUUIDResponse(),
                    data);
        }

        public static GenerateUUIDResponseProto.GenerateUUIDResponse parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new GenerateUUIDResponseProto.GenerateUUIDResponse()
                    .mergeFrom(input);
        }
    }
}
