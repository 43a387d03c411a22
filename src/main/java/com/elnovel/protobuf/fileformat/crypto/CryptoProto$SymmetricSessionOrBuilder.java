/*
 * Declares the presence checks and getters for the algorithm and iv fields.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CryptoProto$SymmetricSessionOrBuilder extends MessageLiteOrBuilder {
    boolean hasAlgorithm();
    CryptoProto$OID getAlgorithm();

    boolean hasIv();
    ByteString getIv();
}
