/*
 * Defines a featured-content message tree. KindlePhoneFeatured holds an array of HeroSection, and
 * each HeroSection holds a title, a deeplink and an array of HeroItem, whose strings describe one
 * entry. Serialization walks down the tree: each level's writeTo and computeSerializedSize handle
 * their own fields and pass nested elements on in array order, skipping null slots. Parsing
 * follows the same path, and repeated fields are appended to any array already present rather than
 * replacing it. Only HeroItem tracks presence, with bits for three optional strings; every other
 * string is always written.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface KindlePhoneFeaturedProto {

    public static final class KindlePhoneFeatured extends MessageNano {

        private static volatile KindlePhoneFeatured[] _emptyArray;

        /**
         * Same double-checked lazy creation as the other emptyArray methods: one shared
         * zero-length array for this class, published through the volatile field.
         */
        public static KindlePhoneFeatured[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new KindlePhoneFeatured[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Order matters: sections are written in array order, and parsing appends new ones after
         * any existing entries.
         */
        public HeroSection[] section;

        public KindlePhoneFeatured() {
            clear();
        }

        public KindlePhoneFeatured clear() {
            // The shared empty array is used instead of null, so a freshly cleared message has
            // section.length 0 without a null check.
            section = HeroSection.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // A null array or a null slot writes nothing for that position. An array [a, null, b]
            // goes out as two entries and reads back as an array of length 2.
            if (section != null && section.length > 0) {
                for (int i = 0; i < section.length; i++) {
                    HeroSection element = section[i];
                    if (element != null) {
                        output.a(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same null and empty checks as writeTo, element by element, so the computed
            // size matches what is written.
            if (section != null && section.length > 0) {
                for (int i = 0; i < section.length; i++) {
                    HeroSection element = section[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .c(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public KindlePhoneFeatured mergeFrom(
                CodedInputByteBufferNano input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags not handled below go to WireFormatNano.a; a false result ends
                        // parsing with the sections read so far.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with the length-delimited wire type (1 × 8 + 2). The count
                    // from WireFormatNano.b sets how many slots are added after the existing ones.
                    // With 2 sections already present and a count of 3, newArray has 5 slots:
                    // indexes 0–1 are copied, and 2–4 get new HeroSection objects.
                    case 10: {
                        int arrayLength = WireFormatNano
                                .b(input, 10);
                        // Starting i at the current length is what makes a repeated parse append
                        // rather than replace.
                        int i = section == null ? 0 : section.length;
                        HeroSection[] newArray = new HeroSection[i + arrayLength];
                        if (i != 0) {
                            System
                                    .arraycopy(section, 0, newArray, 0, i);
                        }
                        // Every new element except the last is read here, followed by a call to
                        // input.a(), the same call that yields tags at the top of the outer loop,
                        // with its result discarded. The last element is read after the loop
                        // without that call, so the next tag is fetched by the outer loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new HeroSection();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new HeroSection();
                        input.a(newArray[i]);
                        // section is switched to the grown array only after all of its new
                        // elements have been filled in.
                        section = newArray;
                        break;
                    }
                }
            }
        }

        public static KindlePhoneFeatured parseFrom(byte[] data) {
            return MessageNano
                    .mergeFrom(new KindlePhoneFeatured(), data);
        }

        public static KindlePhoneFeatured parseFrom(CodedInputByteBufferNano input) {
            return new KindlePhoneFeatured().mergeFrom(input);
        }

        /**
         * A single featured entry; unlike HeroSection, it can tell an unset value from an empty
         * one for three of its strings.
         */
        public static final class HeroItem extends MessageNano {

            private static volatile HeroItem[] _emptyArray;

            public static HeroItem[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new HeroItem[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Presence bits: 0x01 textSecondary_, 0x02 textSupplementary_, 0x04 sku_. For example,
             * 0x05 means secondary text and sku will be written and supplementary text will not.
             */
            private int bitField0_;
            private String textSecondary_;
            private String textSupplementary_;
            private String sku_;
            /**
             * These three public strings have no presence bit and start as the empty string, so
             * writeTo sends them even when they are empty.
             */
            public String uriDeeplink;
            public String uriDisplayImage;
            public String textPrimary;

            public String getTextSecondary() {
                return textSecondary_;
            }

            /**
             * Null is rejected so that a present value is always writable; an empty string is
             * accepted and still counts as present.
             */
            public HeroItem setTextSecondary(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                textSecondary_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasTextSecondary() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Restores the empty string and drops the bit, so the field is no longer written; the
             * other clear methods here work the same way.
             */
            public HeroItem clearTextSecondary() {
                textSecondary_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public String getTextSupplementary() {
                return textSupplementary_;
            }

            public HeroItem setTextSupplementary(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                textSupplementary_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            public boolean hasTextSupplementary() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public HeroItem clearTextSupplementary() {
                textSupplementary_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public String getSku() {
                return sku_;
            }

            public HeroItem setSku(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                sku_ = value;
                bitField0_ |= 0x00000004;
                return this;
            }

            public boolean hasSku() {
                return (bitField0_ & 0x00000004) != 0;
            }

            public HeroItem clearSku() {
                sku_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public HeroItem() {
                clear();
            }

            /**
             * Resets all six strings to empty and all presence bits to 0, and marks the cached
             * size stale with -1; the constructor relies on this.
             */
            public HeroItem clear() {
                bitField0_ = 0;
                uriDeeplink = "";
                uriDisplayImage = "";
                textPrimary = "";
                textSecondary_ = "";
                textSupplementary_ = "";
                sku_ = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                // The first three fields are written unconditionally; the last three only when
                // their presence bits are set.
                output.a(1, uriDeeplink);
                output.a(2, uriDisplayImage);
                output.a(3, textPrimary);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.a(4, textSecondary_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.a(5, textSupplementary_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    output.a(6, sku_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Adds the same six fields under the same conditions as writeTo, so the size
                // matches the output.
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano
                        .b(1, uriDeeplink);
                size += CodedOutputByteBufferNano
                        .b(2, uriDisplayImage);
                size += CodedOutputByteBufferNano
                        .b(3, textPrimary);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano
                            .b(4, textSecondary_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano
                            .b(5, textSupplementary_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    size += CodedOutputByteBufferNano
                            .b(6, sku_);
                }
                return size;
            }

            @Override
            public HeroItem mergeFrom(
                    CodedInputByteBufferNano input) {
                // Tags 10, 18, 26, 34, 42 and 50 are fields 1–6 as length-delimited strings. The
                // last three also set their presence bits, so an empty string that was parsed
                // still reports as present.
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.a(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            uriDeeplink = input.i();
                            break;
                        }
                        case 18: {
                            uriDisplayImage = input.i();
                            break;
                        }
                        case 26: {
                            textPrimary = input.i();
                            break;
                        }
                        case 34: {
                            textSecondary_ = input.i();
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 42: {
                            textSupplementary_ = input.i();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        case 50: {
                            sku_ = input.i();
                            bitField0_ |= 0x00000004;
                            break;
                        }
                    }
                }
            }

            public static HeroItem parseFrom(byte[] data) {
                return MessageNano
                        .mergeFrom(new HeroItem(), data);
            }

            public static HeroItem parseFrom(CodedInputByteBufferNano input) {
                return new HeroItem().mergeFrom(input);
            }
        }

        /**
         * A titled group of HeroItem entries with its own deeplink; title and deeplink are always
         * written, even when empty.
         */
        public static final class HeroSection extends MessageNano {

            private static volatile HeroSection[] _emptyArray;

            public static HeroSection[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new HeroSection[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public String title;
            /**
             * Starts as the shared empty array after clear; null slots are skipped when writing
             * and sizing.
             */
            public HeroItem[] items;
            public String deeplink;

            public HeroSection() {
                clear();
            }

            public HeroSection clear() {
                title = "";
                items = HeroItem.emptyArray();
                deeplink = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                // The title is written before the items and the deeplink after them, so fields
                // appear in number order 1, 2…, 3.
                output.a(1, title);
                if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        HeroItem element = items[i];
                        if (element != null) {
                            output.a(2, element);
                        }
                    }
                }
                output.a(3, deeplink);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano
                        .b(1, title);
                if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        HeroItem element = items[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano
                                    .c(2, element);
                        }
                    }
                }
                size += CodedOutputByteBufferNano
                        .b(3, deeplink);
                return size;
            }

            @Override
            public HeroSection mergeFrom(
                    CodedInputByteBufferNano input) {
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.a(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            title = input.i();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited. It uses the same append-and-grow
                        // scheme as the section parsing: existing items are kept, and the count
                        // from WireFormatNano.b adds that many new HeroItem slots. All but the
                        // last are each followed by the discarded input.a() call.
                        case 18: {
                            int arrayLength = WireFormatNano
                                    .b(input, 18);
                            int i = items == null ? 0 : items.length;
                            HeroItem[] newArray = new HeroItem[i + arrayLength];
                            if (i != 0) {
                                System
                                        .arraycopy(items, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new HeroItem();
                                input.a(newArray[i]);
                                input.a();
                            }
                            newArray[i] = new HeroItem();
                            input.a(newArray[i]);
                            items = newArray;
                            break;
                        }
                        case 26: {
                            deeplink = input.i();
                            break;
                        }
                    }
                }
            }

            /**
             * A new HeroSection starts with an empty title, no items and an empty deeplink; only
             * what the bytes contain is filled in.
             */
            public static HeroSection parseFrom(byte[] data) {
                return MessageNano
                        .mergeFrom(new HeroSection(), data);
            }

            public static HeroSection parseFrom(CodedInputByteBufferNano input) {
                return new HeroSection().mergeFrom(input);
            }
        }
    }
}
