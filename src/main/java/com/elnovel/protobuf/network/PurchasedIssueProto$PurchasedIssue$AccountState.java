/*
 * Holds one account's state for a purchased issue as a protobuf-lite message with two fields, a
 * merchant account (field 1) and a State enum (field 2), both of which isInitialized requires. The
 * parsing constructor reads a CodedInputStream and records each field it sets in bitField0_. The
 * has* methods, isInitialized, writeTo and getSerializedSize all read those same bits, so a field
 * counts only when its bit is set. Static parseFrom methods go through PARSER, builders come from
 * newBuilder or toBuilder, and a shared default instance from the static block holds default
 * values with no bits set.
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

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code PurchasedIssue.AccountState}
 *
 * <pre>
 * The state of a purchased item in context of a specific account.
 * </pre>
 */
public final class PurchasedIssueProto$PurchasedIssue$AccountState extends
    GeneratedMessageLite implements
    PurchasedIssueProto$PurchasedIssue$AccountStateOrBuilder {
    // Use newBuilder() to construct.
    private PurchasedIssueProto$PurchasedIssue$AccountState(GeneratedMessageLite$Builder builder) {
      super(builder);
    }
    /**
     * Leaves every field unset; only the static block calls it, and then calls initFields on the
     * result to fill the default instance.
     */
    private PurchasedIssueProto$PurchasedIssue$AccountState(boolean noInit) {}
  
    private static final PurchasedIssueProto$PurchasedIssue$AccountState defaultInstance;
    public static PurchasedIssueProto$PurchasedIssue$AccountState getDefaultInstance() {
      return defaultInstance;
    }
  
    /**
     * Satisfies the MessageLite-typed method by delegating to the typed variant below, so both
     * return the same shared default.
     */
    public MessageLite getDefaultInstanceForType() {
      return getDefaultInstanceForType_2();
    }
  
    public PurchasedIssueProto$PurchasedIssue$AccountState getDefaultInstanceForType_2() {
      return defaultInstance;
    }
  
    // Reads fields until the end tag or a field that cannot be skipped.
    private PurchasedIssueProto$PurchasedIssue$AccountState(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets defaults first so any field absent from the input still reads as its default value
      // instead of null.
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int s = input.a();
          // Case labels are protobuf tags, the field number shifted left three bits and OR'd with
          // the wire type: 0 ends the message, 10 = 1<<3|2 is the length-delimited account, and 16
          // = 2<<3|0 is the varint state. The default label sits first but, by Java switch rules,
          // still runs only when no case label matches.
          switch (s) {
            case 0:
              done = true;
              break;
            default: {
              // A false result from parseUnknownField stops the loop, keeping whatever fields were
              // read so far.
              if (!parseUnknownField(input, extensionRegistry, s)) {
                done = true;
              }
              break;
            }
            case 10: {
              MerchantAccountProto$MerchantAccount$Builder subBuilder = null;
              // If field 1 already appeared, the earlier account becomes a builder so the newly
              // read account is merged into it rather than replacing it, as protobuf requires for
              // a singular message field seen more than once.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = account_.toBuilder();
              }
              account_ = (MerchantAccountProto$MerchantAccount) input.a(MerchantAccountProto$MerchantAccount.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(account_);
                account_ = subBuilder.buildPartial_2();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              // Example: a raw value of 7 makes valueOf return null, so state_ keeps UNKNOWN from
              // initFields, bit 0x2 stays clear and hasState() returns false.
              int rawValue = input.n();
              PurchasedIssueProto$PurchasedIssue$State value = PurchasedIssueProto$PurchasedIssue$State.valueOf(rawValue);
              // Unknown enum values are dropped.
              if (value != null) {
                bitField0_ |= 0x00000002;
                state_ = value;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        // Any other I/O failure is rethrown as InvalidProtocolBufferException carrying the
        // original message text.
        throw new InvalidProtocolBufferException(
            e.getMessage()).a(this);
      } finally {
        // Runs whether parsing finished normally or threw.
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser behind every static parseFrom and parseDelimitedFrom below, and the one
     * getParserForType returns.
     */
    public static Parser PARSER = new PurchasedIssueProto$PurchasedIssue$AccountState$1();
  
    @Override
    public Parser getParserForType() {
      return PARSER;
    }
  
    /**
     * Presence bits: 0x1 means account_ was set and 0x2 means state_ was set; getters still return
     * defaults when a bit is clear.
     */
    int bitField0_;
    public static final int ACCOUNT_FIELD_NUMBER = 1;
    MerchantAccountProto$MerchantAccount account_;
    public boolean hasAccount() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the default MerchantAccount when field 1 was absent; use hasAccount to tell the two
     * cases apart.
     */
    public MerchantAccountProto$MerchantAccount getAccount() {
      return account_;
    }
  
    public static final int STATE_FIELD_NUMBER = 2;
    PurchasedIssueProto$PurchasedIssue$State state_;
    public boolean hasState() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns UNKNOWN when field 2 was absent or held a number that valueOf does not recognise.
     */
    public PurchasedIssueProto$PurchasedIssue$State getState() {
      return state_;
    }
  
    /**
     * Gives both fields non-null defaults, so the getters return these values when a field was
     * never read.
     */
    private void initFields() {
      account_ = MerchantAccountProto$MerchantAccount.getDefaultInstance();
      state_ = PurchasedIssueProto$PurchasedIssue$State.UNKNOWN;
    }
    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 0 means false and 1 means
     * true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
  
      // A message fails if either presence bit is missing or its account reports itself
      // uninitialized. For example, the default instance has no bits set and returns false at this
      // first check.
      if (!hasAccount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasState()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getAccount().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
  
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called to fill the size cache before any bytes are written; the returned value is not used
      // here.
      getSerializedSize();
      // Fields are written in field-number order and only when their presence bit is set; the
      // state goes out as its wire number from getNumber.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, account_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.c(2, state_.getNumber());
      }
    }
  
    /**
     * Cached total size, -1 until first computed; it is never reset, so it assumes the fields do
     * not change afterwards.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
  
      // Sums only fields whose presence bit is set, so a message with no bits, such as the default
      // instance, has size 0.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .b(1, account_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .f(2, state_.getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }
  
    /**
     * Java serialization hook that defers to GeneratedMessageLite.
     */
    protected Object writeReplace() {
      return super.writeReplace();
    }
  
    private static final long serialVersionUID = 0L;
  
    /**
     * Each static parse entry point casts PARSER's result to this type; handling of malformed
     * input comes from PARSER.
     */
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(
        ByteString data) {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(data);
    }
  
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(data, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(byte[] data) {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(data);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(data, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(input);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(input, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseDelimitedFrom(input);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(CodedInputStream input) {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(input);
    }
    public static PurchasedIssueProto$PurchasedIssue$AccountState parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      return (PurchasedIssueProto$PurchasedIssue$AccountState) PARSER.parseFrom(input, extensionRegistry);
    }
  
    /**
     * newBuilder(prototype) and toBuilder start from a fresh builder and merge the given message
     * into it, so the builder begins with the prototype's fields.
     */
    public static PurchasedIssueProto$PurchasedIssue$AccountState$Builder newBuilder() { return PurchasedIssueProto$PurchasedIssue$AccountState$Builder.create(); }
    public PurchasedIssueProto$PurchasedIssue$AccountState$Builder newBuilderForType() { return newBuilder(); }
    public static PurchasedIssueProto$PurchasedIssue$AccountState$Builder newBuilder(PurchasedIssueProto$PurchasedIssue$AccountState prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public PurchasedIssueProto$PurchasedIssue$AccountState$Builder toBuilder() { return newBuilder(this); }
  
    static {
      // The default instance is made with the no-init constructor and then given defaults;
      // bitField0_ stays 0, so every has* method on it returns false.
      defaultInstance = new PurchasedIssueProto$PurchasedIssue$AccountState(true);
      defaultInstance.initFields();
    }
  }
