/*
 * Defines a nano-protobuf featured-page message and its two nested messages, Brick and Gallery;
 * each one can clear, size, write and read itself. A FeaturedPage holds one large Brick, two
 * repeated Brick lists, a repeated Gallery list, a banner image, a banner alignment and a tint
 * colour. Each Gallery holds a title, a colour and a repeated list of issue summaries. writeTo
 * walks the fields in field-number order and skips absent ones, and computeSerializedSize applies
 * the same tests. mergeFrom reads tags until it sees a 0 tag or the default branch stops it,
 * appending to repeated fields and reusing nested objects that already exist.
 */
package com.elnovel.protobuf.network.nano;

public interface FeaturedPageProto {

    public static final class FeaturedPage extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Zero-length array created lazily by emptyArray(). It is volatile so that a thread which
         * reads it as non-null also sees the finished array.
         */
        private static volatile FeaturedPage[] _emptyArray;

        /**
         * Double-checked creation: the unlocked test skips the lock once the array exists, and the
         * second test inside the block stops two threads that both saw null from each storing
         * their own array.
         */
        public static FeaturedPage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeaturedPage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence bits for fields with has/clear accessors. Bit 0x1 marks bannerAlignment_ as
         * set, and field 6 is written and counted only while that bit is on, even when the value
         * is 0.
         */
        private int bitField0_;

        /**
         * Field 1; null means absent, and an absent field is neither written nor counted.
         */
        public FeaturedPageProto.FeaturedPage.Brick largeBrick;

        /**
         * Field 2, repeated. Null entries are skipped when writing and sizing, and mergeFrom
         * appends to whatever array is already held here.
         */
        public FeaturedPageProto.FeaturedPage.Brick[] smallSquareBrick;

        /**
         * Field 3, repeated, handled in every method the same way as smallSquareBrick.
         */
        public FeaturedPageProto.FeaturedPage.Brick[] smallFlatBrick;

        /**
         * Field 4, repeated Gallery entries with the same null-skipping and append behaviour.
         */
        public FeaturedPageProto.FeaturedPage.Gallery[] coverGallery;

        /**
         * Field 5; skipped when null.
         */
        public ImageSetProto.ImageSet bannerImage;

        // optional; accepts the same values (0-9) as Brick.imageAlignment
        private int bannerAlignment_;

        /**
         * Field 7; skipped when null, and reused rather than replaced by mergeFrom.
         */
        public com.elnovel.protobuf.common.nano.ColorProto.Color backgroundTintColor;

        /**
         * Stores any int with no range check, unlike mergeFrom, which accepts only 0 to 9. It also
         * sets the presence bit, so field 6 will be written.
         */
        public FeaturedPageProto.FeaturedPage setBannerAlignment(int value) {
            bannerAlignment_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasBannerAlignment() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Returns 0 both when the field is unset and when it was set to 0; only hasBannerAlignment
         * tells these two cases apart.
         */
        public int getBannerAlignment() {
            return bannerAlignment_;
        }

        /**
         * Clears both the value and the bit, so field 6 is omitted from output until it is set
         * again.
         */
        public FeaturedPageProto.FeaturedPage clearBannerAlignment() {
            bannerAlignment_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        /**
         * Runs clear() so that a new message starts with empty arrays rather than null ones, and
         * with cachedSize at -1.
         */
        public FeaturedPage() {
            clear();
        }

        /**
         * Resets every field. Repeated fields get the shared empty arrays, so clearing allocates
         * nothing and the write loops see length 0. Setting cachedSize to -1 marks the serialized
         * size as not yet computed, because any earlier value no longer matches the contents.
         */
        public FeaturedPageProto.FeaturedPage clear() {
            bitField0_ = 0;
            largeBrick = null;
            smallSquareBrick = FeaturedPageProto.FeaturedPage.Brick
                    .emptyArray();
            smallFlatBrick = FeaturedPageProto.FeaturedPage.Brick.emptyArray();
            coverGallery = FeaturedPageProto.FeaturedPage.Gallery.emptyArray();
            bannerImage = null;
            bannerAlignment_ = 0;
            backgroundTintColor = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 7 in order, then the superclass part. Its tests must match
         * computeSerializedSize exactly; otherwise the length recorded for this message would
         * differ from the bytes actually written.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            if (largeBrick != null) {
                output.a(1, largeBrick);
            }
            // Each non-null element becomes its own field-2 record; a null element is dropped
            // instead of causing a failure.
            if (smallSquareBrick != null && smallSquareBrick.length > 0) {
                for (int i = 0; i < smallSquareBrick.length; i++) {
                    FeaturedPageProto.FeaturedPage.Brick element =
                            smallSquareBrick[i];
                    if (element != null) {
                        output.a(2, element);
                    }
                }
            }
            if (smallFlatBrick != null && smallFlatBrick.length > 0) {
                for (int i = 0; i < smallFlatBrick.length; i++) {
                    FeaturedPageProto.FeaturedPage.Brick element =
                            smallFlatBrick[i];
                    if (element != null) {
                        output.a(3, element);
                    }
                }
            }
            if (coverGallery != null && coverGallery.length > 0) {
                for (int i = 0; i < coverGallery.length; i++) {
                    FeaturedPageProto.FeaturedPage.Gallery element =
                            coverGallery[i];
                    if (element != null) {
                        output.a(4, element);
                    }
                }
            }
            if (bannerImage != null) {
                output.a(5, bannerImage);
            }
            // Tests the presence bit rather than the value, so an explicit 0 is written and an
            // unset field is not.
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(6, bannerAlignment_);
            }
            if (backgroundTintColor != null) {
                output.a(7, backgroundTintColor);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the superclass size and adds one term for each record writeTo would
            // emit, using the same null, length and presence-bit tests.
            int size = super.computeSerializedSize();
            if (largeBrick != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(1, largeBrick);
            }
            if (smallSquareBrick != null && smallSquareBrick.length > 0) {
                for (int i = 0; i < smallSquareBrick.length; i++) {
                    FeaturedPageProto.FeaturedPage.Brick element =
                            smallSquareBrick[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(2, element);
                    }
                }
            }
            if (smallFlatBrick != null && smallFlatBrick.length > 0) {
                for (int i = 0; i < smallFlatBrick.length; i++) {
                    FeaturedPageProto.FeaturedPage.Brick element =
                            smallFlatBrick[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(3, element);
                    }
                }
            }
            if (coverGallery != null && coverGallery.length > 0) {
                for (int i = 0; i < coverGallery.length; i++) {
                    FeaturedPageProto.FeaturedPage.Gallery element =
                            coverGallery[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(4, element);
                    }
                }
            }
            if (bannerImage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(5, bannerImage);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(6, bannerAlignment_);
            }
            if (backgroundTintColor != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(7, backgroundTintColor);
            }
            return size;
        }

        /**
         * Each tag is the field number shifted left three bits plus the wire type. For example, 10
         * = (1 << 3) | 2 is field 1 length-delimited, and 48 = (6 << 3) | 0 is field 6 as a
         * varint. A tag of 0 ends the loop and returns this message.
         */
        @Override
        public FeaturedPageProto.FeaturedPage mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                case 0:
                    return this;
                // Tags for fields this message does not list go to the helper. Parsing continues
                // when it returns true, and returns what has been read so far when it returns
                // false.
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.a(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // An existing largeBrick is reused, so a second field-1 record is read into
                    // the same object instead of a new one.
                    if (largeBrick == null) {
                        largeBrick =
                                new FeaturedPageProto.FeaturedPage.Brick();
                    }
                    input.a(largeBrick);
                    break;
                }
                case 18: {
                    // The helper gives how many field-2 records to take in this pass, and the new
                    // array is that many slots longer than the current one.
                    int arrayLength =
                            com.google.protobuf.nano.WireFormatNano.b(
                                    input, 18);
                    int i = smallSquareBrick == null ? 0
                            : smallSquareBrick.length;
                    // Worked example: with 2 bricks already held and arrayLength 3, newArray has 5
                    // slots. Slots 0 and 1 are copied, 2 and 3 are filled in the loop, and 4 is
                    // filled after it.
                    FeaturedPageProto.FeaturedPage.Brick[] newArray =
                            new FeaturedPageProto.FeaturedPage.Brick[i
                                    + arrayLength];
                    if (i != 0) {
                        System.arraycopy(smallSquareBrick, 0, newArray, 0,
                                i);
                    }
                    // The loop stops one slot short of the end, so the extra call between elements
                    // is made only between records and not after the last one.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] =
                                new FeaturedPageProto.FeaturedPage.Brick();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new FeaturedPageProto.FeaturedPage.Brick();
                    input.a(newArray[i]);
                    // The field is switched to the grown array only after every new record has
                    // been read.
                    smallSquareBrick = newArray;
                    break;
                }
                case 26: {
                    // Same grow, copy and fill steps as field 2, applied to smallFlatBrick under
                    // tag 26.
                    int arrayLength =
                            com.google.protobuf.nano.WireFormatNano.b(
                                    input, 26);
                    int i = smallFlatBrick == null ? 0 : smallFlatBrick.length;
                    FeaturedPageProto.FeaturedPage.Brick[] newArray =
                            new FeaturedPageProto.FeaturedPage.Brick[i
                                    + arrayLength];
                    if (i != 0) {
                        System.arraycopy(smallFlatBrick, 0, newArray, 0,
                                i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] =
                                new FeaturedPageProto.FeaturedPage.Brick();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new FeaturedPageProto.FeaturedPage.Brick();
                    input.a(newArray[i]);
                    smallFlatBrick = newArray;
                    break;
                }
                case 34: {
                    // Same steps again for coverGallery under tag 34, creating Gallery objects
                    // instead of Bricks.
                    int arrayLength =
                            com.google.protobuf.nano.WireFormatNano.b(
                                    input, 34);
                    int i = coverGallery == null ? 0 : coverGallery.length;
                    FeaturedPageProto.FeaturedPage.Gallery[] newArray =
                            new FeaturedPageProto.FeaturedPage.Gallery[i
                                    + arrayLength];
                    if (i != 0) {
                        System.arraycopy(coverGallery, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] =
                                new FeaturedPageProto.FeaturedPage.Gallery();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] =
                            new FeaturedPageProto.FeaturedPage.Gallery();
                    input.a(newArray[i]);
                    coverGallery = newArray;
                    break;
                }
                case 42: {
                    // An existing bannerImage is reused rather than replaced.
                    if (bannerImage == null) {
                        bannerImage = new ImageSetProto.ImageSet();
                    }
                    input.a(bannerImage);
                    break;
                }
                case 48: {
                    // Tag 48 carries the alignment as a varint.
                    int value = input.g();
                    // Only 0 to 9 are accepted. Any other value, for example 12, leaves
                    // bannerAlignment_ and its presence bit exactly as they were.
                    switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        bannerAlignment_ = value;
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    break;
                }
                case 58: {
                    // An existing colour object is reused, as with the other nested fields.
                    if (backgroundTintColor == null) {
                        backgroundTintColor =
                                new com.elnovel.protobuf.common.nano.ColorProto.Color();
                    }
                    input.a(backgroundTintColor);
                    break;
                }
                }
            }
        }

        /**
         * Builds a fresh message and fills it from the whole byte array through the library's
         * static mergeFrom.
         */
        public static FeaturedPageProto.FeaturedPage parseFrom(
                byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new FeaturedPageProto.FeaturedPage(), data);
        }

        /**
         * Parses from the stream's current position into a new message, stopping at the same
         * points as mergeFrom.
         */
        public static FeaturedPageProto.FeaturedPage parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new FeaturedPageProto.FeaturedPage().mergeFrom(input);
        }

        /**
         * Nested message for one tile: field 1 is a target string, field 2 an optional image, and
         * field 3 an alignment that is accepted only in the range 0 to 9 when read.
         */
        public static final class Brick extends
                com.google.protobuf.nano.MessageNano {

            private static volatile FeaturedPageProto.FeaturedPage.Brick[] _emptyArray;

            public static FeaturedPageProto.FeaturedPage.Brick[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            com.google.protobuf.nano.InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new FeaturedPageProto.FeaturedPage.Brick[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 1. It has no presence bit and is written on every writeTo, even when it holds
             * the empty default.
             */
            public String targetUri;

            public ImageSetProto.ImageSet image;

            /**
             * Field 3. It has no presence bit and is always written, including the default 0.
             */
            public int imageAlignment;

            public Brick() {
                clear();
            }

            /**
             * Restores the defaults ("" , null, 0) and marks the cached size as stale with -1.
             */
            public FeaturedPageProto.FeaturedPage.Brick clear() {
                targetUri = "";
                image = null;
                imageAlignment = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Unlike FeaturedPage, fields 1 and 3 are written with no test at all, so even a
             * cleared Brick produces output for them; only image is skipped when null.
             */
            @Override
            public void writeTo(
                    com.google.protobuf.nano.CodedOutputByteBufferNano output)
                            throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
                output.a(1, targetUri);
                if (image != null) {
                    output.a(2, image);
                }
                output.a(3, imageAlignment);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Mirrors writeTo: fields 1 and 3 are always counted, and image only when it is
                // non-null.
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(1, targetUri);
                if (image != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(2, image);
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(3, imageAlignment);
                return size;
            }

            @Override
            public FeaturedPageProto.FeaturedPage.Brick mergeFrom(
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
                        // A later field-1 record overwrites an earlier one.
                        targetUri = input.i();
                        break;
                    }
                    case 18: {
                        // An existing image object is reused for a repeated field-2 record.
                        if (image == null) {
                            image = new ImageSetProto.ImageSet();
                        }
                        input.a(image);
                        break;
                    }
                    // Tag 24 is (3 << 3) | 0, field 3 as a varint. Values outside 0 to 9 are
                    // dropped, and imageAlignment keeps its previous value.
                    case 24: {
                        int value = input.g();
                        switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            imageAlignment = value;
                            break;
                        }
                        break;
                    }
                    }
                }
            }

            public static FeaturedPageProto.FeaturedPage.Brick parseFrom(
                    byte[] data) {
                return com.google.protobuf.nano.MessageNano.mergeFrom(
                        new FeaturedPageProto.FeaturedPage.Brick(), data);
            }

            public static FeaturedPageProto.FeaturedPage.Brick parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                return new FeaturedPageProto.FeaturedPage.Brick().mergeFrom(
                        input);
            }
        }

        /**
         * Nested message for a titled run of issue summaries, with an optional colour.
         */
        public static final class Gallery extends
                com.google.protobuf.nano.MessageNano {

            private static volatile FeaturedPageProto.FeaturedPage.Gallery[] _emptyArray;

            public static FeaturedPageProto.FeaturedPage.Gallery[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            com.google.protobuf.nano.InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new FeaturedPageProto.FeaturedPage.Gallery[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Bit 0x1 marks title_ as present. setTitle and mergeFrom's tag 10 set it; clearTitle
             * and clear remove it.
             */
            private int bitField0_;

            /**
             * Field 1. getTitle returns "" when it is unset or cleared.
             */
            private String title_;

            public com.elnovel.protobuf.common.nano.ColorProto.Color primaryColor;

            /**
             * Field 3, repeated; mergeFrom grows it the same way it grows FeaturedPage's arrays.
             */
            public IssueSummaryProto.IssueSummary[] issue;

            /**
             * Rejects null so that title_ is never null while its bit is set, which is exactly
             * when writeTo passes it on.
             */
            public FeaturedPageProto.FeaturedPage.Gallery setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                title_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasTitle() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public String getTitle() {
                return title_;
            }

            /**
             * Restores the empty default and clears the bit, so field 1 is left out of the output.
             */
            public FeaturedPageProto.FeaturedPage.Gallery clearTitle() {
                title_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Gallery() {
                clear();
            }

            /**
             * Resets the bit and all fields; issue gets the shared empty array from IssueSummary.
             */
            public FeaturedPageProto.FeaturedPage.Gallery clear() {
                bitField0_ = 0;
                title_ = "";
                primaryColor = null;
                issue = IssueSummaryProto.IssueSummary.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(
                    com.google.protobuf.nano.CodedOutputByteBufferNano output)
                            throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
                // The title is written only while its bit is set, so an explicit empty title is
                // still sent and an unset one is not.
                if ((bitField0_ & 0x00000001) != 0) {
                    output.a(1, title_);
                }
                if (primaryColor != null) {
                    output.a(2, primaryColor);
                }
                if (issue != null && issue.length > 0) {
                    for (int i = 0; i < issue.length; i++) {
                        IssueSummaryProto.IssueSummary element =
                                issue[i];
                        if (element != null) {
                            output.a(3, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Same bit test as writeTo, so the two methods agree on whether field 1 is
                // present.
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .b(1, title_);
                }
                if (primaryColor != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(2, primaryColor);
                }
                if (issue != null && issue.length > 0) {
                    for (int i = 0; i < issue.length; i++) {
                        IssueSummaryProto.IssueSummary element =
                                issue[i];
                        if (element != null) {
                            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                    .c(3, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public FeaturedPageProto.FeaturedPage.Gallery mergeFrom(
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
                        // Reading a title also sets its presence bit, so a parsed message writes
                        // it back out.
                        title_ = input.i();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 18: {
                        if (primaryColor == null) {
                            primaryColor = new com.elnovel.protobuf.common.nano.ColorProto.Color();
                        }
                        input.a(primaryColor);
                        break;
                    }
                    case 26: {
                        int arrayLength =
                                com.google.protobuf.nano.WireFormatNano
                                        .b(input, 26);
                        // Same growth as for the featured page: with 1 summary held and
                        // arrayLength 2, the new array has 3 slots; slot 0 is copied, slot 1 is
                        // filled in the loop and slot 2 after it.
                        int i = issue == null ? 0 : issue.length;
                        IssueSummaryProto.IssueSummary[] newArray =
                                new IssueSummaryProto.IssueSummary[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(issue, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] =
                                    new IssueSummaryProto.IssueSummary();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new IssueSummaryProto.IssueSummary();
                        input.a(newArray[i]);
                        // The field is replaced only after every new summary has been read.
                        issue = newArray;
                        break;
                    }
                    }
                }
            }

            public static FeaturedPageProto.FeaturedPage.Gallery parseFrom(
                    byte[] data) {
                return com.google.protobuf.nano.MessageNano.mergeFrom(
                        new FeaturedPageProto.FeaturedPage.Gallery(),
                        data);
            }

            public static FeaturedPageProto.FeaturedPage.Gallery parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                return new FeaturedPageProto.FeaturedPage.Gallery()
                        .mergeFrom(input);
            }
        }
    }
}
