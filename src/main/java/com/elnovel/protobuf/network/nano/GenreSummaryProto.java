/*
 * Nano-protobuf message holding two strings: genreId as field 1 and name as field 2. writeTo
 * writes both every time, even when they are empty, and computeSerializedSize counts both the same
 * way. mergeFrom assigns whichever of the two tags it meets, keeping the last value for each, and
 * passes unknown tags to the library helper.
 */
package com.elnovel.protobuf.network.nano;

public interface GenreSummaryProto {

    public static final class GenreSummary extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Zero-length array created lazily and at most once, guarded by the volatile field and a
         * second check under the lock.
         */
        private static volatile GenreSummary[] _emptyArray;

        public static GenreSummary[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenreSummary[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1; defaults to "".
         */
        public String genreId;

        /**
         * Field 2; defaults to "".
         */
        public String name;

        public GenreSummary() {
            clear();
        }

        /**
         * Resets both strings to "" and marks the cached size as stale with -1.
         */
        public GenreSummaryProto.GenreSummary clear() {
            genreId = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Writes fields 1 and 2 in number order before the superclass part, with no emptiness
            // test.
            output.a(1, genreId);
            output.a(2, name);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count the same two records that writeTo emits, or the recorded length would be
            // wrong.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, genreId);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(2, name);
            return size;
        }

        @Override
        public GenreSummaryProto.GenreSummary mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            while (true) {
                // A 0 tag ends parsing; tag 10 is field 1 and tag 18, (2 << 3) | 2, is field 2.
                int tag = input.a();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    // Other tags go to the helper, and parsing stops early when it returns false.
                    if (!com.google.protobuf.nano.WireFormatNano.a(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    genreId = input.i();
                    break;
                }
                case 18: {
                    name = input.i();
                    break;
                }
                }
            }
        }

        /**
         * Builds a fresh message and fills it from the given bytes.
         */
        public static GenreSummaryProto.GenreSummary parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new GenreSummaryProto.GenreSummary(), data);
        }

        public static GenreSummaryProto.GenreSummary parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new GenreSummaryProto.GenreSummary().mergeFrom(input);
        }
    }
}
