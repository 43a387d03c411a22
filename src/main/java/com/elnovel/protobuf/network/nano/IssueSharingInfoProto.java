package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface IssueSharingInfoProto {
  final class IssueSharingInfo extends
      MessageNano {
    
    private static volatile IssueSharingInfo[] _emptyArray;
    public static IssueSharingInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new IssueSharingInfo[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * <pre>
     * The ID of the issue.
     * </pre>
     *
     * <code>required string item_id = 1;</code>
     */
    public java.lang.String itemId;
    
    /**
     * <pre>
     * The iTunes ID for the issue.
     * </pre>
     *
     * <code>required string itunes_id = 2;</code>
     */
    public java.lang.String itunesId;
    
    private String customId_;
    /**
     * <pre>
     * A custom ID string for the issue.
     * </pre>
     *
     * <code>optional string custom_id = 3;</code>
     */
    public String getCustomId() {
      return customId_;
    }
    /**
     * <pre>
     * A custom ID string for the issue.
     * </pre>
     *
     * <code>optional string custom_id = 3;</code>
     */
    public IssueSharingInfo setCustomId(String value) {
      // Null is rejected; an empty string is accepted and is still written as field 3.
      if (value == null) {
        throw new NullPointerException();
      }
      // Bit 0x1 marks custom_id present; share_url uses bit 0x2 of the same int.
      bitField0_ |= 0x00000001;
      customId_ = value;
      return this;
    }
    /**
     * <pre>
     * A custom ID string for the issue.
     * </pre>
     *
     * <code>optional string custom_id = 3;</code>
     */
    public boolean hasCustomId() {
      return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * <pre>
     * A custom ID string for the issue.
     * </pre>
     *
     * <code>optional string custom_id = 3;</code>
     */
    public IssueSharingInfo clearCustomId() {
      // Reset to "" so getCustomId does not return null after clearing.
      customId_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    
    private String shareUrl_;
    /**
     * <pre>
     * The share URL for this issue.
     * </pre>
     *
     * <code>optional string share_url = 4;</code>
     */
    public String getShareUrl() {
      return shareUrl_;
    }
    /**
     * <pre>
     * The share URL for this issue.
     * </pre>
     *
     * <code>optional string share_url = 4;</code>
     */
    public IssueSharingInfo setShareUrl(String value) {
      // Null is rejected; an empty string is accepted and is still written as field 4.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      shareUrl_ = value;
      return this;
    }
    /**
     * <pre>
     * The share URL for this issue.
     * </pre>
     *
     * <code>optional string share_url = 4;</code>
     */
    public boolean hasShareUrl() {
      return (bitField0_ & 0x00000002) != 0;
    }
    /**
     * <pre>
     * The share URL for this issue.
     * </pre>
     *
     * <code>optional string share_url = 4;</code>
     */
    public IssueSharingInfo clearShareUrl() {
      shareUrl_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }
    
    /**
     * Bit 0x1 is custom_id and bit 0x2 is share_url; other bits are unused.
     */
    private int bitField0_;
    
    /**
     * <pre>
     * The IssueSummary for the issue.
     * </pre>
     *
     * <code>optional .IssueSummary issue_summary = 5;</code>
     */
    public IssueSummaryProto.IssueSummary issueSummary;
    
    public IssueSharingInfo() {
      clear();
    }
    
    public IssueSharingInfo clear() {
      // Cleared first so hasCustomId and hasShareUrl report false after clear.
      bitField0_ = 0;
      itemId = "";
      itunesId = "";
      customId_ = "";
      shareUrl_ = "";
      issueSummary = null;
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      // IDs are always written; custom_id and share_url only when their bits are set, issueSummary
      // only when non-null. computeSerializedSize applies the same tests.
      output.a(1, this.itemId);
      output.a(2, this.itunesId);
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(3, this.customId_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(4, this.shareUrl_);
      }
      if (this.issueSummary != null) {
        output.a(5, this.issueSummary);
      }
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano
          .b(1, this.itemId);
      size += CodedOutputByteBufferNano
          .b(2, this.itunesId);
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano
            .b(3, this.customId_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano
            .b(4, this.shareUrl_);
      }
      if (this.issueSummary != null) {
        size += CodedOutputByteBufferNano
            .c(5, this.issueSummary);
      }
      return size;
    }
    
    @Override
    public IssueSharingInfo mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.itemId = input.i();
            break;
          }
          case 18: {
            this.itunesId = input.i();
            break;
          }
          // Tags 26 and 34 are fields 3 and 4 length-delimited; reading either sets the same bit
          // its setter does.
          case 26: {
            this.customId_ = input.i();
            bitField0_ |= 0x00000001;
            break;
          }
          case 34: {
            this.shareUrl_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }
          // Tag 42 is field 5; a second entry merges into the existing IssueSummary.
          case 42: {
            if (this.issueSummary == null) {
              this.issueSummary = new IssueSummaryProto.IssueSummary();
            }
            input.a(this.issueSummary);
            break;
          }
          // Any other tag goes to WireFormatNano.a; a false result ends parsing with the fields
          // read so far.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
    
    public static IssueSharingInfo parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new IssueSharingInfo(), data);
    }
    
    public static IssueSharingInfo parseFrom(
            CodedInputByteBufferNano input) {
      return new IssueSharingInfo().mergeFrom(input);
    }
  }
  
  
}
