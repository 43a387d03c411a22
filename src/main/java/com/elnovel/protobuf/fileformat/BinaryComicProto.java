/*
 * Defines the message tree of a binary comic document and the Wire adapters that turn each message
 * into protobuf bytes and back. A BinaryComicProto holds two identifier strings, an IssueInfo with
 * catalogue data (title, publisher, series, creators, genres, storylines, cover) and a BookInfo
 * whose pages carry ImageDescriptorSets and Panels made of four floats each. Every message is
 * immutable: values are staged in its Builder, whose build() throws when a required field is null.
 * Each decode method fills a Builder tag by tag and ends with build(), so a decoded message has
 * passed the same check. Encoding walks the tree in ascending tag order, and encodedSize has to
 * predict exactly the bytes encode writes. Unrecognised tags and unmapped enum numbers are kept as
 * unknown-field bytes and written back after the known fields, while redact rebuilds a message
 * with its nested messages redacted and its unknown fields dropped.
 */
package com.elnovel.protobuf.fileformat;

import okio.ByteString;

import com.elnovel.protobuf.common.ColorProto;
import com.elnovel.protobuf.common.DateProto;
import com.elnovel.protobuf.common.DigestProto;
import com.elnovel.protobuf.common.PersonNameProto;
import com.elnovel.protobuf.common.TimestampProto;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

/**
 * Root message of a binary comic document. A valid instance always has comic_id, version,
 * issue_info and book_info set, because build() and therefore decode reject any of them being
 * null. format and infinite_scroll are optional enums and stay null when the input lacks them.
 * Instances never change; newBuilder() is the route to a modified copy.
 */
public final class BinaryComicProto extends Message<BinaryComicProto, BinaryComicProto.Builder> {
    /**
     * Singleton codec for this type. The constructor hands it to Message, which uses it when the
     * instance encodes itself, and it calls the IssueInfo and BookInfo adapters for the two nested
     * fields.
     */
    public static final ProtoAdapter<BinaryComicProto> ADAPTER = new ProtoAdapter_BinaryComic();

    /**
     * LEGACY_SD carries wire number 1. Neither build() nor decode copies it into format, so an
     * instance read without tag 5 has format == null, and a reader that wants the default has to
     * substitute this constant itself.
     */
    public static final Format DEFAULT_FORMAT = Format.LEGACY_SD;

    /**
     * NONE carries wire number 0. An absent tag 6 leaves infinite_scroll null rather than NONE, so
     * null and an explicit NONE stay distinguishable, and equals treats them as different values.
     */
    public static final InfiniteScroll DEFAULT_INFINITE_SCROLL = InfiniteScroll.NONE;

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_COMIC_ID = "";

    public static final String DEFAULT_VERSION = "";

    /**
     * Tag 1, required string. encode always writes it, and its cost is one key byte, a length
     * varint and the UTF-8 bytes: "abc" takes 1 + 1 + 3 = 5 bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String comic_id;

    /**
     * Tag 2, required string. It is compared with String.equals, so matching is exact and
     * case-sensitive; nothing in this class parses or orders version values.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String version;

    /**
     * Tag 3, required nested message. On the wire it is a key, then a varint length equal to
     * IssueInfo.ADAPTER.encodedSize, then the IssueInfo fields. A wrong size there would misalign
     * every byte that follows.
     */
    @WireField(
            tag = 3,
            adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final IssueInfo issue_info;

    /**
     * Tag 4, required nested message holding the page list. If book_info is missing, the whole
     * decode fails even when every other field is present.
     */
    @WireField(
            tag = 4,
            adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$BookInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final BookInfo book_info;

    /**
     * Tag 5, optional enum, written as the varint of getValue(). Only numbers that Format maps
     * ever reach this field; any other number read from input is kept among the unknown fields,
     * and this stays null.
     */
    @WireField(
            tag = 5,
            adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$Format#ADAPTER"
    )
    public final Format format;

    /**
     * Tag 6, optional enum with the same fallback as format: only 0 through 3 map to constants,
     * and any other number lands in the unknown fields.
     */
    @WireField(
            tag = 6,
            adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$InfiniteScroll#ADAPTER"
    )
    public final InfiniteScroll infinite_scroll;

    /**
     * Creates an instance with no unknown fields by delegating with ByteString.EMPTY. Such an
     * instance equals a decoded one only if the decoded input had no unrecognised tags either.
     */
    public BinaryComicProto(String comic_id, String version, IssueInfo issue_info, BookInfo book_info,
            Format format, InfiniteScroll infinite_scroll) {
        this(comic_id, version, issue_info, book_info, format, infinite_scroll, ByteString.EMPTY);
    }

    /**
     * Stores the given references without checking them. Required fields are validated only in
     * Builder.build(), so a direct caller must pass non-null comic_id, version, issue_info and
     * book_info, because equals, hashCode and the adapter dereference them.
     */
    public BinaryComicProto(String comic_id, String version, IssueInfo issue_info, BookInfo book_info,
            Format format, InfiniteScroll infinite_scroll, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.comic_id = comic_id;
        this.version = version;
        this.issue_info = issue_info;
        this.book_info = book_info;
        this.format = format;
        this.infinite_scroll = infinite_scroll;
    }

    /**
     * Copies every field and the unknown bytes into a fresh builder. Changing that builder never
     * touches this instance, which is how redact and callers derive modified copies.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.comic_id = comic_id;
        builder.version = version;
        builder.issue_info = issue_info;
        builder.book_info = book_info;
        builder.format = format;
        builder.infinite_scroll = infinite_scroll;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares the unknown bytes first, then each field. Required fields are dereferenced
     * directly; optional ones go through Internal.equals, under which two nulls match. Two
     * messages that differ only in an unrecognised tag are therefore not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BinaryComicProto)) return false;
        BinaryComicProto o = (BinaryComicProto) other;
        return unknownFields().equals(o.unknownFields())
                && comic_id.equals(o.comic_id)
                && version.equals(o.version)
                && issue_info.equals(o.issue_info)
                && book_info.equals(o.book_info)
                && Internal.equals(format, o.format)
                && Internal.equals(infinite_scroll, o.infinite_scroll);
    }

    /**
     * Caches the result in the hashCode field inherited from Message, where 0 means not yet
     * computed. Each step multiplies by 37 and adds the next part: with parts hashing 1, 2 and 3
     * the result is (1*37+2)*37+3 = 1446, and larger sums wrap on int overflow. A hash that really
     * is 0 is recomputed on every call, with the same answer each time because all fields are
     * final.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + comic_id.hashCode();
            result = result * 37 + version.hashCode();
            result = result * 37 + issue_info.hashCode();
            result = result * 37 + book_info.hashCode();
            // A null optional field adds 0 at its position, which keeps the hash consistent with
            // Internal.equals treating two nulls as equal.
            result = result * 37 + (format != null ? format.hashCode() : 0);
            result = result * 37 + (infinite_scroll != null ? infinite_scroll.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every part is appended with a leading ", " and the first two characters are then replaced,
     * turning ", comic_id=c1, version=v2" into "BinaryComicProto{comic_id=c1, version=v2}". The
     * optional enums appear only when they are non-null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", comic_id=").append(comic_id);
        builder.append(", version=").append(version);
        builder.append(", issue_info=").append(issue_info);
        builder.append(", book_info=").append(book_info);
        if (format != null) builder.append(", format=").append(format);
        if (infinite_scroll != null) builder.append(", infinite_scroll=").append(infinite_scroll);
        return builder.replace(0, 2, "BinaryComicProto{").append('}').toString();
    }

    /**
     * Mutable staging object with public fields and chaining setters. Nothing is checked until
     * build(). Since build() copies only references, setting fields after a build does not alter
     * the message already returned, so one builder can produce several variants.
     */
    public static final class Builder extends Message.Builder<BinaryComicProto, Builder> {
        public String comic_id;

        public String version;

        public IssueInfo issue_info;

        public BookInfo book_info;

        public Format format;

        public InfiniteScroll infinite_scroll;

        public Builder() {
        }

        public Builder comic_id(String comic_id) {
            this.comic_id = comic_id;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder issue_info(IssueInfo issue_info) {
            this.issue_info = issue_info;
            return this;
        }

        public Builder book_info(BookInfo book_info) {
            this.book_info = book_info;
            return this;
        }

        public Builder format(Format format) {
            this.format = format;
            return this;
        }

        public Builder infinite_scroll(InfiniteScroll infinite_scroll) {
            this.infinite_scroll = infinite_scroll;
            return this;
        }

        /**
         * If any of the four required fields is null, throws the exception that
         * Internal.missingRequiredFields builds from the name and value pairs, which names the
         * missing ones. Otherwise it attaches the unknown bytes gathered through
         * addUnknownField(s). decode relies on this check rather than tracking which tags it has
         * seen.
         */
        @Override
        public BinaryComicProto build() {
            if (comic_id == null
                    || version == null
                    || issue_info == null
                    || book_info == null) {
                throw Internal.missingRequiredFields(comic_id, "comic_id",
                        version, "version",
                        issue_info, "issue_info",
                        book_info, "book_info");
            }
            return new BinaryComicProto(comic_id, version, issue_info, book_info, format, infinite_scroll, super.buildUnknownFields());
        }
    }

    /**
     * Codec for the root message. encodedSize must predict exactly the bytes encode emits, decode
     * must accept what encode writes plus foreign tags, and redact rebuilds through newBuilder().
     * Editing one of these methods without the others breaks that agreement.
     */
    private static final class ProtoAdapter_BinaryComic extends ProtoAdapter<BinaryComicProto> {
        ProtoAdapter_BinaryComic() {
            // LENGTH_DELIMITED is the wire type used if this message is embedded as a field: a
            // length prefix, then the bytes.
            super(FieldEncoding.LENGTH_DELIMITED, BinaryComicProto.class);
        }

        /**
         * Sums each field's key and payload. Required fields are counted unconditionally, and
         * optional enums add 0 when null. Example: comic_id "abc" costs 5 bytes, version "1" costs
         * 3, and format LEGACY_SD costs 2 (key plus one varint byte), giving 10 plus the nested
         * messages. Unknown bytes count at their raw length because encode copies them verbatim.
         */
        @Override
        public int encodedSize(BinaryComicProto value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.comic_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.version)
                    + IssueInfo.ADAPTER.encodedSizeWithTag(3, value.issue_info)
                    + BookInfo.ADAPTER.encodedSizeWithTag(4, value.book_info)
                    + (value.format != null ? Format.ADAPTER.encodedSizeWithTag(5, value.format) : 0)
                    + (value.infinite_scroll != null ? InfiniteScroll.ADAPTER.encodedSizeWithTag(6, value.infinite_scroll) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order, then the unknown bytes. Unknown fields
         * therefore always come last, so re-encoding decoded input can reorder bytes compared with
         * the original while the decoded values stay the same.
         */
        @Override
        public void encode(ProtoWriter writer, BinaryComicProto value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.comic_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version);
            IssueInfo.ADAPTER.encodeWithTag(writer, 3, value.issue_info);
            BookInfo.ADAPTER.encodeWithTag(writer, 4, value.book_info);
            if (value.format != null) Format.ADAPTER.encodeWithTag(writer, 5, value.format);
            if (value.infinite_scroll != null) InfiniteScroll.ADAPTER.encodeWithTag(writer, 6, value.infinite_scroll);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message. Each known tag calls its
         * setter, so a singular field seen twice keeps the later value, and nested messages are
         * replaced rather than merged. build() at the end throws if a required tag never appeared.
         */
        @Override
        public BinaryComicProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits reading to this message's bytes and returns a token that
            // endMessage must receive, so a nested decode hands control back at the enclosing
            // message's limit.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.comic_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.version(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.issue_info(IssueInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.book_info(BookInfo.ADAPTER.decode(reader)); break;
                    // An enum number without a Format constant makes the adapter throw
                    // EnumConstantNotFoundException. The catch stores the raw number under tag 5
                    // as an unknown varint: for input 9, format stays null and re-encoding writes
                    // tag 5 with value 9 after the known fields.
                    case 5: {
                        try {
                            builder.format(Format.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Same fallback for infinite_scroll. An input value of 4, which has no
                    // InfiniteScroll constant, is kept as an unknown varint under tag 6, so it is
                    // not lost.
                    case 6: {
                        try {
                            builder.infinite_scroll(InfiniteScroll.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Any other tag is decoded in the raw form its wire type dictates and appended
                    // to the unknown fields, so data from newer writers survives a decode and
                    // re-encode.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage. This happens before build() validates, so
            // an exception about a missing field is thrown only after the whole message has been
            // consumed.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy with nested messages redacted and unknown fields dropped. No field here
         * is annotated as redacted, so comic_id, version and the enums come back unchanged. The
         * two nested fields are passed on without null checks because build() has guaranteed them.
         */
        @Override
        public BinaryComicProto redact(BinaryComicProto value) {
            Builder builder = value.newBuilder();
            builder.issue_info = IssueInfo.ADAPTER.redact(builder.issue_info);
            builder.book_info = BookInfo.ADAPTER.redact(builder.book_info);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Wrapper around one repeated field of ImageDescriptor messages at tag 1. Pages, covers and
     * series or storyline images all point at a set rather than at one descriptor, so each slot
     * can list any number of entries. A set with no descriptors is valid; its content is zero
     * bytes apart from unknown fields.
     */
    public static final class ImageDescriptorSet extends Message<ImageDescriptorSet, ImageDescriptorSet.Builder> {
        public static final ProtoAdapter<ImageDescriptorSet> ADAPTER = new ProtoAdapter_ImageDescriptorSet();

        private static final long serialVersionUID = 0L;

        /**
         * Repeated field; the builder starts it empty, so a built set holds an empty list rather
         * than null. The constructor stores an immutable copy, so add() on it throws
         * UnsupportedOperationException; change it through newBuilder().
         */
        @WireField(
                tag = 1,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$ImageDescriptor#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<ImageDescriptor> image_descriptor;

        /**
         * Creates a set without unknown fields; the list is copied by the delegated constructor.
         */
        public ImageDescriptorSet(List<ImageDescriptor> image_descriptor) {
            this(image_descriptor, ByteString.EMPTY);
        }

        /**
         * Internal.immutableCopyOf takes a snapshot, so later changes to the caller's list do not
         * leak into this message.
         */
        public ImageDescriptorSet(List<ImageDescriptor> image_descriptor, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.image_descriptor = Internal.immutableCopyOf("image_descriptor", image_descriptor);
        }

        /**
         * Internal.copyOf gives the builder its own mutable list, so adding descriptors through
         * the builder leaves this message's immutable list untouched.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.image_descriptor = Internal.copyOf("image_descriptor", image_descriptor);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * List.equals compares elements pairwise in order, so the same descriptors in a different
         * order make two sets unequal.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof ImageDescriptorSet)) return false;
            ImageDescriptorSet o = (ImageDescriptorSet) other;
            return unknownFields().equals(o.unknownFields())
                    && image_descriptor.equals(o.image_descriptor);
        }

        /**
         * The list hash depends on element order too; a set of descriptors A, B hashes differently
         * from B, A, which keeps it consistent with equals.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + image_descriptor.hashCode();
                hashCode = result;
            }
            return result;
        }

        /**
         * An empty list appends nothing, so the builder is empty when replace runs. replace(0, 2,
         * ...) clamps its end to the empty length, and the result is "ImageDescriptorSet{}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (!image_descriptor.isEmpty()) builder.append(", image_descriptor=").append(image_descriptor);
            return builder.replace(0, 2, "ImageDescriptorSet{").append('}').toString();
        }

        /**
         * Staging object for a set; its only field is the descriptor list.
         */
        public static final class Builder extends Message.Builder<ImageDescriptorSet, Builder> {
            public List<ImageDescriptor> image_descriptor;

            public Builder() {
                // Starts with an empty mutable list so decode can append descriptors one record at
                // a time without a null check.
                image_descriptor = Internal.newMutableList();
            }

            /**
             * Rejects a list containing null elements before storing it. The caller's list itself
             * is kept, not copied, so changes the caller makes to it before build() are included;
             * build() then takes the immutable snapshot.
             */
            public Builder image_descriptor(List<ImageDescriptor> image_descriptor) {
                Internal.checkElementsNotNull(image_descriptor);
                this.image_descriptor = image_descriptor;
                return this;
            }

            /**
             * No field is required, so build() never throws for missing data.
             */
            @Override
            public ImageDescriptorSet build() {
                return new ImageDescriptorSet(image_descriptor, super.buildUnknownFields());
            }
        }

        /**
         * Codec for ImageDescriptorSet; each element is delegated to ImageDescriptor.ADAPTER.
         */
        private static final class ProtoAdapter_ImageDescriptorSet extends ProtoAdapter<ImageDescriptorSet> {
            ProtoAdapter_ImageDescriptorSet() {
                super(FieldEncoding.LENGTH_DELIMITED, ImageDescriptorSet.class);
            }

            @Override
            public int encodedSize(ImageDescriptorSet value) {
                // asRepeated sizes every element as its own tag-1 record: one key byte, a length
                // varint and the descriptor's bytes. Two descriptors of 30 bytes each total 2 × (1
                // + 1 + 30) = 64 bytes, and an empty list adds 0.
                return ImageDescriptor.ADAPTER.asRepeated().encodedSizeWithTag(1, value.image_descriptor)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, ImageDescriptorSet value) throws IOException {
                // Writes the descriptors in list order, one record each, then the unknown bytes.
                ImageDescriptor.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.image_descriptor);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public ImageDescriptorSet decode(ProtoReader reader) throws IOException {
                // Each tag-1 record appends one descriptor in wire order. A descriptor missing one
                // of its required fields makes ImageDescriptor's build() throw, which aborts the
                // decode of the whole set and of any message containing it.
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.image_descriptor.add(ImageDescriptor.ADAPTER.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public ImageDescriptorSet redact(ImageDescriptorSet value) {
                Builder builder = value.newBuilder();
                Internal.redactElements(builder.image_descriptor, ImageDescriptor.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Describes one image. uri, uti, pixel_width, pixel_height and expected_content_length are
     * required; type, digest and encrypted_digest are optional. Both dimensions are unsigned
     * 32-bit values held in Java Integers, and the length is a signed 64-bit value.
     */
    public static final class ImageDescriptor extends Message<ImageDescriptor, ImageDescriptor.Builder> {
        public static final ProtoAdapter<ImageDescriptor> ADAPTER = new ProtoAdapter_ImageDescriptor();

        /**
         * UNKNOWN carries wire number 0. A descriptor decoded without tag 6 leaves type null
         * rather than taking this value.
         */
        public static final Type DEFAULT_TYPE = Type.UNKNOWN;

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_URI = "";

        public static final String DEFAULT_UTI = "";

        public static final Integer DEFAULT_PIXEL_WIDTH = 0;

        public static final Integer DEFAULT_PIXEL_HEIGHT = 0;

        public static final Long DEFAULT_EXPECTED_CONTENT_LENGTH = 0L;

        /**
         * Tag 1, required string, written as it is with no normalisation; equality is exact string
         * equality.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String uri;

        /**
         * Tag 2, required string, handled exactly like uri: always written, compared with
         * String.equals.
         */
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String uti;

        /**
         * Tag 3, unsigned 32-bit value held in a Java Integer. A width above 2147483647, such as
         * 3000000000, reads back as -1294967296, and Integer.toUnsignedLong recovers the unsigned
         * value. 0 is accepted, because build() only rejects null.
         */
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED
        )
        public final Integer pixel_width;

        /**
         * Tag 4, same unsigned-in-Integer rule as pixel_width. The two dimensions are not checked
         * against each other or against the image bytes.
         */
        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED
        )
        public final Integer pixel_height;

        /**
         * Tag 5, signed 64-bit varint. 1048576 needs 21 bits and takes three varint bytes plus the
         * key; a negative value is accepted and always takes ten varint bytes.
         */
        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#INT64",
                label = WireField.Label.REQUIRED
        )
        public final Long expected_content_length;

        /**
         * Tag 6, optional enum. An unmapped number goes to the unknown fields, so type can be null
         * even when tag 6 was present in the input.
         */
        @WireField(
                tag = 6,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$ImageDescriptor$Type#ADAPTER"
        )
        public final Type type;

        /**
         * Tag 7, optional nested DigestProto. When set, encode writes it length-delimited, and
         * redact passes it through DigestProto.ADAPTER.
         */
        @WireField(
                tag = 7,
                adapter = "com.elnovel.protobuf.common.DigestProto#ADAPTER"
        )
        public final DigestProto digest;

        /**
         * Tag 8, same type as digest. Nothing in this class ties the two together, so either may
         * be present without the other.
         */
        @WireField(
                tag = 8,
                adapter = "com.elnovel.protobuf.common.DigestProto#ADAPTER"
        )
        public final DigestProto encrypted_digest;

        /**
         * Creates a descriptor without unknown fields; the five required arguments must be
         * non-null because equals and hashCode dereference them.
         */
        public ImageDescriptor(String uri, String uti, Integer pixel_width, Integer pixel_height,
                Long expected_content_length, Type type, DigestProto digest,
                DigestProto encrypted_digest) {
            this(uri, uti, pixel_width, pixel_height, expected_content_length, type, digest, encrypted_digest, ByteString.EMPTY);
        }

        /**
         * Stores the references as given; only Builder.build() validates the required ones.
         */
        public ImageDescriptor(String uri, String uti, Integer pixel_width, Integer pixel_height,
                Long expected_content_length, Type type, DigestProto digest,
                DigestProto encrypted_digest, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.uri = uri;
            this.uti = uti;
            this.pixel_width = pixel_width;
            this.pixel_height = pixel_height;
            this.expected_content_length = expected_content_length;
            this.type = type;
            this.digest = digest;
            this.encrypted_digest = encrypted_digest;
        }

        /**
         * Copies all eight fields and the unknown bytes. The digests are shared by reference,
         * which is harmless because DigestProto is itself an immutable message.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.uri = uri;
            builder.uti = uti;
            builder.pixel_width = pixel_width;
            builder.pixel_height = pixel_height;
            builder.expected_content_length = expected_content_length;
            builder.type = type;
            builder.digest = digest;
            builder.encrypted_digest = encrypted_digest;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Integer.equals and Long.equals compare values, not references, so two independently
         * decoded widths of 1024 match even though the JDK caches only small boxed values.
         * Optional fields use Internal.equals, so null and a present digest differ.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof ImageDescriptor)) return false;
            ImageDescriptor o = (ImageDescriptor) other;
            return unknownFields().equals(o.unknownFields())
                    && uri.equals(o.uri)
                    && uti.equals(o.uti)
                    && pixel_width.equals(o.pixel_width)
                    && pixel_height.equals(o.pixel_height)
                    && expected_content_length.equals(o.expected_content_length)
                    && Internal.equals(type, o.type)
                    && Internal.equals(digest, o.digest)
                    && Internal.equals(encrypted_digest, o.encrypted_digest);
        }

        /**
         * Folds eight fields in declaration order, with the three optional ones adding 0 when
         * null. With unknown bytes hashing 2 and uri hashing 5, the first step gives 2*37+5 = 79,
         * and later fields continue from there.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + uri.hashCode();
                result = result * 37 + uti.hashCode();
                result = result * 37 + pixel_width.hashCode();
                result = result * 37 + pixel_height.hashCode();
                result = result * 37 + expected_content_length.hashCode();
                result = result * 37 + (type != null ? type.hashCode() : 0);
                result = result * 37 + (digest != null ? digest.hashCode() : 0);
                result = result * 37 + (encrypted_digest != null ? encrypted_digest.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * The five required fields always print, even when a dimension is 0; type and the digests
         * appear only when non-null.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", uri=").append(uri);
            builder.append(", uti=").append(uti);
            builder.append(", pixel_width=").append(pixel_width);
            builder.append(", pixel_height=").append(pixel_height);
            builder.append(", expected_content_length=").append(expected_content_length);
            if (type != null) builder.append(", type=").append(type);
            if (digest != null) builder.append(", digest=").append(digest);
            if (encrypted_digest != null) builder.append(", encrypted_digest=").append(encrypted_digest);
            return builder.replace(0, 2, "ImageDescriptor{").append('}').toString();
        }

        /**
         * Staging object for ImageDescriptor; setters store values as given and return this for
         * chaining.
         */
        public static final class Builder extends Message.Builder<ImageDescriptor, Builder> {
            public String uri;

            public String uti;

            public Integer pixel_width;

            public Integer pixel_height;

            public Long expected_content_length;

            public Type type;

            public DigestProto digest;

            public DigestProto encrypted_digest;

            public Builder() {
            }

            public Builder uri(String uri) {
                this.uri = uri;
                return this;
            }

            public Builder uti(String uti) {
                this.uti = uti;
                return this;
            }

            public Builder pixel_width(Integer pixel_width) {
                this.pixel_width = pixel_width;
                return this;
            }

            public Builder pixel_height(Integer pixel_height) {
                this.pixel_height = pixel_height;
                return this;
            }

            public Builder expected_content_length(Long expected_content_length) {
                this.expected_content_length = expected_content_length;
                return this;
            }

            public Builder type(Type type) {
                this.type = type;
                return this;
            }

            public Builder digest(DigestProto digest) {
                this.digest = digest;
                return this;
            }

            public Builder encrypted_digest(DigestProto encrypted_digest) {
                this.encrypted_digest = encrypted_digest;
                return this;
            }

            /**
             * All five of uri, uti, pixel_width, pixel_height and expected_content_length must be
             * non-null, or build() throws with the missing names. type and both digests may stay
             * null.
             */
            @Override
            public ImageDescriptor build() {
                if (uri == null
                        || uti == null
                        || pixel_width == null
                        || pixel_height == null
                        || expected_content_length == null) {
                    throw Internal.missingRequiredFields(uri, "uri",
                            uti, "uti",
                            pixel_width, "pixel_width",
                            pixel_height, "pixel_height",
                            expected_content_length, "expected_content_length");
                }
                return new ImageDescriptor(uri, uti, pixel_width, pixel_height, expected_content_length, type, digest, encrypted_digest, super.buildUnknownFields());
            }
        }

        /**
         * Enum of image kinds with wire numbers 0, 1 and 2. ADAPTER converts between these numbers
         * and the constants for tag 6 of ImageDescriptor.
         */
        public enum Type implements WireEnum {
            UNKNOWN(0),

            THUMBNAIL(1),

            FULL(2);

            /**
             * Enum adapter built from the class. When a number has no constant, decoding throws
             * EnumConstantNotFoundException, which the decode method catches.
             */
            public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

            /**
             * Wire number fixed per constant, so reordering the constants in the source does not
             * change what is written.
             */
            private final int value;

            Type(int value) {
                this.value = value;
            }

            /**
             * Returns null for any number outside 0 to 2. During decode that outcome surfaces as
             * EnumConstantNotFoundException, and the number is kept as an unknown field instead of
             * a Type.
             */
            public static Type fromValue(int value) {
                switch (value) {
                    case 0: return UNKNOWN;
                    case 1: return THUMBNAIL;
                    case 2: return FULL;
                    default: return null;
                }
            }

            /**
             * The number written on the wire for this constant; decode maps it back through
             * fromValue.
             */
            @Override
            public int getValue() {
                return value;
            }
        }

        /**
         * Codec for ImageDescriptor; the digests are delegated to DigestProto.ADAPTER.
         */
        private static final class ProtoAdapter_ImageDescriptor extends ProtoAdapter<ImageDescriptor> {
            ProtoAdapter_ImageDescriptor() {
                super(FieldEncoding.LENGTH_DELIMITED, ImageDescriptor.class);
            }

            /**
             * Example: a 20-byte ASCII uri costs 1 key + 1 length + 20 = 22 bytes, a width of 1024
             * costs 1 key + 2 varint bytes = 3, and an expected_content_length of 0 costs 2. The
             * optional fields add 0 when null.
             */
            @Override
            public int encodedSize(ImageDescriptor value) {
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uri)
                        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.uti)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.pixel_width)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.pixel_height)
                        + ProtoAdapter.INT64.encodedSizeWithTag(5, value.expected_content_length)
                        + (value.type != null ? Type.ADAPTER.encodedSizeWithTag(6, value.type) : 0)
                        + (value.digest != null ? DigestProto.ADAPTER.encodedSizeWithTag(7, value.digest) : 0)
                        + (value.encrypted_digest != null ? DigestProto.ADAPTER.encodedSizeWithTag(8, value.encrypted_digest) : 0)
                        + value.unknownFields().size();
            }

            /**
             * Writes tags 1 to 5 unconditionally and tags 6 to 8 only when present, in ascending
             * order, then the unknown bytes.
             */
            @Override
            public void encode(ProtoWriter writer, ImageDescriptor value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uri);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.uti);
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.pixel_width);
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.pixel_height);
                ProtoAdapter.INT64.encodeWithTag(writer, 5, value.expected_content_length);
                if (value.type != null) Type.ADAPTER.encodeWithTag(writer, 6, value.type);
                if (value.digest != null) DigestProto.ADAPTER.encodeWithTag(writer, 7, value.digest);
                if (value.encrypted_digest != null) DigestProto.ADAPTER.encodeWithTag(writer, 8, value.encrypted_digest);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Tags 1 to 5 must all appear, or build() throws after the loop. Tag 6 gets the
             * unknown-enum fallback, tags 7 and 8 decode nested DigestProto messages, and any
             * other tag is preserved raw.
             */
            @Override
            public ImageDescriptor decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.uri(ProtoAdapter.STRING.decode(reader)); break;
                        case 2: builder.uti(ProtoAdapter.STRING.decode(reader)); break;
                        case 3: builder.pixel_width(ProtoAdapter.UINT32.decode(reader)); break;
                        case 4: builder.pixel_height(ProtoAdapter.UINT32.decode(reader)); break;
                        case 5: builder.expected_content_length(ProtoAdapter.INT64.decode(reader)); break;
                        // A Type number other than 0, 1 or 2 is kept as an unknown varint under
                        // tag 6, leaving type null.
                        case 6: {
                            try {
                                builder.type(Type.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
                        case 7: builder.digest(DigestProto.ADAPTER.decode(reader)); break;
                        case 8: builder.encrypted_digest(DigestProto.ADAPTER.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * The two digests are the only nested messages, so they are the only fields handed to
             * another adapter; the null checks skip digests that are absent.
             */
            @Override
            public ImageDescriptor redact(ImageDescriptor value) {
                Builder builder = value.newBuilder();
                if (builder.digest != null) builder.digest = DigestProto.ADAPTER.redact(builder.digest);
                if (builder.encrypted_digest != null) builder.encrypted_digest = DigestProto.ADAPTER.redact(builder.encrypted_digest);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Book-wide layout settings and the ordered page list. right_to_left and force_guided are
     * required booleans. The two colours, manga_format and encryption are optional, and page is
     * repeated and may be empty.
     */
    public static final class BookInfo extends Message<BookInfo, BookInfo.Builder> {
        public static final ProtoAdapter<BookInfo> ADAPTER = new ProtoAdapter_BookInfo();

        private static final long serialVersionUID = 0L;

        /**
         * Unset right_to_left is null, not this value, and build() rejects null, so this constant
         * is not used to fill the field automatically.
         */
        public static final Boolean DEFAULT_RIGHT_TO_LEFT = false;

        public static final Boolean DEFAULT_FORCE_GUIDED = false;

        public static final Integer DEFAULT_MANGA_FORMAT = 0;

        public static final Integer DEFAULT_ENCRYPTION = 0;

        /**
         * Tag 1, optional ColorProto. Page has its own bg_color, and this class keeps the two
         * levels separate rather than merging them.
         */
        @WireField(
                tag = 1,
                adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
        )
        public final ColorProto default_bg_color;

        /**
         * Tag 2, optional ColorProto. Page and Panel carry their own mask colours at their own
         * levels, each stored independently.
         */
        @WireField(
                tag = 2,
                adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
        )
        public final ColorProto default_mask_color;

        /**
         * Tag 3, required even when false: build() rejects a null Boolean and encode always writes
         * the value, so false costs two bytes, the key and a single varint byte.
         */
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                label = WireField.Label.REQUIRED
        )
        public final Boolean right_to_left;

        /**
         * Tag 4, same rules as right_to_left: required, always written, two bytes on the wire.
         */
        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                label = WireField.Label.REQUIRED
        )
        public final Boolean force_guided;

        /**
         * Tag 5, repeated Page. The list keeps wire order, and encode writes the pages back in
         * that same order, so position in the list is the only page ordering this class has.
         */
        @WireField(
                tag = 5,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$BookInfo$Page#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<Page> page;

        /**
         * Tag 6, optional unsigned number given no meaning in this class. Absent means null, which
         * differs from an explicit 0 that encode writes as a key and one byte.
         */
        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer manga_format;

        /**
         * Tag 7, optional unsigned number stored and compared as given; no value is interpreted
         * here.
         */
        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer encryption;

        /**
         * Creates a BookInfo without unknown fields; right_to_left and force_guided must be
         * non-null because equals and hashCode dereference them.
         */
        public BookInfo(ColorProto default_bg_color, ColorProto default_mask_color, Boolean right_to_left,
                Boolean force_guided, List<Page> page, Integer manga_format,
                Integer encryption) {
            this(default_bg_color, default_mask_color, right_to_left, force_guided, page, manga_format, encryption, ByteString.EMPTY);
        }

        public BookInfo(ColorProto default_bg_color, ColorProto default_mask_color, Boolean right_to_left,
                Boolean force_guided, List<Page> page, Integer manga_format,
                Integer encryption, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.default_bg_color = default_bg_color;
            this.default_mask_color = default_mask_color;
            this.right_to_left = right_to_left;
            this.force_guided = force_guided;
            // Snapshot of the caller's page list; later changes to that list do not reach this
            // message.
            this.page = Internal.immutableCopyOf("page", page);
            this.manga_format = manga_format;
            this.encryption = encryption;
        }

        /**
         * The page list is copied into a mutable list for the builder; the colours are shared,
         * being immutable messages.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.default_bg_color = default_bg_color;
            builder.default_mask_color = default_mask_color;
            builder.right_to_left = right_to_left;
            builder.force_guided = force_guided;
            builder.page = Internal.copyOf("page", page);
            builder.manga_format = manga_format;
            builder.encryption = encryption;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Pages compare element by element in order. Booleans use Boolean.equals, so only
         * identical true/false values match.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof BookInfo)) return false;
            BookInfo o = (BookInfo) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(default_bg_color, o.default_bg_color)
                    && Internal.equals(default_mask_color, o.default_mask_color)
                    && right_to_left.equals(o.right_to_left)
                    && force_guided.equals(o.force_guided)
                    && page.equals(o.page)
                    && Internal.equals(manga_format, o.manga_format)
                    && Internal.equals(encryption, o.encryption);
        }

        /**
         * Seven fields folded in declaration order; an empty page list still contributes the empty
         * list's hash, not 0.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (default_bg_color != null ? default_bg_color.hashCode() : 0);
                result = result * 37 + (default_mask_color != null ? default_mask_color.hashCode() : 0);
                result = result * 37 + right_to_left.hashCode();
                result = result * 37 + force_guided.hashCode();
                result = result * 37 + page.hashCode();
                result = result * 37 + (manga_format != null ? manga_format.hashCode() : 0);
                result = result * 37 + (encryption != null ? encryption.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * An empty page list is omitted from the text, as are null colours and numbers, so only
         * the two booleans are certain to appear.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (default_bg_color != null) builder.append(", default_bg_color=").append(default_bg_color);
            if (default_mask_color != null) builder.append(", default_mask_color=").append(default_mask_color);
            builder.append(", right_to_left=").append(right_to_left);
            builder.append(", force_guided=").append(force_guided);
            if (!page.isEmpty()) builder.append(", page=").append(page);
            if (manga_format != null) builder.append(", manga_format=").append(manga_format);
            if (encryption != null) builder.append(", encryption=").append(encryption);
            return builder.replace(0, 2, "BookInfo{").append('}').toString();
        }

        /**
         * Staging object for BookInfo; its page list is mutable and owned by the builder until
         * build() snapshots it.
         */
        public static final class Builder extends Message.Builder<BookInfo, Builder> {
            public ColorProto default_bg_color;

            public ColorProto default_mask_color;

            public Boolean right_to_left;

            public Boolean force_guided;

            public List<Page> page;

            public Integer manga_format;

            public Integer encryption;

            /**
             * Starts the page list empty so decode can append a page per record.
             */
            public Builder() {
                page = Internal.newMutableList();
            }

            public Builder default_bg_color(ColorProto default_bg_color) {
                this.default_bg_color = default_bg_color;
                return this;
            }

            public Builder default_mask_color(ColorProto default_mask_color) {
                this.default_mask_color = default_mask_color;
                return this;
            }

            public Builder right_to_left(Boolean right_to_left) {
                this.right_to_left = right_to_left;
                return this;
            }

            public Builder force_guided(Boolean force_guided) {
                this.force_guided = force_guided;
                return this;
            }

            /**
             * Rejects null elements, then stores the caller's list by reference; build() takes the
             * snapshot.
             */
            public Builder page(List<Page> page) {
                Internal.checkElementsNotNull(page);
                this.page = page;
                return this;
            }

            public Builder manga_format(Integer manga_format) {
                this.manga_format = manga_format;
                return this;
            }

            public Builder encryption(Integer encryption) {
                this.encryption = encryption;
                return this;
            }

            /**
             * Only the two booleans are required; a BookInfo with no pages and no colours builds
             * successfully.
             */
            @Override
            public BookInfo build() {
                if (right_to_left == null
                        || force_guided == null) {
                    throw Internal.missingRequiredFields(right_to_left, "right_to_left",
                            force_guided, "force_guided");
                }
                return new BookInfo(default_bg_color, default_mask_color, right_to_left, force_guided, page, manga_format, encryption, super.buildUnknownFields());
            }
        }

        /**
         * Codec for BookInfo; pages go through Page.ADAPTER and colours through
         * ColorProto.ADAPTER.
         */
        private static final class ProtoAdapter_BookInfo extends ProtoAdapter<BookInfo> {
            ProtoAdapter_BookInfo() {
                super(FieldEncoding.LENGTH_DELIMITED, BookInfo.class);
            }

            /**
             * right_to_left and force_guided always add 2 bytes each, so a BookInfo with only its
             * required fields and no pages sizes to 4 bytes plus its unknown bytes.
             */
            @Override
            public int encodedSize(BookInfo value) {
                return (value.default_bg_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(1, value.default_bg_color) : 0)
                        + (value.default_mask_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(2, value.default_mask_color) : 0)
                        + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.right_to_left)
                        + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.force_guided)
                        + Page.ADAPTER.asRepeated().encodedSizeWithTag(5, value.page)
                        + (value.manga_format != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.manga_format) : 0)
                        + (value.encryption != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.encryption) : 0)
                        + value.unknownFields().size();
            }

            /**
             * Writes the optional colours first because their tags are lower, then the booleans,
             * the pages and the optional numbers, in tag order.
             */
            @Override
            public void encode(ProtoWriter writer, BookInfo value) throws IOException {
                if (value.default_bg_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 1, value.default_bg_color);
                if (value.default_mask_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 2, value.default_mask_color);
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.right_to_left);
                ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.force_guided);
                Page.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.page);
                if (value.manga_format != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.manga_format);
                if (value.encryption != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.encryption);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Each tag-5 record appends one Page. A Page lacking descriptor_set makes Page's
             * build() throw, which fails the whole BookInfo decode.
             */
            @Override
            public BookInfo decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.default_bg_color(ColorProto.ADAPTER.decode(reader)); break;
                        case 2: builder.default_mask_color(ColorProto.ADAPTER.decode(reader)); break;
                        case 3: builder.right_to_left(ProtoAdapter.BOOL.decode(reader)); break;
                        case 4: builder.force_guided(ProtoAdapter.BOOL.decode(reader)); break;
                        case 5: builder.page.add(Page.ADAPTER.decode(reader)); break;
                        case 6: builder.manga_format(ProtoAdapter.UINT32.decode(reader)); break;
                        case 7: builder.encryption(ProtoAdapter.UINT32.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * Colours are redacted only when present, and every page is redacted in place in the
             * builder's copied list.
             */
            @Override
            public BookInfo redact(BookInfo value) {
                Builder builder = value.newBuilder();
                if (builder.default_bg_color != null) builder.default_bg_color = ColorProto.ADAPTER.redact(builder.default_bg_color);
                if (builder.default_mask_color != null) builder.default_mask_color = ColorProto.ADAPTER.redact(builder.default_mask_color);
                Internal.redactElements(builder.page, Page.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * One page: optional background and mask colours, a required ImageDescriptorSet, a
         * repeated list of Panels and an optional PageFlow.
         */
        public static final class Page extends Message<Page, Page.Builder> {
            public static final ProtoAdapter<Page> ADAPTER = new ProtoAdapter_Page();

            /**
             * SPREAD carries wire number 4; an unset flow stays null rather than taking this
             * value.
             */
            public static final PageFlow DEFAULT_FLOW = PageFlow.SPREAD;

            private static final long serialVersionUID = 0L;

            /**
             * Tag 1, optional ColorProto for this page, stored independently of BookInfo's
             * default_bg_color.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
            )
            public final ColorProto bg_color;

            /**
             * Tag 2, optional ColorProto at page level; each Panel has its own mask_color, and no
             * value is inherited between levels here.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
            )
            public final ColorProto default_mask_color;

            /**
             * Tag 3, required. build() throws without it, yet an empty ImageDescriptorSet
             * satisfies the check, so a page can be valid with no image descriptors at all.
             */
            @WireField(
                    tag = 3,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$ImageDescriptorSet#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final ImageDescriptorSet descriptor_set;

            /**
             * Tag 4, repeated Panel, kept in wire order and written back in the same order.
             */
            @WireField(
                    tag = 4,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$BookInfo$Page$Panel#ADAPTER",
                    label = WireField.Label.REPEATED
            )
            public final List<Panel> panel;

            /**
             * Tag 5, optional enum. PageFlow has no constant for 0, so a 0 on the wire ends up in
             * the unknown fields, not here.
             */
            @WireField(
                    tag = 5,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$BookInfo$Page$PageFlow#ADAPTER"
            )
            public final PageFlow flow;

            /**
             * Creates a page without unknown fields; descriptor_set must be non-null.
             */
            public Page(ColorProto bg_color, ColorProto default_mask_color, ImageDescriptorSet descriptor_set,
                    List<Panel> panel, PageFlow flow) {
                this(bg_color, default_mask_color, descriptor_set, panel, flow, ByteString.EMPTY);
            }

            public Page(ColorProto bg_color, ColorProto default_mask_color, ImageDescriptorSet descriptor_set,
                    List<Panel> panel, PageFlow flow, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.bg_color = bg_color;
                this.default_mask_color = default_mask_color;
                this.descriptor_set = descriptor_set;
                // Snapshot of the panel list, so later edits to the caller's list do not reach
                // this page.
                this.panel = Internal.immutableCopyOf("panel", panel);
                this.flow = flow;
            }

            /**
             * descriptor_set is shared with the builder by reference, which is harmless because
             * ImageDescriptorSet is immutable; panels are copied into a mutable list.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.bg_color = bg_color;
                builder.default_mask_color = default_mask_color;
                builder.descriptor_set = descriptor_set;
                builder.panel = Internal.copyOf("panel", panel);
                builder.flow = flow;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * descriptor_set is dereferenced directly because it is required; panels compare in
             * order.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Page)) return false;
                Page o = (Page) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(bg_color, o.bg_color)
                        && Internal.equals(default_mask_color, o.default_mask_color)
                        && descriptor_set.equals(o.descriptor_set)
                        && panel.equals(o.panel)
                        && Internal.equals(flow, o.flow);
            }

            /**
             * Five fields folded in order, with null colours and a null flow contributing 0.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (bg_color != null ? bg_color.hashCode() : 0);
                    result = result * 37 + (default_mask_color != null ? default_mask_color.hashCode() : 0);
                    result = result * 37 + descriptor_set.hashCode();
                    result = result * 37 + panel.hashCode();
                    result = result * 37 + (flow != null ? flow.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * descriptor_set always prints; an empty panel list and null optionals are left out.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (bg_color != null) builder.append(", bg_color=").append(bg_color);
                if (default_mask_color != null) builder.append(", default_mask_color=").append(default_mask_color);
                builder.append(", descriptor_set=").append(descriptor_set);
                if (!panel.isEmpty()) builder.append(", panel=").append(panel);
                if (flow != null) builder.append(", flow=").append(flow);
                return builder.replace(0, 2, "Page{").append('}').toString();
            }

            /**
             * Page flow kinds numbered 1 to 4, with no constant for 0.
             */
            public enum PageFlow implements WireEnum {
                COVER(1),

                LEFT(2),

                RIGHT(3),

                SPREAD(4);

                /**
                 * Enum adapter for PageFlow; a number outside 1 to 4 makes its decode throw, and
                 * Page's decode catches that.
                 */
                public static final ProtoAdapter<PageFlow> ADAPTER = ProtoAdapter.newEnumAdapter(PageFlow.class);

                private final int value;

                PageFlow(int value) {
                    this.value = value;
                }

                /**
                 * Maps 1 to 4; every other number, including 0, gives null.
                 */
                public static PageFlow fromValue(int value) {
                    switch (value) {
                        case 1: return COVER;
                        case 2: return LEFT;
                        case 3: return RIGHT;
                        case 4: return SPREAD;
                        default: return null;
                    }
                }

                /**
                 * The number written on the wire for this constant.
                 */
                @Override
                public int getValue() {
                    return value;
                }
            }

            /**
             * Staging object for Page; the panel list is mutable until build().
             */
            public static final class Builder extends Message.Builder<Page, Builder> {
                public ColorProto bg_color;

                public ColorProto default_mask_color;

                public ImageDescriptorSet descriptor_set;

                public List<Panel> panel;

                public PageFlow flow;

                /**
                 * Starts the panel list empty so decode can append panels one record at a time.
                 */
                public Builder() {
                    panel = Internal.newMutableList();
                }

                public Builder bg_color(ColorProto bg_color) {
                    this.bg_color = bg_color;
                    return this;
                }

                public Builder default_mask_color(ColorProto default_mask_color) {
                    this.default_mask_color = default_mask_color;
                    return this;
                }

                public Builder descriptor_set(ImageDescriptorSet descriptor_set) {
                    this.descriptor_set = descriptor_set;
                    return this;
                }

                /**
                 * Rejects null elements, then keeps the caller's list by reference until build()
                 * snapshots it.
                 */
                public Builder panel(List<Panel> panel) {
                    Internal.checkElementsNotNull(panel);
                    this.panel = panel;
                    return this;
                }

                public Builder flow(PageFlow flow) {
                    this.flow = flow;
                    return this;
                }

                /**
                 * Only descriptor_set is required; colours, panels and flow may be absent.
                 */
                @Override
                public Page build() {
                    if (descriptor_set == null) {
                        throw Internal.missingRequiredFields(descriptor_set, "descriptor_set");
                    }
                    return new Page(bg_color, default_mask_color, descriptor_set, panel, flow, super.buildUnknownFields());
                }
            }

            /**
             * A panel on a page, given as four required floats plus an optional mask colour.
             * Floats are fixed-width on the wire, so each transform costs five bytes whatever its
             * value.
             */
            public static final class Panel extends Message<Panel, Panel.Builder> {
                public static final ProtoAdapter<Panel> ADAPTER = new ProtoAdapter_Panel();

                /**
                 * Unset transforms are null and rejected by build(), so these 0.0f constants are
                 * not substituted automatically.
                 */
                public static final Float DEFAULT_TRANSFORM_X = 0.0f;

                public static final Float DEFAULT_TRANSFORM_Y = 0.0f;

                public static final Float DEFAULT_TRANSFORM_WIDTH = 0.0f;

                public static final Float DEFAULT_TRANSFORM_HEIGHT = 0.0f;

                private static final long serialVersionUID = 0L;

                /**
                 * Tag 1, optional ColorProto for this panel, stored independently of the page's
                 * default_mask_color.
                 */
                @WireField(
                        tag = 1,
                        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
                )
                public final ColorProto mask_color;

                /**
                 * Tag 2, required float written as four fixed bytes of its IEEE 754 bits; -0.0f
                 * survives a round trip as -0.0f.
                 */
                @WireField(
                        tag = 2,
                        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                        label = WireField.Label.REQUIRED
                )
                public final Float transform_x;

                /**
                 * Tag 3, required float, same fixed four-byte encoding as transform_x.
                 */
                @WireField(
                        tag = 3,
                        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                        label = WireField.Label.REQUIRED
                )
                public final Float transform_y;

                /**
                 * Tag 4, required float. No sign or range check exists: zero or negative widths
                 * pass build().
                 */
                @WireField(
                        tag = 4,
                        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                        label = WireField.Label.REQUIRED
                )
                public final Float transform_width;

                /**
                 * Tag 5, required float with the same rules as transform_width.
                 */
                @WireField(
                        tag = 5,
                        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                        label = WireField.Label.REQUIRED
                )
                public final Float transform_height;

                /**
                 * Creates a panel without unknown fields; all four transforms must be non-null.
                 */
                public Panel(ColorProto mask_color, Float transform_x, Float transform_y,
                        Float transform_width, Float transform_height) {
                    this(mask_color, transform_x, transform_y, transform_width, transform_height, ByteString.EMPTY);
                }

                public Panel(ColorProto mask_color, Float transform_x, Float transform_y,
                        Float transform_width, Float transform_height, ByteString unknownFields) {
                    super(ADAPTER, unknownFields);
                    this.mask_color = mask_color;
                    this.transform_x = transform_x;
                    this.transform_y = transform_y;
                    this.transform_width = transform_width;
                    this.transform_height = transform_height;
                }

                /**
                 * Copies the five fields and unknown bytes; boxed Floats are immutable, so sharing
                 * them is harmless.
                 */
                @Override
                public Builder newBuilder() {
                    Builder builder = new Builder();
                    builder.mask_color = mask_color;
                    builder.transform_x = transform_x;
                    builder.transform_y = transform_y;
                    builder.transform_width = transform_width;
                    builder.transform_height = transform_height;
                    builder.addUnknownFields(unknownFields());
                    return builder;
                }

                /**
                 * Float.equals compares bit patterns: two NaN transforms match, while 0.0f and
                 * -0.0f do not, unlike the == operator.
                 */
                @Override
                public boolean equals(Object other) {
                    if (other == this) return true;
                    if (!(other instanceof Panel)) return false;
                    Panel o = (Panel) other;
                    return unknownFields().equals(o.unknownFields())
                            && Internal.equals(mask_color, o.mask_color)
                            && transform_x.equals(o.transform_x)
                            && transform_y.equals(o.transform_y)
                            && transform_width.equals(o.transform_width)
                            && transform_height.equals(o.transform_height);
                }

                /**
                 * Float.hashCode uses the same bit pattern as Float.equals, so the hash agrees
                 * with equals for NaN and signed zero.
                 */
                @Override
                public int hashCode() {
                    int result = hashCode;
                    if (result == 0) {
                        result = unknownFields().hashCode();
                        result = result * 37 + (mask_color != null ? mask_color.hashCode() : 0);
                        result = result * 37 + transform_x.hashCode();
                        result = result * 37 + transform_y.hashCode();
                        result = result * 37 + transform_width.hashCode();
                        result = result * 37 + transform_height.hashCode();
                        hashCode = result;
                    }
                    return result;
                }

                /**
                 * The four transforms always print; mask_color appears only when present.
                 */
                @Override
                public String toString() {
                    StringBuilder builder = new StringBuilder();
                    if (mask_color != null) builder.append(", mask_color=").append(mask_color);
                    builder.append(", transform_x=").append(transform_x);
                    builder.append(", transform_y=").append(transform_y);
                    builder.append(", transform_width=").append(transform_width);
                    builder.append(", transform_height=").append(transform_height);
                    return builder.replace(0, 2, "Panel{").append('}').toString();
                }

                /**
                 * Staging object for Panel; setters store values as given.
                 */
                public static final class Builder extends Message.Builder<Panel, Builder> {
                    public ColorProto mask_color;

                    public Float transform_x;

                    public Float transform_y;

                    public Float transform_width;

                    public Float transform_height;

                    public Builder() {
                    }

                    public Builder mask_color(ColorProto mask_color) {
                        this.mask_color = mask_color;
                        return this;
                    }

                    public Builder transform_x(Float transform_x) {
                        this.transform_x = transform_x;
                        return this;
                    }

                    public Builder transform_y(Float transform_y) {
                        this.transform_y = transform_y;
                        return this;
                    }

                    public Builder transform_width(Float transform_width) {
                        this.transform_width = transform_width;
                        return this;
                    }

                    public Builder transform_height(Float transform_height) {
                        this.transform_height = transform_height;
                        return this;
                    }

                    /**
                     * All four transforms are required; a panel with only a mask colour fails to
                     * build.
                     */
                    @Override
                    public Panel build() {
                        if (transform_x == null
                                || transform_y == null
                                || transform_width == null
                                || transform_height == null) {
                            throw Internal.missingRequiredFields(transform_x, "transform_x",
                                    transform_y, "transform_y",
                                    transform_width, "transform_width",
                                    transform_height, "transform_height");
                        }
                        return new Panel(mask_color, transform_x, transform_y, transform_width, transform_height, super.buildUnknownFields());
                    }
                }

                /**
                 * Codec for Panel.
                 */
                private static final class ProtoAdapter_Panel extends ProtoAdapter<Panel> {
                    ProtoAdapter_Panel() {
                        super(FieldEncoding.LENGTH_DELIMITED, Panel.class);
                    }

                    /**
                     * The four transforms always add 4 × (1 key + 4 bytes) = 20 bytes; mask_color
                     * adds its own size only when present.
                     */
                    @Override
                    public int encodedSize(Panel value) {
                        return (value.mask_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(1, value.mask_color) : 0)
                                + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.transform_x)
                                + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.transform_y)
                                + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.transform_width)
                                + ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.transform_height)
                                + value.unknownFields().size();
                    }

                    /**
                     * Writes the mask colour first when present, then the four transforms in tag
                     * order, then the unknown bytes.
                     */
                    @Override
                    public void encode(ProtoWriter writer, Panel value) throws IOException {
                        if (value.mask_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 1, value.mask_color);
                        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.transform_x);
                        ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.transform_y);
                        ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.transform_width);
                        ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.transform_height);
                        writer.writeBytes(value.unknownFields());
                    }

                    /**
                     * Tags 2 to 5 must all appear, or build() throws; a repeated tag keeps the
                     * last float read.
                     */
                    @Override
                    public Panel decode(ProtoReader reader) throws IOException {
                        Builder builder = new Builder();
                        long token = reader.beginMessage();
                        for (int tag; (tag = reader.nextTag()) != -1;) {
                            switch (tag) {
                                case 1: builder.mask_color(ColorProto.ADAPTER.decode(reader)); break;
                                case 2: builder.transform_x(ProtoAdapter.FLOAT.decode(reader)); break;
                                case 3: builder.transform_y(ProtoAdapter.FLOAT.decode(reader)); break;
                                case 4: builder.transform_width(ProtoAdapter.FLOAT.decode(reader)); break;
                                case 5: builder.transform_height(ProtoAdapter.FLOAT.decode(reader)); break;
                                default: {
                                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                    builder.addUnknownField(tag, fieldEncoding, value);
                                }
                            }
                        }
                        reader.endMessage(token);
                        return builder.build();
                    }

                    /**
                     * Only mask_color is a nested message, so it alone is redacted; the floats
                     * pass through unchanged.
                     */
                    @Override
                    public Panel redact(Panel value) {
                        Builder builder = value.newBuilder();
                        if (builder.mask_color != null) builder.mask_color = ColorProto.ADAPTER.redact(builder.mask_color);
                        builder.clearUnknownFields();
                        return builder.build();
                    }
                }
            }

            /**
             * Codec for Page; nested parts go to ColorProto, ImageDescriptorSet, Panel and
             * PageFlow adapters.
             */
            private static final class ProtoAdapter_Page extends ProtoAdapter<Page> {
                ProtoAdapter_Page() {
                    super(FieldEncoding.LENGTH_DELIMITED, Page.class);
                }

                @Override
                public int encodedSize(Page value) {
                    // Example: a page with no colours, a descriptor set of 12 bytes and no panels
                    // sizes to 1 key + 1 length + 12 = 14 bytes; a flow adds two more.
                    return (value.bg_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(1, value.bg_color) : 0)
                            + (value.default_mask_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(2, value.default_mask_color) : 0)
                            + ImageDescriptorSet.ADAPTER.encodedSizeWithTag(3, value.descriptor_set)
                            + Panel.ADAPTER.asRepeated().encodedSizeWithTag(4, value.panel)
                            + (value.flow != null ? PageFlow.ADAPTER.encodedSizeWithTag(5, value.flow) : 0)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, Page value) throws IOException {
                    // Writes fields in tag order: colours, descriptor set, panels in list order,
                    // flow when present, then the unknown bytes.
                    if (value.bg_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 1, value.bg_color);
                    if (value.default_mask_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 2, value.default_mask_color);
                    ImageDescriptorSet.ADAPTER.encodeWithTag(writer, 3, value.descriptor_set);
                    Panel.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.panel);
                    if (value.flow != null) PageFlow.ADAPTER.encodeWithTag(writer, 5, value.flow);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Each tag-4 record appends one Panel; build() afterwards requires descriptor_set.
                 */
                @Override
                public Page decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.bg_color(ColorProto.ADAPTER.decode(reader)); break;
                            case 2: builder.default_mask_color(ColorProto.ADAPTER.decode(reader)); break;
                            case 3: builder.descriptor_set(ImageDescriptorSet.ADAPTER.decode(reader)); break;
                            case 4: builder.panel.add(Panel.ADAPTER.decode(reader)); break;
                            // A flow number outside 1 to 4 is kept as an unknown varint under tag
                            // 5, leaving flow null.
                            case 5: {
                                try {
                                    builder.flow(PageFlow.ADAPTER.decode(reader));
                                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                    builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                                }
                                break;
                            }
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * descriptor_set is redacted without a null check because it is required, and each
                 * panel is redacted in place in the builder's copied list.
                 */
                @Override
                public Page redact(Page value) {
                    Builder builder = value.newBuilder();
                    if (builder.bg_color != null) builder.bg_color = ColorProto.ADAPTER.redact(builder.bg_color);
                    if (builder.default_mask_color != null) builder.default_mask_color = ColorProto.ADAPTER.redact(builder.default_mask_color);
                    builder.descriptor_set = ImageDescriptorSet.ADAPTER.redact(builder.descriptor_set);
                    Internal.redactElements(builder.panel, Panel.ADAPTER);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }
    }

    public static final class IssueInfo extends Message<IssueInfo, IssueInfo.Builder> {
        public static final ProtoAdapter<IssueInfo> ADAPTER = new ProtoAdapter_IssueInfo();

        private static final long serialVersionUID = 0L;

        public static final Integer DEFAULT_AGE_RATING = 0;

        public static final String DEFAULT_TITLE = "";

        public static final String DEFAULT_SYNOPSIS = "";

        public static final String DEFAULT_COPYRIGHT = "";

        public static final String DEFAULT_COLLATION_TITLE = "";

        public static final Boolean DEFAULT_IS_BORROWABLE = false;

        /**
         * Tag 1, required string, always written and compared exactly.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String title;

        /**
         * Tag 2, required nested Publisher. Decoding it can recurse through the publisher's parent
         * chain.
         */
        @WireField(
                tag = 2,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$PublisherProto#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        public final Publisher publisher;

        /**
         * Tag 3, required nested Series; a missing series makes IssueInfo's build() throw.
         */
        @WireField(
                tag = 3,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$Series#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        public final Series series;

        /**
         * Tag 4, required unsigned number with no range check; values above Integer.MAX_VALUE
         * appear negative in Java.
         */
        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED
        )
        public final Integer age_rating;

        /**
         * Tag 5, optional DateProto; null when absent, and redacted only when present.
         */
        @WireField(
                tag = 5,
                adapter = "com.elnovel.protobuf.common.DateProto#ADAPTER"
        )
        public final DateProto print_publish_date;

        /**
         * Tag 6, optional DateProto, handled like print_publish_date.
         */
        @WireField(
                tag = 6,
                adapter = "com.elnovel.protobuf.common.DateProto#ADAPTER"
        )
        public final DateProto digital_release_date;

        /**
         * Tag 7, optional here, unlike Series.synopsis, which is required; null when absent.
         */
        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String synopsis;

        /**
         * Tag 8, optional string; null when absent.
         */
        @WireField(
                tag = 8,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String copyright;

        /**
         * Tag 9, repeated CreatorSection, kept in wire order.
         */
        @WireField(
                tag = 9,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$CreatorSection#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<CreatorSection> creator_section;

        /**
         * Tag 10, repeated Genre; duplicates are kept, since nothing here deduplicates.
         */
        @WireField(
                tag = 10,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$Genre#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<Genre> genre;

        /**
         * Tag 11, repeated Storyline, kept in wire order.
         */
        @WireField(
                tag = 11,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$Storyline#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<Storyline> storyline;

        /**
         * Tag 12, repeated unsigned numbers, each written by asRepeated as its own key-and-varint
         * record. [1, 2, 300] costs 2 + 2 + 3 = 7 bytes. Duplicates and order are kept as given.
         */
        @WireField(
                tag = 12,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REPEATED
        )
        public final List<Integer> preview_page_number;

        /**
         * Tag 13, required ImageDescriptorSet; an empty set satisfies the requirement.
         */
        @WireField(
                tag = 13,
                adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$ImageDescriptorSet#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        public final ImageDescriptorSet cover_image;

        /**
         * Tag 14, optional string; null when absent.
         */
        @WireField(
                tag = 14,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String collation_title;

        /**
         * Tag 15, optional Boolean with three states: null when absent, or explicit true or false.
         * Internal.equals keeps null and false apart.
         */
        @WireField(
                tag = 15,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL"
        )
        public final Boolean is_borrowable;

        /**
         * Creates an IssueInfo without unknown fields; the five required arguments must be
         * non-null.
         */
        public IssueInfo(String title, Publisher publisher, Series series, Integer age_rating,
                DateProto print_publish_date, DateProto digital_release_date, String synopsis,
                String copyright, List<CreatorSection> creator_section, List<Genre> genre,
                List<Storyline> storyline, List<Integer> preview_page_number,
                ImageDescriptorSet cover_image, String collation_title, Boolean is_borrowable) {
            this(title, publisher, series, age_rating, print_publish_date, digital_release_date, synopsis, copyright, creator_section, genre, storyline, preview_page_number, cover_image, collation_title, is_borrowable, ByteString.EMPTY);
        }

        public IssueInfo(String title, Publisher publisher, Series series, Integer age_rating,
                DateProto print_publish_date, DateProto digital_release_date, String synopsis,
                String copyright, List<CreatorSection> creator_section, List<Genre> genre,
                List<Storyline> storyline, List<Integer> preview_page_number,
                ImageDescriptorSet cover_image, String collation_title, Boolean is_borrowable,
                ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.title = title;
            this.publisher = publisher;
            this.series = series;
            this.age_rating = age_rating;
            this.print_publish_date = print_publish_date;
            this.digital_release_date = digital_release_date;
            this.synopsis = synopsis;
            this.copyright = copyright;
            // The four lists are snapshotted so callers' later edits do not reach this message.
            this.creator_section = Internal.immutableCopyOf("creator_section", creator_section);
            this.genre = Internal.immutableCopyOf("genre", genre);
            this.storyline = Internal.immutableCopyOf("storyline", storyline);
            this.preview_page_number = Internal.immutableCopyOf("preview_page_number", preview_page_number);
            this.cover_image = cover_image;
            this.collation_title = collation_title;
            this.is_borrowable = is_borrowable;
        }

        /**
         * Copies all fields; the four lists become mutable copies owned by the builder.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.title = title;
            builder.publisher = publisher;
            builder.series = series;
            builder.age_rating = age_rating;
            builder.print_publish_date = print_publish_date;
            builder.digital_release_date = digital_release_date;
            builder.synopsis = synopsis;
            builder.copyright = copyright;
            builder.creator_section = Internal.copyOf("creator_section", creator_section);
            builder.genre = Internal.copyOf("genre", genre);
            builder.storyline = Internal.copyOf("storyline", storyline);
            builder.preview_page_number = Internal.copyOf("preview_page_number", preview_page_number);
            builder.cover_image = cover_image;
            builder.collation_title = collation_title;
            builder.is_borrowable = is_borrowable;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Required fields are dereferenced directly; lists compare element by element in order.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof IssueInfo)) return false;
            IssueInfo o = (IssueInfo) other;
            return unknownFields().equals(o.unknownFields())
                    && title.equals(o.title)
                    && publisher.equals(o.publisher)
                    && series.equals(o.series)
                    && age_rating.equals(o.age_rating)
                    && Internal.equals(print_publish_date, o.print_publish_date)
                    && Internal.equals(digital_release_date, o.digital_release_date)
                    && Internal.equals(synopsis, o.synopsis)
                    && Internal.equals(copyright, o.copyright)
                    && creator_section.equals(o.creator_section)
                    && genre.equals(o.genre)
                    && storyline.equals(o.storyline)
                    && preview_page_number.equals(o.preview_page_number)
                    && cover_image.equals(o.cover_image)
                    && Internal.equals(collation_title, o.collation_title)
                    && Internal.equals(is_borrowable, o.is_borrowable);
        }

        /**
         * Fifteen fields folded in declaration order; null optionals add 0, and empty lists add
         * the empty list's hash.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + title.hashCode();
                result = result * 37 + publisher.hashCode();
                result = result * 37 + series.hashCode();
                result = result * 37 + age_rating.hashCode();
                result = result * 37 + (print_publish_date != null ? print_publish_date.hashCode() : 0);
                result = result * 37 + (digital_release_date != null ? digital_release_date.hashCode() : 0);
                result = result * 37 + (synopsis != null ? synopsis.hashCode() : 0);
                result = result * 37 + (copyright != null ? copyright.hashCode() : 0);
                result = result * 37 + creator_section.hashCode();
                result = result * 37 + genre.hashCode();
                result = result * 37 + storyline.hashCode();
                result = result * 37 + preview_page_number.hashCode();
                result = result * 37 + cover_image.hashCode();
                result = result * 37 + (collation_title != null ? collation_title.hashCode() : 0);
                result = result * 37 + (is_borrowable != null ? is_borrowable.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Required fields always print; empty lists and null optionals are left out.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", title=").append(title);
            builder.append(", publisher=").append(publisher);
            builder.append(", series=").append(series);
            builder.append(", age_rating=").append(age_rating);
            if (print_publish_date != null) builder.append(", print_publish_date=").append(print_publish_date);
            if (digital_release_date != null) builder.append(", digital_release_date=").append(digital_release_date);
            if (synopsis != null) builder.append(", synopsis=").append(synopsis);
            if (copyright != null) builder.append(", copyright=").append(copyright);
            if (!creator_section.isEmpty()) builder.append(", creator_section=").append(creator_section);
            if (!genre.isEmpty()) builder.append(", genre=").append(genre);
            if (!storyline.isEmpty()) builder.append(", storyline=").append(storyline);
            if (!preview_page_number.isEmpty()) builder.append(", preview_page_number=").append(preview_page_number);
            builder.append(", cover_image=").append(cover_image);
            if (collation_title != null) builder.append(", collation_title=").append(collation_title);
            if (is_borrowable != null) builder.append(", is_borrowable=").append(is_borrowable);
            return builder.replace(0, 2, "IssueInfo{").append('}').toString();
        }

        /**
         * Staging object for IssueInfo with four mutable lists.
         */
        public static final class Builder extends Message.Builder<IssueInfo, Builder> {
            public String title;

            public Publisher publisher;

            public Series series;

            public Integer age_rating;

            public DateProto print_publish_date;

            public DateProto digital_release_date;

            public String synopsis;

            public String copyright;

            public List<CreatorSection> creator_section;

            public List<Genre> genre;

            public List<Storyline> storyline;

            public List<Integer> preview_page_number;

            public ImageDescriptorSet cover_image;

            public String collation_title;

            public Boolean is_borrowable;

            /**
             * All four lists start empty and mutable so decode can append to each without null
             * checks.
             */
            public Builder() {
                creator_section = Internal.newMutableList();
                genre = Internal.newMutableList();
                storyline = Internal.newMutableList();
                preview_page_number = Internal.newMutableList();
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder publisher(Publisher publisher) {
                this.publisher = publisher;
                return this;
            }

            public Builder series(Series series) {
                this.series = series;
                return this;
            }

            public Builder age_rating(Integer age_rating) {
                this.age_rating = age_rating;
                return this;
            }

            public Builder print_publish_date(DateProto print_publish_date) {
                this.print_publish_date = print_publish_date;
                return this;
            }

            public Builder digital_release_date(DateProto digital_release_date) {
                this.digital_release_date = digital_release_date;
                return this;
            }

            public Builder synopsis(String synopsis) {
                this.synopsis = synopsis;
                return this;
            }

            public Builder copyright(String copyright) {
                this.copyright = copyright;
                return this;
            }

            /**
             * Rejects null elements, then keeps the caller's list by reference until build()
             * snapshots it.
             */
            public Builder creator_section(List<CreatorSection> creator_section) {
                Internal.checkElementsNotNull(creator_section);
                this.creator_section = creator_section;
                return this;
            }

            public Builder genre(List<Genre> genre) {
                Internal.checkElementsNotNull(genre);
                this.genre = genre;
                return this;
            }

            public Builder storyline(List<Storyline> storyline) {
                Internal.checkElementsNotNull(storyline);
                this.storyline = storyline;
                return this;
            }

            /**
             * Same null-element check for the numbers; an Integer null in the list is rejected
             * here.
             */
            public Builder preview_page_number(List<Integer> preview_page_number) {
                Internal.checkElementsNotNull(preview_page_number);
                this.preview_page_number = preview_page_number;
                return this;
            }

            public Builder cover_image(ImageDescriptorSet cover_image) {
                this.cover_image = cover_image;
                return this;
            }

            public Builder collation_title(String collation_title) {
                this.collation_title = collation_title;
                return this;
            }

            public Builder is_borrowable(Boolean is_borrowable) {
                this.is_borrowable = is_borrowable;
                return this;
            }

            /**
             * Five fields are required; every list may be empty and every optional field may be
             * null.
             */
            @Override
            public IssueInfo build() {
                if (title == null
                        || publisher == null
                        || series == null
                        || age_rating == null
                        || cover_image == null) {
                    throw Internal.missingRequiredFields(title, "title",
                            publisher, "publisher",
                            series, "series",
                            age_rating, "age_rating",
                            cover_image, "cover_image");
                }
                return new IssueInfo(title, publisher, series, age_rating, print_publish_date, digital_release_date, synopsis, copyright, creator_section, genre, storyline, preview_page_number, cover_image, collation_title, is_borrowable, super.buildUnknownFields());
            }
        }

        /**
         * Groups the creators credited under one Role. role is required; the creator list may be
         * empty.
         */
        public static final class CreatorSection extends Message<CreatorSection, CreatorSection.Builder> {
            public static final ProtoAdapter<CreatorSection> ADAPTER = new ProtoAdapter_CreatorSection();

            private static final long serialVersionUID = 0L;

            /**
             * Tag 1, a nested Role message, so each section carries its own role_id and
             * attribution_label strings.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$Role#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final Role role;

            /**
             * Tag 2, repeated Creator in wire order; duplicates are kept.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$Creator#ADAPTER",
                    label = WireField.Label.REPEATED
            )
            public final List<Creator> creator;

            /**
             * Creates a section without unknown fields; role must be non-null.
             */
            public CreatorSection(Role role, List<Creator> creator) {
                this(role, creator, ByteString.EMPTY);
            }

            public CreatorSection(Role role, List<Creator> creator, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.role = role;
                // Snapshot of the caller's creator list.
                this.creator = Internal.immutableCopyOf("creator", creator);
            }

            /**
             * The creator list becomes a mutable copy for the builder; role is shared, being
             * immutable.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.role = role;
                builder.creator = Internal.copyOf("creator", creator);
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * role is dereferenced directly; creators compare in order.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof CreatorSection)) return false;
                CreatorSection o = (CreatorSection) other;
                return unknownFields().equals(o.unknownFields())
                        && role.equals(o.role)
                        && creator.equals(o.creator);
            }

            /**
             * role and the creator list are folded after the unknown bytes.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + role.hashCode();
                    result = result * 37 + creator.hashCode();
                    hashCode = result;
                }
                return result;
            }

            /**
             * role always prints; an empty creator list is left out.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", role=").append(role);
                if (!creator.isEmpty()) builder.append(", creator=").append(creator);
                return builder.replace(0, 2, "CreatorSection{").append('}').toString();
            }

            /**
             * Codec for CreatorSection.
             */
            private static final class ProtoAdapter_CreatorSection extends ProtoAdapter<CreatorSection> {
                ProtoAdapter_CreatorSection() {
                    super(FieldEncoding.LENGTH_DELIMITED, CreatorSection.class);
                }

                @Override
                public int encodedSize(CreatorSection value) {
                    // role is required, so its size is always counted; creators add one
                    // length-delimited record each.
                    return Role.ADAPTER.encodedSizeWithTag(1, value.role)
                            + Creator.ADAPTER.asRepeated().encodedSizeWithTag(2, value.creator)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, CreatorSection value) throws IOException {
                    // Writes role, then each creator in order, then the unknown bytes.
                    Role.ADAPTER.encodeWithTag(writer, 1, value.role);
                    Creator.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.creator);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Each tag-2 record appends one Creator; a Creator missing its id or name fails
                 * this decode.
                 */
                @Override
                public CreatorSection decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.role(Role.ADAPTER.decode(reader)); break;
                            case 2: builder.creator.add(Creator.ADAPTER.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * role is redacted unguarded because it is required, and creators are redacted in
                 * place in the copied list.
                 */
                @Override
                public CreatorSection redact(CreatorSection value) {
                    Builder builder = value.newBuilder();
                    builder.role = Role.ADAPTER.redact(builder.role);
                    Internal.redactElements(builder.creator, Creator.ADAPTER);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }

            /**
             * Staging object for CreatorSection.
             */
            public static final class Builder extends Message.Builder<CreatorSection, Builder> {
                public Role role;

                public List<Creator> creator;

                /**
                 * Starts the creator list empty so decode can append.
                 */
                public Builder() {
                    creator = Internal.newMutableList();
                }

                public Builder role(Role role) {
                    this.role = role;
                    return this;
                }

                /**
                 * Rejects null elements before keeping the caller's list.
                 */
                public Builder creator(List<Creator> creator) {
                    Internal.checkElementsNotNull(creator);
                    this.creator = creator;
                    return this;
                }

                /**
                 * Only role is required; a section with no creators builds.
                 */
                @Override
                public CreatorSection build() {
                    if (role == null) {
                        throw Internal.missingRequiredFields(role, "role");
                    }
                    return new CreatorSection(role, creator, super.buildUnknownFields());
                }
            }
        }

        /**
         * One credited person: a required id string and a required PersonNameProto.
         */
        public static final class Creator extends Message<Creator, Creator.Builder> {
            public static final ProtoAdapter<Creator> ADAPTER = new ProtoAdapter_Creator();

            private static final long serialVersionUID = 0L;

            public static final String DEFAULT_CREATOR_ID = "";

            /**
             * Tag 1, required string, compared exactly.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String creator_id;

            /**
             * Tag 2, required PersonNameProto; redact passes it through that type's adapter.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.elnovel.protobuf.common.PersonNameProto#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final PersonNameProto name;

            /**
             * Creates a creator without unknown fields; both arguments must be non-null.
             */
            public Creator(String creator_id, PersonNameProto name) {
                this(creator_id, name, ByteString.EMPTY);
            }

            public Creator(String creator_id, PersonNameProto name, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.creator_id = creator_id;
                this.name = name;
            }

            /**
             * Copies both fields and the unknown bytes into a fresh builder.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.creator_id = creator_id;
                builder.name = name;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Both required fields are compared directly.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Creator)) return false;
                Creator o = (Creator) other;
                return unknownFields().equals(o.unknownFields())
                        && creator_id.equals(o.creator_id)
                        && name.equals(o.name);
            }

            /**
             * Folds creator_id and name after the unknown bytes; with hashes 3, 4 and 5 the result
             * is (3*37+4)*37+5 = 4260.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + creator_id.hashCode();
                    result = result * 37 + name.hashCode();
                    hashCode = result;
                }
                return result;
            }

            /**
             * Both fields always print.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", creator_id=").append(creator_id);
                builder.append(", name=").append(name);
                return builder.replace(0, 2, "Creator{").append('}').toString();
            }

            /**
             * Staging object for Creator.
             */
            public static final class Builder extends Message.Builder<Creator, Builder> {
                public String creator_id;

                public PersonNameProto name;

                public Builder() {
                }

                public Builder creator_id(String creator_id) {
                    this.creator_id = creator_id;
                    return this;
                }

                public Builder name(PersonNameProto name) {
                    this.name = name;
                    return this;
                }

                /**
                 * Both fields are required.
                 */
                @Override
                public Creator build() {
                    if (creator_id == null
                            || name == null) {
                        throw Internal.missingRequiredFields(creator_id, "creator_id",
                                name, "name");
                    }
                    return new Creator(creator_id, name, super.buildUnknownFields());
                }
            }

            /**
             * Codec for Creator.
             */
            private static final class ProtoAdapter_Creator extends ProtoAdapter<Creator> {
                ProtoAdapter_Creator() {
                    super(FieldEncoding.LENGTH_DELIMITED, Creator.class);
                }

                @Override
                public int encodedSize(Creator value) {
                    // creator_id costs a key, a length and its bytes; name adds a key, a length
                    // and PersonNameProto's size.
                    return ProtoAdapter.STRING.encodedSizeWithTag(1, value.creator_id)
                            + PersonNameProto.ADAPTER.encodedSizeWithTag(2, value.name)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, Creator value) throws IOException {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.creator_id);
                    PersonNameProto.ADAPTER.encodeWithTag(writer, 2, value.name);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Reads both tags, keeping any other tag raw; build() rejects a missing one.
                 */
                @Override
                public Creator decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.creator_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 2: builder.name(PersonNameProto.ADAPTER.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * name is redacted unguarded because it is required; creator_id passes unchanged.
                 */
                @Override
                public Creator redact(Creator value) {
                    Builder builder = value.newBuilder();
                    builder.name = PersonNameProto.ADAPTER.redact(builder.name);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * A genre entry made of two required strings.
         */
        public static final class Genre extends Message<Genre, Genre.Builder> {
            public static final ProtoAdapter<Genre> ADAPTER = new ProtoAdapter_Genre();

            private static final long serialVersionUID = 0L;

            public static final String DEFAULT_NAME = "";

            public static final String DEFAULT_GENRE_ID = "";

            /**
             * Tag 1, required string.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String genre_id;

            /**
             * Tag 2, required string.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String name;

            /**
             * Creates a genre without unknown fields; both arguments must be non-null.
             */
            public Genre(String genre_id, String name) {
                this(genre_id, name, ByteString.EMPTY);
            }

            public Genre(String genre_id, String name, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.genre_id = genre_id;
                this.name = name;
            }

            /**
             * Copies both strings and the unknown bytes.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.genre_id = genre_id;
                builder.name = name;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Both strings compare exactly.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Genre)) return false;
                Genre o = (Genre) other;
                return unknownFields().equals(o.unknownFields())
                        && genre_id.equals(o.genre_id)
                        && name.equals(o.name);
            }

            /**
             * Folds genre_id then name, so swapping their values changes the hash.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + genre_id.hashCode();
                    result = result * 37 + name.hashCode();
                    hashCode = result;
                }
                return result;
            }

            /**
             * Both fields always print.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", genre_id=").append(genre_id);
                builder.append(", name=").append(name);
                return builder.replace(0, 2, "Genre{").append('}').toString();
            }

            /**
             * Staging object for Genre.
             */
            public static final class Builder extends Message.Builder<Genre, Builder> {
                public String genre_id;

                public String name;

                public Builder() {
                }

                public Builder genre_id(String genre_id) {
                    this.genre_id = genre_id;
                    return this;
                }

                public Builder name(String name) {
                    this.name = name;
                    return this;
                }

                /**
                 * Both strings are required.
                 */
                @Override
                public Genre build() {
                    if (genre_id == null
                            || name == null) {
                        throw Internal.missingRequiredFields(genre_id, "genre_id",
                                name, "name");
                    }
                    return new Genre(genre_id, name, super.buildUnknownFields());
                }
            }

            /**
             * Codec for Genre.
             */
            private static final class ProtoAdapter_Genre extends ProtoAdapter<Genre> {
                ProtoAdapter_Genre() {
                    super(FieldEncoding.LENGTH_DELIMITED, Genre.class);
                }

                @Override
                public int encodedSize(Genre value) {
                    // Two strings: "7" and "Drama" cost (1+1+1) + (1+1+5) = 10 bytes.
                    return ProtoAdapter.STRING.encodedSizeWithTag(1, value.genre_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, Genre value) throws IOException {
                    // Writes genre_id then name, then the unknown bytes.
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.genre_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Reads both tags, keeping any other tag raw.
                 */
                @Override
                public Genre decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.genre_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * Both fields are strings, so nothing nested is redacted; the copy differs only in
                 * having no unknown fields.
                 */
                @Override
                public Genre redact(Genre value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Series-level record with seven required fields (series_id, modification_date, title,
         * total_comics, square_image, issue_position, synopsis) and nine optional strings or
         * numbers, sixteen tags in all.
         */
        public static final class Series extends Message<Series, Series.Builder> {
            public static final ProtoAdapter<Series> ADAPTER = new ProtoAdapter_Series();

            private static final long serialVersionUID = 0L;

            public static final String DEFAULT_SERIES_ID = "";

            public static final String DEFAULT_TITLE = "";

            public static final String DEFAULT_VOLUME_NUM = "";

            public static final String DEFAULT_VOLUME_TITLE = "";

            public static final Integer DEFAULT_TOTAL_COMICS = 0;

            public static final Integer DEFAULT_ISSUE_POSITION = 0;

            public static final String DEFAULT_ISSUE_NUM = "";

            public static final String DEFAULT_NEXT_COMIC_ID = "";

            public static final String DEFAULT_PREVIOUS_COMIC_ID = "";

            public static final String DEFAULT_SYNOPSIS = "";

            public static final String DEFAULT_ISSUE_VOLUME_NUM = "";

            public static final String DEFAULT_ISSUE_VOLUME_TITLE = "";

            public static final String DEFAULT_COLLATION_TITLE = "";

            public static final Integer DEFAULT_TOTAL_BORROWABLE_COMICS = 0;

            /**
             * Tag 1, required string.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String series_id;

            /**
             * Tag 2, required TimestampProto; redact passes it through that type's adapter.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.elnovel.protobuf.common.TimestampProto#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final TimestampProto modification_date;

            /**
             * Tag 3, required string.
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String title;

            /**
             * Tag 4, optional string; null when absent.
             */
            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String volume_num;

            /**
             * Tag 5, optional string; null when absent.
             */
            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String volume_title;

            /**
             * Tag 6, required unsigned count with no range check.
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                    label = WireField.Label.REQUIRED
            )
            public final Integer total_comics;

            /**
             * Tag 7, required ImageDescriptorSet; an empty set satisfies the requirement.
             */
            @WireField(
                    tag = 7,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$ImageDescriptorSet#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final ImageDescriptorSet square_image;

            /**
             * Tag 8, required and signed, unlike total_comics: -1 is legal and takes ten varint
             * bytes plus the key. Nothing here compares it with total_comics.
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32",
                    label = WireField.Label.REQUIRED
            )
            public final Integer issue_position;

            /**
             * Tag 9, optional string.
             */
            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String issue_num;

            /**
             * Tag 10, optional string; nothing here resolves it to another message.
             */
            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String next_comic_id;

            /**
             * Tag 11, optional string, handled like next_comic_id.
             */
            @WireField(
                    tag = 11,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String previous_comic_id;

            /**
             * Tag 12, required here, though IssueInfo's synopsis is optional.
             */
            @WireField(
                    tag = 12,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String synopsis;

            /**
             * Tag 13, optional string.
             */
            @WireField(
                    tag = 13,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String issue_volume_num;

            /**
             * Tag 14, optional string.
             */
            @WireField(
                    tag = 14,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String issue_volume_title;

            /**
             * Tag 15, optional string.
             */
            @WireField(
                    tag = 15,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String collation_title;

            /**
             * Tag 16, optional unsigned number. Its key is 16 << 3 = 128, which needs two varint
             * bytes, so this field costs one byte more than the same value under tags 1 to 15.
             */
            @WireField(
                    tag = 16,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT32"
            )
            public final Integer total_borrowable_comics;

            /**
             * Creates a Series without unknown fields; the seven required arguments must be
             * non-null.
             */
            public Series(String series_id, TimestampProto modification_date, String title, String volume_num,
                    String volume_title, Integer total_comics, ImageDescriptorSet square_image,
                    Integer issue_position, String issue_num, String next_comic_id, String previous_comic_id,
                    String synopsis, String issue_volume_num, String issue_volume_title, String collation_title,
                    Integer total_borrowable_comics) {
                this(series_id, modification_date, title, volume_num, volume_title, total_comics, square_image, issue_position, issue_num, next_comic_id, previous_comic_id, synopsis, issue_volume_num, issue_volume_title, collation_title, total_borrowable_comics, ByteString.EMPTY);
            }

            /**
             * Stores the sixteen references as given; build() is where required fields are
             * checked.
             */
            public Series(String series_id, TimestampProto modification_date, String title, String volume_num,
                    String volume_title, Integer total_comics, ImageDescriptorSet square_image,
                    Integer issue_position, String issue_num, String next_comic_id, String previous_comic_id,
                    String synopsis, String issue_volume_num, String issue_volume_title, String collation_title,
                    Integer total_borrowable_comics, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.series_id = series_id;
                this.modification_date = modification_date;
                this.title = title;
                this.volume_num = volume_num;
                this.volume_title = volume_title;
                this.total_comics = total_comics;
                this.square_image = square_image;
                this.issue_position = issue_position;
                this.issue_num = issue_num;
                this.next_comic_id = next_comic_id;
                this.previous_comic_id = previous_comic_id;
                this.synopsis = synopsis;
                this.issue_volume_num = issue_volume_num;
                this.issue_volume_title = issue_volume_title;
                this.collation_title = collation_title;
                this.total_borrowable_comics = total_borrowable_comics;
            }

            /**
             * Copies all sixteen fields and the unknown bytes; nested messages are shared, being
             * immutable.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.series_id = series_id;
                builder.modification_date = modification_date;
                builder.title = title;
                builder.volume_num = volume_num;
                builder.volume_title = volume_title;
                builder.total_comics = total_comics;
                builder.square_image = square_image;
                builder.issue_position = issue_position;
                builder.issue_num = issue_num;
                builder.next_comic_id = next_comic_id;
                builder.previous_comic_id = previous_comic_id;
                builder.synopsis = synopsis;
                builder.issue_volume_num = issue_volume_num;
                builder.issue_volume_title = issue_volume_title;
                builder.collation_title = collation_title;
                builder.total_borrowable_comics = total_borrowable_comics;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * The seven required fields are dereferenced directly; the nine optional ones go
             * through Internal.equals.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Series)) return false;
                Series o = (Series) other;
                return unknownFields().equals(o.unknownFields())
                        && series_id.equals(o.series_id)
                        && modification_date.equals(o.modification_date)
                        && title.equals(o.title)
                        && Internal.equals(volume_num, o.volume_num)
                        && Internal.equals(volume_title, o.volume_title)
                        && total_comics.equals(o.total_comics)
                        && square_image.equals(o.square_image)
                        && issue_position.equals(o.issue_position)
                        && Internal.equals(issue_num, o.issue_num)
                        && Internal.equals(next_comic_id, o.next_comic_id)
                        && Internal.equals(previous_comic_id, o.previous_comic_id)
                        && synopsis.equals(o.synopsis)
                        && Internal.equals(issue_volume_num, o.issue_volume_num)
                        && Internal.equals(issue_volume_title, o.issue_volume_title)
                        && Internal.equals(collation_title, o.collation_title)
                        && Internal.equals(total_borrowable_comics, o.total_borrowable_comics);
            }

            /**
             * Sixteen fields folded in declaration order, with null optionals adding 0.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + series_id.hashCode();
                    result = result * 37 + modification_date.hashCode();
                    result = result * 37 + title.hashCode();
                    result = result * 37 + (volume_num != null ? volume_num.hashCode() : 0);
                    result = result * 37 + (volume_title != null ? volume_title.hashCode() : 0);
                    result = result * 37 + total_comics.hashCode();
                    result = result * 37 + square_image.hashCode();
                    result = result * 37 + issue_position.hashCode();
                    result = result * 37 + (issue_num != null ? issue_num.hashCode() : 0);
                    result = result * 37 + (next_comic_id != null ? next_comic_id.hashCode() : 0);
                    result = result * 37 + (previous_comic_id != null ? previous_comic_id.hashCode() : 0);
                    result = result * 37 + synopsis.hashCode();
                    result = result * 37 + (issue_volume_num != null ? issue_volume_num.hashCode() : 0);
                    result = result * 37 + (issue_volume_title != null ? issue_volume_title.hashCode() : 0);
                    result = result * 37 + (collation_title != null ? collation_title.hashCode() : 0);
                    result = result * 37 + (total_borrowable_comics != null ? total_borrowable_comics.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * The seven required fields always print; optional ones appear only when non-null.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", series_id=").append(series_id);
                builder.append(", modification_date=").append(modification_date);
                builder.append(", title=").append(title);
                if (volume_num != null) builder.append(", volume_num=").append(volume_num);
                if (volume_title != null) builder.append(", volume_title=").append(volume_title);
                builder.append(", total_comics=").append(total_comics);
                builder.append(", square_image=").append(square_image);
                builder.append(", issue_position=").append(issue_position);
                if (issue_num != null) builder.append(", issue_num=").append(issue_num);
                if (next_comic_id != null) builder.append(", next_comic_id=").append(next_comic_id);
                if (previous_comic_id != null) builder.append(", previous_comic_id=").append(previous_comic_id);
                builder.append(", synopsis=").append(synopsis);
                if (issue_volume_num != null) builder.append(", issue_volume_num=").append(issue_volume_num);
                if (issue_volume_title != null) builder.append(", issue_volume_title=").append(issue_volume_title);
                if (collation_title != null) builder.append(", collation_title=").append(collation_title);
                if (total_borrowable_comics != null) builder.append(", total_borrowable_comics=").append(total_borrowable_comics);
                return builder.replace(0, 2, "Series{").append('}').toString();
            }

            /**
             * Staging object for Series.
             */
            public static final class Builder extends Message.Builder<Series, Builder> {
                public String series_id;

                public TimestampProto modification_date;

                public String title;

                public String volume_num;

                public String volume_title;

                public Integer total_comics;

                public ImageDescriptorSet square_image;

                public Integer issue_position;

                public String issue_num;

                public String next_comic_id;

                public String previous_comic_id;

                public String synopsis;

                public String issue_volume_num;

                public String issue_volume_title;

                public String collation_title;

                public Integer total_borrowable_comics;

                public Builder() {
                }

                public Builder series_id(String series_id) {
                    this.series_id = series_id;
                    return this;
                }

                public Builder modification_date(TimestampProto modification_date) {
                    this.modification_date = modification_date;
                    return this;
                }

                public Builder title(String title) {
                    this.title = title;
                    return this;
                }

                public Builder volume_num(String volume_num) {
                    this.volume_num = volume_num;
                    return this;
                }

                public Builder volume_title(String volume_title) {
                    this.volume_title = volume_title;
                    return this;
                }

                public Builder total_comics(Integer total_comics) {
                    this.total_comics = total_comics;
                    return this;
                }

                public Builder square_image(ImageDescriptorSet square_image) {
                    this.square_image = square_image;
                    return this;
                }

                public Builder issue_position(Integer issue_position) {
                    this.issue_position = issue_position;
                    return this;
                }

                public Builder issue_num(String issue_num) {
                    this.issue_num = issue_num;
                    return this;
                }

                public Builder next_comic_id(String next_comic_id) {
                    this.next_comic_id = next_comic_id;
                    return this;
                }

                public Builder previous_comic_id(String previous_comic_id) {
                    this.previous_comic_id = previous_comic_id;
                    return this;
                }

                public Builder synopsis(String synopsis) {
                    this.synopsis = synopsis;
                    return this;
                }

                public Builder issue_volume_num(String issue_volume_num) {
                    this.issue_volume_num = issue_volume_num;
                    return this;
                }

                public Builder issue_volume_title(String issue_volume_title) {
                    this.issue_volume_title = issue_volume_title;
                    return this;
                }

                public Builder collation_title(String collation_title) {
                    this.collation_title = collation_title;
                    return this;
                }

                public Builder total_borrowable_comics(Integer total_borrowable_comics) {
                    this.total_borrowable_comics = total_borrowable_comics;
                    return this;
                }

                /**
                 * Seven fields are required; the error names every one of them that is missing.
                 */
                @Override
                public Series build() {
                    if (series_id == null
                            || modification_date == null
                            || title == null
                            || total_comics == null
                            || square_image == null
                            || issue_position == null
                            || synopsis == null) {
                        throw Internal.missingRequiredFields(series_id, "series_id",
                                modification_date, "modification_date",
                                title, "title",
                                total_comics, "total_comics",
                                square_image, "square_image",
                                issue_position, "issue_position",
                                synopsis, "synopsis");
                    }
                    return new Series(series_id, modification_date, title, volume_num, volume_title, total_comics, square_image, issue_position, issue_num, next_comic_id, previous_comic_id, synopsis, issue_volume_num, issue_volume_title, collation_title, total_borrowable_comics, super.buildUnknownFields());
                }
            }

            /**
             * Codec for Series.
             */
            private static final class ProtoAdapter_Series extends ProtoAdapter<Series> {
                ProtoAdapter_Series() {
                    super(FieldEncoding.LENGTH_DELIMITED, Series.class);
                }

                /**
                 * total_borrowable_comics of 5 costs 2 key bytes + 1 = 3, because tag 16 needs a
                 * two-byte key; issue_position -1 costs 1 + 10 = 11 bytes.
                 */
                @Override
                public int encodedSize(Series value) {
                    return ProtoAdapter.STRING.encodedSizeWithTag(1, value.series_id)
                            + TimestampProto.ADAPTER.encodedSizeWithTag(2, value.modification_date)
                            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.title)
                            + (value.volume_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.volume_num) : 0)
                            + (value.volume_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.volume_title) : 0)
                            + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.total_comics)
                            + ImageDescriptorSet.ADAPTER.encodedSizeWithTag(7, value.square_image)
                            + ProtoAdapter.INT32.encodedSizeWithTag(8, value.issue_position)
                            + (value.issue_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.issue_num) : 0)
                            + (value.next_comic_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.next_comic_id) : 0)
                            + (value.previous_comic_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.previous_comic_id) : 0)
                            + ProtoAdapter.STRING.encodedSizeWithTag(12, value.synopsis)
                            + (value.issue_volume_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.issue_volume_num) : 0)
                            + (value.issue_volume_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.issue_volume_title) : 0)
                            + (value.collation_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.collation_title) : 0)
                            + (value.total_borrowable_comics != null ? ProtoAdapter.UINT32.encodedSizeWithTag(16, value.total_borrowable_comics) : 0)
                            + value.unknownFields().size();
                }

                /**
                 * Writes all sixteen tags in ascending order, skipping optional fields that are
                 * null, then the unknown bytes.
                 */
                @Override
                public void encode(ProtoWriter writer, Series value) throws IOException {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.series_id);
                    TimestampProto.ADAPTER.encodeWithTag(writer, 2, value.modification_date);
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
                    if (value.volume_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.volume_num);
                    if (value.volume_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.volume_title);
                    ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.total_comics);
                    ImageDescriptorSet.ADAPTER.encodeWithTag(writer, 7, value.square_image);
                    ProtoAdapter.INT32.encodeWithTag(writer, 8, value.issue_position);
                    if (value.issue_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.issue_num);
                    if (value.next_comic_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.next_comic_id);
                    if (value.previous_comic_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.previous_comic_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 12, value.synopsis);
                    if (value.issue_volume_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.issue_volume_num);
                    if (value.issue_volume_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.issue_volume_title);
                    if (value.collation_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.collation_title);
                    if (value.total_borrowable_comics != null) ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.total_borrowable_comics);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Each tag calls its setter, so a repeated tag keeps the last value; build()
                 * requires the seven mandatory tags.
                 */
                @Override
                public Series decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.series_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 2: builder.modification_date(TimestampProto.ADAPTER.decode(reader)); break;
                            case 3: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                            case 4: builder.volume_num(ProtoAdapter.STRING.decode(reader)); break;
                            case 5: builder.volume_title(ProtoAdapter.STRING.decode(reader)); break;
                            case 6: builder.total_comics(ProtoAdapter.UINT32.decode(reader)); break;
                            case 7: builder.square_image(ImageDescriptorSet.ADAPTER.decode(reader)); break;
                            case 8: builder.issue_position(ProtoAdapter.INT32.decode(reader)); break;
                            case 9: builder.issue_num(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.next_comic_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 11: builder.previous_comic_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 12: builder.synopsis(ProtoAdapter.STRING.decode(reader)); break;
                            case 13: builder.issue_volume_num(ProtoAdapter.STRING.decode(reader)); break;
                            case 14: builder.issue_volume_title(ProtoAdapter.STRING.decode(reader)); break;
                            case 15: builder.collation_title(ProtoAdapter.STRING.decode(reader)); break;
                            case 16: builder.total_borrowable_comics(ProtoAdapter.UINT32.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * The two nested required messages are redacted unguarded; the strings and numbers
                 * pass unchanged.
                 */
                @Override
                public Series redact(Series value) {
                    Builder builder = value.newBuilder();
                    builder.modification_date = TimestampProto.ADAPTER.redact(builder.modification_date);
                    builder.square_image = ImageDescriptorSet.ADAPTER.redact(builder.square_image);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Same sixteen-field layout and tag numbers as Series, with storyline_id at tag 1. Being a
         * separate class, a Storyline is never equal to a Series even with identical values,
         * because equals checks instanceof.
         */
        public static final class Storyline extends Message<Storyline, Storyline.Builder> {
            public static final ProtoAdapter<Storyline> ADAPTER = new ProtoAdapter_Storyline();

            private static final long serialVersionUID = 0L;

            public static final String DEFAULT_STORYLINE_ID = "";

            public static final String DEFAULT_TITLE = "";

            public static final String DEFAULT_VOLUME_NUM = "";

            public static final String DEFAULT_VOLUME_TITLE = "";

            public static final Integer DEFAULT_TOTAL_COMICS = 0;

            public static final Integer DEFAULT_ISSUE_POSITION = 0;

            public static final String DEFAULT_ISSUE_NUM = "";

            public static final String DEFAULT_NEXT_COMIC_ID = "";

            public static final String DEFAULT_PREVIOUS_COMIC_ID = "";

            public static final String DEFAULT_SYNOPSIS = "";

            public static final String DEFAULT_ISSUE_VOLUME_NUM = "";

            public static final String DEFAULT_ISSUE_VOLUME_TITLE = "";

            public static final String DEFAULT_COLLATION_TITLE = "";

            public static final Integer DEFAULT_TOTAL_BORROWABLE_COMICS = 0;

            /**
             * Tag 1, required string.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String storyline_id;

            /**
             * Tag 2, required TimestampProto.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.elnovel.protobuf.common.TimestampProto#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final TimestampProto modification_date;

            /**
             * Tag 3, required string.
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String title;

            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String volume_num;

            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String volume_title;

            /**
             * Tag 6, required unsigned count.
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                    label = WireField.Label.REQUIRED
            )
            public final Integer total_comics;

            /**
             * Tag 7, required ImageDescriptorSet; an empty set satisfies the requirement.
             */
            @WireField(
                    tag = 7,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$ImageDescriptorSet#ADAPTER",
                    label = WireField.Label.REQUIRED
            )
            public final ImageDescriptorSet square_image;

            /**
             * Tag 8, required signed number; negative values take ten varint bytes.
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32",
                    label = WireField.Label.REQUIRED
            )
            public final Integer issue_position;

            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String issue_num;

            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String next_comic_id;

            @WireField(
                    tag = 11,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String previous_comic_id;

            /**
             * Tag 12, required string.
             */
            @WireField(
                    tag = 12,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String synopsis;

            @WireField(
                    tag = 13,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String issue_volume_num;

            @WireField(
                    tag = 14,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String issue_volume_title;

            @WireField(
                    tag = 15,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String collation_title;

            /**
             * Tag 16, optional unsigned number whose key takes two bytes.
             */
            @WireField(
                    tag = 16,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT32"
            )
            public final Integer total_borrowable_comics;

            /**
             * Creates a Storyline without unknown fields; the seven required arguments must be
             * non-null.
             */
            public Storyline(String storyline_id, TimestampProto modification_date, String title, String volume_num,
                    String volume_title, Integer total_comics, ImageDescriptorSet square_image,
                    Integer issue_position, String issue_num, String next_comic_id, String previous_comic_id,
                    String synopsis, String issue_volume_num, String issue_volume_title, String collation_title,
                    Integer total_borrowable_comics) {
                this(storyline_id, modification_date, title, volume_num, volume_title, total_comics, square_image, issue_position, issue_num, next_comic_id, previous_comic_id, synopsis, issue_volume_num, issue_volume_title, collation_title, total_borrowable_comics, ByteString.EMPTY);
            }

            public Storyline(String storyline_id, TimestampProto modification_date, String title, String volume_num,
                    String volume_title, Integer total_comics, ImageDescriptorSet square_image,
                    Integer issue_position, String issue_num, String next_comic_id, String previous_comic_id,
                    String synopsis, String issue_volume_num, String issue_volume_title, String collation_title,
                    Integer total_borrowable_comics, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.storyline_id = storyline_id;
                this.modification_date = modification_date;
                this.title = title;
                this.volume_num = volume_num;
                this.volume_title = volume_title;
                this.total_comics = total_comics;
                this.square_image = square_image;
                this.issue_position = issue_position;
                this.issue_num = issue_num;
                this.next_comic_id = next_comic_id;
                this.previous_comic_id = previous_comic_id;
                this.synopsis = synopsis;
                this.issue_volume_num = issue_volume_num;
                this.issue_volume_title = issue_volume_title;
                this.collation_title = collation_title;
                this.total_borrowable_comics = total_borrowable_comics;
            }

            /**
             * Copies all sixteen fields and the unknown bytes into a fresh builder.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.storyline_id = storyline_id;
                builder.modification_date = modification_date;
                builder.title = title;
                builder.volume_num = volume_num;
                builder.volume_title = volume_title;
                builder.total_comics = total_comics;
                builder.square_image = square_image;
                builder.issue_position = issue_position;
                builder.issue_num = issue_num;
                builder.next_comic_id = next_comic_id;
                builder.previous_comic_id = previous_comic_id;
                builder.synopsis = synopsis;
                builder.issue_volume_num = issue_volume_num;
                builder.issue_volume_title = issue_volume_title;
                builder.collation_title = collation_title;
                builder.total_borrowable_comics = total_borrowable_comics;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Required fields are compared directly and optional ones null-safely, as in Series.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Storyline)) return false;
                Storyline o = (Storyline) other;
                return unknownFields().equals(o.unknownFields())
                        && storyline_id.equals(o.storyline_id)
                        && modification_date.equals(o.modification_date)
                        && title.equals(o.title)
                        && Internal.equals(volume_num, o.volume_num)
                        && Internal.equals(volume_title, o.volume_title)
                        && total_comics.equals(o.total_comics)
                        && square_image.equals(o.square_image)
                        && issue_position.equals(o.issue_position)
                        && Internal.equals(issue_num, o.issue_num)
                        && Internal.equals(next_comic_id, o.next_comic_id)
                        && Internal.equals(previous_comic_id, o.previous_comic_id)
                        && synopsis.equals(o.synopsis)
                        && Internal.equals(issue_volume_num, o.issue_volume_num)
                        && Internal.equals(issue_volume_title, o.issue_volume_title)
                        && Internal.equals(collation_title, o.collation_title)
                        && Internal.equals(total_borrowable_comics, o.total_borrowable_comics);
            }

            /**
             * Sixteen fields folded in declaration order, with null optionals adding 0.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + storyline_id.hashCode();
                    result = result * 37 + modification_date.hashCode();
                    result = result * 37 + title.hashCode();
                    result = result * 37 + (volume_num != null ? volume_num.hashCode() : 0);
                    result = result * 37 + (volume_title != null ? volume_title.hashCode() : 0);
                    result = result * 37 + total_comics.hashCode();
                    result = result * 37 + square_image.hashCode();
                    result = result * 37 + issue_position.hashCode();
                    result = result * 37 + (issue_num != null ? issue_num.hashCode() : 0);
                    result = result * 37 + (next_comic_id != null ? next_comic_id.hashCode() : 0);
                    result = result * 37 + (previous_comic_id != null ? previous_comic_id.hashCode() : 0);
                    result = result * 37 + synopsis.hashCode();
                    result = result * 37 + (issue_volume_num != null ? issue_volume_num.hashCode() : 0);
                    result = result * 37 + (issue_volume_title != null ? issue_volume_title.hashCode() : 0);
                    result = result * 37 + (collation_title != null ? collation_title.hashCode() : 0);
                    result = result * 37 + (total_borrowable_comics != null ? total_borrowable_comics.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * Required fields always print; optional ones only when non-null.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", storyline_id=").append(storyline_id);
                builder.append(", modification_date=").append(modification_date);
                builder.append(", title=").append(title);
                if (volume_num != null) builder.append(", volume_num=").append(volume_num);
                if (volume_title != null) builder.append(", volume_title=").append(volume_title);
                builder.append(", total_comics=").append(total_comics);
                builder.append(", square_image=").append(square_image);
                builder.append(", issue_position=").append(issue_position);
                if (issue_num != null) builder.append(", issue_num=").append(issue_num);
                if (next_comic_id != null) builder.append(", next_comic_id=").append(next_comic_id);
                if (previous_comic_id != null) builder.append(", previous_comic_id=").append(previous_comic_id);
                builder.append(", synopsis=").append(synopsis);
                if (issue_volume_num != null) builder.append(", issue_volume_num=").append(issue_volume_num);
                if (issue_volume_title != null) builder.append(", issue_volume_title=").append(issue_volume_title);
                if (collation_title != null) builder.append(", collation_title=").append(collation_title);
                if (total_borrowable_comics != null) builder.append(", total_borrowable_comics=").append(total_borrowable_comics);
                return builder.replace(0, 2, "Storyline{").append('}').toString();
            }

            /**
             * Staging object for Storyline.
             */
            public static final class Builder extends Message.Builder<Storyline, Builder> {
                public String storyline_id;

                public TimestampProto modification_date;

                public String title;

                public String volume_num;

                public String volume_title;

                public Integer total_comics;

                public ImageDescriptorSet square_image;

                public Integer issue_position;

                public String issue_num;

                public String next_comic_id;

                public String previous_comic_id;

                public String synopsis;

                public String issue_volume_num;

                public String issue_volume_title;

                public String collation_title;

                public Integer total_borrowable_comics;

                public Builder() {
                }

                public Builder storyline_id(String storyline_id) {
                    this.storyline_id = storyline_id;
                    return this;
                }

                public Builder modification_date(TimestampProto modification_date) {
                    this.modification_date = modification_date;
                    return this;
                }

                public Builder title(String title) {
                    this.title = title;
                    return this;
                }

                public Builder volume_num(String volume_num) {
                    this.volume_num = volume_num;
                    return this;
                }

                public Builder volume_title(String volume_title) {
                    this.volume_title = volume_title;
                    return this;
                }

                public Builder total_comics(Integer total_comics) {
                    this.total_comics = total_comics;
                    return this;
                }

                public Builder square_image(ImageDescriptorSet square_image) {
                    this.square_image = square_image;
                    return this;
                }

                public Builder issue_position(Integer issue_position) {
                    this.issue_position = issue_position;
                    return this;
                }

                public Builder issue_num(String issue_num) {
                    this.issue_num = issue_num;
                    return this;
                }

                public Builder next_comic_id(String next_comic_id) {
                    this.next_comic_id = next_comic_id;
                    return this;
                }

                public Builder previous_comic_id(String previous_comic_id) {
                    this.previous_comic_id = previous_comic_id;
                    return this;
                }

                public Builder synopsis(String synopsis) {
                    this.synopsis = synopsis;
                    return this;
                }

                public Builder issue_volume_num(String issue_volume_num) {
                    this.issue_volume_num = issue_volume_num;
                    return this;
                }

                public Builder issue_volume_title(String issue_volume_title) {
                    this.issue_volume_title = issue_volume_title;
                    return this;
                }

                public Builder collation_title(String collation_title) {
                    this.collation_title = collation_title;
                    return this;
                }

                public Builder total_borrowable_comics(Integer total_borrowable_comics) {
                    this.total_borrowable_comics = total_borrowable_comics;
                    return this;
                }

                /**
                 * Seven required fields, matching Series's build().
                 */
                @Override
                public Storyline build() {
                    if (storyline_id == null
                            || modification_date == null
                            || title == null
                            || total_comics == null
                            || square_image == null
                            || issue_position == null
                            || synopsis == null) {
                        throw Internal.missingRequiredFields(storyline_id, "storyline_id",
                                modification_date, "modification_date",
                                title, "title",
                                total_comics, "total_comics",
                                square_image, "square_image",
                                issue_position, "issue_position",
                                synopsis, "synopsis");
                    }
                    return new Storyline(storyline_id, modification_date, title, volume_num, volume_title, total_comics, square_image, issue_position, issue_num, next_comic_id, previous_comic_id, synopsis, issue_volume_num, issue_volume_title, collation_title, total_borrowable_comics, super.buildUnknownFields());
                }
            }

            /**
             * Codec for Storyline, field for field the same wire layout as Series.
             */
            private static final class ProtoAdapter_Storyline extends ProtoAdapter<Storyline> {
                ProtoAdapter_Storyline() {
                    super(FieldEncoding.LENGTH_DELIMITED, Storyline.class);
                }

                /**
                 * Same sizing rules as Series: tag 16 keys cost two bytes, and negative
                 * issue_position values cost ten varint bytes.
                 */
                @Override
                public int encodedSize(Storyline value) {
                    return ProtoAdapter.STRING.encodedSizeWithTag(1, value.storyline_id)
                            + TimestampProto.ADAPTER.encodedSizeWithTag(2, value.modification_date)
                            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.title)
                            + (value.volume_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.volume_num) : 0)
                            + (value.volume_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.volume_title) : 0)
                            + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.total_comics)
                            + ImageDescriptorSet.ADAPTER.encodedSizeWithTag(7, value.square_image)
                            + ProtoAdapter.INT32.encodedSizeWithTag(8, value.issue_position)
                            + (value.issue_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.issue_num) : 0)
                            + (value.next_comic_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.next_comic_id) : 0)
                            + (value.previous_comic_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.previous_comic_id) : 0)
                            + ProtoAdapter.STRING.encodedSizeWithTag(12, value.synopsis)
                            + (value.issue_volume_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.issue_volume_num) : 0)
                            + (value.issue_volume_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.issue_volume_title) : 0)
                            + (value.collation_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.collation_title) : 0)
                            + (value.total_borrowable_comics != null ? ProtoAdapter.UINT32.encodedSizeWithTag(16, value.total_borrowable_comics) : 0)
                            + value.unknownFields().size();
                }

                /**
                 * Writes tags in ascending order, skipping null optionals, then the unknown bytes.
                 */
                @Override
                public void encode(ProtoWriter writer, Storyline value) throws IOException {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.storyline_id);
                    TimestampProto.ADAPTER.encodeWithTag(writer, 2, value.modification_date);
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
                    if (value.volume_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.volume_num);
                    if (value.volume_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.volume_title);
                    ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.total_comics);
                    ImageDescriptorSet.ADAPTER.encodeWithTag(writer, 7, value.square_image);
                    ProtoAdapter.INT32.encodeWithTag(writer, 8, value.issue_position);
                    if (value.issue_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.issue_num);
                    if (value.next_comic_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.next_comic_id);
                    if (value.previous_comic_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.previous_comic_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 12, value.synopsis);
                    if (value.issue_volume_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.issue_volume_num);
                    if (value.issue_volume_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.issue_volume_title);
                    if (value.collation_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.collation_title);
                    if (value.total_borrowable_comics != null) ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.total_borrowable_comics);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Reads sixteen tags, keeping any other tag raw; build() rejects missing required
                 * tags.
                 */
                @Override
                public Storyline decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.storyline_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 2: builder.modification_date(TimestampProto.ADAPTER.decode(reader)); break;
                            case 3: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                            case 4: builder.volume_num(ProtoAdapter.STRING.decode(reader)); break;
                            case 5: builder.volume_title(ProtoAdapter.STRING.decode(reader)); break;
                            case 6: builder.total_comics(ProtoAdapter.UINT32.decode(reader)); break;
                            case 7: builder.square_image(ImageDescriptorSet.ADAPTER.decode(reader)); break;
                            case 8: builder.issue_position(ProtoAdapter.INT32.decode(reader)); break;
                            case 9: builder.issue_num(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.next_comic_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 11: builder.previous_comic_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 12: builder.synopsis(ProtoAdapter.STRING.decode(reader)); break;
                            case 13: builder.issue_volume_num(ProtoAdapter.STRING.decode(reader)); break;
                            case 14: builder.issue_volume_title(ProtoAdapter.STRING.decode(reader)); break;
                            case 15: builder.collation_title(ProtoAdapter.STRING.decode(reader)); break;
                            case 16: builder.total_borrowable_comics(ProtoAdapter.UINT32.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * modification_date and square_image are redacted unguarded because they are
                 * required.
                 */
                @Override
                public Storyline redact(Storyline value) {
                    Builder builder = value.newBuilder();
                    builder.modification_date = TimestampProto.ADAPTER.redact(builder.modification_date);
                    builder.square_image = ImageDescriptorSet.ADAPTER.redact(builder.square_image);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Codec for IssueInfo; it delegates to the nested adapters for publisher, series, dates,
         * the repeated messages and the cover.
         */
        private static final class ProtoAdapter_IssueInfo extends ProtoAdapter<IssueInfo> {
            ProtoAdapter_IssueInfo() {
                super(FieldEncoding.LENGTH_DELIMITED, IssueInfo.class);
            }

            @Override
            public int encodedSize(IssueInfo value) {
                // Sums fifteen fields; each repeated list adds one record per element, and an
                // empty list adds 0.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
                        + Publisher.ADAPTER.encodedSizeWithTag(2, value.publisher)
                        + Series.ADAPTER.encodedSizeWithTag(3, value.series)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.age_rating)
                        + (value.print_publish_date != null ? DateProto.ADAPTER.encodedSizeWithTag(5, value.print_publish_date) : 0)
                        + (value.digital_release_date != null ? DateProto.ADAPTER.encodedSizeWithTag(6, value.digital_release_date) : 0)
                        + (value.synopsis != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.synopsis) : 0)
                        + (value.copyright != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.copyright) : 0)
                        + CreatorSection.ADAPTER.asRepeated().encodedSizeWithTag(9, value.creator_section)
                        + Genre.ADAPTER.asRepeated().encodedSizeWithTag(10, value.genre)
                        + Storyline.ADAPTER.asRepeated().encodedSizeWithTag(11, value.storyline)
                        + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(12, value.preview_page_number)
                        + ImageDescriptorSet.ADAPTER.encodedSizeWithTag(13, value.cover_image)
                        + (value.collation_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.collation_title) : 0)
                        + (value.is_borrowable != null ? ProtoAdapter.BOOL.encodedSizeWithTag(15, value.is_borrowable) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, IssueInfo value) throws IOException {
                // Writes tags 1 to 15 in order: required ones always, optional ones when non-null,
                // lists element by element.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
                Publisher.ADAPTER.encodeWithTag(writer, 2, value.publisher);
                Series.ADAPTER.encodeWithTag(writer, 3, value.series);
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.age_rating);
                if (value.print_publish_date != null) DateProto.ADAPTER.encodeWithTag(writer, 5, value.print_publish_date);
                if (value.digital_release_date != null) DateProto.ADAPTER.encodeWithTag(writer, 6, value.digital_release_date);
                if (value.synopsis != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.synopsis);
                if (value.copyright != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.copyright);
                CreatorSection.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.creator_section);
                Genre.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.genre);
                Storyline.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.storyline);
                ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 12, value.preview_page_number);
                ImageDescriptorSet.ADAPTER.encodeWithTag(writer, 13, value.cover_image);
                if (value.collation_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.collation_title);
                if (value.is_borrowable != null) ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.is_borrowable);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Repeated tags append, while singular tags replace any earlier value; build()
             * requires the five mandatory fields.
             */
            @Override
            public IssueInfo decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                        case 2: builder.publisher(Publisher.ADAPTER.decode(reader)); break;
                        case 3: builder.series(Series.ADAPTER.decode(reader)); break;
                        case 4: builder.age_rating(ProtoAdapter.UINT32.decode(reader)); break;
                        case 5: builder.print_publish_date(DateProto.ADAPTER.decode(reader)); break;
                        case 6: builder.digital_release_date(DateProto.ADAPTER.decode(reader)); break;
                        case 7: builder.synopsis(ProtoAdapter.STRING.decode(reader)); break;
                        case 8: builder.copyright(ProtoAdapter.STRING.decode(reader)); break;
                        case 9: builder.creator_section.add(CreatorSection.ADAPTER.decode(reader)); break;
                        case 10: builder.genre.add(Genre.ADAPTER.decode(reader)); break;
                        case 11: builder.storyline.add(Storyline.ADAPTER.decode(reader)); break;
                        // Each record appends one number; the list keeps the order in which they
                        // arrived.
                        case 12: builder.preview_page_number.add(ProtoAdapter.UINT32.decode(reader)); break;
                        case 13: builder.cover_image(ImageDescriptorSet.ADAPTER.decode(reader)); break;
                        case 14: builder.collation_title(ProtoAdapter.STRING.decode(reader)); break;
                        case 15: builder.is_borrowable(ProtoAdapter.BOOL.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * Only message-typed fields are redacted. preview_page_number holds plain integers, so
             * it and the string fields pass unchanged.
             */
            @Override
            public IssueInfo redact(IssueInfo value) {
                Builder builder = value.newBuilder();
                builder.publisher = Publisher.ADAPTER.redact(builder.publisher);
                builder.series = Series.ADAPTER.redact(builder.series);
                if (builder.print_publish_date != null) builder.print_publish_date = DateProto.ADAPTER.redact(builder.print_publish_date);
                if (builder.digital_release_date != null) builder.digital_release_date = DateProto.ADAPTER.redact(builder.digital_release_date);
                Internal.redactElements(builder.creator_section, CreatorSection.ADAPTER);
                Internal.redactElements(builder.genre, Genre.ADAPTER);
                Internal.redactElements(builder.storyline, Storyline.ADAPTER);
                builder.cover_image = ImageDescriptorSet.ADAPTER.redact(builder.cover_image);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * A publishing company: required company_id and name, plus an optional parent Publisher,
         * so publishers can form a chain of any depth.
         */
        public static final class Publisher extends Message<Publisher, Publisher.Builder> {
            public static final ProtoAdapter<Publisher> ADAPTER = new ProtoAdapter_Publisher();

            private static final long serialVersionUID = 0L;

            public static final String DEFAULT_NAME = "";

            public static final String DEFAULT_COMPANY_ID = "";

            /**
             * Tag 1, required string.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String company_id;

            /**
             * Tag 2, required string.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String name;

            /**
             * Tag 3, optional parent of the same type. A parent must be built before its child,
             * and instances never change, so a chain cannot loop; recursion in encode, equals,
             * hashCode and redact stops at the first null parent.
             */
            @WireField(
                    tag = 3,
                    adapter = "com.elnovel.protobuf.fileformat.BinaryComicProto$IssueInfo$PublisherProto#ADAPTER"
            )
            public final Publisher parent;

            /**
             * Creates a publisher without unknown fields; company_id and name must be non-null.
             */
            public Publisher(String company_id, String name, Publisher parent) {
                this(company_id, name, parent, ByteString.EMPTY);
            }

            public Publisher(String company_id, String name, Publisher parent,
                    ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.company_id = company_id;
                this.name = name;
                this.parent = parent;
            }

            /**
             * Copies the three fields; the parent is shared, being immutable.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.company_id = company_id;
                builder.name = name;
                builder.parent = parent;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Recursive: parents are compared through Internal.equals, so two chains match only if
             * every level matches.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Publisher)) return false;
                Publisher o = (Publisher) other;
                return unknownFields().equals(o.unknownFields())
                        && company_id.equals(o.company_id)
                        && name.equals(o.name)
                        && Internal.equals(parent, o.parent);
            }

            /**
             * Folds the parent's hash last, which recurses through the whole chain on the first
             * call.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + company_id.hashCode();
                    result = result * 37 + name.hashCode();
                    result = result * 37 + (parent != null ? parent.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * The parent prints nested inside the braces, one level per ancestor.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", company_id=").append(company_id);
                builder.append(", name=").append(name);
                if (parent != null) builder.append(", parent=").append(parent);
                return builder.replace(0, 2, "PublisherProto{").append('}').toString();
            }

            /**
             * Staging object for Publisher.
             */
            public static final class Builder extends Message.Builder<Publisher, Builder> {
                public String company_id;

                public String name;

                public Publisher parent;

                public Builder() {
                }

                public Builder company_id(String company_id) {
                    this.company_id = company_id;
                    return this;
                }

                public Builder name(String name) {
                    this.name = name;
                    return this;
                }

                public Builder parent(Publisher parent) {
                    this.parent = parent;
                    return this;
                }

                /**
                 * company_id and name are required; parent may be null.
                 */
                @Override
                public Publisher build() {
                    if (company_id == null
                            || name == null) {
                        throw Internal.missingRequiredFields(company_id, "company_id",
                                name, "name");
                    }
                    return new Publisher(company_id, name, parent, super.buildUnknownFields());
                }
            }

            /**
             * Codec for Publisher; the parent field reuses this same adapter.
             */
            private static final class ProtoAdapter_Publisher extends ProtoAdapter<Publisher> {
                ProtoAdapter_Publisher() {
                    super(FieldEncoding.LENGTH_DELIMITED, Publisher.class);
                }

                /**
                 * Recursive: a parent adds its full nested size, so a three-level chain counts
                 * three publishers.
                 */
                @Override
                public int encodedSize(Publisher value) {
                    return ProtoAdapter.STRING.encodedSizeWithTag(1, value.company_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
                            + (value.parent != null ? Publisher.ADAPTER.encodedSizeWithTag(3, value.parent) : 0)
                            + value.unknownFields().size();
                }

                /**
                 * Writes the parent, when present, as a nested length-delimited record under tag
                 * 3.
                 */
                @Override
                public void encode(ProtoWriter writer, Publisher value) throws IOException {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.company_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
                    if (value.parent != null) Publisher.ADAPTER.encodeWithTag(writer, 3, value.parent);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Tag 3 recurses into Publisher.ADAPTER, so nesting depth follows the input.
                 */
                @Override
                public Publisher decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.company_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                            case 3: builder.parent(Publisher.ADAPTER.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * Redacts the parent chain recursively and drops the unknown fields at each level.
                 */
                @Override
                public Publisher redact(Publisher value) {
                    Builder builder = value.newBuilder();
                    if (builder.parent != null) builder.parent = Publisher.ADAPTER.redact(builder.parent);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * A creator role given as two required strings.
         */
        public static final class Role extends Message<Role, Role.Builder> {
            public static final ProtoAdapter<Role> ADAPTER = new ProtoAdapter_Role();

            private static final long serialVersionUID = 0L;

            public static final String DEFAULT_ROLE_ID = "";

            public static final String DEFAULT_ATTRIBUTION_LABEL = "";

            /**
             * Tag 1, required string.
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String role_id;

            /**
             * Tag 2, required string.
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING",
                    label = WireField.Label.REQUIRED
            )
            public final String attribution_label;

            /**
             * Creates a role without unknown fields; both arguments must be non-null.
             */
            public Role(String role_id, String attribution_label) {
                this(role_id, attribution_label, ByteString.EMPTY);
            }

            public Role(String role_id, String attribution_label, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.role_id = role_id;
                this.attribution_label = attribution_label;
            }

            /**
             * Copies both strings and the unknown bytes into a fresh builder.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.role_id = role_id;
                builder.attribution_label = attribution_label;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Both strings compare exactly.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Role)) return false;
                Role o = (Role) other;
                return unknownFields().equals(o.unknownFields())
                        && role_id.equals(o.role_id)
                        && attribution_label.equals(o.attribution_label);
            }

            /**
             * Folds role_id then attribution_label after the unknown bytes.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + role_id.hashCode();
                    result = result * 37 + attribution_label.hashCode();
                    hashCode = result;
                }
                return result;
            }

            /**
             * Both fields always print.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", role_id=").append(role_id);
                builder.append(", attribution_label=").append(attribution_label);
                return builder.replace(0, 2, "Role{").append('}').toString();
            }

            /**
             * Staging object for Role.
             */
            public static final class Builder extends Message.Builder<Role, Builder> {
                public String role_id;

                public String attribution_label;

                public Builder() {
                }

                public Builder role_id(String role_id) {
                    this.role_id = role_id;
                    return this;
                }

                public Builder attribution_label(String attribution_label) {
                    this.attribution_label = attribution_label;
                    return this;
                }

                /**
                 * Both strings are required.
                 */
                @Override
                public Role build() {
                    if (role_id == null
                            || attribution_label == null) {
                        throw Internal.missingRequiredFields(role_id, "role_id",
                                attribution_label, "attribution_label");
                    }
                    return new Role(role_id, attribution_label, super.buildUnknownFields());
                }
            }

            /**
             * Codec for Role.
             */
            private static final class ProtoAdapter_Role extends ProtoAdapter<Role> {
                ProtoAdapter_Role() {
                    super(FieldEncoding.LENGTH_DELIMITED, Role.class);
                }

                @Override
                public int encodedSize(Role value) {
                    // Two strings, each costing a key, a length varint and its bytes.
                    return ProtoAdapter.STRING.encodedSizeWithTag(1, value.role_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.attribution_label)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, Role value) throws IOException {
                    // Writes role_id then attribution_label, then the unknown bytes.
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.role_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.attribution_label);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Reads both tags, keeping any other tag raw.
                 */
                @Override
                public Role decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.role_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 2: builder.attribution_label(ProtoAdapter.STRING.decode(reader)); break;
                            default: {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                            }
                        }
                    }
                    reader.endMessage(token);
                    return builder.build();
                }

                /**
                 * Nothing nested, so the copy differs only in having no unknown fields.
                 */
                @Override
                public Role redact(Role value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }
    }

    /**
     * Two formats numbered 1 and 2; no constant has number 0, so a 0 read from tag 5 goes to the
     * unknown fields.
     */
    public enum Format implements WireEnum {
        LEGACY_SD(1),

        PROVISIONAL_IPAD_HD(2);

        /**
         * Enum adapter for Format; decoding an unmapped number throws, and the root decode catches
         * that.
         */
        public static final ProtoAdapter<Format> ADAPTER = ProtoAdapter.newEnumAdapter(Format.class);

        private final int value;

        Format(int value) {
            this.value = value;
        }

        /**
         * Returns LEGACY_SD for 1 and the constant numbered 2 for 2, and null otherwise.
         */
        public static Format fromValue(int value) {
            switch (value) {
                case 1: return LEGACY_SD;
                case 2: return PROVISIONAL_IPAD_HD;
                default: return null;
            }
        }

        /**
         * The number written for this constant; decode maps it back through fromValue.
         */
        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * Scroll modes numbered 0 to 3.
     */
    public enum InfiniteScroll implements WireEnum {
        NONE(0),

        VERTICAL(1),

        HORIZONTAL(2),

        MIXED(3);

        /**
         * Enum adapter for InfiniteScroll; numbers above 3 make its decode throw, and the root
         * decode keeps them as unknown fields.
         */
        public static final ProtoAdapter<InfiniteScroll> ADAPTER = ProtoAdapter.newEnumAdapter(InfiniteScroll.class);

        private final int value;

        InfiniteScroll(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to 3; any other number gives null.
         */
        public static InfiniteScroll fromValue(int value) {
            switch (value) {
                case 0: return NONE;
                case 1: return VERTICAL;
                case 2: return HORIZONTAL;
                case 3: return MIXED;
                default: return null;
            }
        }

        /**
         * The number written for this constant.
         */
        @Override
        public int getValue() {
            return value;
        }
    }
}
