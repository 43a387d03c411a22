/*
 * Carries one purchased-series record, made of four required strings (seriesId, title, volumeNum
 * and volumeTitle), as a lite protobuf message. The fields are numbered 1 to 4, with presence bits
 * 0x1 to 0x8. The private stream constructor stores each value and its bit as tags 10, 18, 26 and
 * 34 arrive. writeTo and getSerializedSize emit only the fields whose bit is set, in field order.
 * Each string field holds a String or a ByteString and switches form depending on which getter ran
 * last. isInitialized requires all four bits, and both it and getSerializedSize cache their first
 * result.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf type {@code PurchasedSeriesSummary}
 */
public final class PurchasedIssuesResponseProto$PurchasedSeriesSummary extends
        GeneratedMessageLite
    implements PurchasedIssuesResponseProto$PurchasedSeriesSummaryOrBuilder {
  // Use PurchasedSeriesSummary.newBuilder() to construct.
  private PurchasedIssuesResponseProto$PurchasedSeriesSummary(GeneratedMessageLite$Builder builder) {
    // Builder-path constructor; it assigns no fields, so the strings stay null here rather than
    // "".
    super(builder);
  }
  /**
   * Leaves the strings null. Within this class only the static block calls it, and that block
   * calls initFields right after.
   */
  private PurchasedIssuesResponseProto$PurchasedSeriesSummary(boolean noInit) {}
  
  /**
   * Shared instance with empty strings and no bits set, so isInitialized on it returns false.
   */
  private static final PurchasedIssuesResponseProto$PurchasedSeriesSummary defaultInstance;
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary getDefaultInstance() {
    return defaultInstance;
  }
  
  public PurchasedIssuesResponseProto$PurchasedSeriesSummary getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  static {
    defaultInstance = new PurchasedIssuesResponseProto$PurchasedSeriesSummary(true);
    // Replaces the nulls with "", so getters on the default take the String branch instead of
    // casting null to ByteString.
    defaultInstance.initFields();
  }
  
  // Reads fields until tag 0 or an unknown field the registry cannot handle.
  private PurchasedIssuesResponseProto$PurchasedSeriesSummary(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults first, so an absent field reads as "" with its bit clear.
    initFields();
    boolean done = false;
    try {
      while (!done) {
        // The four accepted tags are (n << 3) | 2 for n = 1 to 4: 10, 18, 26 and 34, all
        // length-delimited.
        int tag = input.a();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            // A repeated seriesId on the wire overwrites the earlier value.
            bitField0_ |= 0x00000001;
            seriesId_ = input.l();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            title_ = input.l();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            volumeNum_ = input.l();
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            volumeTitle_ = input.l();
            break;
          }
          default: {
            // Any other tag lands here, for example 42 (field 5) or 8 (field 1 sent as a varint).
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
      // An IOException is rewrapped as an InvalidProtocolBufferException that carries only its
      // message text.
      throw new InvalidProtocolBufferException(
          e.getMessage()).a(this);
    } finally {
      // Runs in finally, on success and on failure.
      makeExtensionsImmutable();
    }
  }

  
  public static final int SERIES_ID_FIELD_NUMBER = 1;
  /**
   * Bit 1 << (n - 1) for field n, so volumeTitle (field 4) is 0x8.
   */
  int bitField0_;
  /**
   * Holds a String or a ByteString; any other type would fail the ByteString cast in the getters.
   */
  Object seriesId_;
  /**
   * <code>required string seriesId = 1;</code>
   */
  public boolean hasSeriesId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required string seriesId = 1;</code>
   */
  public String getSeriesId() {
    // A String is returned as is. Otherwise the result of f() is written back only when g()
    // returns true, and is recomputed on every call if not.
    Object ref = seriesId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String result = bs.f();
      if (bs.g()) {
        seriesId_ = result;
      }
      return result;
    }
  }
  /**
   * <code>required string seriesId = 1;</code>
   */
  public ByteString
      getSeriesIdBytes() {
    // Keeps the ByteString made by ByteString.a in the field, so the next getSeriesId goes through
    // the ByteString branch.
    Object ref = seriesId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.a((String) ref);
      seriesId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  public static final int TITLE_FIELD_NUMBER = 2;
  /**
   * Field 2 here, whereas title is field 3 in PurchasedIssueSummary, so the tags differ between
   * the two messages.
   */
  Object title_;
  /**
   * <code>required string title = 2;</code>
   */
  public boolean hasTitle() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>required string title = 2;</code>
   */
  public String getTitle() {
    Object ref = title_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String result = bs.f();
      if (bs.g()) {
        title_ = result;
      }
      return result;
    }
  }
  /**
   * <code>required string title = 2;</code>
   */
  public ByteString
      getTitleBytes() {
    Object ref = title_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.a((String) ref);
      title_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  public static final int VOLUME_NUM_FIELD_NUMBER = 3;
  /**
   * Required here, whereas the same-named field in PurchasedIssueSummary is optional.
   */
  Object volumeNum_;
  /**
   * <code>required string volumeNum = 3;</code>
   */
  public boolean hasVolumeNum() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>required string volumeNum = 3;</code>
   */
  public String getVolumeNum() {
    Object ref = volumeNum_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String result = bs.f();
      if (bs.g()) {
        volumeNum_ = result;
      }
      return result;
    }
  }
  /**
   * <code>required string volumeNum = 3;</code>
   */
  public ByteString
      getVolumeNumBytes() {
    Object ref = volumeNum_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.a((String) ref);
      volumeNum_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  public static final int VOLUME_TITLE_FIELD_NUMBER = 4;
  /**
   * Same dual storage, under bit 0x8.
   */
  Object volumeTitle_;
  /**
   * <code>required string volumeTitle = 4;</code>
   */
  public boolean hasVolumeTitle() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>required string volumeTitle = 4;</code>
   */
  public String getVolumeTitle() {
    Object ref = volumeTitle_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String result = bs.f();
      if (bs.g()) {
        volumeTitle_ = result;
      }
      return result;
    }
  }
  /**
   * <code>required string volumeTitle = 4;</code>
   */
  public ByteString
      getVolumeTitleBytes() {
    Object ref = volumeTitle_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.a((String) ref);
      volumeTitle_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  /**
   * Sets values only; presence bits stay as they were.
   */
  private void initFields() {
    seriesId_ = "";
    title_ = "";
    volumeNum_ = "";
    volumeTitle_ = "";
  }
  /**
   * -1 means not computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Example: with seriesId, title and volumeNum set but volumeTitle missing (bitField0_ = 0x7),
   * the first three checks pass and the fourth stores 0 and returns false.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (!hasSeriesId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTitle()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasVolumeNum()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasVolumeTitle()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called only to fill memoizedSerializedSize before writing; the result is unused.
    getSerializedSize();
    // Skips any field whose bit is clear, required or not, so writeTo does not enforce
    // isInitialized.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getSeriesIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, getTitleBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.a(3, getVolumeNumBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.a(4, getVolumeTitleBytes());
    }
  }
  
  /**
   * Computed once and then reused, so it assumes the fields do not change afterwards.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    // Sizes each string from its ByteString form, which also leaves that form stored in the field.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .b(1, getSeriesIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .b(2, getTitleBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .b(3, getVolumeNumBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .b(4, getVolumeTitleBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * Delegates Java serialization handling to the superclass.
   */
  protected Object writeReplace() {
    return super.writeReplace();
  }
  
  /**
   * Each parse overload passes its input to PARSER and casts the result.
   */
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(
      ByteString data)
      {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(data);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(data, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(byte[] data)
      {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(data);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(data, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(java.io.InputStream input)
          throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(input);}
      public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(input, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseDelimitedFrom(java.io.InputStream input)
          throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseDelimitedFrom(input);}
      public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseDelimitedFrom(input, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(
      CodedInputStream input)
      {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(input);}
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedSeriesSummary) PARSER.parseFrom(input, extensionRegistry);}
  
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary$Builder newBuilder() { return PurchasedIssuesResponseProto$PurchasedSeriesSummary$Builder.create(); }
  public PurchasedIssuesResponseProto$PurchasedSeriesSummary$Builder newBuilderForType() { return newBuilder(); }
  /**
   * Builds from an empty builder merged with the prototype; toBuilder passes this.
   */
  public static PurchasedIssuesResponseProto$PurchasedSeriesSummary$Builder newBuilder(PurchasedIssuesResponseProto$PurchasedSeriesSummary prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public PurchasedIssuesResponseProto$PurchasedSeriesSummary$Builder toBuilder() { return newBuilder(this); }
  
  /**
   * getParserForType returns this same object.
   */
  public static Parser PARSER = new PurchasedIssuesResponseProto$PurchasedSeriesSummary$1();
  
  @Override
  public Parser getParserForType() {
    return PARSER;
  }
  
  private static final long serialVersionUID = 0L;
}
