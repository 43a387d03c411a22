/*
 * Nano-protobuf message holding five strings: gifteeName, gifterName, gifteeEmail, gifterEmail and
 * message, as fields 1 to 5. writeTo writes all five every time in field order, even when they are
 * empty, and computeSerializedSize adds one term for each. mergeFrom matches tags 10, 18, 26, 34
 * and 42 to those fields, keeping the last value read for each, and hands any other tag to the
 * library helper.
 */
package com.elnovel.protobuf.network.nano;

public interface GiftInformationProto {

    public static final class GiftInformation extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Zero-length array created lazily under double-checked locking so that only one instance
         * is stored.
         */
        private static volatile GiftInformation[] _emptyArray;

        public static GiftInformation[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new GiftInformation[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1; like the other four strings, it defaults to "" and has no presence bit.
         */
        public String gifteeName;

        public String gifterName;

        public String gifteeEmail;

        public String gifterEmail;

        public String message;

        public GiftInformation() {
            clear();
        }

        /**
         * Resets all five strings to "" and sets cachedSize to -1 so the next size request
         * recomputes it.
         */
        public GiftInformationProto.GiftInformation clear() {
            gifteeName = "";
            gifterName = "";
            gifteeEmail = "";
            gifterEmail = "";
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Fields are written unconditionally, so an empty string still produces a record for
            // its field.
            output.a(1, gifteeName);
            output.a(2, gifterName);
            output.a(3, gifteeEmail);
            output.a(4, gifterEmail);
            output.a(5, message);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // One term per string, in the same order and with the same field numbers as writeTo;
            // changing one method without the other would make the recorded length disagree with
            // the written bytes.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, gifteeName);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(2, gifterName);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(3, gifteeEmail);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(4, gifterEmail);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(5, message);
            return size;
        }

        @Override
        public GiftInformationProto.GiftInformation mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            while (true) {
                // Reading stops at a 0 tag. Each known tag is (field << 3) | 2; for example, 42 =
                // (5 << 3) | 2 is field 5, message.
                int tag = input.a();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags go to the helper, and parsing returns early when it returns
                    // false.
                    if (!com.google.protobuf.nano.WireFormatNano.a(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                // A repeated record for any of the five fields overwrites the earlier value
                // instead of adding to it.
                case 10: {
                    gifteeName = input.i();
                    break;
                }
                case 18: {
                    gifterName = input.i();
                    break;
                }
                case 26: {
                    gifteeEmail = input.i();
                    break;
                }
                case 34: {
                    gifterEmail = input.i();
                    break;
                }
                case 42: {
                    message = input.i();
                    break;
                }
                }
            }
        }

        /**
         * Builds a fresh message and fills it from the whole byte array.
         */
        public static GiftInformationProto.GiftInformation parseFrom(
                byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new GiftInformationProto.GiftInformation(), data);
        }

        /**
         * Parses from the stream's current position into a new message.
         */
        public static GiftInformationProto.GiftInformation parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new GiftInformationProto.GiftInformation().mergeFrom(
                    input);
        }
    }
}
