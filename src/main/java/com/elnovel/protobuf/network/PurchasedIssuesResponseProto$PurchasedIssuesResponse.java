/*
 * Holds a purchased-issues response: a required changeTime Timestamp, an optional nextStart int,
 * and two repeated lists of PurchasedIssueSummary and PurchasedSeriesSummary elements. The private
 * stream constructor fills these tag by tag, merges a repeated changeTime into the earlier one,
 * and decodes list elements through each element type's PARSER. Each list starts as a shared empty
 * list, becomes a fresh ArrayList on its first element, and is wrapped as unmodifiable when
 * parsing ends. isInitialized recurses into changeTime and every list element. writeTo and
 * getSerializedSize emit the singular fields first, then each list in order.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.elnovel.protobuf.common.TimestampProto$Timestamp;
import com.elnovel.protobuf.common.TimestampProto$Timestamp$Builder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code PurchasedIssuesResponse}
 */
public final class PurchasedIssuesResponseProto$PurchasedIssuesResponse extends
        GeneratedMessageLite
    implements PurchasedIssuesResponseProto$PurchasedIssuesResponseOrBuilder {
  // Use PurchasedIssuesResponse.newBuilder() to construct.
  private PurchasedIssuesResponseProto$PurchasedIssuesResponse(GeneratedMessageLite$Builder builder) {
    // Assigns nothing itself, so changeTime_ and both lists stay null here instead of taking the
    // initFields defaults.
    super(builder);
  }
  /**
   * Leaves all fields null. Within this class only the static block calls it, and that block calls
   * initFields immediately afterwards.
   */
  private PurchasedIssuesResponseProto$PurchasedIssuesResponse(boolean noInit) {}
  
  /**
   * The default has no changeTime bit set, so isInitialized on it returns false.
   */
  private static final PurchasedIssuesResponseProto$PurchasedIssuesResponse defaultInstance;
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse getDefaultInstance() {
    return defaultInstance;
  }
  
  public PurchasedIssuesResponseProto$PurchasedIssuesResponse getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  static {
    defaultInstance = new PurchasedIssuesResponseProto$PurchasedIssuesResponse(true);
    defaultInstance.initFields();
  }
  
  // Reads fields until tag 0 or an unknown field the registry cannot handle;
  // repeated fields are frozen once parsing ends, also on failure.
  private PurchasedIssuesResponseProto$PurchasedIssuesResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Local flags for the repeated fields only: 0x4 means issues_ has been replaced by a new
    // ArrayList, and 0x8 means the same for series_. These flags never reach bitField0_.
    int mutable_bitField0_ = 0;
    boolean done = false;
    try {
      while (!done) {
        int tag = input.a();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            TimestampProto$Timestamp$Builder subBuilder = null;
            // A second changeTime on the wire is merged rather than replaced: the earlier value
            // goes into a builder, the new one is merged into it, and buildPartial produces the
            // result without a required-field check.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = changeTime_.toBuilder();
            }
            changeTime_ = (TimestampProto$Timestamp) input.a(TimestampProto$Timestamp.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(changeTime_);
              changeTime_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          case 16: {
            bitField0_ |= 0x00000002;
            // Tag 16 is 2 << 3 | 0, a varint; a later nextStart value overwrites an earlier one.
            nextStart_ = input.g();
            break;
          }
          case 26: {
            // On the first issues element, replaces the initFields Collections.emptyList(), which
            // rejects add, with a fresh ArrayList.
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              issues_ = new ArrayList();
              mutable_bitField0_ |= 0x00000004;
            }
            // Each tag 26 (field 3, length-delimited) adds one element, so three such tags give a
            // list of three in wire order.
            issues_.add(input.a(PurchasedIssuesResponseProto$PurchasedIssueSummary.PARSER, extensionRegistry));
            break;
          }
          case 34: {
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              series_ = new ArrayList();
              mutable_bitField0_ |= 0x00000008;
            }
            // Tag 34 is 4 << 3 | 2; series elements accumulate the same way as issues.
            series_.add(input.a(PurchasedIssuesResponseProto$PurchasedSeriesSummary.PARSER, extensionRegistry));
            break;
          }
          default: {
            // Other tags come here, for example 24, which is field 3 sent as a varint and is
            // therefore never added to issues_.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.a(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).a(this);
    } finally {
      // Wraps only the lists this parse created; an untouched list keeps the shared empty list.
      // Because this runs in finally, the lists are frozen even when parsing throws.
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        issues_ = Collections.unmodifiableList(issues_);
      }
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        series_ = Collections.unmodifiableList(series_);
      }
      makeExtensionsImmutable();
    }
  }

  
  public static final int CHANGE_TIME_FIELD_NUMBER = 1;
  /**
   * Never null after initFields: an absent changeTime returns the Timestamp default instance.
   */
  TimestampProto$Timestamp changeTime_;
  /**
   * <code>required Timestamp changeTime = 1;</code>
   */
  public boolean hasChangeTime() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required Timestamp changeTime = 1;</code>
   */
  public TimestampProto$Timestamp getChangeTime() {
    return changeTime_;
  }
  
  public static final int NEXT_START_FIELD_NUMBER = 2;
  /**
   * Bit 0x1 marks changeTime and bit 0x2 marks nextStart. The repeated fields have no presence bit
   * and are judged only by their size.
   */
  int bitField0_;
  int nextStart_;
  /**
   * <code>optional int32 nextStart = 2;</code>
   */
  public boolean hasNextStart() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional int32 nextStart = 2;</code>
   */
  public int getNextStart() {
    return nextStart_;
  }
  
  public static final int ISSUES_FIELD_NUMBER = 3;
  /**
   * Raw List of PurchasedIssueSummary elements; the typed getters cast on the way out.
   */
  List issues_;
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  public List<PurchasedIssuesResponseProto$PurchasedIssueSummary> getIssuesList() {
    // Returns the stored list itself, not a copy. For a parsed instance that is the empty list or
    // the unmodifiable wrapper, so callers cannot add to it.
    return issues_;
  }
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  public List<? extends PurchasedIssuesResponseProto$PurchasedIssueSummaryOrBuilder>
      getIssuesOrBuilderList() {
    return issues_;
  }
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  public int getIssuesCount() {
    return issues_.size();
  }
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  public PurchasedIssuesResponseProto$PurchasedIssueSummary getIssues(int index) {
    // An index outside 0 to getIssuesCount() - 1 throws IndexOutOfBoundsException from the list.
    return (PurchasedIssuesResponseProto$PurchasedIssueSummary) issues_.get(index);
  }
  /**
   * <code>repeated PurchasedIssueSummary issues = 3;</code>
   */
  public PurchasedIssuesResponseProto$PurchasedIssueSummaryOrBuilder getIssuesOrBuilder(
      int index) {
    return (PurchasedIssuesResponseProto$PurchasedIssueSummaryOrBuilder) issues_.get(index);
  }
  
  public static final int SERIES_FIELD_NUMBER = 4;
  /**
   * Raw List of PurchasedSeriesSummary elements, handled exactly like issues_.
   */
  List series_;
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  public List<PurchasedIssuesResponseProto$PurchasedSeriesSummary> getSeriesList() {
    return series_;
  }
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  public List<? extends PurchasedIssuesResponseProto$PurchasedSeriesSummaryOrBuilder>
      getSeriesOrBuilderList() {
    return series_;
  }
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  public int getSeriesCount() {
    return series_.size();
  }
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  public PurchasedIssuesResponseProto$PurchasedSeriesSummary getSeries(int index) {
    return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) series_.get(index);
  }
  /**
   * <code>repeated PurchasedSeriesSummary series = 4;</code>
   */
  public PurchasedIssuesResponseProto$PurchasedSeriesSummaryOrBuilder getSeriesOrBuilder(
      int index) {
    return (PurchasedIssuesResponseProto$PurchasedSeriesSummaryOrBuilder) series_.get(index);
  }
  
  private void initFields() {
    // Uses shared defaults instead of nulls, so the getters and size loops work on a message that
    // received no fields.
    changeTime_ = TimestampProto$Timestamp.getDefaultInstance();
    nextStart_ = 0;
    issues_ = Collections.emptyList();
    series_ = Collections.emptyList();
  }
  private byte memoizedIsInitialized = -1;
  /**
   * Fails if changeTime is missing or not itself initialized, or if any element in either list
   * fails its own check; nextStart is never checked. An empty list passes because its loop runs
   * zero times.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (!hasChangeTime()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getChangeTime().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    for (int i = 0; i < getIssuesCount(); i++) {
      if (!getIssues(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getSeriesCount(); i++) {
      if (!getSeries(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills the size memo first, then writes the set singular fields, followed by each list
    // element under tag 3 or 4.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, changeTime_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, nextStart_);
    }
    // An empty list writes nothing at all, so nothing on the wire marks the field as present.
    for (int i = 0; i < issues_.size(); i++) {
      output.a(3, (MessageLite) issues_.get(i));
    }
    for (int i = 0; i < series_.size(); i++) {
      output.a(4, (MessageLite) series_.get(i));
    }
  }
  
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .b(1, changeTime_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .d(2, nextStart_);
    }
    // Each list element contributes its own tag-plus-message size, so n elements add n separate
    // entries.
    for (int i = 0; i < issues_.size(); i++) {
      size += CodedOutputStream
        .b(3, (MessageLite) issues_.get(i));
    }
    for (int i = 0; i < series_.size(); i++) {
      size += CodedOutputStream
        .b(4, (MessageLite) series_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  protected Object writeReplace() {
    return super.writeReplace();
  }
  
  /**
   * Each parse overload hands its input to PARSER and casts the result to this type.
   */
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(
      ByteString data)
      {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(data);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(data, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(byte[] data)
      {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(data);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(data, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(java.io.InputStream input)
          throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(input);}
      public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(input, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseDelimitedFrom(java.io.InputStream input)
          throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseDelimitedFrom(input);}
      public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseDelimitedFrom(input, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(
      CodedInputStream input)
      {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(input);}
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedIssuesResponse) PARSER.parseFrom(input, extensionRegistry);}
  
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse$Builder newBuilder() { return PurchasedIssuesResponseProto$PurchasedIssuesResponse$Builder.create(); }
  public PurchasedIssuesResponseProto$PurchasedIssuesResponse$Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from an empty builder and merges the prototype in; toBuilder uses this with the current
   * message.
   */
  public static PurchasedIssuesResponseProto$PurchasedIssuesResponse$Builder newBuilder(PurchasedIssuesResponseProto$PurchasedIssuesResponse prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public PurchasedIssuesResponseProto$PurchasedIssuesResponse$Builder toBuilder() { return newBuilder(this); }
  
  /**
   * getParserForType returns this same object.
   */
  public static Parser PARSER = new PurchasedIssuesResponseProto$PurchasedIssuesResponse$1();
  
  @Override
  public Parser getParserForType() {
    return PARSER;
  }
  
  private static final long serialVersionUID = 0L;
}
