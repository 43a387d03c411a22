/*
 * Holds a protobuf-lite message with a nested OID algorithm and an iv bytes field, and converts it
 * to and from the wire format. bitField0_ marks which fields were set (0x1 algorithm, 0x2 iv), and
 * isInitialized, getSerializedSize and writeTo all test those bits. isInitialized checks only the
 * algorithm, and that check extends into the OID itself, so iv may be absent. EncryptionInfo
 * carries one of these as its session field and parses it through PARSER.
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

public final class CryptoProto$SymmetricSession extends GeneratedMessageLite implements CryptoProto$SymmetricSessionOrBuilder {
    private CryptoProto$SymmetricSession(GeneratedMessageLite$Builder builder) {
        super(builder);
    }
    /**
     * Only the static block uses this, for the default instance; its fields are set right after by
     * initFields.
     */
    private CryptoProto$SymmetricSession(boolean noInit) { }

    private static final CryptoProto$SymmetricSession defaultInstance;
    public static CryptoProto$SymmetricSession getDefaultInstance() {
        return defaultInstance;
    }

    public MessageLite getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public CryptoProto$SymmetricSession getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    int bitField0_;
    public static final int ALGORITHM_FIELD_NUMBER = 1;
    CryptoProto$OID algorithm_;
    @Override
    public boolean hasAlgorithm() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public CryptoProto$OID getAlgorithm() {
        return algorithm_;
    }
    public static final int IV_FIELD_NUMBER = 2;
    ByteString iv_;
    @Override
    public boolean hasIv() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public ByteString getIv() {
        return iv_;
    }

    /**
     * Defaults without presence bits: the shared OID default for algorithm and ByteString.a for
     * iv.
     */
    private void initFields() {
        algorithm_ = CryptoProto$OID.getDefaultInstance();
        iv_ = ByteString.a;
    }
    /**
     * -1 not computed, 0 false, 1 true; the cached value is reused on every later call.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // The algorithm must be present, e.g. a session holding only an iv is invalid.
        if (!hasAlgorithm()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // The nested OID must also validate, so a present algorithm without its oid bytes fails
        // here.
        if (!getAlgorithm().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fills the size cache before any write; the return value is ignored.
        getSerializedSize();
        // algorithm is written before iv, in field-number order; a clear bit writes nothing for
        // that field.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.a(1, algorithm_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.a(2, iv_);
        }
    }

    /**
     * Cached size, -1 until first computed; it is 0 when neither bit is set.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Each field counts only under the same bit test writeTo uses, so the two agree on which
        // fields are included.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .b(1, algorithm_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .b(2, iv_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Shared parser; EncryptionInfo uses it to read its nested session, and the static helpers
     * below delegate to it.
     */
    public static Parser PARSER = new CryptoProto$SymmetricSession$1();

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Reads tags until 0 or until parseUnknownField returns false; tag 10 = 1 * 8 + 2 is the
     * algorithm message and tag 18 = 2 * 8 + 2 is the iv.
     */
    private CryptoProto$SymmetricSession(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        CryptoProto$OID$Builder subBuilder = null;
                        // When algorithm appeared earlier in the input, the new value is merged
                        // into the old one through a builder instead of replacing it.
                        if (((bitField0_ & 0x00000001) == 0x00000001)) {
                            subBuilder = algorithm_.toBuilder();
                        }
                        algorithm_ = (CryptoProto$OID) input.a(CryptoProto$OID.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(algorithm_);
                            algorithm_ = subBuilder.buildPartial_2();
                        }
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 18: {
                        // A repeated iv overwrites the previous one.
                        bitField0_ |= 0x00000002;
                        iv_ = input.l();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.a(this);
        } catch (IOException e) {
            // Other I/O errors become InvalidProtocolBufferException with the same message text.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).a(this);
        } finally {

            makeExtensionsImmutable();
        }
    }
    static {
        // Shared default instance with no fields set; it fails isInitialized because algorithm is
        // missing.
        defaultInstance = new CryptoProto$SymmetricSession(true);
        defaultInstance.initFields();
    }
    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * Static helpers all delegate to PARSER and cast the result; the overloads differ only in
     * input source and optional registry.
     */
    public static CryptoProto$SymmetricSession parseFrom(
            ByteString data) {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(data);
    }
    public static CryptoProto$SymmetricSession parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$SymmetricSession parseFrom(byte[] data) {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(data);
    }
    public static CryptoProto$SymmetricSession parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$SymmetricSession parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(input);
    }
    public static CryptoProto$SymmetricSession parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(input, extensionRegistry);
    }
    public static CryptoProto$SymmetricSession parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$SymmetricSession) PARSER.parseDelimitedFrom(input);
    }
    public static CryptoProto$SymmetricSession parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$SymmetricSession) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static CryptoProto$SymmetricSession parseFrom(CodedInputStream input) {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(input);
    }
    public static CryptoProto$SymmetricSession parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$SymmetricSession) PARSER.parseFrom(input, extensionRegistry);
    }

    public static CryptoProto$SymmetricSession$Builder newBuilder() { return CryptoProto$SymmetricSession$Builder.create(); }
    @Override
    public CryptoProto$SymmetricSession$Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into a fresh builder; toBuilder passes the current
     * message.
     */
    public static CryptoProto$SymmetricSession$Builder newBuilder(CryptoProto$SymmetricSession prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public CryptoProto$SymmetricSession$Builder toBuilder() { return newBuilder(this); }
}
