/*
 * Holds one protobuf message as an immutable value: a required nested response message, a repeated
 * item list, eight required strings and seven optional fields (strings, one unsigned integer and a
 * nested discount message). Callers fill a Builder, and build() rejects the value if any required
 * field is null; the constructor then freezes the item list. The private adapter writes fields in
 * tag order 1 to 16 and then the unknown-field bytes, and reads any tag order back into a Builder.
 * Tags it doesn't recognise are kept as unknown fields, so they survive a decode and re-encode.
 * equals, hashCode and toString cover the same fields, and the hash is cached after its first
 * computation.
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

/**
 * Instances never change after construction; to alter a field, call newBuilder(), set the field
 * and build() again. The required fields are non-null whenever the value comes from build().
 */
public final class CartResponseProto extends Message<CartResponseProto, CartResponseProto.Builder> {
    /**
     * Shared, stateless codec used for encode, decode, size and redact; Message.encode/toByteArray
     * and the Message base class route through it.
     */
    public static final ProtoAdapter<CartResponseProto> ADAPTER = new ProtoAdapter_CartResponse();

    /**
     * Message is Serializable, so this fixes the serial form's version id.
     */
    private static final long serialVersionUID = 0L;

    /**
     * These DEFAULT_ constants are not applied by build() or decode: a missing required string
     * makes build() throw, and a missing optional one stays null.
     */
    public static final String DEFAULT_SUBTOTAL = "";

    public static final String DEFAULT_EGIFTCARD_BALANCE = "";

    public static final String DEFAULT_EGIFTCARD_USED = "";

    public static final String DEFAULT_EGIFTCARD_REMAINING = "";

    public static final String DEFAULT_TOTAL = "";

    public static final String DEFAULT_PAYMENT_METHOD = "";

    public static final String DEFAULT_STORE_PARAM = "";

    /**
     * Default value declared for the optional tag-10 integer; an absent tag still leaves the field
     * null.
     */
    public static final Integer DEFAULT_EGIFTCARD_CURRENCY_OVERRIDE = 0;

    public static final String DEFAULT_SALES_TAX = "";

    public static final String DEFAULT_SALES_TAX_LABEL = "";

    public static final String DEFAULT_SUBTOTAL_PRE_TAX = "";

    public static final String DEFAULT_USER_CURRENCY = "";

    public static final String DEFAULT_AMOUNT_SAVED = "";

    /**
     * Required nested message under tag 1; equals, hashCode and redact dereference it without a
     * null check.
     */
    @WireField(
            tag = 1,
            adapter = "com.elnovel.protobuf.network.ResponseInformationProto#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final ResponseInformationProto response;

    /**
     * Repeated tag 2; the list is never null on a built message and may be empty. On the wire each
     * element becomes its own tag-2 record.
     */
    @WireField(
            tag = 2,
            adapter = "com.elnovel.protobuf.network.ItemProto#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ItemProto> item;

    /**
     * Tags 3 to 9 are required strings; an empty string counts as present, and only null fails
     * build().
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String subtotal;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String egiftcard_balance;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String egiftcard_used;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String egiftcard_remaining;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String total;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String payment_method;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String store_param;

    /**
     * UINT32 is read into a signed Java Integer, so wire values above 2147483647 wrap negative:
     * 4294967295 arrives as -1. Null means the tag was absent.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer egiftcard_currency_override;

    /**
     * Tags 11 to 16 are optional; null means absent, and null ones are skipped by encode,
     * encodedSize and toString.
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sales_tax;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sales_tax_label;

    /**
     * Optional nested message; redact replaces it with DiscountCode's redacted form when present.
     */
    @WireField(
            tag = 13,
            adapter = "com.elnovel.protobuf.network.DiscountCode#ADAPTER"
    )
    public final DiscountCode discount_code;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String subtotal_pre_tax;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_currency;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String amount_saved;

    /**
     * Convenience constructor for a message with no unknown fields. It doesn't check required
     * fields itself, so callers must pass non-null ones, as equals and hashCode dereference them.
     */
    public CartResponseProto(ResponseInformationProto response, List<ItemProto> item,
            String subtotal, String egiftcard_balance, String egiftcard_used,
            String egiftcard_remaining, String total, String payment_method, String store_param,
            Integer egiftcard_currency_override, String sales_tax, String sales_tax_label,
            DiscountCode discount_code, String subtotal_pre_tax, String user_currency,
            String amount_saved) {
        this(response, item, subtotal, egiftcard_balance, egiftcard_used, egiftcard_remaining, total, payment_method, store_param, egiftcard_currency_override, sales_tax, sales_tax_label, discount_code, subtotal_pre_tax, user_currency, amount_saved, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(); unknownFields holds raw bytes of unrecognised
     * tags, kept so re-encoding reproduces them.
     */
    public CartResponseProto(ResponseInformationProto response, List<ItemProto> item,
            String subtotal, String egiftcard_balance, String egiftcard_used,
            String egiftcard_remaining, String total, String payment_method, String store_param,
            Integer egiftcard_currency_override, String sales_tax, String sales_tax_label,
            DiscountCode discount_code, String subtotal_pre_tax, String user_currency,
            String amount_saved, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.response = response;
        // Copies the caller's list into an unmodifiable one, so later changes to a builder's or
        // caller's list can't alter this message.
        this.item = Internal.immutableCopyOf("item", item);
        this.subtotal = subtotal;
        this.egiftcard_balance = egiftcard_balance;
        this.egiftcard_used = egiftcard_used;
        this.egiftcard_remaining = egiftcard_remaining;
        this.total = total;
        this.payment_method = payment_method;
        this.store_param = store_param;
        this.egiftcard_currency_override = egiftcard_currency_override;
        this.sales_tax = sales_tax;
        this.sales_tax_label = sales_tax_label;
        this.discount_code = discount_code;
        this.subtotal_pre_tax = subtotal_pre_tax;
        this.user_currency = user_currency;
        this.amount_saved = amount_saved;
    }

    /**
     * Pre-fills a Builder with every field, so a caller can change one field and rebuild without
     * re-entering the rest.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.response = response;
        // Copies the immutable item list into a fresh mutable one; edits made through the builder
        // then leave this message's list untouched.
        builder.item = Internal.copyOf("item", item);
        builder.subtotal = subtotal;
        builder.egiftcard_balance = egiftcard_balance;
        builder.egiftcard_used = egiftcard_used;
        builder.egiftcard_remaining = egiftcard_remaining;
        builder.total = total;
        builder.payment_method = payment_method;
        builder.store_param = store_param;
        builder.egiftcard_currency_override = egiftcard_currency_override;
        builder.sales_tax = sales_tax;
        builder.sales_tax_label = sales_tax_label;
        builder.discount_code = discount_code;
        builder.subtotal_pre_tax = subtotal_pre_tax;
        builder.user_currency = user_currency;
        builder.amount_saved = amount_saved;
        // Carries unknown fields over too, so newBuilder().build() keeps tags this class doesn't
        // model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when all sixteen fields and the raw unknown-field bytes match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CartResponseProto)) return false;
        CartResponseProto o = (CartResponseProto) other;
        // Required fields use plain equals because build() guarantees them non-null; optional
        // fields go through Internal.equals, which accepts null on either side.
        return unknownFields().equals(o.unknownFields())
                && response.equals(o.response)
                && item.equals(o.item)
                && subtotal.equals(o.subtotal)
                && egiftcard_balance.equals(o.egiftcard_balance)
                && egiftcard_used.equals(o.egiftcard_used)
                && egiftcard_remaining.equals(o.egiftcard_remaining)
                && total.equals(o.total)
                && payment_method.equals(o.payment_method)
                && store_param.equals(o.store_param)
                && Internal.equals(egiftcard_currency_override, o.egiftcard_currency_override)
                && Internal.equals(sales_tax, o.sales_tax)
                && Internal.equals(sales_tax_label, o.sales_tax_label)
                && Internal.equals(discount_code, o.discount_code)
                && Internal.equals(subtotal_pre_tax, o.subtotal_pre_tax)
                && Internal.equals(user_currency, o.user_currency)
                && Internal.equals(amount_saved, o.amount_saved);
    }

    /**
     * Combines the fields in the same order equals checks them, multiplying by 37 at each step, so
     * equal messages give equal hashes.
     */
    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message and starts at 0, which here means not yet
        // computed. A message whose hash really comes out as 0 is simply recomputed on each call,
        // with the same result.
        int result = hashCode;
        // Caching is sound only because every field is final and the item list is unmodifiable.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + response.hashCode();
            result = result * 37 + item.hashCode();
            result = result * 37 + subtotal.hashCode();
            result = result * 37 + egiftcard_balance.hashCode();
            result = result * 37 + egiftcard_used.hashCode();
            result = result * 37 + egiftcard_remaining.hashCode();
            result = result * 37 + total.hashCode();
            result = result * 37 + payment_method.hashCode();
            result = result * 37 + store_param.hashCode();
            // Absent optional fields add 0, so a null field and an absent one hash alike, matching
            // Internal.equals.
            result = result * 37 + (egiftcard_currency_override != null ? egiftcard_currency_override.hashCode() : 0);
            result = result * 37 + (sales_tax != null ? sales_tax.hashCode() : 0);
            result = result * 37 + (sales_tax_label != null ? sales_tax_label.hashCode() : 0);
            result = result * 37 + (discount_code != null ? discount_code.hashCode() : 0);
            result = result * 37 + (subtotal_pre_tax != null ? subtotal_pre_tax.hashCode() : 0);
            result = result * 37 + (user_currency != null ? user_currency.hashCode() : 0);
            result = result * 37 + (amount_saved != null ? amount_saved.hashCode() : 0);
            // Stores the result for later calls; concurrent first calls just compute the same
            // number twice.
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists required fields always, the item list only when non-empty and optional fields only
     * when non-null.
     */
    @Override
    public String toString() {
        // Every entry starts with ", " so no first-entry check is needed; the leading separator is
        // swapped out at the end.
        StringBuilder builder = new StringBuilder();
        builder.append(", response=").append(response);
        // An empty item list is left out entirely, so it doesn't print as item=[].
        if (!item.isEmpty()) builder.append(", item=").append(item);
        builder.append(", subtotal=").append(subtotal);
        builder.append(", egiftcard_balance=").append(egiftcard_balance);
        builder.append(", egiftcard_used=").append(egiftcard_used);
        builder.append(", egiftcard_remaining=").append(egiftcard_remaining);
        builder.append(", total=").append(total);
        builder.append(", payment_method=").append(payment_method);
        builder.append(", store_param=").append(store_param);
        if (egiftcard_currency_override != null) builder.append(", egiftcard_currency_override=").append(egiftcard_currency_override);
        if (sales_tax != null) builder.append(", sales_tax=").append(sales_tax);
        if (sales_tax_label != null) builder.append(", sales_tax_label=").append(sales_tax_label);
        if (discount_code != null) builder.append(", discount_code=").append(discount_code);
        if (subtotal_pre_tax != null) builder.append(", subtotal_pre_tax=").append(subtotal_pre_tax);
        if (user_currency != null) builder.append(", user_currency=").append(user_currency);
        if (amount_saved != null) builder.append(", amount_saved=").append(amount_saved);
        // Replaces the first two characters, the leading ", ", with the class prefix: ",
        // response=R, subtotal=S" becomes "CartResponseProto{response=R, subtotal=S}" once the
        // closing brace is appended.
        return builder.replace(0, 2, "CartResponseProto{").append('}').toString();
    }

    /**
     * Wire codec for this message. encodedSize and encode must agree byte for byte, since the
     * writer relies on the precomputed size when this message is nested in another.
     */
    private static final class ProtoAdapter_CartResponse extends ProtoAdapter<CartResponseProto> {
        ProtoAdapter_CartResponse() {
            // Length-delimited encoding is what lets this message sit as a nested field inside
            // other messages.
            super(FieldEncoding.LENGTH_DELIMITED, CartResponseProto.class);
        }

        /**
         * Sums each field's tag, length and payload size under the same null rules encode uses,
         * then adds the unknown-field bytes, which are already encoded.
         */
        @Override
        public int encodedSize(CartResponseProto value) {
            // Each required and repeated field is sized unconditionally; an empty item list
            // contributes 0 because no tag-2 records are written for it.
            return ResponseInformationProto.ADAPTER.encodedSizeWithTag(1, value.response)
                    + ItemProto.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.subtotal)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.egiftcard_balance)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.egiftcard_used)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.egiftcard_remaining)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.total)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.payment_method)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.store_param)
                    + (value.egiftcard_currency_override != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.egiftcard_currency_override) : 0)
                    + (value.sales_tax != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.sales_tax) : 0)
                    + (value.sales_tax_label != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.sales_tax_label) : 0)
                    + (value.discount_code != null ? DiscountCode.ADAPTER.encodedSizeWithTag(13, value.discount_code) : 0)
                    + (value.subtotal_pre_tax != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.subtotal_pre_tax) : 0)
                    + (value.user_currency != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.user_currency) : 0)
                    + (value.amount_saved != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.amount_saved) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes tags in ascending order 1 to 16 and then the unknown-field bytes; decode accepts
         * any order, so this order only fixes the output bytes.
         */
        @Override
        public void encode(ProtoWriter writer, CartResponseProto value) throws IOException {
            // The required fields are written without null checks, so encoding a message built
            // through the constructor with a null required field isn't supported.
            ResponseInformationProto.ADAPTER.encodeWithTag(writer, 1, value.response);
            ItemProto.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.subtotal);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.egiftcard_balance);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.egiftcard_used);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.egiftcard_remaining);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.total);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.payment_method);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.store_param);
            // Optional fields are written only when non-null, which is how absence is kept on the
            // wire, matching the null checks in encodedSize.
            if (value.egiftcard_currency_override != null) ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.egiftcard_currency_override);
            if (value.sales_tax != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sales_tax);
            if (value.sales_tax_label != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.sales_tax_label);
            if (value.discount_code != null) DiscountCode.ADAPTER.encodeWithTag(writer, 13, value.discount_code);
            if (value.subtotal_pre_tax != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.subtotal_pre_tax);
            if (value.user_currency != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.user_currency);
            if (value.amount_saved != null) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.amount_saved);
            // Unknown fields go out last as the raw bytes they arrived in, so a decode then encode
            // keeps them, though possibly after fields they once preceded.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Feeds every tag read into a fresh Builder, then calls build(), so input lacking any
         * required field ends in the exception from build() rather than a partial message.
         */
        @Override
        public CartResponseProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must go to endMessage after the loop, which checks
            // that reading stopped at this message's end.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up; tags may arrive in any
            // order and may repeat.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.response(ResponseInformationProto.ADAPTER.decode(reader)); break;
                    // Each tag-2 record appends one item, so three such records give a
                    // three-element list in wire order. This works because the Builder starts with
                    // an empty mutable list.
                    case 2: builder.item.add(ItemProto.ADAPTER.decode(reader)); break;
                    case 3: builder.subtotal(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.egiftcard_balance(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.egiftcard_used(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.egiftcard_remaining(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.total(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.payment_method(ProtoAdapter.STRING.decode(reader)); break;
                    // For the single-valued tags, a repeated tag just calls the setter again, so
                    // the last occurrence wins: subtotal sent as "a" then "b" decodes as "b".
                    case 9: builder.store_param(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.egiftcard_currency_override(ProtoAdapter.UINT32.decode(reader)); break;
                    case 11: builder.sales_tax(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.sales_tax_label(ProtoAdapter.STRING.decode(reader)); break;
                    case 13: builder.discount_code(DiscountCode.ADAPTER.decode(reader)); break;
                    case 14: builder.subtotal_pre_tax(ProtoAdapter.STRING.decode(reader)); break;
                    case 15: builder.user_currency(ProtoAdapter.STRING.decode(reader)); break;
                    case 16: builder.amount_saved(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognised tags are neither dropped nor fatal: the field is read by its
                    // wire type and stored for re-encoding.
                    default: {
                        // The wire type comes from the tag's low bits, which tells the reader how
                        // many bytes to consume even when the field's meaning is unknown.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() also attaches the unknown fields collected above.
            return builder.build();
        }

        /**
         * Produces a copy fit for logging: nested messages are redacted by their own adapters,
         * while the string and integer fields here are copied unchanged.
         */
        @Override
        public CartResponseProto redact(CartResponseProto value) {
            Builder builder = value.newBuilder();
            // No null check here, since a built message always has response.
            builder.response = ResponseInformationProto.ADAPTER.redact(builder.response);
            // Replaces each list element in place with its redacted form; this is safe because
            // newBuilder gave the builder its own mutable copy.
            Internal.redactElements(builder.item, ItemProto.ADAPTER);
            // discount_code is optional, so it is redacted only when present.
            if (builder.discount_code != null) builder.discount_code = DiscountCode.ADAPTER.redact(builder.discount_code);
            // Unknown fields are dropped, since their content can't be inspected to decide what to
            // hide.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and not thread-safe; its fields are public, so decode and redact assign them
     * directly, bypassing the setters.
     */
    public static final class Builder extends Message.Builder<CartResponseProto, Builder> {
        public ResponseInformationProto response;

        /**
         * Decode appends into this list directly. Replacing it through item() stores the caller's
         * list itself, not a copy, until build() makes the immutable copy.
         */
        public List<ItemProto> item;

        public String subtotal;

        public String egiftcard_balance;

        public String egiftcard_used;

        public String egiftcard_remaining;

        public String total;

        public String payment_method;

        public String store_param;

        public Integer egiftcard_currency_override;

        public String sales_tax;

        public String sales_tax_label;

        public DiscountCode discount_code;

        public String subtotal_pre_tax;

        public String user_currency;

        public String amount_saved;

        /**
         * Starts with an empty mutable list, so decode and redact can call add and redact in place
         * without a null check.
         */
        public Builder() {
            item = Internal.newMutableList();
        }

        public Builder response(ResponseInformationProto response) {
            this.response = response;
            return this;
        }

        /**
         * Rejects lists holding null elements here, at set time, rather than later during encode.
         */
        public Builder item(List<ItemProto> item) {
            Internal.checkElementsNotNull(item);
            this.item = item;
            return this;
        }

        public Builder subtotal(String subtotal) {
            this.subtotal = subtotal;
            return this;
        }

        public Builder egiftcard_balance(String egiftcard_balance) {
            this.egiftcard_balance = egiftcard_balance;
            return this;
        }

        public Builder egiftcard_used(String egiftcard_used) {
            this.egiftcard_used = egiftcard_used;
            return this;
        }

        public Builder egiftcard_remaining(String egiftcard_remaining) {
            this.egiftcard_remaining = egiftcard_remaining;
            return this;
        }

        public Builder total(String total) {
            this.total = total;
            return this;
        }

        public Builder payment_method(String payment_method) {
            this.payment_method = payment_method;
            return this;
        }

        public Builder store_param(String store_param) {
            this.store_param = store_param;
            return this;
        }

        /**
         * Accepts the signed Integer form of the unsigned wire value; see the field note on values
         * above 2147483647.
         */
        public Builder egiftcard_currency_override(Integer egiftcard_currency_override) {
            this.egiftcard_currency_override = egiftcard_currency_override;
            return this;
        }

        public Builder sales_tax(String sales_tax) {
            this.sales_tax = sales_tax;
            return this;
        }

        public Builder sales_tax_label(String sales_tax_label) {
            this.sales_tax_label = sales_tax_label;
            return this;
        }

        public Builder discount_code(DiscountCode discount_code) {
            this.discount_code = discount_code;
            return this;
        }

        public Builder subtotal_pre_tax(String subtotal_pre_tax) {
            this.subtotal_pre_tax = subtotal_pre_tax;
            return this;
        }

        public Builder user_currency(String user_currency) {
            this.user_currency = user_currency;
            return this;
        }

        public Builder amount_saved(String amount_saved) {
            this.amount_saved = amount_saved;
            return this;
        }

        /**
         * Checks the eight required fields and then hands everything, with the collected unknown
         * fields, to the full constructor. Optional fields and an empty item list pass through as
         * they are.
         */
        @Override
        public CartResponseProto build() {
            // Only null counts as missing, so an empty string passes; for example subtotal("")
            // builds fine, while leaving subtotal unset throws.
            if (response == null
                    || subtotal == null
                    || egiftcard_balance == null
                    || egiftcard_used == null
                    || egiftcard_remaining == null
                    || total == null
                    || payment_method == null
                    || store_param == null) {
                // Takes value/name pairs and builds one exception listing every null field, so a
                // caller missing both total and store_param sees both names at once.
                throw Internal.missingRequiredFields(response, "response",
                        subtotal, "subtotal",
                        egiftcard_balance, "egiftcard_balance",
                        egiftcard_used, "egiftcard_used",
                        egiftcard_remaining, "egiftcard_remaining",
                        total, "total",
                        payment_method, "payment_method",
                        store_param, "store_param");
            }
            // The constructor makes the item list immutable, so editing this builder's list after
            // build() leaves the built message unchanged.
            return new CartResponseProto(response, item, subtotal, egiftcard_balance, egiftcard_used, egiftcard_remaining, total, payment_method, store_param, egiftcard_currency_override, sales_tax, sales_tax_label, discount_code, subtotal_pre_tax, user_currency, amount_saved, super.buildUnknownFields());
        }
    }
}
