/*
 * Declares the presence check and getter for the single oid bytes field.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CryptoProto$OIDOrBuilder extends MessageLiteOrBuilder {
    boolean hasOid();
    ByteString getOid();
}
