package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;
import com.elnovel.protobuf.common.TimestampProto$Timestamp;

import java.util.List;

/**
 * Implemented by PurchasedIssuesResponse. changeTime is required. nextStart is optional and reads
 * 0 when absent. The list getters return empty lists, not null, when nothing was sent.
 */
public interface PurchasedIssuesResponseProto$PurchasedIssuesResponseOrBuilder extends MessageLiteOrBuilder {

  // required Timestamp changeTime = 1;
  /**
   * <code>required Timestamp changeTime = 1;</code>
   */
  boolean hasChangeTime();
  /**
   * <code>required Timestamp changeTime = 1;</code>
   */
  TimestampProto$Timestamp getChangeTime();
  
  // optional int32 nextStart = 2;
  /**
   * <code>optional int32 nextStart = 2;</code>
   */
  boolean hasNextStart();
  /**
   * <code>optional int32 nextStart = 2;</code>
   */
  int getNextStart();
  
  // repeated PurchasedIssueSummary issues = 3;
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  List<PurchasedIssuesResponseProto$PurchasedIssueSummary> 
      getIssuesList();
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  PurchasedIssuesResponseProto$PurchasedIssueSummary getIssues(int index);
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  int getIssuesCount();
  
  // repeated PurchasedSeriesSummary series = 4;
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  List<PurchasedIssuesResponseProto$PurchasedSeriesSummary> 
      getSeriesList();
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  PurchasedIssuesResponseProto$PurchasedSeriesSummary getSeries(int index);
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  int getSeriesCount();
}
