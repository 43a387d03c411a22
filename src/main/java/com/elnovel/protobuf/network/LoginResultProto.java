/*
 * Holds a login result as an immutable protobuf message on the Wire runtime, with one required
 * nested account message, one required string, three optional strings and an optional nested alert
 * message. Instances come from the constructors, from Builder.build, or from the nested adapter's
 * decode, which reads each tag into a Builder and then builds it. newBuilder copies a message back
 * into a Builder so a changed copy can be made. The adapter's encodedSize and encode must walk the
 * same fields in the same way, because the size is used to frame the message when it is nested
 * inside another. Tags this class does not know are kept as raw unknown bytes and written back out
 * on encode.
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

public final class LoginResultProto extends Message<LoginResultProto, LoginResultProto.Builder> {
    /**
     * Passed to the base Message by the constructor, which uses it whenever the message encodes
     * itself.
     */
    public static final ProtoAdapter<LoginResultProto> ADAPTER = new ProtoAdapter_LoginResult();
    /**
     * These hold the schema's defaults for the string fields, but nothing in this class applies
     * them, so an unset field reads as null rather than as the empty string.
     */
    public static final String DEFAULT_VALIDATE_PAYMENT_URL = "";
    public static final String DEFAULT_EGIFT_CARD_BALANCE = "";
    public static final String DEFAULT_STORE_PARAM = "";
    public static final String DEFAULT_USER_CURRENCY = "";
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 is required. Builder.build refuses a null value here, but the public constructors
     * store whatever they are given.
     */
    @WireField(
            tag = 1,
            adapter = "com.elnovel.protobuf.network.AccountInfoProto#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final AccountInfoProto account_info;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String store_param;
    /**
     * Optional fields from tag 3 onwards stay null when they are absent from the input, and they
     * are skipped when encoding.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String validate_payment_url;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String egift_card_balance;
    @WireField(
            tag = 5,
            adapter = "com.elnovel.protobuf.network.MergeAlertProto#ADAPTER"
    )
    public final MergeAlertProto merge_alert;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_currency;

    /**
     * Use this constructor for messages with no unknown fields; it delegates with
     * ByteString.EMPTY.
     */
    public LoginResultProto(
            AccountInfoProto account_info,
            String store_param,
            String validate_payment_url,
            String egift_card_balance,
            MergeAlertProto merge_alert,
            String user_currency) {
        this(
                account_info,
                store_param,
                validate_payment_url,
                egift_card_balance,
                merge_alert,
                user_currency,
                ByteString.EMPTY
        );
    }

    /**
     * Stores the values as given, with no null checks; only Builder.build enforces the two
     * required fields.
     */
    public LoginResultProto(
            AccountInfoProto account_info,
            String store_param,
            String validate_payment_url,
            String egift_card_balance,
            MergeAlertProto merge_alert,
            String user_currency,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.account_info = account_info;
        this.store_param = store_param;
        this.validate_payment_url = validate_payment_url;
        this.egift_card_balance = egift_card_balance;
        this.merge_alert = merge_alert;
        this.user_currency = user_currency;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so a modified copy can be
     * built while this instance stays unchanged; redact relies on this.
     */
    public LoginResultProto.Builder newBuilder() {
        LoginResultProto.Builder builder = new LoginResultProto.Builder();
        builder.account_info = this.account_info;
        builder.store_param = this.store_param;
        builder.validate_payment_url = this.validate_payment_url;
        builder.egift_card_balance = this.egift_card_balance;
        builder.merge_alert = this.merge_alert;
        builder.user_currency = this.user_currency;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LoginResultProto)) {
            return false;
        } else {
            LoginResultProto o = (LoginResultProto) other;
            // Unknown bytes are compared first, so two messages that differ only in unrecognized
            // tags are not equal. Required fields use direct equals, while optional ones go
            // through Internal.equals, which treats two nulls as equal.
            return this.unknownFields().equals(o.unknownFields()) && this.account_info.equals(o.account_info) && this.store_param.equals(o.store_param) && Internal.equals(this.validate_payment_url, o.validate_payment_url) && Internal.equals(this.egift_card_balance, o.egift_card_balance) && Internal.equals(this.merge_alert, o.merge_alert) && Internal.equals(this.user_currency, o.user_currency);
        }
    }

    public int hashCode() {
        // The result is cached in the base class's hashCode field, where 0 means not yet computed;
        // a message whose hash really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each field is folded in with a multiplier of 37, and a null optional counts as 0.
            // For example, a running value of 2 and a field hash of 5 give 2*37+5 = 79.
            result = result * 37 + this.account_info.hashCode();
            result = result * 37 + this.store_param.hashCode();
            result = result * 37 + (this.validate_payment_url != null ? this.validate_payment_url.hashCode() : 0);
            result = result * 37 + (this.egift_card_balance != null ? this.egift_card_balance.hashCode() : 0);
            result = result * 37 + (this.merge_alert != null ? this.merge_alert.hashCode() : 0);
            result = result * 37 + (this.user_currency != null ? this.user_currency.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with a comma and a space, so no field has to know whether it comes
        // first; the final replace strips those two leading characters.
        builder.append(", account_info=").append(this.account_info);
        builder.append(", store_param=").append(this.store_param);
        // Optional fields appear in the text only when they are set.
        if (this.validate_payment_url != null) {
            builder.append(", validate_payment_url=").append(this.validate_payment_url);
        }

        if (this.egift_card_balance != null) {
            builder.append(", egift_card_balance=").append(this.egift_card_balance);
        }

        if (this.merge_alert != null) {
            builder.append(", merge_alert=").append(this.merge_alert);
        }

        if (this.user_currency != null) {
            builder.append(", user_currency=").append(this.user_currency);
        }

        // For example, ", account_info=A, store_param=s" becomes "LoginResultProto{account_info=A,
        // store_param=s}".
        return builder.replace(0, 2, "LoginResultProto{").append('}').toString();
    }

    /**
     * Mutable holder for assembling a message. Each setter returns the builder for chaining, and
     * the public fields can also be assigned directly, as newBuilder and redact do.
     */
    public static final class Builder extends Message.Builder<LoginResultProto, LoginResultProto.Builder> {
        public AccountInfoProto account_info;
        public String store_param;
        public String validate_payment_url;
        public String egift_card_balance;
        public MergeAlertProto merge_alert;
        public String user_currency;

        public Builder() {
        }

        public LoginResultProto.Builder account_info(AccountInfoProto account_info) {
            this.account_info = account_info;
            return this;
        }

        public LoginResultProto.Builder store_param(String store_param) {
            this.store_param = store_param;
            return this;
        }

        public LoginResultProto.Builder validate_payment_url(String validate_payment_url) {
            this.validate_payment_url = validate_payment_url;
            return this;
        }

        public LoginResultProto.Builder egift_card_balance(String egift_card_balance) {
            this.egift_card_balance = egift_card_balance;
            return this;
        }

        public LoginResultProto.Builder merge_alert(MergeAlertProto merge_alert) {
            this.merge_alert = merge_alert;
            return this;
        }

        public LoginResultProto.Builder user_currency(String user_currency) {
            this.user_currency = user_currency;
            return this;
        }

        /**
         * Fails unless both required fields are set. It passes both values and names to
         * Internal.missingRequiredFields, which builds an exception naming whichever are null, and
         * it attaches any unknown fields gathered so far to the new message.
         */
        public LoginResultProto build() {
            if (this.account_info != null && this.store_param != null) {
                return new LoginResultProto(this.account_info, this.store_param, this.validate_payment_url, this.egift_card_balance, this.merge_alert, this.user_currency, this.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.account_info, "account_info", this.store_param, "store_param");
            }
        }
    }

    /**
     * Translates between the message and the protobuf wire format. It is declared length-delimited
     * because a nested message is written as a length-prefixed block of bytes.
     */
    private static final class ProtoAdapter_LoginResult extends ProtoAdapter<LoginResultProto> {
        ProtoAdapter_LoginResult() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginResultProto.class);
        }

        /**
         * Adds up the tagged sizes of the two required fields, of each non-null optional field and
         * of the raw unknown bytes. It must count exactly what encode writes, or any length prefix
         * written around this message would be wrong.
         */
        public int encodedSize(LoginResultProto value) {
            return AccountInfoProto.ADAPTER.encodedSizeWithTag(1, value.account_info) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.store_param) + (value.validate_payment_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.validate_payment_url) : 0) + (value.egift_card_balance != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.egift_card_balance) : 0) + (value.merge_alert != null ? MergeAlertProto.ADAPTER.encodedSizeWithTag(5, value.merge_alert) : 0) + (value.user_currency != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.user_currency) : 0) + value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order and then appends the unknown bytes unchanged, so tags
         * this class does not know survive a decode and re-encode.
         */
        public void encode(ProtoWriter writer, LoginResultProto value) throws IOException {
            AccountInfoProto.ADAPTER.encodeWithTag(writer, 1, value.account_info);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.store_param);
            if (value.validate_payment_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.validate_payment_url);
            }

            if (value.egift_card_balance != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.egift_card_balance);
            }

            if (value.merge_alert != null) {
                MergeAlertProto.ADAPTER.encodeWithTag(writer, 5, value.merge_alert);
            }

            if (value.user_currency != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.user_currency);
            }

            writer.writeBytes(value.unknownFields());
        }

        public LoginResultProto decode(ProtoReader reader) throws IOException {
            LoginResultProto.Builder builder = new LoginResultProto.Builder();
            // The token marks this message's bounds and must be handed back to endMessage once the
            // loop has read through them.
            long beginMessage = reader.beginMessage();

            long token;
            // nextTag returns -1 at the end of this message. If a tag appears twice, the later
            // value overwrites the earlier one in the builder.
            while ((token = reader.nextTag()) != -1L) {
                int tag = (int) token;
                switch (tag) {
                    case 1:
                        builder.account_info(AccountInfoProto.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.store_param(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.validate_payment_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.egift_card_balance(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.merge_alert(MergeAlertProto.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.user_currency(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw according to their wire encoding and kept
                        // on the builder, not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            reader.endMessage(beginMessage);
            // Throws if the input lacked tag 1 or tag 2.
            return builder.build();
        }

        /**
         * Returns a copy in which each nested message has passed through its own adapter's redact
         * and the unknown fields are cleared. A null merge_alert is left as it is, and the string
         * fields are copied through unchanged.
         */
        public LoginResultProto redact(LoginResultProto value) {
            LoginResultProto.Builder builder = value.newBuilder();
            builder.account_info = AccountInfoProto.ADAPTER.redact(builder.account_info);
            if (builder.merge_alert != null) {
                builder.merge_alert = MergeAlertProto.ADAPTER.redact(builder.merge_alert);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
