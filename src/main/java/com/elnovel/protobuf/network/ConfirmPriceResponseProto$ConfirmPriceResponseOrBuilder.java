/*
 * Read-only view of the response: presence checks and getters for the availability flag and for
 * the text, either as a String or as raw bytes.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ConfirmPriceResponseProto$ConfirmPriceResponseOrBuilder extends MessageLiteOrBuilder {
   boolean hasItemAvailable();

   boolean getItemAvailable();

   boolean hasMessage();

   String getMessage();

   ByteString getMessageBytes();
}
