/*
 * Holds one series summary as a protobuf-nano message and converts it to and from the wire form
 * through writeTo, computeSerializedSize and mergeFrom. Six optional scalars keep their values in
 * private fields with presence bits in bitField0_, which the setters, clear methods and mergeFrom
 * maintain and which writeTo and computeSerializedSize consult. coverImage is a repeated message
 * field held as an array that mergeFrom grows by appending, while squareImage is a single nested
 * message emitted only when non-null. The constructor calls clear, so each instance starts with
 * empty strings, zeros, an empty coverImage array and no bits set.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Summary DTO for a series object
 */
public interface SeriesSummaryProto {

    /**
     * Field numbers: seriesId 1, title 2, volumeNum 3, volumeTitle 4, collationLetter 5,
     * totalComics 6, starRating 7, starRatingCount 8, coverImage 9, squareImage 10,
     * totalBorrowableComics 11.
     */
    final class SeriesSummary extends MessageNano {

        public String seriesId;

        public String title;

        /**
         * Optional values and their bits in bitField0_: volumeNum_ 0x01, volumeTitle_ 0x02,
         * collationLetter_ 0x04, starRating_ 0x08, starRatingCount_ 0x10, totalBorrowableComics_
         * 0x20; these differ from SeriesOverview's bits, where starRating_ uses 0x04.
         */
        private String volumeNum_;
        private String volumeTitle_;
        private String collationLetter_;
        public int totalComics;
        private int starRating_;
        private int starRatingCount_;
        /**
         * Repeated field 9; clear sets it to the shared empty array rather than null, and
         * mergeFrom replaces it with a longer copy on each run of entries.
         */
        public ImageSetProto.ImageSet[] coverImage;

        public ImageSetProto.ImageSet squareImage;

        private int totalBorrowableComics_;

        private static volatile SeriesSummary[] _emptyArray;
        /**
         * Returns one shared zero-length array; the volatile field plus a second null check inside
         * the lock on InternalNano.c means concurrent first callers create at most one array and
         * all of them see it.
         */
        public static SeriesSummary[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new SeriesSummary[0];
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

        public SeriesSummary setVolumeNum(String value) {
            // Null is rejected before bit 0x01 is set, so this setter never leaves the bit on with
            // a null value.
            if (value == null) {
                throw new NullPointerException();
            }
            volumeNum_ = value;
            bitField0_ |= 1;
            return this;
        }

        public boolean hasVolumeNum() {
            return (bitField0_ & 1) != 0;
        }

        public SeriesSummary clearVolumeNum() {
            volumeNum_ = "";
            bitField0_ = (bitField0_ & ~0x01);
            return this;
        }

        public String getVolumeTitle() {
            return volumeTitle_;
        }

        public SeriesSummary setVolumeTitle(String value) {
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

        public SeriesSummary clearVolumeTitle() {
            volumeTitle_ = "";
            bitField0_ = (bitField0_ & ~0x02);
            return this;
        }

        public String getCollationLetter() {
            return collationLetter_;
        }

        /**
         * Bit 0x04 gates field 5: a value set to "" is still emitted, whereas a cleared value is
         * not.
         */
        public SeriesSummary setCollationLetter(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            collationLetter_ = value;
            bitField0_ |= 4;
            return this;
        }

        public boolean hasCollationLetter() {
            return (bitField0_ & 4) != 0;
        }

        public SeriesSummary clearCollationLetter() {
            collationLetter_ = "";
            bitField0_ = (bitField0_ & ~0x04);
            return this;
        }

        public int getStarRating() {
            return starRating_;
        }

        public SeriesSummary setStarRating(int value) {
            // Even a value of 0 sets bit 0x08, so setStarRating(0) still emits field 7.
            starRating_ = value;
            bitField0_ |= 8;
            return this;
        }

        public boolean hasStarRating() {
            return (bitField0_ & 8) != 0;
        }

        public SeriesSummary clearStarRating() {
            starRating_ = 0;
            bitField0_ = (bitField0_ & ~0x08);
            return this;
        }

        public int getStarRatingCount() {
            return starRatingCount_;
        }

        public SeriesSummary setStarRatingCount(int value) {
            starRatingCount_ = value;
            bitField0_ |= 0x10;
            return this;
        }

        public boolean hasStarRatingCount() {
            return (bitField0_ & 0x10) != 0;
        }

        public SeriesSummary clearStarRatingCount() {
            starRatingCount_ = 0;
            bitField0_ = (bitField0_ & ~0x10);
            return this;
        }

        public int getTotalBorrowableComics() {
            return totalBorrowableComics_;
        }

        public SeriesSummary setTotalBorrowableComics(int value) {
            totalBorrowableComics_ = value;
            bitField0_ |= 0x20;
            return this;
        }

        public boolean hasTotalBorrowableComics() {
            return (bitField0_ & 0x20) != 0;
        }

        public SeriesSummary clearTotalBorrowableComics() {
            totalBorrowableComics_= 0;
            bitField0_ = (bitField0_ & ~0x20);
            return this;
        }

        public SeriesSummary() {
            clear();
        }

        /**
         * Resets every field and all presence bits; coverImage gets
         * ImageSetProto.ImageSet.emptyArray(), so code iterating it after clear needs no null
         * check.
         */
        public SeriesSummary clear() {
            bitField0_ = 0;
            seriesId = "";
            title = "";
            volumeNum_ = "";
            volumeTitle_ = "";
            collationLetter_ = "";
            totalComics = 0;
            starRating_ = 0;
            starRatingCount_ = 0;
            coverImage = ImageSetProto.ImageSet.emptyArray();
            squareImage = null;
            totalBorrowableComics_= 0;
            // Discards any serialized size that MessageNano cached before the reset, since the
            // fields it was computed from have changed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // Fields go out in ascending number order; each condition here must match the one in
            // computeSerializedSize so the computed size equals the bytes written.
            output.a(1, this.seriesId);
            output.a(2, this.title);
            if ((bitField0_ & 0x01) != 0) {
                output.a(3, this.volumeNum_);
            }
            if ((bitField0_ & 0x02) != 0) {
                output.a(4, this.volumeTitle_);
            }
            if ((bitField0_ & 0x04) != 0) {
                output.a(5, this.collationLetter_);
            }
            output.b(6, this.totalComics);
            if ((bitField0_ & 0x08) != 0) {
                output.b(7, this.starRating_);
            }
            if ((bitField0_ & 0x10) != 0) {
                output.b(8, this.starRatingCount_);
            }
            // Each non-null element is emitted as its own field 9 entry in array order; null slots
            // are skipped, and an empty array emits nothing.
            if(coverImage != null && this.coverImage.length > 0)
                for (ImageSetProto.ImageSet element : this.coverImage) {
                    if(element != null)
                        output.a(9, element);
                }
            if(squareImage != null)
                output.a(10, this.squareImage);
            if ((bitField0_ & 0x20) != 0) {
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
            if ((bitField0_ & 0x04) != 0) {
                size += CodedOutputByteBufferNano.b(5, collationLetter_);
            }
            size += CodedOutputByteBufferNano.e(6, totalComics);
            if ((bitField0_ & 0x08) != 0) {
                size += CodedOutputByteBufferNano.e(7, starRating_);
            }
            if ((bitField0_ & 0x10) != 0) {
                size += CodedOutputByteBufferNano.e(8, starRatingCount_);
            }
            // Skips null elements exactly as writeTo does, so nulls add nothing to the size.
            if(coverImage != null && this.coverImage.length > 0)
                for (ImageSetProto.ImageSet element : this.coverImage) {
                    if(element != null)
                        size += CodedOutputByteBufferNano.c(9, element);
                }
            if(squareImage != null)
                size += CodedOutputByteBufferNano.c(10, squareImage);
            if ((bitField0_ & 0x20) != 0) {
                size += CodedOutputByteBufferNano.e(11, totalBorrowableComics_);
            }
            return size;
        }

        @Override
        public SeriesSummary mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                int tag;
                // Tags are the field number << 3 | wire type: 42 = 5<<3|2 is collationLetter, 48 =
                // 6<<3|0 is totalComics, and 74 = 9<<3|2 is a coverImage entry. A tag of 0
                // returns.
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
                    case 42: {
                        this.collationLetter_ = input.i();
                        bitField0_ |= 0x04;
                        break;
                    }
                    case 48: {
                        this.totalComics = input.k();
                        break;
                    }
                    case 56: {
                        this.starRating_ = input.k();
                        bitField0_ |= 0x08;
                        break;
                    }
                    case 64: {
                        this.starRatingCount_ = input.k();
                        bitField0_ |= 0x10;
                        break;
                    }
                    case 74: {
                        // Reads all consecutive repeated entries and appends them to the existing array
                        int arrayLength = WireFormatNano.b(input, 74);
                        // The new array has room for the current entries plus arrayLength more; i
                        // starts at the current length, so parsed entries follow the existing
                        // ones.
                        int i = this.coverImage == null ? 0 : this.coverImage.length;
                        ImageSetProto.ImageSet[] newArray = new ImageSetProto.ImageSet[i + arrayLength];
                        // Copying only when i != 0 skips the arraycopy on a first run; a null
                        // coverImage counts as length 0.
                        if (i != 0)
                            System.arraycopy(this.coverImage, 0, newArray, 0, i);
                        // Every slot but the last gets a fresh ImageSet and then a call to
                        // input.a(), the same call the outer loop uses for each tag. The last slot
                        // is filled after the loop without that call, leaving the next input.a()
                        // to the outer loop. Example: 2 existing covers and arrayLength 3 give a
                        // length-5 array; indices 0–1 are copied, the loop fills 2–3, and index 4
                        // follows.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new ImageSetProto.ImageSet();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new ImageSetProto.ImageSet();
                        input.a(newArray[i]);
                        // The field is replaced only after every slot is filled.
                        this.coverImage = newArray;
                        break;
                    }
                    case 82: {
                        // An existing squareImage is kept and merged into, so a second tag 82 adds
                        // to the first rather than replacing it.
                        if (this.squareImage == null)
                            this.squareImage = new ImageSetProto.ImageSet();
                        input.a(this.squareImage);
                        break;
                    }
                    case 88: {
                        this.totalBorrowableComics_ = input.k();
                        bitField0_ |= 0x20;
                        break;
                    }

                }
            }
        }

        public static SeriesSummary parseFrom(byte[] data) {
            // Merges the bytes into a fresh instance, so no earlier state carries over.
            return MessageNano.mergeFrom(new SeriesSummary(), data);
        }

        public static SeriesSummary parseFrom(CodedInputByteBufferNano input) {
            return new SeriesSummary().mergeFrom(input);
        }
    }
}
