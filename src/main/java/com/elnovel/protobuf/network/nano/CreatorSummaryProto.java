/*
 * Represents a creator list entry as a protobuf nano message. It holds an id string, an embedded
 * name, a series count, an embedded square image, and an optional gender tracked by bit 0x1 of
 * bitField0_. clear(), run by the constructor, restores the defaults. writeTo and
 * computeSerializedSize emit the string and the count on every call, the messages only when
 * non-null, and gender only when its bit is set. mergeFrom decodes tags 10 to 40 and drops gender
 * values outside 0 to 2.
 */
package com.elnovel.protobuf.network.nano;

import com.elnovel.protobuf.common.nano.PersonNameProto;

public interface CreatorSummaryProto {
    
    /**
     * <pre>
     **
     * A condensed version of the data used to represent a creator
     * in list views.
     * </pre>
     */
    public static final class CreatorSummary extends
            com.google.protobuf.nano.MessageNano {
    
        private static volatile CreatorSummary[] _emptyArray;
        /**
         * The inner null check under the lock keeps racing callers from creating two arrays, and
         * the volatile read lets later calls skip the lock.
         */
        public static CreatorSummary[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new CreatorSummary[0];
                    }
                }
            }
            return _emptyArray;
        }
    
        // Presence bit for the optional gender field
        private int bitField0_;
    
        public java.lang.String creatorId;
    
        /**
         * Null means absent. mergeFrom creates the object on the first field-2 record and merges
         * later records into it.
         */
        public PersonNameProto.PersonName name = null;
    
        /**
         * Passed to the output as field 3 on every call, including when it is 0.
         */
        public int totalSeries;
    
        public ImageSetProto.ImageSet squareImage = null;
    
        private int gender_;
    
        public int getGender() {
            return gender_;
        }
    
        /**
         * Accepts any int and sets bit 0x1. Unlike mergeFrom, it does not limit the value to 0, 1
         * or 2.
         */
        public CreatorSummary setGender(int value) {
        
            gender_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasGender() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Resets the value and the bit together, so hasGender is false and field 5 is left out of
         * the output.
         */
        public CreatorSummary clearGender() {
            gender_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }
    
        public CreatorSummary() {
            clear();
        }
    
        /**
         * Zeroing bitField0_ clears gender presence, and cachedSize returns to -1 so an old size
         * is not reused.
         */
        public CreatorSummary clear() {
            bitField0_ = 0;
            creatorId = "";
            name = null;
            totalSeries = 0;
            squareImage = null;
            gender_ = 0;
            cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            output.a(1, this.creatorId);
            if (this.name != null) {
                output.a(2, this.name);
            }
            output.b(3, this.totalSeries);
            if (this.squareImage != null) {
                output.a(4, this.squareImage);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(5, this.gender_);
            }
            super.writeTo(output);
        }
    
        @Override
        protected int computeSerializedSize() {
            // Uses the same conditions as writeTo, including the gender presence bit, so the
            // computed size matches the bytes written.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, this.creatorId);
            if (this.name != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(2, this.name);
            }
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .e(3, this.totalSeries);
            if (this.squareImage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(4, this.squareImage);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(5, this.gender_);
            }
            return size;
        }
    
        @Override
        public CreatorSummary mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            while (true) {
                // Case values follow (field << 3) | wire type: 10 and 18 are fields 1 and 2,
                // length-delimited; 24 is field 3 as a varint; 34 is field 4, length-delimited;
                // and 40 is field 5 as a varint. A 0 tag ends the loop; unknown tags go to
                // WireFormatNano.a, and parsing stops when it returns false.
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
                        this.creatorId = input.i();
                        break;
                    }
                    case 18: {
                        if (this.name == null) {
                            this.name = new PersonNameProto.PersonName();
                        }
                        input.a(this.name);
                        break;
                    }
                    case 24: {
                        this.totalSeries = input.k();
                        break;
                    }
                    case 34: {
                        if (this.squareImage == null) {
                            this.squareImage = new ImageSetProto.ImageSet();
                        }
                        input.a(this.squareImage);
                        break;
                    }
                    case 40: {
                        // Unknown gender values are ignored
                        int value = input.g();
                        // Example: a value of 2 is stored and bit 0x1 is set. A value of 7 is read
                        // from the input but falls through the switch, leaving the previous gender
                        // and its bit unchanged.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.gender_ = value;
                                bitField0_ |= 0x00000001;
                                break;
                        }
                        break;
                    }
                }
            }
        }
    
        /**
         * Fills a fresh instance from the whole byte array through MessageNano.mergeFrom.
         */
        public static CreatorSummary parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new CreatorSummary(), data);
        }
    
        public static CreatorSummary parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new CreatorSummary().mergeFrom(input);
        }
    }
}
