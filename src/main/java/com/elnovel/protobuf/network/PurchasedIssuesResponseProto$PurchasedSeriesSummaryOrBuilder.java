package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by PurchasedSeriesSummary. All four string fields are required. Each has a String
 * getter and a ByteString getter for the same value, and each reads "" when unset.
 */
public interface PurchasedIssuesResponseProto$PurchasedSeriesSummaryOrBuilder extends MessageLiteOrBuilder {

  // required string seriesId = 1;
  /**
   * <code>required string seriesId = 1;</code>
   */
  boolean hasSeriesId();
  /**
   * <code>required string seriesId = 1;</code>
   */
  String getSeriesId();
  /**
   * <code>required string seriesId = 1;</code>
   */
  ByteString
      getSeriesIdBytes();
  
  // required string title = 2;
  /**
   * <code>required string title = 2;</code>
   */
  boolean hasTitle();
  /**
   * <code>required string title = 2;</code>
   */
  String getTitle();
  /**
   * <code>required string title = 2;</code>
   */
  ByteString
      getTitleBytes();
  
  // required string volumeNum = 3;
  /**
   * <code>required string volumeNum = 3;</code>
   */
  boolean hasVolumeNum();
  /**
   * <code>required string volumeNum = 3;</code>
   */
  String getVolumeNum();
  /**
   * <code>required string volumeNum = 3;</code>
   */
  ByteString
      getVolumeNumBytes();
  
  // required string volumeTitle = 4;
  /**
   * <code>required string volumeTitle = 4;</code>
   */
  boolean hasVolumeTitle();
  /**
   * <code>required string volumeTitle = 4;</code>
   */
  String getVolumeTitle();
  /**
   * <code>required string volumeTitle = 4;</code>
   */
  ByteString
      getVolumeTitleBytes();
}
