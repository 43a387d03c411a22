/*
 * Holds a protobuf-lite message with one bytes field, oid, and converts it to and from the wire
 * format. Bit 0x1 of bitField0_ records whether oid was set, and isInitialized, getSerializedSize
 * and writeTo all test it. isInitialized fails when that bit is clear, so the field must be
 * present for the message to be valid. The private stream constructor, reached through PARSER,
 * reads tags until the input ends, and SymmetricSession and PublicKeySession use the same PARSER
 * for their nested algorithm field.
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

public final class CryptoProto$OID extends GeneratedMessageLite implements CryptoProto$OIDOrBuilder {
    private CryptoProto$OID(GeneratedMessageLite$Builder builder) {
        super(builder);
    }
    /**
     * Called only by the static block for the shared default instance; oid_ stays null until
     * initFields runs.
     */
    private CryptoProto$OID(boolean noInit) { }

    private static final CryptoProto$OID defaultInstance;
    public static CryptoProto$OID getDefaultInstance() {
        return defaultInstance;
    }

    public MessageLite getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public CryptoProto$OID getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    int bitField0_;
    public static final int OID_FIELD_NUMBER = 1;
    ByteString oid_;
    @Override
    public boolean hasOid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public ByteString getOid() {
        return oid_;
    }

    /**
     * Gives oid_ its default without touching bitField0_, so hasOid stays false afterwards.
     */
    private void initFields() {
        oid_ = ByteString.a;
    }
    /**
     * -1 means not yet computed, 0 false, 1 true; once set, the cached answer is returned without
     * rechecking.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // A message without oid fails validation, e.g. the default instance returns false here.
        if (!hasOid()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fills the size cache before writing; the returned value is not used.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.a(1, oid_);
        }
    }

    /**
     * Cached size, -1 until first computed; it is 0 for a message whose oid is unset.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .b(1, oid_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Shared parser; the static parse helpers here and the nested algorithm parsing in
     * SymmetricSession and PublicKeySession go through it.
     */
    public static Parser PARSER = new CryptoProto$OID$1();

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Tag 10 is field 1 times 8 plus wire type 2, the length-delimited oid bytes; a repeated
     * occurrence overwrites the earlier value.
     */
    private CryptoProto$OID(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                    // Unknown tags go to parseUnknownField; a false return stops reading.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        oid_ = input.l();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.a(this);
        } catch (IOException e) {
            // I/O errors that are not protobuf errors are rewrapped with the same message text.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).a(this);
        } finally {

            makeExtensionsImmutable();
        }
    }
    static {
        // Built once at class load with oid unset, so it fails isInitialized.
        defaultInstance = new CryptoProto$OID(true);
        defaultInstance.initFields();
    }
    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * Each static parse helper delegates to PARSER and casts the result.
     */
    public static CryptoProto$OID parseFrom(
            ByteString data) {
        return (CryptoProto$OID) PARSER.parseFrom(data);
    }
    public static CryptoProto$OID parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$OID) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$OID parseFrom(byte[] data) {
        return (CryptoProto$OID) PARSER.parseFrom(data);
    }
    public static CryptoProto$OID parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$OID) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$OID parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$OID) PARSER.parseFrom(input);
    }
    public static CryptoProto$OID parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$OID) PARSER.parseFrom(input, extensionRegistry);
    }
    public static CryptoProto$OID parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$OID) PARSER.parseDelimitedFrom(input);
    }
    public static CryptoProto$OID parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$OID) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static CryptoProto$OID parseFrom(CodedInputStream input) {
        return (CryptoProto$OID) PARSER.parseFrom(input);
    }
    public static CryptoProto$OID parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$OID) PARSER.parseFrom(input, extensionRegistry);
    }

    public static CryptoProto$OID$Builder newBuilder() { return CryptoProto$OID$Builder.create(); }
    @Override
    public CryptoProto$OID$Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into a new empty builder; toBuilder passes the current
     * message.
     */
    public static CryptoProto$OID$Builder newBuilder(CryptoProto$OID prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public CryptoProto$OID$Builder toBuilder() { return newBuilder(this); }
}
