/*
 * Holds a protobuf-lite message with four fields, a string subject, a long session id, a nested
 * OID algorithm and encrypted key bytes, and converts it to and from the wire format. Each field
 * has a presence bit in bitField0_ (0x1 subject, 0x2 session id, 0x4 algorithm, 0x8 encrypted
 * key), which isInitialized, getSerializedSize and writeTo consult. isInitialized requires all
 * four bits plus a valid algorithm. subject_ may hold either a String or a ByteString, and the two
 * subject getters swap it between forms on demand. Parsing goes through the private stream
 * constructor reached via PARSER.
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

public final class CryptoProto$PublicKeySession extends GeneratedMessageLite implements CryptoProto$PublicKeySessionOrBuilder {
    private CryptoProto$PublicKeySession(GeneratedMessageLite$Builder builder) {
        super(builder);
    }
    /**
     * Called by the static block for the default instance; fields stay null until initFields runs
     * right after.
     */
    private CryptoProto$PublicKeySession(boolean noInit) { }

    private static final CryptoProto$PublicKeySession defaultInstance;
    public static CryptoProto$PublicKeySession getDefaultInstance() {
        return defaultInstance;
    }

    public MessageLite getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public CryptoProto$PublicKeySession getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    int bitField0_;
    public static final int SUBJECT_FIELD_NUMBER = 1;
    // holds either a String or a ByteString, converted lazily
    Object subject_;
    @Override
    public boolean hasSubject() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public String getSubject() {
        // Works on a local copy of subject_, so the instanceof check and the cast see the same
        // object even if the field is replaced meanwhile.
        Object ref = subject_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // A ByteString is converted to a String on each call; the String is stored back into
            // subject_ only when bs.g() returns true, otherwise later calls convert again.
            String s = bs.f();
            if (bs.g()) {
                subject_ = s;
            }
            return s;
        }
    }
    @Override
    public ByteString getSubjectBytes() {
        Object ref = subject_;
        if (ref instanceof String) {
            // A String is converted to a ByteString and cached in subject_, so writeTo and
            // getSerializedSize reuse the same bytes; a later getSubject converts back.
            ByteString b =
                    ByteString.a((String) ref);
            subject_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int SESSION_ID_FIELD_NUMBER = 2;
    /**
     * Signed 64-bit session id; it reads 0 when absent.
     */
    long sessionId_;
    @Override
    public boolean hasSessionId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public long getSessionId() {
        return sessionId_;
    }
    public static final int ALGORITHM_FIELD_NUMBER = 3;
    CryptoProto$OID algorithm_;
    @Override
    public boolean hasAlgorithm() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public CryptoProto$OID getAlgorithm() {
        return algorithm_;
    }
    public static final int ENCRYPTED_KEY_FIELD_NUMBER = 4;
    ByteString encryptedKey_;
    @Override
    public boolean hasEncryptedKey() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @Override
    public ByteString getEncryptedKey() {
        return encryptedKey_;
    }

    /**
     * Gives every field a default without setting its presence bit, so each hasX stays false.
     */
    private void initFields() {
        subject_ = "";
        sessionId_ = 0L;
        algorithm_ = CryptoProto$OID.getDefaultInstance();
        encryptedKey_ = ByteString.a;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // All four fields must be present; the first missing one makes the result false, and that
        // result is cached.
        if (!hasSubject()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasSessionId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasAlgorithm()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasEncryptedKey()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Even with all four bits set, a nested OID whose own oid is missing makes this message
        // invalid.
        if (!getAlgorithm().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fills the size cache first; the value itself is discarded.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // The subject is written as bytes through getSubjectBytes, which may swap subject_ to
            // its ByteString form as a side effect.
            output.a(1, getSubjectBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.a(2, sessionId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.a(3, algorithm_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.a(4, encryptedKey_);
        }
    }

    /**
     * Cached total, -1 until first computed; nothing in this class resets it.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Each term is guarded by the same bit test as the matching write in writeTo, so a field
        // left out of one is left out of the other.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .b(1, getSubjectBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .c(2, sessionId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .b(3, algorithm_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .b(4, encryptedKey_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Parser PARSER = new CryptoProto$PublicKeySession$1();

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Tags read: 10 subject bytes, 16 session id varint, 26 algorithm message, 34 encrypted key
     * bytes, each being field number times 8 plus wire type, e.g. 34 = 4 * 8 + 2.
     */
    private CryptoProto$PublicKeySession(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                    // Unrecognized tags go to parseUnknownField; a false return ends the loop.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        // The subject is kept as raw bytes here and only becomes a String when
                        // getSubject is called.
                        subject_ = input.l();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        sessionId_ = input.e();
                        break;
                    }
                    case 26: {
                        // A second algorithm entry in the same input is merged into the first
                        // through a builder instead of replacing it.
                        CryptoProto$OID$Builder subBuilder = null;
                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                            subBuilder = algorithm_.toBuilder();
                        }
                        algorithm_ = (CryptoProto$OID) input.a(CryptoProto$OID.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(algorithm_);
                            algorithm_ = subBuilder.buildPartial_2();
                        }
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 34: {
                        // A later encrypted key overwrites an earlier one; unlike the nested
                        // algorithm, bytes fields are not merged.
                        bitField0_ |= 0x00000008;
                        encryptedKey_ = input.l();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.a(this);
        } catch (IOException e) {
            // Plain I/O errors are rewrapped as InvalidProtocolBufferException with their message
            // text.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).a(this);
        } finally {

            makeExtensionsImmutable();
        }
    }
    static {
        // Shared default built once at class load; with no bits set, it fails isInitialized.
        defaultInstance = new CryptoProto$PublicKeySession(true);
        defaultInstance.initFields();
    }
    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * All static helpers delegate to PARSER and cast the result; they differ only in input type
     * and optional registry.
     */
    public static CryptoProto$PublicKeySession parseFrom(
            ByteString data) {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(data);
    }
    public static CryptoProto$PublicKeySession parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$PublicKeySession parseFrom(byte[] data) {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(data);
    }
    public static CryptoProto$PublicKeySession parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(data, extensionRegistry);
    }
    public static CryptoProto$PublicKeySession parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(input);
    }
    public static CryptoProto$PublicKeySession parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(input, extensionRegistry);
    }
    public static CryptoProto$PublicKeySession parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (CryptoProto$PublicKeySession) PARSER.parseDelimitedFrom(input);
    }
    public static CryptoProto$PublicKeySession parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (CryptoProto$PublicKeySession) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static CryptoProto$PublicKeySession parseFrom(CodedInputStream input) {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(input);
    }
    public static CryptoProto$PublicKeySession parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        return (CryptoProto$PublicKeySession) PARSER.parseFrom(input, extensionRegistry);
    }

    public static CryptoProto$PublicKeySession$Builder newBuilder() { return CryptoProto$PublicKeySession$Builder.create(); }
    @Override
    public CryptoProto$PublicKeySession$Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into a fresh builder; toBuilder calls this with the
     * current message.
     */
    public static CryptoProto$PublicKeySession$Builder newBuilder(CryptoProto$PublicKeySession prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public CryptoProto$PublicKeySession$Builder toBuilder() { return newBuilder(this); }
}
