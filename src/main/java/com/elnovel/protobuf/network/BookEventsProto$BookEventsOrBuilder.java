/*
 * Read accessors for the book-events message: user presence and value, plus the event list, its
 * count and lookup by index.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface BookEventsProto$BookEventsOrBuilder extends MessageLiteOrBuilder {
   boolean hasUser();

   UserProto$UserCredentials getUser();

   List getBookEventList();

   BookEventProto$BookEvent getBookEvent(int index);

   int getBookEventCount();
}
