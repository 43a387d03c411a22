/*
 * Lite protobuf message pairing an issue summary (field 1) with a purchase date (field 2), and
 * isInitialized passes only when both are present and complete. Bytes come in through the static
 * parseFrom overloads, which all hand off to PARSER, and PARSER runs the stream constructor. That
 * constructor's loop fills the two fields and records which ones arrived in bitField0_. Output
 * goes through getSerializedSize and writeTo, which emit only fields whose presence bit is set.
 * Validity and size are each computed once and cached, so they rely on the fields not changing
 * after construction.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.elnovel.protobuf.common.DateProto$Date;
import com.elnovel.protobuf.common.DateProto$Date$Builder;

public final class PurchasedItemProto$PurchasedItem extends
        com.google.protobuf.GeneratedMessageLite implements
        PurchasedItemProto$PurchasedItemOrBuilder {

  private static final long serialVersionUID = 0L;
  private PurchasedItemProto$PurchasedItem(com.google.protobuf.GeneratedMessageLite.Builder builder) {
    super(builder);

  }
  /**
   * Used by the static block to build the default instance; the fields stay unset until initFields
   * runs.
   */
  private PurchasedItemProto$PurchasedItem(boolean noInit) {}

  /**
   * Shared empty message: both nested fields hold their own default instances and no presence bit
   * is set.
   */
  private static final PurchasedItemProto$PurchasedItem defaultInstance;
  public static PurchasedItemProto$PurchasedItem getDefaultInstance() {
    return defaultInstance;
  }

  public PurchasedItemProto$PurchasedItem getDefaultInstanceForType_2() {
    return defaultInstance;
  }
  /**
   * Widened override returning the same shared default instance.
   */
  public com.google.protobuf.MessageLite getDefaultInstanceForType() {
    return getDefaultInstanceForType_2();
  }

  /**
   * Reads fields until a zero tag or a tag that ends the message; nested messages are read with
   * their own PARSER and the same extension registry.
   */
  private PurchasedItemProto$PurchasedItem(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starting from nested defaults means an absent field reads as an empty message, not null.
    initFields();
    boolean done = false;
    try {
      while (!done) {
        int tag = input.a();
        // A tag is the field number shifted left 3, ORed with wire type 2 for length-delimited
        // data: field 1 gives 1<<3|2 = 10, field 2 gives 18, and 0 ends the input.
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            IssueSummaryProto$IssueSummary$Builder subBuilder = null;
            // If field 1 was already seen, its builder is kept so the new occurrence merges into
            // the old one instead of replacing it; two issue summaries on the wire combine field
            // by field.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = issueSummary_.toBuilder();
            }
            issueSummary_ = (IssueSummaryProto$IssueSummary) input.a(
                IssueSummaryProto$IssueSummary.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(issueSummary_);
              issueSummary_ = subBuilder.buildPartial_2();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          case 18: {
            DateProto$Date$Builder subBuilder = null;
            // Same merge rule when a purchase date occurs more than once.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
              subBuilder = purchaseDate_.toBuilder();
            }
            purchaseDate_ = (DateProto$Date) input.a(DateProto$Date.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(purchaseDate_);
              purchaseDate_ = subBuilder.buildPartial_2();
            }
            bitField0_ |= 0x00000002;
            break;
          }
          // Unrecognised tags are passed to parseUnknownField rather than rejected, so fields
          // added by newer senders do not break this reader.
          default: {
            // false means the tag ends the message
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.a(this);
    } catch (java.io.IOException e) {
      // Plain I/O errors are rewrapped, so every parse failure surfaces as
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e.getMessage()).a(this);
    } finally {
      // Runs whether parsing succeeds or throws.
      makeExtensionsImmutable();
    }
  }

  /**
   * Bit 0x1 marks the issue summary as present and bit 0x2 the purchase date; the getters return
   * the stored value either way, so check has* first.
   */
  int bitField0_;
  public static final int ISSUE_SUMMARY_FIELD_NUMBER = 1;
  IssueSummaryProto$IssueSummary issueSummary_;
  public boolean hasIssueSummary() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public IssueSummaryProto$IssueSummary getIssueSummary() {
    return issueSummary_;
  }

  public static final int PURCHASE_DATE_FIELD_NUMBER = 2;
  DateProto$Date purchaseDate_;
  public boolean hasPurchaseDate() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public DateProto$Date getPurchaseDate() {
    return purchaseDate_;
  }

  private void initFields() {
    issueSummary_ = IssueSummaryProto$IssueSummary.getDefaultInstance();
    purchaseDate_ = DateProto$Date.getDefaultInstance();
  }
  /**
   * Cache for isInitialized: -1 means not yet computed, 0 means a required field is missing or
   * incomplete, and 1 means complete.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    // Presence is checked before nested completeness, so an unset field fails here even though its
    // getter would still return a default.
    if (!hasIssueSummary()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasPurchaseDate()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Each nested message must itself have all of its required fields.
    if (!getIssueSummary().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getPurchaseDate().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fills the size cache before any bytes are written; fields are then written in field-number
    // order and only when their bits are set.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, issueSummary_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, purchaseDate_);
    }
  }

  /**
   * -1 means not yet computed; later calls reuse the stored sum, so the fields must not change
   * after the first call.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Unset fields add nothing, so a message with neither bit set has size 0.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .b(1, issueSummary_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .b(2, purchaseDate_);
    }
    
    memoizedSerializedSize = size;
    return size;
  }

  protected java.lang.Object writeReplace() {
    return super.writeReplace();
  }

  /**
   * Each static parse overload delegates to PARSER and differs only in the input source and
   * whether an extension registry is passed.
   */
  public static PurchasedItemProto$PurchasedItem parseFrom(
      com.google.protobuf.ByteString data) {
    return PARSER.parseFrom(data);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(byte[] data) {
    return PARSER.parseFrom(data);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Delimited variants read a length prefix first, so several messages can follow one another on
   * one stream.
   */
  public static PurchasedItemProto$PurchasedItem parseDelimitedFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static PurchasedItemProto$PurchasedItem parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(
      com.google.protobuf.CodedInputStream input) {
    return PARSER.parseFrom(input);
  }
  public static PurchasedItemProto$PurchasedItem parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * A new builder starts empty; newBuilder(prototype) and toBuilder copy a message by merging it
   * into a fresh builder.
   */
  public static PurchasedItemProto$PurchasedItem$Builder newBuilder() { return PurchasedItemProto$PurchasedItem$Builder.create(); }
  public PurchasedItemProto$PurchasedItem$Builder newBuilderForType() { return newBuilder(); }
  public static PurchasedItemProto$PurchasedItem$Builder newBuilder(PurchasedItemProto$PurchasedItem prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public PurchasedItemProto$PurchasedItem$Builder toBuilder() { return newBuilder(this); }

  static {
    // The noInit constructor skips parsing, so initFields must run next to give the default
    // instance its nested defaults.
    defaultInstance = new PurchasedItemProto$PurchasedItem(true);
    defaultInstance.initFields();
  }

  /**
   * AbstractParser builds its parse methods on parsePartialFrom, which only runs the stream
   * constructor and leaves required-field checks to the code that calls it.
   */
  public static com.google.protobuf.Parser<PurchasedItemProto$PurchasedItem> PARSER = new AbstractParser<PurchasedItemProto$PurchasedItem>() {
    public PurchasedItemProto$PurchasedItem parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return new PurchasedItemProto$PurchasedItem(input, extensionRegistry);
    }
  };

  public com.google.protobuf.Parser<PurchasedItemProto$PurchasedItem> getParserForType() {
    return PARSER;
  }
}
