/*
 * Declares read accessors for the four fields, with the subject available both as a String and in
 * its raw ByteString form.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CryptoProto$PublicKeySessionOrBuilder extends MessageLiteOrBuilder {
    boolean hasSubject();
    String getSubject();
    ByteString getSubjectBytes();

    boolean hasSessionId();
    long getSessionId();

    boolean hasAlgorithm();
    CryptoProto$OID getAlgorithm();

    boolean hasEncryptedKey();
    ByteString getEncryptedKey();
}
