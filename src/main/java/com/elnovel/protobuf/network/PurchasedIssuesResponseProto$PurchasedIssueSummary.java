/*
 * Holds one purchased-issue record as a lite protobuf message with eleven fields, seven of them
 * required, and a presence bit for each field in bitField0_. The private stream constructor reads
 * the input tag by tag and stores each value with its bit. writeTo and getSerializedSize walk the
 * same bits in field-number order, so they encode only the fields that were set. Each string field
 * is stored as an Object and switches between String and ByteString form depending on which getter
 * ran last. isInitialized and getSerializedSize cache their first result in memo fields.
 * PurchasedIssuesResponse decodes lists of these records through PARSER.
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
 * Protobuf type {@code PurchasedIssueSummary}
 */
public final class PurchasedIssuesResponseProto$PurchasedIssueSummary extends
        GeneratedMessageLite
    implements PurchasedIssuesResponseProto$PurchasedIssueSummaryOrBuilder {
  // Use PurchasedIssueSummary.newBuilder() to construct.
  private PurchasedIssuesResponseProto$PurchasedIssueSummary(GeneratedMessageLite$Builder builder) {
    // Builder-path constructor: it assigns no fields itself, so the string fields stay null here
    // rather than taking the initFields defaults.
    super(builder);
  }
  /**
   * Skips initFields, so every string field is null. Within this class only the static block calls
   * it, and that block calls initFields right afterwards.
   */
  private PurchasedIssuesResponseProto$PurchasedIssueSummary(boolean noInit) {}
  
  /**
   * Shared instance with initFields values and no presence bits, so every has-method on it returns
   * false and isInitialized returns false.
   */
  private static final PurchasedIssuesResponseProto$PurchasedIssueSummary defaultInstance;
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary getDefaultInstance() {
    return defaultInstance;
  }
  
  public PurchasedIssuesResponseProto$PurchasedIssueSummary getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  static {
    defaultInstance = new PurchasedIssuesResponseProto$PurchasedIssueSummary(true);
    // Replaces the nulls left by the no-init constructor with empty strings; otherwise getComicId
    // on the default would cast null to ByteString and throw NullPointerException at bs.f().
    defaultInstance.initFields();
  }
  
  // Reads fields until tag 0 or an unknown field the registry cannot handle.
  private PurchasedIssuesResponseProto$PurchasedIssueSummary(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Sets defaults first, so fields absent from the input read as "", 0 or false while their
    // presence bits stay clear.
    initFields();
    boolean done = false;
    try {
      while (!done) {
        // Tags follow the protobuf layout (field << 3) | wire type, and case 0 stops the loop. For
        // example, 10 is field 1 with type 2 (length-delimited), and 26 is field 3 with the same
        // type.
        int tag = input.a();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            // If a field appears twice on the wire, the later value overwrites the earlier one and
            // the bit is simply set again.
            bitField0_ |= 0x00000001;
            comicId_ = input.l();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            seriesId_ = input.l();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            title_ = input.l();
            break;
          }
          // Tag 32 is 4 << 3 | 0: field 4 arrives as a varint, unlike the length-delimited string
          // fields around it.
          case 32: {
            bitField0_ |= 0x00000008;
            issuePosition_ = input.g();
            break;
          }
          case 42: {
            bitField0_ |= 0x00000010;
            issueNum_ = input.l();
            break;
          }
          case 50: {
            bitField0_ |= 0x00000020;
            volumeNum_ = input.l();
            break;
          }
          case 58: {
            bitField0_ |= 0x00000040;
            volumeTitle_ = input.l();
            break;
          }
          // Fields 8 to 11 are varints: tags 64, 72, 80 and 88 are 8, 9, 10 and 11 shifted left by
          // 3, with wire type 0.
          case 64: {
            bitField0_ |= 0x00000080;
            hidden_ = input.j();
            break;
          }
          case 72: {
            bitField0_ |= 0x00000100;
            bookmarkPage_ = input.g();
            break;
          }
          case 80: {
            bitField0_ |= 0x00000200;
            bookmarkPanel_ = input.g();
            break;
          }
          case 88: {
            bitField0_ |= 0x00000400;
            rating_ = input.g();
            break;
          }
          default: {
            // Unlisted tags fall through to here. That includes field numbers above 11 and a known
            // number sent with another wire type, such as tag 8, which is field 1 as a varint and
            // is not case 10.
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
      // Sits in finally, so it runs whether the loop ended normally or threw.
      makeExtensionsImmutable();
    }
  }

  
  public static final int COMIC_ID_FIELD_NUMBER = 1;
  /**
   * Field n uses bit 1 << (n - 1), so comicId is 0x1 and rating (field 11) is 0x400. The
   * has-methods and the encoders test these bits, not the values, so a field holding "" or 0 still
   * counts as present when its bit is set.
   */
  int bitField0_;
  /**
   * Holds either a String or a ByteString. The getters cast anything that is not a String to
   * ByteString, so no other type may be stored here.
   */
  Object comicId_;
  /**
   * <code>required string comicId = 1;</code>
   */
  public boolean hasComicId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required string comicId = 1;</code>
   */
  public String getComicId() {
    // Returns a stored String directly. Otherwise it gets a String from the ByteString via f() and
    // writes that String back only when g() returns true; if g() returns false, every call
    // converts again.
    Object ref = comicId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String result = bs.f();
      if (bs.g()) {
        comicId_ = result;
      }
      return result;
    }
  }
  /**
   * <code>required string comicId = 1;</code>
   */
  public ByteString
      getComicIdBytes() {
    // A stored String is turned into a ByteString with ByteString.a and kept in the field. A later
    // getComicId then goes through the ByteString branch, so the field holds whichever form was
    // asked for last.
    Object ref = comicId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.a((String) ref);
      comicId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  public static final int SERIES_ID_FIELD_NUMBER = 2;
  /**
   * Same dual String/ByteString storage and getter behaviour as comicId_, under bit 0x2.
   */
  Object seriesId_;
  /**
   * <code>required string seriesId = 2;</code>
   */
  public boolean hasSeriesId() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>required string seriesId = 2;</code>
   */
  public String getSeriesId() {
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
   * <code>required string seriesId = 2;</code>
   */
  public ByteString
      getSeriesIdBytes() {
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
  
  public static final int TITLE_FIELD_NUMBER = 3;
  /**
   * Same dual storage as comicId_, under bit 0x4.
   */
  Object title_;
  /**
   * <code>required string title = 3;</code>
   */
  public boolean hasTitle() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>required string title = 3;</code>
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
   * <code>required string title = 3;</code>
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
  
  public static final int ISSUE_POSITION_FIELD_NUMBER = 4;
  /**
   * A value of 0 from initFields and a 0 read from the wire look the same; only hasIssuePosition
   * (bit 0x8) tells them apart.
   */
  int issuePosition_;
  /**
   * <code>required int32 issuePosition = 4;</code>
   */
  public boolean hasIssuePosition() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>required int32 issuePosition = 4;</code>
   */
  public int getIssuePosition() {
    return issuePosition_;
  }
  
  public static final int ISSUE_NUM_FIELD_NUMBER = 5;
  /**
   * Optional: isInitialized does not check bit 0x10, so a message without issueNum still passes.
   */
  Object issueNum_;
  /**
   * <code>optional string issueNum = 5;</code>
   */
  public boolean hasIssueNum() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional string issueNum = 5;</code>
   */
  public String getIssueNum() {
    Object ref = issueNum_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String result = bs.f();
      if (bs.g()) {
        issueNum_ = result;
      }
      return result;
    }
  }
  /**
   * <code>optional string issueNum = 5;</code>
   */
  public ByteString
      getIssueNumBytes() {
    Object ref = issueNum_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.a((String) ref);
      issueNum_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  public static final int VOLUME_NUM_FIELD_NUMBER = 6;
  /**
   * Optional with the same dual storage. In PurchasedSeriesSummary the same-named field is
   * required.
   */
  Object volumeNum_;
  /**
   * <code>optional string volumeNum = 6;</code>
   */
  public boolean hasVolumeNum() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  /**
   * <code>optional string volumeNum = 6;</code>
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
   * <code>optional string volumeNum = 6;</code>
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
  
  public static final int VOLUME_TITLE_FIELD_NUMBER = 7;
  Object volumeTitle_;
  /**
   * <code>optional string volumeTitle = 7;</code>
   */
  public boolean hasVolumeTitle() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  /**
   * <code>optional string volumeTitle = 7;</code>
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
   * <code>optional string volumeTitle = 7;</code>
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
  
  public static final int HIDDEN_FIELD_NUMBER = 8;
  /**
   * Required bool. Its default false is only distinguishable from a sent false through bit 0x80.
   */
  boolean hidden_;
  /**
   * <code>required bool hidden = 8;</code>
   */
  public boolean hasHidden() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  /**
   * <code>required bool hidden = 8;</code>
   */
  public boolean getHidden() {
    return hidden_;
  }
  
  public static final int BOOKMARK_PAGE_FIELD_NUMBER = 9;
  int bookmarkPage_;
  /**
   * <code>required int32 bookmarkPage = 9;</code>
   */
  public boolean hasBookmarkPage() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  /**
   * <code>required int32 bookmarkPage = 9;</code>
   */
  public int getBookmarkPage() {
    return bookmarkPage_;
  }
  
  public static final int BOOKMARK_PANEL_FIELD_NUMBER = 10;
  int bookmarkPanel_;
  /**
   * <code>required int32 bookmarkPanel = 10;</code>
   */
  public boolean hasBookmarkPanel() {
    return ((bitField0_ & 0x00000200) == 0x00000200);
  }
  /**
   * <code>required int32 bookmarkPanel = 10;</code>
   */
  public int getBookmarkPanel() {
    return bookmarkPanel_;
  }
  
  public static final int RATING_FIELD_NUMBER = 11;
  /**
   * Optional like issueNum, so a missing rating (bit 0x400 clear) does not fail isInitialized.
   */
  int rating_;
  /**
   * <code>optional int32 rating = 11;</code>
   */
  public boolean hasRating() {
    return ((bitField0_ & 0x00000400) == 0x00000400);
  }
  /**
   * <code>optional int32 rating = 11;</code>
   */
  public int getRating() {
    return rating_;
  }
  
  /**
   * Sets values only and leaves presence bits untouched, so every field reads as absent until
   * parsing sets its bit.
   */
  private void initFields() {
    comicId_ = "";
    seriesId_ = "";
    title_ = "";
    issuePosition_ = 0;
    issueNum_ = "";
    volumeNum_ = "";
    volumeTitle_ = "";
    hidden_ = false;
    bookmarkPage_ = 0;
    bookmarkPanel_ = 0;
    rating_ = 0;
  }
  /**
   * -1 means not yet computed, 0 means false and 1 means true; once set it is never recomputed.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Checks the seven required bits in field order and stops at the first one that is missing.
   * Example: with every required bit set except bookmarkPanel (0x200), the first six checks pass
   * and the seventh stores 0 and returns false.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (!hasComicId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSeriesId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTitle()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasIssuePosition()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasHidden()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasBookmarkPage()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasBookmarkPanel()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called for its side effect of filling memoizedSerializedSize before any field is written;
    // the returned value is unused.
    getSerializedSize();
    // Writes only the fields whose bit is set, in ascending field number. A missing required field
    // is skipped just like a missing optional one, so writeTo does not enforce isInitialized.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getComicIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, getSeriesIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.a(3, getTitleBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.a(4, issuePosition_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.a(5, getIssueNumBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.a(6, getVolumeNumBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.a(7, getVolumeTitleBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.a(8, hidden_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.a(9, bookmarkPage_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.a(10, bookmarkPanel_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.a(11, rating_);
    }
  }
  
  /**
   * Cached after the first call, so it assumes the field values no longer change once the size has
   * been computed.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    // Each string field is sized from its ByteString form, which also leaves that form cached in
    // the field for the writeTo call that follows.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .b(1, getComicIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .b(2, getSeriesIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .b(3, getTitleBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .d(4, issuePosition_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .b(5, getIssueNumBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .b(6, getVolumeNumBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .b(7, getVolumeTitleBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .b(8, hidden_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .d(9, bookmarkPage_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .d(10, bookmarkPanel_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .d(11, rating_);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * Java serialization hook; it only delegates to the superclass.
   */
  protected Object writeReplace() {
    return super.writeReplace();
  }
  
  /**
   * Every parseFrom and parseDelimitedFrom overload below passes its input to PARSER and casts the
   * result to this type.
   */
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(
      ByteString data)
      {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(data);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(data, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(byte[] data)
      {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(data);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(data, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(java.io.InputStream input)
          throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(input);}
      public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(input, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseDelimitedFrom(java.io.InputStream input)
          throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseDelimitedFrom(input);}
      public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseDelimitedFrom(input, extensionRegistry);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(
      CodedInputStream input)
      {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(input);}
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      {return (PurchasedIssuesResponseProto$PurchasedIssueSummary) PARSER.parseFrom(input, extensionRegistry);}
  
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary$Builder newBuilder() { return PurchasedIssuesResponseProto$PurchasedIssueSummary$Builder.create(); }
  public PurchasedIssuesResponseProto$PurchasedIssueSummary$Builder newBuilderForType() { return newBuilder(); }
  /**
   * newBuilder(prototype), and toBuilder through it, start from an empty builder and merge the
   * given message into it.
   */
  public static PurchasedIssuesResponseProto$PurchasedIssueSummary$Builder newBuilder(PurchasedIssuesResponseProto$PurchasedIssueSummary prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public PurchasedIssuesResponseProto$PurchasedIssueSummary$Builder toBuilder() { return newBuilder(this); }
  
  /**
   * Assigned after the static block, since static initializers run in source order, so
   * defaultInstance already exists at this point; getParserForType returns this same object.
   */
  public static Parser PARSER = new PurchasedIssuesResponseProto$PurchasedIssueSummary$1();
  
  @Override
  public Parser getParserForType() {
    return PARSER;
  }
  
  private static final long serialVersionUID = 0L;
}
