/*
 * Defines a message with three issue-summary fields (nextInSeries, nextInStoryline, currentIssue),
 * an optional storyline title and a repeated list of related series, and converts it to and from
 * the protobuf nano wire format. The title is the only scalar field, and its presence is tracked
 * in bitField0_. Message fields count as present when non-null; the repeated list contributes one
 * record per non-null entry. writeTo and computeSerializedSize walk fields 1 to 5 under identical
 * conditions, and parseFrom builds a fresh instance and fills it through mergeFrom.
 */
package com.elnovel.protobuf.network.nano;

public interface PostComicSummaryProto {

    public final static class PostComicSummary extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Lazily created, shared zero-length array; volatile plus the second check inside the lock
         * ensure only one array is ever published.
         */
        private static volatile PostComicSummary[] _emptyArray;
        
        public static PostComicSummary[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new PostComicSummary[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1; null means absent, and the field is then left out of the output.
         */
        public IssueSummaryProto.IssueSummary nextInSeries;

        /**
         * Only bit 0x1 is used, marking storylineTitle_ as set; clear() zeroes it.
         */
        private int bitField0_;

        private String storylineTitle_;

        public String getStorylineTitle() {
            return this.storylineTitle_;
        }

        /**
         * Null is rejected so the writer never sees a null title; any accepted value, even an
         * empty one, sets the presence bit and will be written.
         */
        public PostComicSummary setStorylineTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.storylineTitle_ = value;
            this.bitField0_ |= 0x1;
            return this;
        }

        public boolean hasStorylineTitle() {
            return (this.bitField0_ & 0x1) != 0;
        }

        /**
         * Clears both the value and its presence bit, so the title drops out of writeTo and
         * computeSerializedSize.
         */
        public PostComicSummary clearStorylineTitle() {
            this.storylineTitle_ = "";
            this.bitField0_ = (this.bitField0_ & ~0x1);
            return this;
        }

        public IssueSummaryProto.IssueSummary nextInStoryline;

        /**
         * Field 4; clear() sets it to the shared empty array, and null entries inside it are
         * skipped on write and size.
         */
        public SeriesSummaryProto.SeriesSummary[] relatedSeries;

        public IssueSummaryProto.IssueSummary currentIssue;

        public PostComicSummary() {
            this.clear();
        }

        /**
         * Resets to the defaults the constructor relies on; a cachedSize of -1 discards any size
         * cached for the previous contents.
         */
        public PostComicSummary clear() {
            this.bitField0_ = 0;
            this.nextInSeries = null;
            this.storylineTitle_ = "";
            this.nextInStoryline = null;
            this.relatedSeries = SeriesSummaryProto.SeriesSummary.emptyArray();
            this.currentIssue = null;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // Fields go out in field-number order, the title only when its presence bit is set.
            if (this.nextInSeries != null) {
                output.a(1, this.nextInSeries);
            }
            if ((this.bitField0_ & 0x1) != 0) {
                output.a(2, this.storylineTitle_);
            }
            if (this.nextInStoryline != null) {
                output.a(3, this.nextInStoryline);
            }
            // Each non-null entry becomes a separate field-4 record, so three entries with one
            // null produce two records.
            if (this.relatedSeries != null && this.relatedSeries.length > 0) {
                for (int i = 0; i < this.relatedSeries.length; i++) {
                    SeriesSummaryProto.SeriesSummary element = this.relatedSeries[i];
                    if (element != null) {
                        output.a(4, element);
                    }
                }
            }
            if (this.currentIssue != null) {
                output.a(5, this.currentIssue);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Has to test the same conditions as writeTo, or the size the library caches would not
            // match the bytes written.
            int size = super.computeSerializedSize();
            if (this.nextInSeries != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(1, this.nextInSeries);
            }
            if ((this.bitField0_ & 0x1) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(2, this.storylineTitle_);
            }
            if (this.nextInStoryline != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(3, this.nextInStoryline);
            }
            if (this.relatedSeries != null && this.relatedSeries.length > 0) {
                for (int i = 0; i < this.relatedSeries.length; i++) {
                    SeriesSummaryProto.SeriesSummary element = this.relatedSeries[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(4, element);
                    }
                }
            }
            if (this.currentIssue != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(5, this.currentIssue);
            }
            return size;
        }

        @Override
        public PostComicSummary mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Each case value is field number times eight plus wire type 2: 10, 18, 26, 34 and 42
            // for fields 1 to 5. A zero tag, or a false result from WireFormatNano.a for any other
            // tag, ends the merge.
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
                        if (this.nextInSeries == null) {
                            this.nextInSeries = new IssueSummaryProto.IssueSummary();
                        }
                        input.a(this.nextInSeries);
                        break;
                    }
                    case 18: {
                        // Paired with setting the presence bit, so a parsed title is written back
                        // even if it is empty.
                        this.storylineTitle_ = input.i();
                        this.bitField0_ |= 0x1;
                        break;
                    }
                    case 26: {
                        if (this.nextInStoryline == null) {
                            this.nextInStoryline = new IssueSummaryProto.IssueSummary();
                        }
                        input.a(this.nextInStoryline);
                        break;
                    }
                    case 34: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .b(input, 34);
                        // Appends to any related series already held: with one existing entry and
                        // arrayLength 2, newArray has 3 slots, the loop fills index 1, and index 2
                        // is filled after it.
                        int i = this.relatedSeries == null ? 0
                                : this.relatedSeries.length;
                        SeriesSummaryProto.SeriesSummary[] newArray = new SeriesSummaryProto.SeriesSummary[i
                                + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.relatedSeries, 0,
                                    newArray, 0, i);
                        }
                        // input.a() is called after each element but the last.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SeriesSummaryProto.SeriesSummary();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new SeriesSummaryProto.SeriesSummary();
                        input.a(newArray[i]);
                        this.relatedSeries = newArray;
                        break;
                    }
                    case 42: {
                        // Reuses an existing currentIssue, so a repeated field 5 is applied onto
                        // that instance.
                        if (this.currentIssue == null) {
                            this.currentIssue = new IssueSummaryProto.IssueSummary();
                        }
                        input.a(this.currentIssue);
                        break;
                    }
                }
            }
        }

        /**
         * Parses into a fresh message, so no earlier state is mixed in.
         */
        public static PostComicSummary parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new PostComicSummary(), data);
        }

        public static PostComicSummary parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new PostComicSummary().mergeFrom(input);
        }
    }
}
