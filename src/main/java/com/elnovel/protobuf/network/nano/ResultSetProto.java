/*
 * Carries one page of results: a total count, a start offset, a list of raw byte items and an
 * optional title, serialized through the nano runtime. total and start are always written. Each
 * non-null item becomes its own field 3 entry. The title is written only when its presence bit has
 * been set, either by setTitle or by parsing. mergeFrom appends incoming items to any already
 * held, so parsing into a reused instance accumulates items unless clear() is called first.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ResultSetProto {

    final class ResultSet extends MessageNano {
        private static volatile ResultSet[] _emptyArray;
        private int bitField0_;
        /**
         * This defaults to the shared empty array from WireFormatNano. Null entries are allowed
         * but are skipped when writing, so they are lost in a round trip.
         */
        public byte[][] item;
        public int start;
        private String title_;
        public int total;

        public static ResultSet[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResultSet[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String getTitle() {
            return this.title_;
        }

        /**
         * Null is rejected so that a set presence bit never pairs with a null title.
         */
        public ResultSet setTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.title_ = value;
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTitle() {
            return (this.bitField0_ & 1) != 0;
        }

        /**
         * -2 clears only bit value 1, the title's presence bit.
         */
        public ResultSet clearTitle() {
            this.title_ = "";
            this.bitField0_ &= -2;
            return this;
        }

        public ResultSet() {
            clear();
        }

        public ResultSet clear() {
            this.bitField0_ = 0;
            this.total = 0;
            this.start = 0;
            this.item = WireFormatNano.g;
            this.title_ = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * total and start are written even when they are 0, so the receiver always gets both.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
            output.b(1, this.total);
            output.b(2, this.start);
            if (this.item != null && this.item.length > 0) {
                for (byte[] element : this.item) {
                    if (element != null) {
                        output.a(3, element);
                    }
                }
            }
            if ((this.bitField0_ & 1) != 0) {
                output.a(4, this.title_);
            }
            super.writeTo(output);
        }

        /**
         * This must mirror writeTo, including skipping null items and counting the title only when
         * its bit is set.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            int size2 = (size + CodedOutputByteBufferNano.e(1, this.total)) + CodedOutputByteBufferNano.e(2, this.start);
            if (this.item != null && this.item.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (byte[] element : this.item) {
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.c(element);
                    }
                }
                // The per-element size comes from a call that takes no field number, so one byte
                // per element is added for the key, since 26 fits in a single varint byte. For
                // example, three non-null items add 3 key bytes on top of their summed sizes.
                size2 = (size2 + dataSize) + (dataCount * 1);
            }
            if ((this.bitField0_ & 1) != 0) {
                return size2 + CodedOutputByteBufferNano.b(4, this.title_);
            }
            return size2;
        }

        public ResultSet mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, varint (total). Tag 16 is field 2, varint (start). Later
                    // occurrences overwrite earlier ones.
                    case 8:
                        this.total = input.k();
                        continue;
                    case 16:
                        this.start = input.k();
                        continue;
                    // Tag 26 is 3×8+2, meaning field 3, length-delimited, the repeated items.
                    case 26:
                        int length;
                        byte[][] bArr;
                        // The returned count sizes the grown array, and the existing items are
                        // copied to the front so new ones are appended. For example, with 2 items
                        // held and a count of 3, the new array has length 5 and indices 2-4 are
                        // filled.
                        int arrayLength = WireFormatNano.b(input, 26);
                        length = this.item == null ? 0 : this.item.length;
                        bArr = new byte[(length + arrayLength)][];
                        if (length != 0) {
                            System.arraycopy(this.item, 0, bArr, 0, length);
                        }
                        // Between elements, input.a() (the same call the outer loop uses to get
                        // each tag) consumes the repeated key. The last element is read without
                        // it, so the outer loop's next call picks up the following field.
                        while (length < bArr.length - 1) {
                            bArr[length] = input.j();
                            input.a();
                            length++;
                        }
                        bArr[length] = input.j();
                        this.item = bArr;
                        break;
                    // Tag 34 is 4×8+2, meaning field 4, length-delimited (the title). It sets the
                    // presence bit so the title is written back out.
                    case 34:
                        this.title_ = input.i();
                        this.bitField0_ |= 1;
                        break;
                    // Any other tag goes to WireFormatNano.a, and a false result ends parsing with
                    // the fields read so far.
                    default:
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ResultSet parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new ResultSet(), data);
        }

        public static ResultSet parseFrom(CodedInputByteBufferNano input) {
            return new ResultSet().mergeFrom(input);
        }
    }
}
