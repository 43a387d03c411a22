/*
 * Defines the Publisher message and its nested LinkItem and Style messages in the protobuf nano
 * style. Each message can write itself to a coded output buffer, report its encoded size and fill
 * itself from a coded input buffer. Publisher holds an array of LinkItem and one Style, and hands
 * them to the same output, size and input calls it uses for its ImageSet logo. Publisher's
 * optional string and int fields record their presence in one shared bit mask. The setters and
 * mergeFrom set those bits, and writeTo and computeSerializedSize read them. Each constructor
 * calls clear, so a new instance starts with empty strings, null sub-messages and an empty
 * LinkItem array.
 */
package com.elnovel.protobuf.network.nano;

import com.elnovel.protobuf.common.nano.ColorProto;
import com.elnovel.protobuf.common.nano.GradientProto;

/**
 * The interface only groups the message classes, which are all nested as static classes.
 */
public interface PublisherProto {
    /**
     * Fields 1 and 3 are public strings that are always written. Fields 2, 4 and 9 are private,
     * reached through accessors and guarded by presence bits. The sub-message fields are public
     * and are written only when non-null.
     */
    public static final class Publisher extends
    com.google.protobuf.nano.MessageNano {
        /**
         * One zero-length array shared by all callers. It is created on first request and is
         * volatile, so the unlocked check in emptyArray sees a fully published value.
         */
        private static volatile Publisher[] _emptyArray;
        public static Publisher[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    // This second null check inside the lock stops two threads that both saw null
                    // from each creating an array.
                    if (_emptyArray == null) {
                        _emptyArray = new Publisher[0];
                    }
                }
            }
            // Every call after the first returns the same instance, so callers can compare against
            // it by reference.
            return _emptyArray;
        }

        // Presence bits for imprintId_, siteUrl_ and totalSeries_
        private int bitField0_;

        // required string company_id = 1;
        public String companyId;

        // optional string imprint_id = 2;
        private String imprintId_;
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public String getImprintId() {
            // Returns "" rather than null when unset, because the constructor and clearImprintId
            // store the empty string. Use hasImprintId to tell an unset field from one set to "".
            return imprintId_;
        }
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public Publisher setImprintId(String value) {
            // Rejecting null with NullPointerException keeps the field from ever holding null
            // through this setter.
            if (value == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 marks field 2 as present. writeTo and computeSerializedSize emit field 2
            // only while this bit is set, even when the value is "".
            bitField0_ |= 0x00000001;
            imprintId_ = value;
            return this;
        }
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public boolean hasImprintId() {
            // Reports the presence bit, not whether the string is empty, so setImprintId("") still
            // makes this true.
            return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>optional string imprint_id = 2;</code>
         */
        public Publisher clearImprintId() {
            // Both the value and the bit are reset, so afterwards hasImprintId is false and field
            // 2 is left out of the output.
            imprintId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        // required string name = 3;
        public String name;

        // optional string site_url = 4;
        private String siteUrl_;
        /**
         * <code>optional string site_url = 4;</code>
         */
        public String getSiteUrl() {
            // Like getImprintId, this gives "" when unset; hasSiteUrl is the presence test.
            return siteUrl_;
        }
        /**
         * <code>optional string site_url = 4;</code>
         */
        public Publisher setSiteUrl(String value) {
            // Null is rejected here too, so the stored value stays a string.
            if (value == null) {
                throw new NullPointerException();
            }
            // Bit 0x2 belongs to site url. For example, setting site url and then total series
            // leaves bitField0_ at 0x2 | 0x4 = 0x6.
            bitField0_ |= 0x00000002;
            siteUrl_ = value;
            return this;
        }
        /**
         * <code>optional string site_url = 4;</code>
         */
        public boolean hasSiteUrl() {
            // True only while bit 0x2 is set, whatever the stored string holds.
            return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>optional string site_url = 4;</code>
         */
        public Publisher clearSiteUrl() {
            // Clearing removes only bit 0x2. A set imprint id or total series keeps its bit, so
            // 0x7 becomes 0x5.
            siteUrl_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        // field 5
        public ImageSetProto.ImageSet smallLogo;
        // optional bool has_storylines = 8;
        public boolean hasStorylines;
        /**
         * <code>repeated .pb.network.Publisher.LinkItem link_item = 7;</code>
         */
        public LinkItem[] linkItem;
        // optional .pb.network.Publisher.Style style = 6;
        public Style style;
        // optional int32 total_series = 9;
        private int totalSeries_;
        /**
         * <code>optional int32 total_series = 9;</code>
         */
        public int getTotalSeries() {
            // Returns 0 both when unset and when explicitly set to 0; hasTotalSeries tells the two
            // apart.
            return totalSeries_;
        }
        /**
         * <code>optional int32 total_series = 9;</code>
         */
        public Publisher setTotalSeries(int value) {
            // An int needs no null check. Setting even 0 marks the field as present, so a set 0 is
            // written as field 9, while the 0 left by clearTotalSeries is not.
            bitField0_ |= 0x00000004;
            totalSeries_ = value;
            return this;
        }
        /**
         * <code>optional int32 total_series = 9;</code>
         */
        public boolean hasTotalSeries() {
            // Bit 0x4 is the flag that writeTo and computeSerializedSize test before handling
            // field 9.
            return ((bitField0_ & 0x00000004) != 0);
        }
        /**
         * <code>optional int32 total_series = 9;</code>
         */
        public Publisher clearTotalSeries() {
            // Resets the value to the same 0 that clear uses and drops bit 0x4.
            totalSeries_ = 0;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public Publisher() {
            // The constructor delegates to clear, so all default values are kept in one place.
            clear();
        }
        /**
         * Resets every field, including the presence mask, so one instance can be reused for
         * another parse.
         */
        public Publisher clear() {
            bitField0_ = 0;
            companyId = "";
            imprintId_ = "";
            name = "";
            siteUrl_ = "";
            smallLogo = null;
            style = null;
            // linkItem gets the shared zero-length array rather than null, so code that loops over
            // it needs no null check after clear.
            linkItem = LinkItem.emptyArray();
            hasStorylines = false;
            totalSeries_ = 0;
            // A cachedSize of -1 marks the encoded size as not yet computed, so the library
            // computes it again after the fields change.
            cachedSize = -1;
            return this;
        }
        /**
         * Fields are emitted in ascending number order. Fields 1, 3 and 8 are always written, even
         * as "" or false. Fields 2, 4 and 9 depend on their presence bits, and fields 5 to 7 on
         * non-null values.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            output.a(1, this.companyId);
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(2, this.imprintId_);
            }
            output.a(3, this.name);
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(4, this.siteUrl_);
            }
            // The logo is written only when an object exists. A null logo produces no field-5
            // entry.
            if (this.smallLogo != null) {
                output.a(5, this.smallLogo);
            }
            if (this.style != null) {
                output.a(6, this.style);
            }
            // Each non-null element becomes its own field-7 entry. Null entries are skipped, so a
            // 3-element array holding one null writes two entries.
            if (this.linkItem != null && this.linkItem.length > 0) {
                for (int i = 0; i < this.linkItem.length; i++) {
                    LinkItem element = this.linkItem[i];
                    if (element != null) {
                        output.a(7, element);
                    }
                }
            }
            // has_storylines is written even when false, because it has no presence bit.
            output.a(8, this.hasStorylines);
            // total_series goes through output.b, a different call from the string and message
            // writes above; computeSerializedSize pairs it with the e size call.
            if ((bitField0_ & 0x00000004) != 0) {
                output.b(9, this.totalSeries_);
            }
            // The base class call comes after all declared fields.
            super.writeTo(output);
        }
        /**
         * Must match writeTo condition for condition and call for call. If one counts a field the
         * other skips, the computed size disagrees with the bytes actually written.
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
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(4, this.siteUrl_);
            }
            // The sub-message size uses the c call, while the plain string fields above use b,
            // matching how writeTo treats each field.
            if (this.smallLogo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(5, this.smallLogo);
            }
            if (this.style != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(6, this.style);
            }
            // Uses the same null skip as writeTo, so only non-null elements add to the size.
            if (this.linkItem != null && this.linkItem.length > 0) {
                for (int i = 0; i < this.linkItem.length; i++) {
                    LinkItem element = this.linkItem[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(7, element);
                    }
                }
            }
            // Counted without a condition, matching the unconditional write of field 8.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(8, this.hasStorylines);
            if ((bitField0_ & 0x00000004) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .e(9, this.totalSeries_);
            }
            return size;
        }
        @Override
        public Publisher mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Reads tags until tag 0 ends the loop. Each tag is (field << 3) | wire type, so 10 is
            // field 1 with type 2 and 64 is field 8 with type 0. Values are merged into the
            // current fields, not cleared first, so fields absent from the input keep what they
            // held.
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // Any tag not listed is passed to WireFormatNano.a together with the input. A
                    // false result stops parsing and returns the message as read so far. Where
                    // default sits among the cases does not change Java's matching.
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.a(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Required fields 1 and 3 have no presence bit; a later occurrence simply
                    // replaces the earlier value.
                    case 10: {
                        this.companyId = input.i();
                        break;
                    }
                    // Reading field 2 also sets its presence bit, as setImprintId does, so a
                    // parsed value is written out again.
                    case 18: {
                        this.imprintId_ = input.i();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 26: {
                        this.name = input.i();
                        break;
                    }
                    // Tag 34 is field 4 with type 2 (4 << 3 | 2), and reading it sets bit 0x2.
                    case 34: {
                        this.siteUrl_ = input.i();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // An existing logo object is reused, so a second field-5 entry goes into the
                    // same instance instead of replacing it.
                    case 42: {
                        if (this.smallLogo == null) {
                            this.smallLogo = new ImageSetProto.ImageSet();
                        }
                        input.a(this.smallLogo);
                        break;
                    }
                    // Style is handled the same way: it is created only if absent, then passed to
                    // input.a.
                    case 50: {
                        if (this.style == null) {
                            this.style = new Style();
                        }
                        input.a(this.style);
                        break;
                    }
                    // For repeated field 7, the array grows by arrayLength, existing entries are
                    // copied across first, and new LinkItem objects fill the rest. Example: with 2
                    // existing items and arrayLength 3, newArray has 5 slots; slots 0 and 1 are
                    // copied and slots 2 to 4 are filled.
                    case 58: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .b(input, 58);
                        // A null linkItem counts as length 0, so nothing is copied.
                        int i = this.linkItem == null ? 0 : this.linkItem.length;
                        LinkItem[] newArray = new LinkItem[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.linkItem, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by input.a(), the same call the
                        // outer loop uses to get each tag. The last element has no such call here,
                        // because the loop at the top makes it next.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LinkItem();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new LinkItem();
                        input.a(newArray[i]);
                        // The field is switched to the new array only after all its slots are
                        // filled.
                        this.linkItem = newArray;
                        break;
                    }
                    case 64: {
                        // Tag 64 is field 8 with type 0; it has no presence bit to set.
                        this.hasStorylines = input.h();
                        break;
                    }
                    // Tag 72 is field 9 with type 0. Setting bit 0x4 keeps a parsed 0 distinct
                    // from an unset field.
                    case 72: {
                        this.totalSeries_ = input.k();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                }
            }
        }

        public static Publisher parseFrom(byte[] data) {
            // Builds a new Publisher and lets MessageNano.mergeFrom fill it from the whole byte
            // array.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Publisher(), data);
        }
        public static Publisher parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            // Starts from a freshly cleared instance, so no values from another object carry over.
            return new Publisher().mergeFrom(input);
        }

        /**
         * <p>Additional link information for an object.</p>
         */
        public static final class LinkItem extends
        com.google.protobuf.nano.MessageNano {
            /**
             * Uses the same lazy zero-length array pattern as Publisher; Publisher.clear installs
             * it as the default linkItem value.
             */
            private static volatile LinkItem[] _emptyArray;
            public static LinkItem[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (
                            com.google.protobuf.nano.InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new LinkItem[0];
                        }
                    }
                }
                return _emptyArray;
            }

            // required string display_title = 1;
            public String displayTitle;

            // optional string target_uri = 2;
            public String targetUri;

            public LinkItem() {
                clear();
            }
            /**
             * Both strings go back to "" and the size cache to -1. LinkItem has no presence bits.
             */
            public LinkItem clear() {
                displayTitle = "";
                targetUri = "";
                cachedSize = -1;
                return this;
            }
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
                // Both fields are written unconditionally, so an unset targetUri still produces a
                // field-2 entry holding "".
                output.a(1, this.displayTitle);
                output.a(2, this.targetUri);
                super.writeTo(output);
            }
            /**
             * Counts the same two string fields that writeTo emits; the two methods must stay in
             * step.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(1, this.displayTitle);
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(2, this.targetUri);
                return size;
            }
            /**
             * Only tags 10 and 18 (fields 1 and 2, type 2) are stored. Other nonzero tags go to
             * WireFormatNano.a, and a false result ends the read.
             */
            @Override
            public LinkItem mergeFrom(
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
                            this.displayTitle = input.i();
                            break;
                        }
                        case 18: {
                            this.targetUri = input.i();
                            break;
                        }
                    }
                }
            }

            public static LinkItem parseFrom(byte[] data) {
                // Fills a new LinkItem from the whole byte array through MessageNano.mergeFrom.
                return com.google.protobuf.nano.MessageNano.mergeFrom(new LinkItem(), data);
            }
            public static LinkItem parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                return new LinkItem().mergeFrom(input);
            }
        }

        /**
         * <p>Styling properties for a publisher: banner, background and colors.</p>
         */
        public static final class Style extends
        com.google.protobuf.nano.MessageNano {
            private static volatile Style[] _emptyArray;
            /**
             * Uses the same double-checked lazy creation of a shared zero-length array.
             */
            public static Style[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (
                            com.google.protobuf.nano.InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Style[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * <code>optional .pb.common.Color action_button_tint_color = 6;</code>
             */
            public ColorProto.Color actionButtonTintColor;
            /**
             * <code>optional .pb.common.Gradient background_gradient = 3;</code>
             */
            public GradientProto.Gradient backgroundGradient;
            // banner_alignment = 2; enum value in 0..9
            public int bannerAlignment;
            /**
             * <code>optional .pb.network.ImageSet banner_image = 1;</code>
             */
            public ImageSetProto.ImageSet bannerImage;
            /**
             * <code>optional .pb.common.Color gallery_title_color = 4;</code>
             */
            public ColorProto.Color galleryTitleColor;
            /**
             * <code>optional .pb.common.Color links_header_color = 7;</code>
             */
            public ColorProto.Color linksHeaderColor;
            // optional .pb.common.Color rating_star_tint_color = 5;
            public ColorProto.Color ratingStarTintColor;

            public Style() {
                clear();
            }
            /**
             * bannerAlignment resets to 0, which lies inside the 0..9 range mergeFrom accepts.
             * Every sub-message becomes null, so writeTo leaves it out.
             */
            public Style clear() {
                bannerImage = null;
                bannerAlignment = 0;
                backgroundGradient = null;
                galleryTitleColor = null;
                ratingStarTintColor = null;
                actionButtonTintColor = null;
                linksHeaderColor = null;
                cachedSize = -1;
                return this;
            }
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
                if (this.bannerImage != null) {
                    output.a(1, this.bannerImage);
                }
                // bannerAlignment is always written, even at 0, while each sub-message needs to be
                // non-null.
                output.a(2, this.bannerAlignment);
                if (this.backgroundGradient != null) {
                    output.a(3, this.backgroundGradient);
                }
                if (this.galleryTitleColor != null) {
                    output.a(4, this.galleryTitleColor);
                }
                if (this.ratingStarTintColor != null) {
                    output.a(5, this.ratingStarTintColor);
                }
                if (this.actionButtonTintColor != null) {
                    output.a(6, this.actionButtonTintColor);
                }
                if (this.linksHeaderColor != null) {
                    output.a(7, this.linksHeaderColor);
                }
                super.writeTo(output);
            }
            @Override
            protected int computeSerializedSize() {
                // Mirrors writeTo: only field 2 is counted without a condition, and every other
                // field only when non-null.
                int size = super.computeSerializedSize();
                if (this.bannerImage != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(1, this.bannerImage);
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(2, this.bannerAlignment);
                if (this.backgroundGradient != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(3, this.backgroundGradient);
                }
                if (this.galleryTitleColor != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(4, this.galleryTitleColor);
                }
                if (this.ratingStarTintColor != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(5, this.ratingStarTintColor);
                }
                if (this.actionButtonTintColor != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(6, this.actionButtonTintColor);
                }
                if (this.linksHeaderColor != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .c(7, this.linksHeaderColor);
                }
                return size;
            }
            @Override
            public Style mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                while (true) {
                    // Each sub-message field (tags 10 and 26 to 58, fields 1 and 3 to 7) reuses an
                    // existing object when present, so repeated entries go into one instance.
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
                            if (this.bannerImage == null) {
                                this.bannerImage = new ImageSetProto.ImageSet();
                            }
                            input.a(this.bannerImage);
                            break;
                        }
                        // Tag 16 is field 2 as a varint. A value outside 0..9 is dropped and
                        // bannerAlignment keeps what it held; for example, 12 leaves an earlier 3
                        // unchanged.
                        case 16: {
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
                                    this.bannerAlignment = value;
                                    break;
                            }
                            break;
                        }
                        case 26: {
                            if (this.backgroundGradient == null) {
                                this.backgroundGradient = new GradientProto.Gradient();
                            }
                            input.a(this.backgroundGradient);
                            break;
                        }
                        case 34: {
                            if (this.galleryTitleColor == null) {
                                this.galleryTitleColor = new ColorProto.Color();
                            }
                            input.a(this.galleryTitleColor);
                            break;
                        }
                        case 42: {
                            if (this.ratingStarTintColor == null) {
                                this.ratingStarTintColor = new ColorProto.Color();
                            }
                            input.a(this.ratingStarTintColor);
                            break;
                        }
                        case 50: {
                            if (this.actionButtonTintColor == null) {
                                this.actionButtonTintColor = new ColorProto.Color();
                            }
                            input.a(this.actionButtonTintColor);
                            break;
                        }
                        case 58: {
                            if (this.linksHeaderColor == null) {
                                this.linksHeaderColor = new ColorProto.Color();
                            }
                            input.a(this.linksHeaderColor);
                            break;
                        }
                    }
                }
            }

            public static Style parseFrom(byte[] data) {
                // Builds a new Style and fills it from the whole byte array.
                return com.google.protobuf.nano.MessageNano.mergeFrom(new Style(), data);
            }
            public static Style parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                return new Style().mergeFrom(input);
            }
        }
    }
}
