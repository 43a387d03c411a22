/*
 * Holds one purchased issue as a protobuf-lite message with four fields: an issue summary (field
 * 1), a repeated list of per-account AccountState entries (field 2), a purchase date (field 3) and
 * a timestamp (field 4) that isInitialized checks only when present. The parsing constructor reads
 * tags from a CodedInputStream, sets presence bits in bitField0_ for the three singular fields,
 * and collects account states into a list that becomes unmodifiable once parsing stops.
 * isInitialized, writeTo and getSerializedSize key off the same bits plus the list's contents. A
 * static default instance supplies default values, and builders come from newBuilder or toBuilder.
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
import com.elnovel.protobuf.common.DateProto$Date;
import com.elnovel.protobuf.common.DateProto$Date$Builder;
import com.elnovel.protobuf.common.TimestampProto$Timestamp;
import com.elnovel.protobuf.common.TimestampProto$Timestamp$Builder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
     * Protobuf type {@code PurchasedIssue}
     *
     * <pre>
     * Information about an issue that has been purchased by a single account.
     * </pre>
     */
    public final class PurchasedIssueProto$PurchasedIssue extends
        GeneratedMessageLite implements
        PurchasedIssueProto$PurchasedIssueOrBuilder {
    // Use newBuilder() to construct.
    private PurchasedIssueProto$PurchasedIssue(GeneratedMessageLite$Builder builder) {
      super(builder);
    }
    /**
     * Only the static block uses this, and it calls initFields on the result afterwards.
     */
    private PurchasedIssueProto$PurchasedIssue(boolean noInit) {}
  
    private static final PurchasedIssueProto$PurchasedIssue defaultInstance;
    public static PurchasedIssueProto$PurchasedIssue getDefaultInstance() {
      return defaultInstance;
    }
  
    /**
     * Delegates to the typed variant so both methods return the same shared default.
     */
    public MessageLite getDefaultInstanceForType() {
      return getDefaultInstanceForType_2();
    }
  
    public PurchasedIssueProto$PurchasedIssue getDefaultInstanceForType_2() {
      return defaultInstance;
    }
  
    // Reads fields until the end tag or a field that cannot be skipped.
    private PurchasedIssueProto$PurchasedIssue(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults first, so accountState_ starts as the shared immutable empty list and the
      // singular fields start as their default instances.
      initFields();
      // Bit 0x2 marks that accountState_ holds a list owned by this parse.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int s = input.a();
          // Tags are field number << 3 | wire type: 10, 18, 26 and 34 are fields 1 to 4, all
          // length-delimited (wire type 2), and 0 ends the message. The default label, though
          // listed first, runs only for tags that match no case.
          switch (s) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, s)) {
                done = true;
              }
              break;
            }
            case 10: {
              IssueSummaryProto$IssueSummary$Builder subBuilder = null;
              // A second occurrence of field 1 is merged into the earlier summary through its
              // builder instead of replacing it; fields 3 and 4 below follow the same pattern.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = issueSummary_.toBuilder();
              }
              issueSummary_ = (IssueSummaryProto$IssueSummary) input.a(IssueSummaryProto$IssueSummary.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(issueSummary_);
                issueSummary_ = subBuilder.buildPartial_2();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              // The empty list from initFields cannot take elements, so the first field-2 entry
              // swaps in a new ArrayList and later entries append to it. Example: three field-2
              // entries give one ArrayList of three, in input order.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                accountState_ = new ArrayList<PurchasedIssueProto$PurchasedIssue$AccountState>();
                mutable_bitField0_ |= 0x00000002;
              }
              accountState_.add((PurchasedIssueProto$PurchasedIssue$AccountState) input.a(PurchasedIssueProto$PurchasedIssue$AccountState.PARSER, extensionRegistry));
              break;
            }
            case 26: {
              DateProto$Date$Builder subBuilder = null;
              // Presence bit 0x2 belongs to purchaseDate_, not to field 2: the repeated field has
              // no bit, so the three singular fields use 0x1, 0x2 and 0x4.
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
            case 34: {
              TimestampProto$Timestamp$Builder subBuilder = null;
              // Timestamp uses bit 0x4 and the same merge step when it repeats.
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = timestamp_.toBuilder();
              }
              timestamp_ = (TimestampProto$Timestamp) input.a(TimestampProto$Timestamp.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(timestamp_);
                timestamp_ = subBuilder.buildPartial_2();
              }
              bitField0_ |= 0x00000004;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        // Other I/O failures are rethrown as InvalidProtocolBufferException with the original
        // message text.
        throw new InvalidProtocolBufferException(
            e.getMessage()).a(this);
      } finally {
        // Runs even if parsing threw, so a list built here is wrapped as unmodifiable exactly
        // once; when no field-2 entry was read, the bit is clear and the immutable empty list is
        // left as it is.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          accountState_ = Collections.unmodifiableList(accountState_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser behind every static parseFrom and parseDelimitedFrom below, and the one
     * getParserForType returns.
     */
    public static Parser PARSER = new PurchasedIssueProto$PurchasedIssue$1();
  
    @Override
    public Parser getParserForType() {
      return PARSER;
    }
  
    /**
     * Presence bits for the singular fields: 0x1 issueSummary_, 0x2 purchaseDate_, 0x4 timestamp_.
     * The repeated accountState_ has no bit, and an empty list means no entries.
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
  
    public static final int ACCOUNT_STATE_FIELD_NUMBER = 2;
    List<PurchasedIssueProto$PurchasedIssue$AccountState> accountState_;
    /**
     * Returns the stored list itself, not a copy; after parsing, and on the default instance, that
     * list is unmodifiable.
     */
    public List<PurchasedIssueProto$PurchasedIssue$AccountState> getAccountStateList() {
      return accountState_;
    }
    /**
     * Same list as getAccountStateList, typed through the wildcard OrBuilder view.
     */
    public List<? extends PurchasedIssueProto$PurchasedIssue$AccountStateOrBuilder> 
        getAccountStateOrBuilderList() {
      return accountState_;
    }
    public int getAccountStateCount() {
      return accountState_.size();
    }
    /**
     * index must lie in 0..getAccountStateCount()-1; otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public PurchasedIssueProto$PurchasedIssue$AccountState getAccountState(int index) {
      return accountState_.get(index);
    }
    public PurchasedIssueProto$PurchasedIssue$AccountStateOrBuilder getAccountStateOrBuilder(
        int index) {
      return accountState_.get(index);
    }
  
    public static final int PURCHASE_DATE_FIELD_NUMBER = 3;
    DateProto$Date purchaseDate_;
    public boolean hasPurchaseDate() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public DateProto$Date getPurchaseDate() {
      return purchaseDate_;
    }
  
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    TimestampProto$Timestamp timestamp_;
    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public TimestampProto$Timestamp getTimestamp() {
      return timestamp_;
    }
  
    /**
     * Gives every field a non-null default; accountState_ gets the shared immutable empty list,
     * which the parser replaces only once an entry arrives.
     */
    private void initFields() {
      issueSummary_ = IssueSummaryProto$IssueSummary.getDefaultInstance();
      accountState_ = Collections.<PurchasedIssueProto$PurchasedIssue$AccountState>emptyList();
      purchaseDate_ = DateProto$Date.getDefaultInstance();
      timestamp_ = TimestampProto$Timestamp.getDefaultInstance();
    }
    /**
     * Cached isInitialized result: -1 means not computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
  
      // The issue summary and purchase date must be present, and each must itself be initialized.
      // Every account state must be initialized, though an empty list passes, and the timestamp is
      // checked only when present. Example: a message with both required fields but one account
      // state missing its state fails inside the loop.
      if (!hasIssueSummary()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPurchaseDate()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getIssueSummary().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getAccountStateCount(); i++) {
        if (!getAccountState(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (!getPurchaseDate().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (hasTimestamp()) {
        if (!getTimestamp().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
  
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache before writing; the returned total is not used here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, issueSummary_);
      }
      // Each account state is written with tag 2, in list order; an empty list writes nothing for
      // field 2.
      for (int i = 0; i < accountState_.size(); i++) {
        output.a(2, accountState_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(3, purchaseDate_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(4, timestamp_);
      }
    }
  
    /**
     * Cached size, -1 until first computed and never reset afterwards.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
  
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .b(1, issueSummary_);
      }
      // Example: with the summary and date present plus two account states, four field sizes are
      // added; an absent timestamp adds nothing.
      for (int i = 0; i < accountState_.size(); i++) {
        size += CodedOutputStream
          .b(2, accountState_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .b(3, purchaseDate_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .b(4, timestamp_);
      }
      memoizedSerializedSize = size;
      return size;
    }
  
    /**
     * Java serialization hook that delegates to GeneratedMessageLite.
     */
    protected Object writeReplace() {
      return super.writeReplace();
    }
  
    private static final long serialVersionUID = 0L;
  
    /**
     * Each static parse method casts PARSER's result to this type.
     */
    public static PurchasedIssueProto$PurchasedIssue parseFrom(
        ByteString data) {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(data);
    }
  
    public static PurchasedIssueProto$PurchasedIssue parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(data, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue parseFrom(byte[] data) {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(data);
    }
    public static PurchasedIssueProto$PurchasedIssue parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(data, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(input);
    }
    public static PurchasedIssueProto$PurchasedIssue parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(input, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseDelimitedFrom(input);
    }
    public static PurchasedIssueProto$PurchasedIssue parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue parseFrom(CodedInputStream input) {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(input);
    }
    public static PurchasedIssueProto$PurchasedIssue parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      return (PurchasedIssueProto$PurchasedIssue) PARSER.parseFrom(input, extensionRegistry);
    }
  
    /**
     * newBuilder(prototype) and toBuilder start from a fresh builder and merge the given message's
     * fields into it.
     */
    public static PurchasedIssueProto$PurchasedIssue$Builder newBuilder() { return PurchasedIssueProto$PurchasedIssue$Builder.create(); }
    public PurchasedIssueProto$PurchasedIssue$Builder newBuilderForType() { return newBuilder(); }
    public static PurchasedIssueProto$PurchasedIssue$Builder newBuilder(PurchasedIssueProto$PurchasedIssue prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public PurchasedIssueProto$PurchasedIssue$Builder toBuilder() { return newBuilder(this); }
  
    static {
      // The default instance gets defaults but no presence bits, so every has* method returns
      // false, and isInitialized returns false because the issue summary is missing.
      defaultInstance = new PurchasedIssueProto$PurchasedIssue(true);
      defaultInstance.initFields();
    }
  }
