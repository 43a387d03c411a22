/*
 * Holds a protobuf-lite message with three optional fields, a Type, a nested SymmetricSession and
 * an int session id, and converts it to and from the wire format. Presence of each field is one
 * bit in bitField0_ (0x1 type, 0x2 session, 0x4 pkeSessionId), which the hasX methods,
 * isInitialized, getSerializedSize and writeTo all consult. Parsing runs through the private
 * stream constructor, reached via PARSER, which loops over tags until the input ends. New
 * instances come from the Builder returned by newBuilder. Validity and serialized size are each
 * computed once and cached in fields.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class CryptoProto$EncryptionInfo extends GeneratedMessageLite implements CryptoProto$EncryptionInfoOrBuilder {
    private CryptoProto$EncryptionInfo(GeneratedMessageLite$Builder builder) {
        super(builder);
    }
    /**
     * Called from the static initializer to make the default instance; its fields stay null until
     * initFields runs right after.
     */
    private CryptoProto$EncryptionInfo(boolean noInit) { }

    private static final CryptoProto$EncryptionInfo defaultInstance;
    public static CryptoProto$EncryptionInfo getDefaultInstance() {
        return defaultInstance;
    }

    public MessageLite getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public CryptoProto$EncryptionInfo getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    /**
     * A getter whose bit is clear still returns the initFields default, e.g. getPkeSessionId gives
     * 0, so only hasX tells an absent field from a zero one.
     */
    int bitField0_;
    public static final int TYPE_FIELD_NUMBER = 1;
    CryptoProto$EncryptionInfo$Type type_;
    @Override
    public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public CryptoProto$EncryptionInfo$Type getType() {
        return type_;
    }
    public static final int SESSION_FIELD_NUMBER = 2;
    CryptoProto$SymmetricSession session_;
    @Override
    public boolean hasSession() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public CryptoProto$SymmetricSession getSession() {
        return session_;
    }
    public static final int PKE_SESSION_ID_FIELD_NUMBER = 3;
    int pkeSessionId_;
    @Override
    public boolean hasPkeSessionId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public int getPkeSessionId() {
        return pkeSessionId_;
    }

    /**
     * Gives every field a default and leaves bitField0_ untouched, so none of the defaults counts
     * as present; it runs before parsing and on the default instance.
     */
    private void initFields() {
        type_ = CryptoProto$EncryptionInfo$Type.UNKNOWN;
        session_ = CryptoProto$SymmetricSession.getDefaultInstance();
        pkeSessionId_ = 0;
    }
    /**
     * Caches the isInitialized result: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // type is the one field that must be present; a missing type fails no matter what the
        // other fields hold.
        if (!hasType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // An absent session is allowed, but a present one must pass its own isInitialized, e.g. a
        // session without its algorithm makes this message fail too.
        if (hasSession()) {
            if (!getSession().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Called for its side effect of filling memoizedSerializedSize before any field is
        // written; the returned value is discarded.
        getSerializedSize();
        // Fields are written in field-number order, each only when its presence bit is set, so an
        // unset field adds no bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.c(1, type_.getNumber());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.a(2, session_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.b(3, pkeSessionId_);
        }
    }

    /**
     * Cached byte count, -1 until first computed; nothing in this class resets it, so it reflects
     * the fields as they were at the first call.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Sums the encoded size of each present field under the same bit tests as writeTo, so a
        // field skipped in one is skipped in the other; a message with no bits set has size 0.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .f(1, type_.getNumber());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .b(2, session_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .e(3, pkeSessionId_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Shared parser instance that every static parseFrom and parseDelimitedFrom below delegates
     * to.
     */
    public static Parser PARSER = new CryptoProto$EncryptionInfo$1();

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Tags follow the protobuf rule field number times 8 plus wire type: 8 is field 1 as a varint,
     * 18 is field 2 length-delimited, 24 is field 3 as a varint.
     */
    private CryptoProto$EncryptionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    // tag 0 marks the end of the input
                    case 0:
                        done = true;
                        break;
                    // Any other tag goes to parseUnknownField; a false return ends the loop just
                    // as tag 0 does.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        int rawValue = input.n();
                        CryptoProto$EncryptionInfo$Type value = CryptoProto$EncryptionInfo$Type.valueOf(rawValue);
                        // unrecognized enum numbers are skipped
                        if (value != null) {
                            // The presence bit is set only when the number maps to a constant, so
                            // an unknown number such as 7 leaves hasType false and type_ at its
                            // prior value.
                            bitField0_ |= 0x00000001;
                            type_ = value;
                        }
                        break;
                    }
                    case 18: {
                        CryptoProto$SymmetricSession$Builder subBuilder = null;
                        // If a session was already read earlier in the same input, the new one is
                        // merged into it through a builder rather than replacing it, so repeated
                        // occurrences of field 2 combine.
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder = session_.toBuilder();
                        }
                        session_ = (CryptoProto$SymmetricSession) input.a(CryptoProto$SymmetricSession.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(session_);
                            session_ = subBuilder.buildPartial_2();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // A later occurrence of field 3 simply overwrites an earlier value.
                    case 24: {
                        bitField0_ |= 0x00000004;
                        pkeSessionId_ = input.m();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.a(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped as InvalidProtocolBufferException carrying the
            // original message text, so callers see one exception type.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).a(this);
        } finally {

            makeExtensionsImmutable();
        }
    }
    static {
        // Built once at class load and shared; all its presence bits are clear, so each hasX
        // returns false on it and isInitialized fails for lack of type.
        defaultInstance = new CryptoProto$EncryptionInfo(true);
        defaultInstance.initFields();
    }
    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * Every static parse helper delegates to PARSER and casts its result to this type; the
     * overloads differ only in input source and optional extension registry.
     */
    public static CryptoProto$EncryptionInfo parseFrom(
            ByteString data) {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(data);
    }
    public static CryptoProto$EncryptionInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$EncryptionInfo parseFrom(byte[] data) {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(data);
    }
    public static CryptoProto$EncryptionInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$EncryptionInfo parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(input);
    }
    public static CryptoProto$EncryptionInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(input, extensionRegistry);
    }
    public static CryptoProto$EncryptionInfo parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$EncryptionInfo) PARSER.parseDelimitedFrom(input);
    }
    public static CryptoProto$EncryptionInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$EncryptionInfo) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static CryptoProto$EncryptionInfo parseFrom(CodedInputStream input) {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(input);
    }
    public static CryptoProto$EncryptionInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$EncryptionInfo) PARSER.parseFrom(input, extensionRegistry);
    }

    public static CryptoProto$EncryptionInfo$Builder newBuilder() { return CryptoProto$EncryptionInfo$Builder.create(); }
    @Override
    public CryptoProto$EncryptionInfo$Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into a fresh builder; toBuilder calls this with the
     * current message to get an editable copy.
     */
    public static CryptoProto$EncryptionInfo$Builder newBuilder(CryptoProto$EncryptionInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public CryptoProto$EncryptionInfo$Builder toBuilder() { return newBuilder(this); }
}
