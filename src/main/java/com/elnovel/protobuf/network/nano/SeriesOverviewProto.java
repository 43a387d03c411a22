/*
 * Holds one series overview as a protobuf-nano message and converts it to and from the wire form
 * through writeTo, computeSerializedSize and mergeFrom. Five optional scalars live in private
 * fields, and bitField0_ records which of them are present. The setters, clear methods and
 * mergeFrom turn those bits on or off, and writeTo and computeSerializedSize include an optional
 * field only when its bit is on. seriesId, title, totalComics and synopsis carry no bit and are
 * passed to the output on every write, while the two nested messages go out only when non-null.
 * The constructor calls clear, so each instance starts from empty strings, zeros, null messages
 * and no bits set.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Overview DTO for a series object
 */
public interface SeriesOverviewProto {

    final class SeriesOverview extends MessageNano {

        // message objects
        public SectionedPageProto.SectionedPage sectionedPage;
        /**
         * No presence bit: after clear these hold "" or 0 and are still passed to the output as
         * fields 1, 2, 5 and 8.
         */
        public String seriesId;
        public String title;
        public int totalComics;
        public String synopsis;
        /**
         * Null means absent: writeTo and computeSerializedSize skip field 9 (squareImage) and
         * field 10 (sectionedPage) while they are null.
         */
        public ImageSetProto.ImageSet squareImage;

        /**
         * Optional values, each paired with a bit in bitField0_: volumeNum_ 0x01, volumeTitle_
         * 0x02, starRating_ 0x04, starRatingCount_ 0x08, totalBorrowableComics_ 0x10.
         */
        private String volumeNum_;
        private String volumeTitle_;
        private int starRating_;
        private int starRatingCount_;
        private int totalBorrowableComics_;

        private static volatile SeriesOverview[] _emptyArray;
        /**
         * Returns one shared zero-length array; the volatile field plus a second null check inside
         * the lock on InternalNano.c means concurrent first callers create at most one array and
         * all of them see it.
         */
        public static SeriesOverview[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new SeriesOverview[0];
                    }
                }
            }
            return _emptyArray;
        }

        // Presence bits for the optional fields
        private int bitField0_;

        public String getVolumeNum() {
            return volumeNum_;
        }

        public SeriesOverview setVolumeNum(String value) {
            // Null is rejected before the bit is set, so this setter never leaves bit 0x01 on with
            // a null value.
            if (value == null) {
                throw new NullPointerException();
            }
            volumeNum_ = value;
            bitField0_ |= 1;
            return this;
        }

        /**
         * Needed to tell "never set" from "set to an empty string": getVolumeNum returns "" in
         * both cases, but only the second has bit 0x01 on.
         */
        public boolean hasVolumeNum() {
            return (bitField0_ & 1) != 0;
        }

        /**
         * Resets the value to "" and turns bit 0x01 off, so writeTo drops field 3 again.
         */
        public SeriesOverview clearVolumeNum() {
            volumeNum_ = "";
            bitField0_ = (bitField0_ & ~0x01);
            return this;
        }

        public String getVolumeTitle() {
            return volumeTitle_;
        }

        public SeriesOverview setVolumeTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            volumeTitle_ = value;
            bitField0_ |= 2;
            return this;
        }

        public boolean hasVolumeTitle() {
            return (bitField0_ & 2) != 0;
        }

        public SeriesOverview clearVolumeTitle() {
            volumeTitle_ = "";
            bitField0_ = (bitField0_ & ~0x02);
            return this;
        }

        public int getStarRating() {
            return starRating_;
        }

        public SeriesOverview setStarRating(int value) {
            // Ints need no null check; even 0 sets bit 0x04, so setStarRating(0) makes writeTo
            // emit field 6 with value 0, unlike a cleared rating.
            starRating_ = value;
            bitField0_ |= 4;
            return this;
        }

        public boolean hasStarRating() {
            return (bitField0_ & 4) != 0;
        }

        public SeriesOverview clearStarRating() {
            starRating_ = 0;
            bitField0_ = (bitField0_ & ~0x04);
            return this;
        }

        public int getStarRatingCount() {
            return starRatingCount_;
        }

        public SeriesOverview setStarRatingCount(int value) {
            starRatingCount_ = value;
            bitField0_ |= 8;
            return this;
        }

        public boolean hasStarRatingCount() {
            return (bitField0_ & 8) != 0;
        }

        public SeriesOverview clearStarRatingCount() {
            starRatingCount_ = 0;
            bitField0_ = (bitField0_ & ~0x08);
            return this;
        }

        public int getTotalBorrowableComics() {
            return totalBorrowableComics_;
        }

        public SeriesOverview setTotalBorrowableComics(int value) {
            totalBorrowableComics_ = value;
            bitField0_ |= 0x10;
            return this;
        }

        public boolean hasTotalBorrowableComics() {
            return (bitField0_ & 0x10) != 0;
        }

        public SeriesOverview clearTotalBorrowableComics() {
            totalBorrowableComics_= 0;
            bitField0_ = (bitField0_ & ~0x10);
            return this;
        }

        public SeriesOverview() {
            clear();
        }

        /**
         * Resets every field, including the nested messages and all presence bits, and returns
         * this so calls can be chained.
         */
        public SeriesOverview clear() {
            bitField0_ = 0;
            seriesId = "";
            title = "";
            volumeNum_ = "";
            volumeTitle_ = "";
            totalComics = 0;
            starRating_ = 0;
            starRatingCount_ = 0;
            synopsis = "";
            squareImage = null;
            sectionedPage = null;
            totalBorrowableComics_= 0;
            // Discards any serialized size that MessageNano cached before the reset, since the
            // fields it was computed from have changed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // Fields go out in ascending number order, 1 through 11; each condition here must
            // match the one in computeSerializedSize so the computed size equals the bytes
            // written.
            output.a(1, this.seriesId);
            output.a(2, this.title);
            if ((bitField0_ & 0x01) != 0) {
                output.a(3, this.volumeNum_);
            }
            if ((bitField0_ & 0x02) != 0) {
                output.a(4, this.volumeTitle_);
            }
            output.b(5, this.totalComics);
            if ((bitField0_ & 0x04) != 0) {
                output.b(6, this.starRating_);
            }
            if ((bitField0_ & 0x08) != 0) {
                output.b(7, this.starRatingCount_);
            }
            output.a(8, this.synopsis);
            if(squareImage != null)
                output.a(9, this.squareImage);
            if(sectionedPage != null)
                output.a(10, this.sectionedPage);
            if ((bitField0_ & 0x10) != 0) {
                output.b(11, this.totalBorrowableComics_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the superclass size, then adds one term per field under the same
            // conditions as writeTo; a condition changed in only one of the two makes the size
            // disagree with the output.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.b(1, seriesId);
            size += CodedOutputByteBufferNano.b(2, title);
            if ((bitField0_ & 0x01) != 0) {
                size += CodedOutputByteBufferNano.b(3, volumeNum_);
            }
            if ((bitField0_ & 0x02) != 0) {
                size += CodedOutputByteBufferNano.b(4, volumeTitle_);
            }
            size += CodedOutputByteBufferNano.e(5, totalComics);
            if ((bitField0_ & 0x04) != 0) {
                size += CodedOutputByteBufferNano.e(6, starRating_);
            }
            if ((bitField0_ & 0x08) != 0) {
                size += CodedOutputByteBufferNano.e(7, starRatingCount_);
            }
            size += CodedOutputByteBufferNano.b(8, synopsis);
            if(squareImage != null)
                size += CodedOutputByteBufferNano.c(9, squareImage);
            if(sectionedPage != null)
                size += CodedOutputByteBufferNano.c(10, sectionedPage);
            if ((bitField0_ & 0x10) != 0) {
                size += CodedOutputByteBufferNano.e(11, totalBorrowableComics_);
            }
            return size;
        }

        @Override
        public SeriesOverview mergeFrom(CodedInputByteBufferNano input) {
            // Reads one tag per pass; a tag is the field number shifted left three bits plus the
            // wire type, so 10 = 1<<3|2 is field 1 and 40 = 5<<3|0 is field 5. A tag of 0 returns.
            while (true) {
                int tag;
                tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Any unlisted tag goes to WireFormatNano.a; a false result ends the merge
                        // and returns this with whatever was read so far.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }

                    case 10: {
                        this.seriesId = input.i();
                        break;
                    }
                    case 18: {
                        this.title = input.i();
                        break;
                    }
                    case 26: {
                        this.volumeNum_ = input.i();
                        // Parsed optional fields set the same bits as their setters, so a field
                        // read here is written again by writeTo.
                        bitField0_ |= 0x01;
                        break;
                    }
                    case 34: {
                        this.volumeTitle_ = input.i();
                        bitField0_ |= 0x02;
                        break;
                    }
                    case 40: {
                        // Field 5 has no bit, so a parsed 0 cannot be told apart from an absent
                        // value.
                        this.totalComics = input.k();
                        break;
                    }
                    case 48: {
                        this.starRating_ = input.k();
                        bitField0_ |= 0x04;
                        break;
                    }
                    case 56: {
                        this.starRatingCount_ = input.k();
                        bitField0_ |= 0x08;
                        break;
                    }
                    case 66: {
                        this.synopsis = input.i();
                        break;
                    }
                    case 74: {
                        // An existing squareImage is kept and merged into, so a second tag 74 adds
                        // to the first rather than replacing it; sectionedPage works the same way
                        // under tag 82 (10<<3|2).
                        if (this.squareImage == null)
                            this.squareImage = new ImageSetProto.ImageSet();
                        input.a(this.squareImage);
                        break;
                    }
                    case 82: {
                        if (this.sectionedPage == null)
                            this.sectionedPage = new SectionedPageProto.SectionedPage();
                        input.a(this.sectionedPage);
                        break;
                    }
                    case 88: {
                        this.totalBorrowableComics_ = input.k();
                        bitField0_ |= 0x10;
                        break;
                    }

                }
            }
        }

        public static SeriesOverview parseFrom(byte[] data) {
            // Merges the bytes into a fresh instance, so no earlier state carries over.
            return MessageNano.mergeFrom(new SeriesOverview(), data);
        }

        public static SeriesOverview parseFrom(CodedInputByteBufferNano input) {
            return new SeriesOverview().mergeFrom(input);
        }
    }
}
