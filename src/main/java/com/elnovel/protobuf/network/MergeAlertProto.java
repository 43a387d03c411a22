/*
 * Holds one Wire protocol-buffer message of nine scalar fields and converts it to and from the
 * wire format. Instances are immutable. A Builder collects the values, and build() refuses to
 * produce a message while any of the seven required fields is null, so only title and web_title
 * may be absent. The nested adapter writes the fields in tag order 1 to 9 and then any unknown
 * fields. Its decode feeds every recognised tag into a Builder before calling build(), so input
 * that lacks a required field fails instead of yielding a partial message.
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

public final class MergeAlertProto extends Message<MergeAlertProto, MergeAlertProto.Builder> {
    /**
     * Shared adapter that every constructor passes to the super call; Message uses it to encode
     * and decode instances of this class.
     */
    public static final ProtoAdapter<MergeAlertProto> ADAPTER = new ProtoAdapter_MergeAlert();

    /**
     * Message is Serializable in Wire, so the serial version is pinned to a fixed value.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults. Nothing in this class substitutes them for null, so an unset field stays
     * null in both the builder and the message.
     */
    public static final Integer DEFAULT_ID = 0;

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_MESSAGE = "";

    public static final String DEFAULT_LABEL_NEGATIVE_BTN = "";

    public static final String DEFAULT_LABEL_POSITIVE_BTN = "";

    public static final String DEFAULT_URL_POSITIVE_BTN = "";

    public static final Integer DEFAULT_FREQUENCY_HOUR = 0;

    public static final Integer DEFAULT_LENGTH_OF_DAYS = 0;

    public static final String DEFAULT_WEB_TITLE = "";

    /**
     * Tag 1 is written as an unsigned varint, so a negative Integer keeps its bit pattern: -1 goes
     * out as 4294967295 and decodes back to -1.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED,
        tag = 1
    )
    public final Integer id;

    /**
     * Optional field. When it is null, encode and encodedSize both skip tag 2 and toString leaves
     * it out.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 2
    )
    public final String title;

    /**
     * Required tags 3 to 6 are always written, even when empty. An empty string still costs two
     * bytes: one tag byte and one zero-length byte.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 3
    )
    public final String message;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 4
    )
    public final String label_negative_btn;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 5
    )
    public final String label_positive_btn;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 6
    )
    public final String url_positive_btn;

    /**
     * Signed INT32, so a negative value is sign-extended to ten varint bytes. With its tag, -1
     * takes 11 bytes, while 24 takes 2.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 7
    )
    public final Integer frequency_hour;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 8
    )
    public final Integer length_of_days;

    /**
     * Optional like title: a null value means tag 9 is neither sized nor written.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 9
    )
    public final String web_title;

    /**
     * Convenience constructor with no unknown fields. Neither constructor checks the required
     * fields; only build() enforces them.
     */
    public MergeAlertProto(Integer id, String title, String message, String label_negative_btn, String label_positive_btn, String url_positive_btn, Integer frequency_hour, Integer length_of_days, String web_title) {
        this(id, title, message, label_negative_btn, label_positive_btn, url_positive_btn, frequency_hour, length_of_days, web_title, ByteString.EMPTY);
    }

    /**
     * Stores the values as given. unknownFields holds the raw bytes of tags this class does not
     * recognise, and they are kept so that re-encoding reproduces them.
     */
    public MergeAlertProto(Integer id, String title, String message, String label_negative_btn, String label_positive_btn, String url_positive_btn, Integer frequency_hour, Integer length_of_days, String web_title, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.title = title;
        this.message = message;
        this.label_negative_btn = label_negative_btn;
        this.label_positive_btn = label_positive_btn;
        this.url_positive_btn = url_positive_btn;
        this.frequency_hour = frequency_hour;
        this.length_of_days = length_of_days;
        this.web_title = web_title;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.title = title;
        builder.message = message;
        builder.label_negative_btn = label_negative_btn;
        builder.label_positive_btn = label_positive_btn;
        builder.url_positive_btn = url_positive_btn;
        builder.frequency_hour = frequency_hour;
        builder.length_of_days = length_of_days;
        builder.web_title = web_title;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MergeAlertProto)) return false;
        MergeAlertProto o = (MergeAlertProto) other;
        return unknownFields().equals(o.unknownFields())
                && id.equals(o.id)
                && Internal.equals(title, o.title)
                && message.equals(o.message)
                && label_negative_btn.equals(o.label_negative_btn)
                && label_positive_btn.equals(o.label_positive_btn)
                && url_positive_btn.equals(o.url_positive_btn)
                && frequency_hour.equals(o.frequency_hour)
                && length_of_days.equals(o.length_of_days)
                && Internal.equals(web_title, o.web_title);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + id.hashCode();
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + message.hashCode();
            result = result * 37 + label_negative_btn.hashCode();
            result = result * 37 + label_positive_btn.hashCode();
            result = result * 37 + url_positive_btn.hashCode();
            result = result * 37 + frequency_hour.hashCode();
            result = result * 37 + length_of_days.hashCode();
            result = result * 37 + (web_title != null ? web_title.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each field is appended with a leading ", ". Because id always comes first, replace(0, 2,
        // ...) swaps that first separator for the class name, so id 5 gives MergeAlertProto{id=5,
        // message=...}.
        StringBuilder builder = new StringBuilder();
        builder.append(", id=").append(id);
        if (title != null) builder.append(", title=").append(title);
        builder.append(", message=").append(message);
        builder.append(", label_negative_btn=").append(label_negative_btn);
        builder.append(", label_positive_btn=").append(label_positive_btn);
        builder.append(", url_positive_btn=").append(url_positive_btn);
        builder.append(", frequency_hour=").append(frequency_hour);
        builder.append(", length_of_days=").append(length_of_days);
        if (web_title != null) builder.append(", web_title=").append(web_title);
        return builder.replace(0, 2, "MergeAlertProto{").append('}').toString();
    }

    private static final class ProtoAdapter_MergeAlert extends ProtoAdapter<MergeAlertProto> {
        /**
         * LENGTH_DELIMITED because a message of this type is written as a length-prefixed run of
         * bytes when it is nested in another message.
         */
        ProtoAdapter_MergeAlert() {
            super(FieldEncoding.LENGTH_DELIMITED, MergeAlertProto.class);
        }

        @Override
        public int encodedSize(MergeAlertProto value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.id)
                    + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.message)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.label_negative_btn)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.label_positive_btn)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.url_positive_btn)
                    + ProtoAdapter.INT32.encodedSizeWithTag(7, value.frequency_hour)
                    + ProtoAdapter.INT32.encodedSizeWithTag(8, value.length_of_days)
                    + (value.web_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.web_title) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MergeAlertProto value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.id);
            if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.label_negative_btn);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.label_positive_btn);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.url_positive_btn);
            ProtoAdapter.INT32.encodeWithTag(writer, 7, value.frequency_hour);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.length_of_days);
            if (value.web_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.web_title);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MergeAlertProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.message(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.label_negative_btn(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.label_positive_btn(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.url_positive_btn(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.frequency_hour(ProtoAdapter.INT32.decode(reader)); break;
                    case 8: builder.length_of_days(ProtoAdapter.INT32.decode(reader)); break;
                    case 9: builder.web_title(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if any required tag was missing from the input.
            return builder.build();
        }

        @Override
        public MergeAlertProto redact(MergeAlertProto value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable fields start as null. The setters return this for chaining and do no checks, leaving
     * all validation to build().
     */
    public static final class Builder extends Message.Builder<MergeAlertProto, Builder> {
        public Integer id;

        public String title;

        public String message;

        public String label_negative_btn;

        public String label_positive_btn;

        public String url_positive_btn;

        public Integer frequency_hour;

        public Integer length_of_days;

        public String web_title;

        public Builder() {
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder label_negative_btn(String label_negative_btn) {
            this.label_negative_btn = label_negative_btn;
            return this;
        }

        public Builder label_positive_btn(String label_positive_btn) {
            this.label_positive_btn = label_positive_btn;
            return this;
        }

        public Builder url_positive_btn(String url_positive_btn) {
            this.url_positive_btn = url_positive_btn;
            return this;
        }

        public Builder frequency_hour(Integer frequency_hour) {
            this.frequency_hour = frequency_hour;
            return this;
        }

        public Builder length_of_days(Integer length_of_days) {
            this.length_of_days = length_of_days;
            return this;
        }

        public Builder web_title(String web_title) {
            this.web_title = web_title;
            return this;
        }

        @Override
        public MergeAlertProto build() {
            // Any null required field stops the build. missingRequiredFields creates an exception
            // that names each required field that is null, so a builder with only id and message
            // set reports the other five.
            if (id == null
                    || message == null
                    || label_negative_btn == null
                    || label_positive_btn == null
                    || url_positive_btn == null
                    || frequency_hour == null
                    || length_of_days == null) {
                throw Internal.missingRequiredFields(id, "id",
                        message, "message",
                        label_negative_btn, "label_negative_btn",
                        label_positive_btn, "label_positive_btn",
                        url_positive_btn, "url_positive_btn",
                        frequency_hour, "frequency_hour",
                        length_of_days, "length_of_days");
            }
            return new MergeAlertProto(id, title, message, label_negative_btn, label_positive_btn, url_positive_btn, frequency_hour, length_of_days, web_title, super.buildUnknownFields());
        }
    }
}
