package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by PurchasedIssueSummary. Each string field has a String getter and a ByteString
 * getter for the same value. An unset field still returns its default ("" for strings, 0 for ints,
 * false for hidden), so presence can only be told from the matching has method. The required
 * fields are comicId, seriesId, title, issuePosition, hidden, bookmarkPage and bookmarkPanel.
 */
public interface PurchasedIssuesResponseProto$PurchasedIssueSummaryOrBuilder extends MessageLiteOrBuilder {

  // required string comicId = 1;
  /**
   * <code>required string comicId = 1;</code>
   */
  boolean hasComicId();
  /**
   * <code>required string comicId = 1;</code>
   */
  String getComicId();
  /**
   * <code>required string comicId = 1;</code>
   */
  ByteString
      getComicIdBytes();
  
  // required string seriesId = 2;
  /**
   * <code>required string seriesId = 2;</code>
   */
  boolean hasSeriesId();
  /**
   * <code>required string seriesId = 2;</code>
   */
  String getSeriesId();
  /**
   * <code>required string seriesId = 2;</code>
   */
  ByteString
      getSeriesIdBytes();
  
  // required string title = 3;
  /**
   * <code>required string title = 3;</code>
   */
  boolean hasTitle();
  /**
   * <code>required string title = 3;</code>
   */
  String getTitle();
  /**
   * <code>required string title = 3;</code>
   */
  ByteString
      getTitleBytes();
  
  // required int32 issuePosition = 4;
  /**
   * <code>required int32 issuePosition = 4;</code>
   */
  boolean hasIssuePosition();
  /**
   * <code>required int32 issuePosition = 4;</code>
   */
  int getIssuePosition();
  
  // optional string issueNum = 5;
  /**
   * <code>optional string issueNum = 5;</code>
   */
  boolean hasIssueNum();
  /**
   * <code>optional string issueNum = 5;</code>
   */
  String getIssueNum();
  /**
   * <code>optional string issueNum = 5;</code>
   */
  ByteString
      getIssueNumBytes();
  
  // optional string volumeNum = 6;
  /**
   * <code>optional string volumeNum = 6;</code>
   */
  boolean hasVolumeNum();
  /**
   * <code>optional string volumeNum = 6;</code>
   */
  String getVolumeNum();
  /**
   * <code>optional string volumeNum = 6;</code>
   */
  ByteString
      getVolumeNumBytes();
  
  // optional string volumeTitle = 7;
  /**
   * <code>optional string volumeTitle = 7;</code>
   */
  boolean hasVolumeTitle();
  /**
   * <code>optional string volumeTitle = 7;</code>
   */
  String getVolumeTitle();
  /**
   * <code>optional string volumeTitle = 7;</code>
   */
  ByteString
      getVolumeTitleBytes();
  
  // required bool hidden = 8;
  /**
   * <code>required bool hidden = 8;</code>
   */
  boolean hasHidden();
  /**
   * <code>required bool hidden = 8;</code>
   */
  boolean getHidden();
  
  // required int32 bookmarkPage = 9;
  /**
   * <code>required int32 bookmarkPage = 9;</code>
   */
  boolean hasBookmarkPage();
  /**
   * <code>required int32 bookmarkPage = 9;</code>
   */
  int getBookmarkPage();
  
  // required int32 bookmarkPanel = 10;
  /**
   * <code>required int32 bookmarkPanel = 10;</code>
   */
  boolean hasBookmarkPanel();
  /**
   * <code>required int32 bookmarkPanel = 10;</code>
   */
  int getBookmarkPanel();
  
  // optional int32 rating = 11;
  /**
   * <code>optional int32 rating = 11;</code>
   */
  boolean hasRating();
  /**
   * <code>optional int32 rating = 11;</code>
   */
  int getRating();
}
