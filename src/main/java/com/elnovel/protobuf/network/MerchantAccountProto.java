/*
 * Describes a merchant account as an immutable protobuf message on the Wire runtime, with two
 * required fields: an enum naming the merchant kind and a string identifier. The nested adapter
 * decodes by filling a Builder tag by tag and then building it. It encodes both fields in tag
 * order followed by any unknown bytes, and reports a size that matches what it writes. The nested
 * enum maps each constant to its wire number and back. An enum number with no matching constant is
 * kept as an unknown field rather than stored in the enum field.
 */
package com.elnovel.protobuf.network;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class MerchantAccountProto extends Message<MerchantAccountProto, MerchantAccountProto.Builder> {
    public static final ProtoAdapter<MerchantAccountProto> ADAPTER = new ProtoAdapter_MerchantAccount();
    /**
     * These are schema defaults that neither the constructors nor the builder apply, so an unset
     * merchant_type or identifier is null.
     */
    public static final MerchantAccountProto.MerchantType DEFAULT_MERCHANT_TYPE = MerchantAccountProto.MerchantType.UNKNOWN;
    public static final String DEFAULT_IDENTIFIER = "";
    private static final long serialVersionUID = 0;
    /**
     * Both fields are required. Builder.build throws when either is null, while the constructors
     * store whatever they receive.
     */
    @WireField(
            tag = 1,
            adapter = "com.elnovel.protobuf.network.MerchantAccountProto$MerchantType#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final MerchantAccountProto.MerchantType merchant_type;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String identifier;

    public MerchantAccountProto(MerchantAccountProto.MerchantType merchant_type, String identifier) {
        this(merchant_type, identifier, ByteString.EMPTY);
    }

    /**
     * Hands the unknown bytes and ADAPTER to the base Message; the shorter constructor supplies
     * ByteString.EMPTY instead.
     */
    public MerchantAccountProto(MerchantAccountProto.MerchantType merchant_type, String identifier, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.merchant_type = merchant_type;
        this.identifier = identifier;
    }

    /**
     * Copies both fields and the unknown bytes into a new Builder; redact uses this to get a copy
     * it can change.
     */
    public MerchantAccountProto.Builder newBuilder() {
        MerchantAccountProto.Builder builder = new MerchantAccountProto.Builder();
        builder.merchant_type = this.merchant_type;
        builder.identifier = this.identifier;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MerchantAccountProto)) {
            return false;
        } else {
            MerchantAccountProto o = (MerchantAccountProto) other;
            // Compares the unknown bytes first, then both required fields with direct equals
            // calls, which expect them to be non-null as build guarantees.
            return this.unknownFields().equals(o.unknownFields()) && this.merchant_type.equals(o.merchant_type) && this.identifier.equals(o.identifier);
        }
    }

    public int hashCode() {
        // The hash is cached in the base class field, where 0 means not yet computed. An
        // unknown-bytes hash h gives (h*37 + typeHash)*37 + identifierHash.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.merchant_type.hashCode();
            result = result * 37 + this.identifier.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", merchant_type=").append(this.merchant_type);
        builder.append(", identifier=").append(this.identifier);
        // Cuts the leading ", " and wraps the rest, giving for example
        // MerchantAccountProto{merchant_type=UNKNOWN, identifier=x}.
        return builder.replace(0, 2, "MerchantAccountProto{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MerchantAccountProto, MerchantAccountProto.Builder> {
        public MerchantAccountProto.MerchantType merchant_type;
        public String identifier;

        public Builder() {
        }

        public MerchantAccountProto.Builder merchant_type(MerchantAccountProto.MerchantType merchant_type) {
            this.merchant_type = merchant_type;
            return this;
        }

        public MerchantAccountProto.Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        /**
         * Both required fields must be set; otherwise Internal.missingRequiredFields builds an
         * exception naming the missing ones.
         */
        public MerchantAccountProto build() {
            if (this.merchant_type != null && this.identifier != null) {
                return new MerchantAccountProto(this.merchant_type, this.identifier, this.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.merchant_type, "merchant_type", this.identifier, "identifier");
            }
        }
    }

    /**
     * Each constant carries its protobuf number, which getValue returns for encoding and fromValue
     * maps back; the numbers run without gaps from 0 to 5.
     */
    public static enum MerchantType implements WireEnum {
        UNKNOWN(0),
        COMIXOLOGY(1),
        APPLE(2),
        GOOGLE(3),
        AMAZON(4),
        PAYPAL(5);

        /**
         * Created from the enum class. It writes getValue as a varint and reads through fromValue,
         * so those two mappings must stay consistent.
         */
        public static final ProtoAdapter<MerchantAccountProto.MerchantType> ADAPTER = ProtoAdapter.newEnumAdapter(MerchantAccountProto.MerchantType.class);
        private final int value;

        private MerchantType(int value) {
            this.value = value;
        }

        /**
         * Returns null for any number without a constant, such as 6 or -1. The enum adapter
         * reports that case as EnumConstantNotFoundException, which decode catches.
         */
        public static MerchantAccountProto.MerchantType fromValue(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return COMIXOLOGY;
                case 2:
                    return APPLE;
                case 3:
                    return GOOGLE;
                case 4:
                    return AMAZON;
                case 5:
                    return PAYPAL;
                default:
                    return null;
            }
        }

        public int getValue() {
            return this.value;
        }
    }

    private static final class ProtoAdapter_MerchantAccount extends ProtoAdapter<MerchantAccountProto> {
        ProtoAdapter_MerchantAccount() {
            super(FieldEncoding.LENGTH_DELIMITED, MerchantAccountProto.class);
        }

        /**
         * Counts both required fields plus the unknown bytes, matching exactly what encode writes.
         */
        public int encodedSize(MerchantAccountProto value) {
            return MerchantAccountProto.MerchantType.ADAPTER.encodedSizeWithTag(1, value.merchant_type) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.identifier) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MerchantAccountProto value) throws IOException {
            MerchantAccountProto.MerchantType.ADAPTER.encodeWithTag(writer, 1, value.merchant_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.identifier);
            writer.writeBytes(value.unknownFields());
        }

        public MerchantAccountProto decode(ProtoReader reader) throws IOException {
            MerchantAccountProto.Builder builder = new MerchantAccountProto.Builder();
            long beginMessage = reader.beginMessage();

            long token;
            // Loops until nextTag returns -1 at the end of this message; a repeated tag overwrites
            // the earlier value.
            while ((token = reader.nextTag()) != -1L) {
                int tag = (int) token;
                switch (tag) {
                    case 1:
                        try {
                            builder.merchant_type(MerchantAccountProto.MerchantType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException exception) {
                            // An unrecognized enum number is kept as an unknown varint under tag
                            // 1. merchant_type then stays null, so build throws unless another tag
                            // 1 entry supplies a known value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) exception.value);
                        }
                        break;
                    case 2:
                        builder.identifier(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Other tags are read raw according to their wire encoding and kept, so
                        // encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            // Closes the bounds opened by beginMessage before build checks the required fields.
            reader.endMessage(beginMessage);
            return builder.build();
        }

        /**
         * Redaction only drops the unknown bytes; both fields are copied as they are, and build
         * cannot fail because the source already held both.
         */
        public MerchantAccountProto redact(MerchantAccountProto value) {
            MerchantAccountProto.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
