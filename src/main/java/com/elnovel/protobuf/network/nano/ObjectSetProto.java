/*
 * Carries six reference lists as a protocol buffer message: five integer lists in fields 1 to 5
 * and one string list in field 6. writeTo emits every element under its own tag, and
 * computeSerializedSize counts exactly those bytes; both skip null arrays and null strings.
 * mergeFrom appends instead of replacing, growing each array by copying the old contents into a
 * larger one, so parsing twice into one instance joins the lists. For the integer fields it
 * accepts both the one-value-per-tag form and the packed length-delimited form.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ObjectSetProto {
    /**
     * Parsing never writes into an existing array; it always builds a longer copy and assigns it,
     * so a caller holding an older array reference sees no change.
     */
    public final static class ObjectSet extends MessageNano {
        private static volatile ObjectSet[] _emptyArray;

        /**
         * Empty Array of ObjectSet
         */
        public static ObjectSet[] emptyArray() {
            // Creates one shared zero-length array on first use; the volatile field and the second
            // null check inside the lock on InternalNano.c make every caller get the same
            // instance.
            if (_emptyArray == null) {
                synchronized (InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new ObjectSet[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * object IDs for the items
         */
        public int[] item;

        /**
         * object IDs for the series
         */
        public int[] series;

        /**
         * object IDs for the storyarcs
         */
        public int[] storyarc;

        /**
         * object IDs for the creators
         */
        public int[] creator;

        /**
         * object IDs for the genre
         */
        public int[] genre;

        /**
         * The publisher names (ie: DC Comics)
         */
        public String[] publisher;

        public ObjectSet() {
            clear();
        }

        public ObjectSet clear() {
            // clear() sets the lists to WireFormatNano.a or WireFormatNano.f, not null, yet
            // writeTo, the size method and mergeFrom still test for null because callers can
            // assign null to the public fields.
            item = WireFormatNano.a;
            series = WireFormatNano.a;
            storyarc = WireFormatNano.a;
            creator = WireFormatNano.a;
            genre = WireFormatNano.a;
            publisher = WireFormatNano.f;
            this.cachedSize = -1;
            return this;
        }

        // Serialization Methods
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Each element gets its own field-1 tag, the unpacked form; a null or empty array
            // writes nothing.
            if (this.item != null && this.item.length > 0) {
                for (int i = 0; i < this.item.length; ++i) {
                    output.a(1, this.item[i]);
                }
            }
            if (this.series != null && this.series.length > 0) {
                for (int i = 0; i < this.series.length; ++i) {
                    output.a(2, this.series[i]);
                }
            }
            if (this.storyarc != null && this.storyarc.length > 0) {
                for (int i = 0; i < this.storyarc.length; ++i) {
                    output.a(3, this.storyarc[i]);
                }
            }
            if (this.creator != null && this.creator.length > 0) {
                for (int i = 0; i < this.creator.length; ++i) {
                    output.a(4, this.creator[i]);
                }
            }
            if (this.genre != null && this.genre.length > 0) {
                for (int i = 0; i < this.genre.length; ++i) {
                    output.a(5, this.genre[i]);
                }
            }
            if (this.publisher != null && this.publisher.length > 0) {
                for (int i = 0; i < this.publisher.length; ++i) {
                    String element = this.publisher[i];
                    // Null entries are skipped here and in computeSerializedSize alike, so {"DC",
                    // null} writes a single field-6 value.
                    if (element != null) {
                        output.a(6, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.item != null && this.item.length > 0) {
                // dataSize sums CodedOutputByteBufferNano.g over the elements; the size method has
                // to cover the same elements that writeTo emits.
                int dataSize = 0;
                for (int i = 0; i < this.item.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.g(this.item[i]);
                }
                size += dataSize;
                // Each element also costs one tag byte, because every tag in this message, 8
                // through 50, is below 128 and a varint below 128 takes one byte. A three-element
                // item array adds dataSize plus 3.
                size += 1 * this.item.length;
            }
            if (this.series != null && this.series.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.series.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.g(this.series[i]);
                }
                size += dataSize;
                size += 1 * this.series.length;
            }
            if (this.storyarc != null && this.storyarc.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.storyarc.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.g(this.storyarc[i]);
                }
                size += dataSize;
                size += 1 * this.storyarc.length;
            }
            if (this.creator != null && this.creator.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.creator.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.g(this.creator[i]);
                }
                size += dataSize;
                size += 1 * this.creator.length;
            }
            if (this.genre != null && this.genre.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.genre.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.g(this.genre[i]);
                }
                size += dataSize;
                size += 1 * this.genre.length;
            }
            if (this.publisher != null && this.publisher.length > 0) {
                // dataCount counts only non-null strings so that the tag bytes match writeTo; for
                // {"DC", null, "Image"} it is 2.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.publisher.length; ++i) {
                    String element = this.publisher[i];
                    if (element != null) {
                        ++dataCount;
                        dataSize += CodedOutputByteBufferNano.b(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            return size;
        }

        @Override
        public ObjectSet mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 as single varints. Tags 10, 18, 26,
                // 34 and 42 are the same fields length-delimited, which is the packed form. Tag 50
                // is field 6, with one string per tag. Tag 0 ends parsing.
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // When WireFormatNano.a returns false for an unmatched tag, parsing ends
                        // and returns what has been read.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        // WireFormatNano.b(input, 8) gives how many values to take, and the array
                        // grows by that many. Example: with item already {5, 6} and arrayLength 3,
                        // a 5-slot array is built with 5 and 6 copied into slots 0 and 1.
                        int arrayLength = WireFormatNano.b(input, 8);
                        // A null item, possible if a caller assigned it, counts as empty, so
                        // nothing is copied.
                        int i = this.item == null ? 0 : this.item.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.item, 0, newArray, 0, i);
                        }
                        // Continuing the example, slots 2 and 3 are each followed by an input.a()
                        // call and slot 4 is not, so the outer loop's own input.a() comes directly
                        // after the last value.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.g();
                            input.a();
                        }
                        newArray[i] = input.g();
                        this.item = newArray;
                        break;
                    }
                    case 10: {
                        // Packed form: the first loop only counts the values, reading while
                        // input.p() is positive, so the new array can be sized exactly before
                        // anything is stored.
                        int length = input.c(input.l());
                        int arrayLength = 0;
                        int startPos = input.r();
                        while (input.p() > 0) {
                            input.g();
                            arrayLength++;
                        }
                        // After input.e(startPos), the second loop reads arrayLength values into
                        // the new slots; input.d then gets the value that input.c returned, and it
                        // is called only after those reads.
                        input.e(startPos);
                        int i = this.item == null ? 0 : this.item.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.item, 0, newArray, 0, i);
                        }
                        // Unlike the unpacked case, there is no input.a() between values, because
                        // the values of one packed field follow each other directly.
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.g();
                        }
                        this.item = newArray;
                        input.d(length);
                        break;
                    }
                    // The cases for series, storyarc, creator and genre repeat the item logic with
                    // their own tags and arrays; a change to one case has to be made in the others
                    // as well.
                    case 16: {
                        int arrayLength = WireFormatNano.b(input, 16);
                        int i = this.series == null ? 0 : this.series.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.series, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.g();
                            input.a();
                        }
                        newArray[i] = input.g();
                        this.series = newArray;
                        break;
                    }
                    // Packed series values are handled by the same two passes, count then fill, as
                    // packed item values.
                    case 18: {
                        int length = input.c(input.l());
                        int arrayLength = 0;
                        int startPos = input.r();
                        while (input.p() > 0) {
                            input.g();
                            arrayLength++;
                        }
                        input.e(startPos);
                        int i = this.series == null ? 0 : this.series.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.series, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.g();
                        }
                        this.series = newArray;
                        input.d(length);
                        break;
                    }
                    // storyarc appends exactly as item does: existing values are copied first and
                    // the new run is written after them.
                    case 24: {
                        int arrayLength = WireFormatNano.b(input, 24);
                        int i = this.storyarc == null ? 0 : this.storyarc.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.storyarc, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.g();
                            input.a();
                        }
                        newArray[i] = input.g();
                        this.storyarc = newArray;
                        break;
                    }
                    case 26: {
                        int length = input.c(input.l());
                        int arrayLength = 0;
                        int startPos = input.r();
                        while (input.p() > 0) {
                            input.g();
                            arrayLength++;
                        }
                        input.e(startPos);
                        int i = this.storyarc == null ? 0 : this.storyarc.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.storyarc, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.g();
                        }
                        this.storyarc = newArray;
                        input.d(length);
                        break;
                    }
                    // For creator, WireFormatNano.b with tag 32 sets how many slots the array
                    // grows by, as it does for item.
                    case 32: {
                        int arrayLength = WireFormatNano.b(input, 32);
                        int i = this.creator == null ? 0 : this.creator.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.creator, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.g();
                            input.a();
                        }
                        newArray[i] = input.g();
                        this.creator = newArray;
                        break;
                    }
                    case 34: {
                        int length = input.c(input.l());
                        int arrayLength = 0;
                        int startPos = input.r();
                        while (input.p() > 0) {
                            input.g();
                            arrayLength++;
                        }
                        input.e(startPos);
                        int i = this.creator == null ? 0 : this.creator.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.creator, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.g();
                        }
                        this.creator = newArray;
                        input.d(length);
                        break;
                    }
                    case 40: {
                        int arrayLength = WireFormatNano.b(input, 40);
                        int i = this.genre == null ? 0 : this.genre.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.genre, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.g();
                            input.a();
                        }
                        newArray[i] = input.g();
                        this.genre = newArray;
                        break;
                    }
                    // Packed genre values go after any genre values already held, whichever form
                    // those came in, so mixed packed and unpacked runs keep their input order.
                    case 42: {
                        int length = input.c(input.l());
                        int arrayLength = 0;
                        int startPos = input.r();
                        while (input.p() > 0) {
                            input.g();
                            arrayLength++;
                        }
                        input.e(startPos);
                        int i = this.genre == null ? 0 : this.genre.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.genre, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.g();
                        }
                        this.genre = newArray;
                        input.d(length);
                        break;
                    }
                    case 50: {
                        // Field 6 has only this string tag; the loop reads arrayLength strings
                        // with input.a() between them, as for the unpacked integers, and appends
                        // them to publisher.
                        int arrayLength = WireFormatNano.b(input, 50);
                        // A null publisher counts as empty, so nothing is copied before the new
                        // strings.
                        int i = this.publisher == null ? 0 : this.publisher.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.publisher, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.i();
                            input.a();
                        }
                        newArray[i] = input.i();
                        this.publisher = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Starts from a fresh instance, so the lists hold only what this input contains; calling
         * mergeFrom on an existing ObjectSet would append to its lists instead.
         */
        public static ObjectSet parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ObjectSet(), data);
        }

        public static ObjectSet parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return (new ObjectSet()).mergeFrom(input);
        }
    }

}
