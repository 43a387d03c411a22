/*
 * Holds one Wire protocol-buffer message made of six repeated fields, five of integers and one of
 * strings, and converts it to and from the wire format. A Builder gathers the lists, and
 * construction copies each one into an immutable list, so a message does not change after it is
 * built. The nested adapter writes the lists in tag order 1 to 6 followed by any unknown fields.
 * Its decode appends each value to the builder list for that tag. No field is required, so a
 * message with every list empty is valid, and with no unknown fields it encodes to zero bytes.
 */
package com.elnovel.protobuf.network;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

public final class ObjectSetProto extends Message<ObjectSetProto, ObjectSetProto.Builder> {
    /**
     * Shared adapter passed to the super call in every constructor.
     */
    public static final ProtoAdapter<ObjectSetProto> ADAPTER = new ProtoAdapter_ObjectSet();

    private static final long serialVersionUID = 0L;

    /**
     * Repeated but not packed: each element gets its own tag and varint, so item [3, 7] takes four
     * bytes.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REPEATED,
        tag = 1
    )
    public final List<Integer> item;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REPEATED,
        tag = 2
    )
    public final List<Integer> series;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REPEATED,
        tag = 3
    )
    public final List<Integer> storyarc;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REPEATED,
        tag = 4
    )
    public final List<Integer> creator;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REPEATED,
        tag = 5
    )
    public final List<Integer> genre;

    /**
     * Each string takes one tag byte, a length varint and its UTF-8 bytes.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        tag = 6
    )
    public final List<String> publisher;

    public ObjectSetProto(List<Integer> item, List<Integer> series, List<Integer> storyarc, List<Integer> creator, List<Integer> genre, List<String> publisher) {
        this(item, series, storyarc, creator, genre, publisher, ByteString.EMPTY);
    }

    /**
     * Copies each list into an immutable list, so later changes to the builder's or the caller's
     * lists do not reach the message.
     */
    public ObjectSetProto(List<Integer> item, List<Integer> series, List<Integer> storyarc, List<Integer> creator, List<Integer> genre, List<String> publisher, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.item = Internal.immutableCopyOf("item", item);
        this.series = Internal.immutableCopyOf("series", series);
        this.storyarc = Internal.immutableCopyOf("storyarc", storyarc);
        this.creator = Internal.immutableCopyOf("creator", creator);
        this.genre = Internal.immutableCopyOf("genre", genre);
        this.publisher = Internal.immutableCopyOf("publisher", publisher);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.item = Internal.copyOf("item", item);
        builder.series = Internal.copyOf("series", series);
        builder.storyarc = Internal.copyOf("storyarc", storyarc);
        builder.creator = Internal.copyOf("creator", creator);
        builder.genre = Internal.copyOf("genre", genre);
        builder.publisher = Internal.copyOf("publisher", publisher);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ObjectSetProto)) return false;
        ObjectSetProto o = (ObjectSetProto) other;
        return unknownFields().equals(o.unknownFields())
                && item.equals(o.item)
                && series.equals(o.series)
                && storyarc.equals(o.storyarc)
                && creator.equals(o.creator)
                && genre.equals(o.genre)
                && publisher.equals(o.publisher);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + item.hashCode();
            result = result * 37 + series.hashCode();
            result = result * 37 + storyarc.hashCode();
            result = result * 37 + creator.hashCode();
            result = result * 37 + genre.hashCode();
            result = result * 37 + publisher.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-empty lists are appended. If all six are empty, the builder is still empty and
        // replace(0, 2, ...) just inserts the prefix, giving ObjectSetProto{}.
        StringBuilder builder = new StringBuilder();
        if (!item.isEmpty()) builder.append(", item=").append(item);
        if (!series.isEmpty()) builder.append(", series=").append(series);
        if (!storyarc.isEmpty()) builder.append(", storyarc=").append(storyarc);
        if (!creator.isEmpty()) builder.append(", creator=").append(creator);
        if (!genre.isEmpty()) builder.append(", genre=").append(genre);
        if (!publisher.isEmpty()) builder.append(", publisher=").append(publisher);
        return builder.replace(0, 2, "ObjectSetProto{").append('}').toString();
    }

    private static final class ProtoAdapter_ObjectSet extends ProtoAdapter<ObjectSetProto> {
        ProtoAdapter_ObjectSet() {
            super(FieldEncoding.LENGTH_DELIMITED, ObjectSetProto.class);
        }

        @Override
        public int encodedSize(ObjectSetProto value) {
            return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.item)
                    + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.series)
                    + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.storyarc)
                    + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.creator)
                    + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(5, value.genre)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.publisher)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ObjectSetProto value) throws IOException {
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.item);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.series);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.storyarc);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.creator);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 5, value.genre);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.publisher);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ObjectSetProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.item.add(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.series.add(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.storyarc.add(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.creator.add(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.genre.add(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.publisher.add(ProtoAdapter.STRING.decode(reader)); break;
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
        public ObjectSetProto redact(ObjectSetProto value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Setters return this for chaining; build() never fails, since no field is required.
     */
    public static final class Builder extends Message.Builder<ObjectSetProto, Builder> {
        public List<Integer> item;

        public List<Integer> series;

        public List<Integer> storyarc;

        public List<Integer> creator;

        public List<Integer> genre;

        public List<String> publisher;

        /**
         * Lists start empty rather than null, so build() on a fresh builder gives six empty lists
         * and decode can append straight away.
         */
        public Builder() {
            item = Internal.newMutableList();
            series = Internal.newMutableList();
            storyarc = Internal.newMutableList();
            creator = Internal.newMutableList();
            genre = Internal.newMutableList();
            publisher = Internal.newMutableList();
        }

        /**
         * Rejects a list that contains null. The list is stored by reference, so changes the
         * caller makes afterwards still show up until build() copies it.
         */
        public Builder item(List<Integer> item) {
            Internal.checkElementsNotNull(item);
            this.item = item;
            return this;
        }

        public Builder series(List<Integer> series) {
            Internal.checkElementsNotNull(series);
            this.series = series;
            return this;
        }

        public Builder storyarc(List<Integer> storyarc) {
            Internal.checkElementsNotNull(storyarc);
            this.storyarc = storyarc;
            return this;
        }

        public Builder creator(List<Integer> creator) {
            Internal.checkElementsNotNull(creator);
            this.creator = creator;
            return this;
        }

        public Builder genre(List<Integer> genre) {
            Internal.checkElementsNotNull(genre);
            this.genre = genre;
            return this;
        }

        public Builder publisher(List<String> publisher) {
            Internal.checkElementsNotNull(publisher);
            this.publisher = publisher;
            return this;
        }

        @Override
        public ObjectSetProto build() {
            // No required fields to check; the constructor makes the immutable copies.
            return new ObjectSetProto(item, series, storyarc, creator, genre, publisher, super.buildUnknownFields());
        }
    }
}
