/*
 * Declares the read accessors EncryptionInfo implements: a presence check and a getter for each of
 * its three fields.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface CryptoProto$EncryptionInfoOrBuilder extends MessageLiteOrBuilder {
    boolean hasType();
    CryptoProto$EncryptionInfo$Type getType();

    boolean hasSession();
    CryptoProto$SymmetricSession getSession();

    boolean hasPkeSessionId();
    int getPkeSessionId();
}
