/*
 * Read accessors for the sync-frequency message: whether frequency and units are present, and
 * their values.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BookmarkSyncFrequencyProto$BookmarkSyncFrequencyOrBuilder extends MessageLiteOrBuilder {
   boolean hasFrequency();

   int getFrequency();

   boolean hasUnits();

   BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units getUnits();
}
