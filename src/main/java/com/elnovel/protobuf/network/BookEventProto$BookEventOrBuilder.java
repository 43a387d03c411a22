package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.elnovel.protobuf.common.TimestampProto$Timestamp;

/**
 * Read view shared by the message and its builder. Field numbers are 1 itemId, 2 event, 3
 * timestamp and 4 analytics; has* tells an unset field from one set to its default value.
 */
public abstract interface BookEventProto$BookEventOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>required int32 itemId = 1;</code>
     */
    public abstract boolean hasItemId();
    /**
     * <code>required int32 itemId = 1;</code>
     */
    public abstract int getItemId();

    /**
     * <code>optional .com.elnovel.protobuf.common.Timestamp timestamp = 3;</code>
     */
    public abstract boolean hasTimestamp();
    /**
     * <code>optional .com.elnovel.protobuf.common.Timestamp timestamp = 3;</code>
     */
    public abstract TimestampProto$Timestamp getTimestamp();

    /**
     * <code>optional int32 event = 2;</code>
     */
    public abstract boolean hasEvent();
    /**
     * <code>optional int32 event = 2;</code>
     */
    public abstract int getEvent();

    /**
     * <code>optional string analytics = 4;</code>
     */
    public abstract boolean hasAnalytics();
    /**
     * <code>optional string analytics = 4;</code>
     */
    public abstract String getAnalytics();
    /**
     * <code>optional string analytics = 4;</code>
     */
    public abstract ByteString
        getAnalyticsBytes();
  }
