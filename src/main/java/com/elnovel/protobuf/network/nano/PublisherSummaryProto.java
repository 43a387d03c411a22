/*
 * Defines PublisherSummary, a smaller protobuf nano message with a company id, optional imprint
 * id, name, series count and square image. writeTo and computeSerializedSize handle the fields in
 * the same order under the same conditions, and mergeFrom fills them again by tag. Only the
 * imprint id has a presence bit. The constructor calls clear, so each instance starts from empty
 * strings, 0 and a null image.
 */
package com.elnovel.protobuf.network.nano;

/**
 * Summary object for representing publishers.
 */
public interface PublisherSummaryProto {
    /**
     * Unlike Publisher, totalSeries here is a public field with no presence bit, so it is always
     * written, including 0.
     */
    public static final class PublisherSummary extends
    com.google.protobuf.nano.MessageNano {
        private static volatile PublisherSummary[] _emptyArray;
        /**
         * Returns one shared zero-length array, created under the lock on first use.
         */
        public static PublisherSummary[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new PublisherSummary[0];
                    }
                }
            }
            return _emptyArray;
        }

        // Presence bit for imprintId_
        private int bitField0_;

        // required string company_id = 1;
        public String companyId;

        // optional string imprint_id = 2;
        private String imprintId_;
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public String getImprintId() {
            // Gives "" when unset; hasImprintId is the presence test.
            return imprintId_;
        }
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public PublisherSummary setImprintId(String value) {
            // Null is refused, so the stored value is always a string.
            if (value == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 is the only presence flag; writeTo emits field 2 only while it is set.
            bitField0_ |= 0x00000001;
            imprintId_ = value;
            return this;
        }
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public boolean hasImprintId() {
            return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public PublisherSummary clearImprintId() {
            // Clears the value and the bit, so field 2 is omitted on the next write.
            imprintId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        // required string name = 3;
        public String name;
        /**
         * <code>optional .pb.network.ImageSet square_image = 5;</code>
         */
        public ImageSetProto.ImageSet squareImage;

        // required int32 total_series = 4;
        public int totalSeries;

        public PublisherSummary() {
            clear();
        }
        /**
         * Resets all fields, the presence mask and the size cache, so the instance can be parsed
         * into again.
         */
        public PublisherSummary clear() {
            bitField0_ = 0;
            companyId = "";
            imprintId_ = "";
            name = "";
            totalSeries = 0;
            squareImage = null;
            cachedSize = -1;
            return this;
        }
        /**
         * Field 4 is written before field 5, even though squareImage is declared first, which
         * keeps numeric order. Only the imprint id and the square image are conditional.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            output.a(1, this.companyId);
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(2, this.imprintId_);
            }
            output.a(3, this.name);
            output.b(4, this.totalSeries);
            if (this.squareImage != null) {
                output.a(5, this.squareImage);
            }
            super.writeTo(output);
        }
        /**
         * Must apply the same conditions as writeTo; totalSeries is always counted.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, this.companyId);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(2, this.imprintId_);
            }
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(3, this.name);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .e(4, this.totalSeries);
            if (this.squareImage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(5, this.squareImage);
            }
            return size;
        }
        /**
         * Merges by tag until tag 0 or a false result from WireFormatNano.a for an unlisted tag.
         */
        @Override
        public PublisherSummary mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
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
                        this.companyId = input.i();
                        break;
                    }
                    case 18: {
                        this.imprintId_ = input.i();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 26: {
                        this.name = input.i();
                        break;
                    }
                    // Tag 32 is field 4 as a varint (4 << 3 | 0).
                    case 32: {
                        this.totalSeries = input.k();
                        break;
                    }
                    // Tag 42 is field 5, type 2; an existing image object is reused, not replaced.
                    case 42: {
                        if (this.squareImage == null) {
                            this.squareImage = new ImageSetProto.ImageSet();
                        }
                        input.a(this.squareImage);
                        break;
                    }
                }
            }
        }

        public static PublisherSummary parseFrom(byte[] data) {
            // Fills a new PublisherSummary from the whole byte array.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PublisherSummary(), data);
        }
        public static PublisherSummary parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new PublisherSummary().mergeFrom(input);
        }
    }
}
