/*
 * Holds a book event with an int itemId, an int event, a nested Timestamp message and an analytics
 * string, converted to and from the protobuf binary format. The private stream constructor reads
 * tags, stores each recognised value and sets a bit in bitField0_; has methods test those bits.
 * isInitialized requires itemId, plus a valid timestamp if one is present, while writeTo and
 * getSerializedSize cover only present fields. Analytics is stored as either a String or a
 * ByteString, and its two getters may switch the stored form. Parsing goes through the shared
 * PARSER and construction through newBuilder.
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
import com.elnovel.protobuf.common.TimestampProto$Timestamp;
import com.elnovel.protobuf.common.TimestampProto$Timestamp$Builder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class BookEventProto$BookEvent extends GeneratedMessageLite
  implements BookEventProto$BookEventOrBuilder
{
  /**
   * Shared parser behind every static parse overload and getParserForType.
   */
  public static Parser PARSER = new BookEventProto$BookEvent$1();

  // Use newBuilder() to construct.
  private BookEventProto$BookEvent(GeneratedMessageLite$Builder builder)
  {
    super(builder);

  }
  /**
   * Leaves fields unset; its only use is building defaultInstance, which the static block then
   * initializes.
   */
  private BookEventProto$BookEvent(boolean noInit) {
  }

  private static final BookEventProto$BookEvent defaultInstance = new BookEventProto$BookEvent(true);

  static {
    // Sets defaults, including the Timestamp default instance, while every presence bit stays
    // clear.
    defaultInstance.initFields();
  }

  public static BookEventProto$BookEvent getDefaultInstance() {
    return defaultInstance;
  }

  public BookEventProto$BookEvent getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Starts from initFields defaults, then stores each recognised value and sets its presence bit;
   * scalar fields keep their last occurrence.
   */
  private BookEventProto$BookEvent(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    initFields();
    try {
      boolean done = false;
      while (!done) {
        // tag = (field number << 3) | wire type
        int tag = input.a();
        // 8 and 16 are fields 1 and 2 with wire type 0 (varint), while 26 and 34 are fields 3 and
        // 4 with wire type 2 (length-delimited); for example 26 = (3 << 3) | 2.
        switch (tag) {
	  case 0:
	    done = true;
	    break;
	  case 8:
	    this.bitField0_ |= 0x1;
	    this.itemId_ = input.g();
	    break;
	  case 16:
	    this.bitField0_ |= 0x2;
	    this.event_ = input.g();
	    break;
	  // A repeated timestamp field is combined with the earlier one: if bit 0x4 is already set,
	  // the earlier message becomes a builder, the newly read one is passed to its mergeFrom, and
	  // buildPartial's result is stored.
	  case 26: {
	    TimestampProto$Timestamp$Builder subBuilder = null;
	    if ((this.bitField0_ & 0x4) == 4) {
	      subBuilder = this.timestamp_.toBuilder();
	    }
	    this.timestamp_ = ((TimestampProto$Timestamp)input.a(TimestampProto$Timestamp.PARSER, extensionRegistry));
	    if (subBuilder != null) {
	      subBuilder.mergeFrom(this.timestamp_);
	      this.timestamp_ = subBuilder.buildPartial();
	    }
	    // Set only after reading, so the check above sees earlier occurrences only.
	    this.bitField0_ |= 0x4;
	    break;
	  }
	  case 34:
	    this.bitField0_ |= 0x8;
	    this.analytics_ = input.l();
	    break;
	  // Unrecognised tags go to parseUnknownField; a false result ends parsing without an error.
	  default: 
	    if (!parseUnknownField(input, extensionRegistry, tag))
	      done = true;
	    break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Only InvalidProtocolBufferException leaves here; plain IOExceptions are wrapped with their
      // message.
      throw e.a(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).a(this);
    } finally {
      // Runs whether parsing succeeded or threw.
      makeExtensionsImmutable();
    }
  }

  @Override
  public Parser getParserForType() { return PARSER; }

  /**
   * Presence bits follow field numbers, not declaration order: 0x1 itemId, 0x2 event, 0x4
   * timestamp, 0x8 analytics.
   */
  int bitField0_;

  public static final int ITEMID_FIELD_NUMBER = 1;
  int itemId_;
  @Override
  public boolean hasItemId() {
    return (this.bitField0_ & 0x1) == 1;
  }
  @Override
  public int getItemId() {
    return this.itemId_;
    }

  public static final int TIMESTAMP_FIELD_NUMBER = 3;
  TimestampProto$Timestamp timestamp_;
  @Override
  public boolean hasTimestamp() {
    return (this.bitField0_ & 0x4) == 4;
  }
  @Override
  public TimestampProto$Timestamp getTimestamp() {
    return this.timestamp_;
    }

  public static final int EVENT_FIELD_NUMBER = 2;
  int event_;
  @Override
  public boolean hasEvent() {
    return (this.bitField0_ & 0x2) == 2;
  }
  @Override
  public int getEvent() {
    return this.event_;
    }

  public static final int ANALYTICS_FIELD_NUMBER = 4;
  /**
   * Holds either a String or a ByteString; the two getters below convert between them and may
   * replace the stored form.
   */
  Object analytics_;
  @Override
  public boolean hasAnalytics() {
    return (this.bitField0_ & 0x8) == 8;
  }
  @Override
  public String getAnalytics() {
    // A String is returned directly; a ByteString is converted with f(), and the String is stored
    // back only when g() returns true, otherwise each call converts again.
    Object ref = this.analytics_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.f();
    if (bs.g()) {
      this.analytics_ = s;
    }
    return s;
  }
  @Override
  public ByteString getAnalyticsBytes() {
    // A stored String is converted with ByteString.a and replaced by the result, so later calls
    // reuse it; a stored ByteString is returned as is.
    Object ref = this.analytics_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.a((String)ref);
      this.analytics_ = b;
      return b;
    }
    return (ByteString)ref;
    }

  private void initFields() {
    this.itemId_ = 0;
    this.timestamp_ = TimestampProto$Timestamp.getDefaultInstance();
    this.event_ = 0;
    // Starts as a String, so getAnalytics returns it without any conversion.
    this.analytics_ = "";
  }
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // itemId is the only field that must be present; event and analytics are never checked, and
    // timestamp only has to be valid when present.
    if (!hasItemId()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if ((hasTimestamp()) && 
      (!getTimestamp().isInitialized())) {
      this.memoizedIsInitialized = 0;
      return false;
    }

    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // The size result is discarded; the call fills memoizedSerializedSize before writing.
    getSerializedSize();
    // Written in field-number order 1 to 4, only for set bits; analytics goes out through
    // getAnalyticsBytes, which may convert the stored String.
    if (((this.bitField0_ & 0x1) == 1)) {
	output.a(1, this.itemId_);
    }
    if (((this.bitField0_ & 0x2) == 2)) {
	output.a(2, this.event_);
    }
    if (((this.bitField0_ & 0x4) == 4)) {
	output.a(3, this.timestamp_);
    }
    if (((this.bitField0_ & 0x8) == 8)) {
	output.a(4, getAnalyticsBytes());
    }
  }


  /**
   * Caches the first computed size; -1 means not yet computed.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((this.bitField0_ & 0x1) == 1)) {
      size += CodedOutputStream.d(1, this.itemId_);
    }
    if (((this.bitField0_ & 0x2) == 2)) {
      size += CodedOutputStream.d(2, this.event_);
    }
    if (((this.bitField0_ & 0x4) == 4)) {
      size += CodedOutputStream.b(3, this.timestamp_);
    }
    if (((this.bitField0_ & 0x8) == 8)) {
      // Measuring through getAnalyticsBytes leaves a ByteString in analytics_ if a String was
      // stored.
      size += CodedOutputStream.b(4, getAnalyticsBytes());
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }

  /**
   * Each parse overload passes its input to PARSER and casts the result.
   */
  public static BookEventProto$BookEvent parseFrom(ByteString data) throws InvalidProtocolBufferException
  {
    return (BookEventProto$BookEvent)PARSER.parseFrom(data); }

  public static BookEventProto$BookEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(data, extensionRegistry); }

  public static BookEventProto$BookEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(data); }

  public static BookEventProto$BookEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(data, extensionRegistry); }

  public static BookEventProto$BookEvent parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(input); }

  public static BookEventProto$BookEvent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(input, extensionRegistry); }

  /**
   * Delimited forms read a length prefix first, so several messages can share one stream.
   */
  public static BookEventProto$BookEvent parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseDelimitedFrom(input); }

  public static BookEventProto$BookEvent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
  {
    return (BookEventProto$BookEvent)PARSER.parseDelimitedFrom(input, extensionRegistry); }

  public static BookEventProto$BookEvent parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(input); }

  public static BookEventProto$BookEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (BookEventProto$BookEvent)PARSER.parseFrom(input, extensionRegistry); }

  public static BookEventProto$BookEvent$Builder newBuilder() { return BookEventProto$BookEvent$Builder.create(); } 
  @Override
  public BookEventProto$BookEvent$Builder newBuilderForType() {
    return newBuilder();
  }
  /**
   * The new builder is filled from prototype through mergeFrom.
   */
  public static BookEventProto$BookEvent$Builder newBuilder(BookEventProto$BookEvent prototype) { return newBuilder().mergeFrom(prototype); }

  @Override
  public BookEventProto$BookEvent$Builder toBuilder() {
    return newBuilder(this);
  }
}
