/*
 * Holds a user's account details, an optional message with its text and action, store and payment
 * values, and two nested messages, as a protobuf nano message. Six string fields (5, 7, 8, 10, 11,
 * 13) carry presence bits 0x1 through 0x20 in bitField0_. writeTo, computeSerializedSize and
 * mergeFrom each test or set the same bit for these fields. The other strings and userMessage are
 * written on every call, and the two nested messages count as present when non-null. A new or
 * cleared message has every string empty, userMessage false and both nested references null.
 */
package com.elnovel.protobuf.network.nano;

public interface UserInfoResponseProto {

  public static final class UserInfoResponse extends
      com.google.protobuf.nano.MessageNano {

    private static volatile UserInfoResponse[] _emptyArray;
    /**
     * Lazily creates one shared zero-length array; the second null test inside the lock stops two
     * racing threads from each creating one.
     */
    public static UserInfoResponse[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new UserInfoResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Bits in order: 0x1 cmxUsername_, 0x2 messageText_, 0x4 messageAction_, 0x8
     * validatePaymentUrl_, 0x10 egiftCardBalance_, 0x20 webTitle_.
     */
    private int bitField0_;
    // optional string full_name = 1;
    public String fullName;
    // optional string email = 2;
    public String email;
    // optional string amazon_id = 3;
    public String amazonId;
    // optional string comixology_id = 4;
    public String comixologyId;
    // optional string cmx_username = 5;
    private String cmxUsername_;
    public String getCmxUsername() {
      return cmxUsername_;
    }
    public UserInfoResponse setCmxUsername(String value) {
      // Null is refused here and in each setter below, so no presence bit is ever on while its
      // value is null.
      if (value == null) {
        throw new NullPointerException();
      }
      cmxUsername_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }
    public boolean hasCmxUsername() {
      return (bitField0_ & 0x00000001) != 0;
    }
    public UserInfoResponse clearCmxUsername() {
      // Resets to the empty string and drops bit 0x1, so field 5 is no longer written or sized.
      cmxUsername_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    // optional bool user_message = 6;
    public boolean userMessage;
    // optional string message_text = 7;
    private String messageText_;
    public String getMessageText() {
      return messageText_;
    }
    /**
     * Marks bit 0x2, so writeTo starts emitting field 7.
     */
    public UserInfoResponse setMessageText(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      messageText_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }
    public boolean hasMessageText() {
      return (bitField0_ & 0x00000002) != 0;
    }
    public UserInfoResponse clearMessageText() {
      messageText_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    // optional string message_action = 8;
    private String messageAction_;
    public String getMessageAction() {
      return messageAction_;
    }
    /**
     * Marks bit 0x4; the action is written independently of the message text, since each field has
     * its own bit.
     */
    public UserInfoResponse setMessageAction(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      messageAction_ = value;
      bitField0_ |= 0x00000004;
      return this;
    }
    public boolean hasMessageAction() {
      return (bitField0_ & 0x00000004) != 0;
    }
    public UserInfoResponse clearMessageAction() {
      messageAction_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    // optional string store_param = 9;
    public String storeParam;
    // optional string validate_payment_url = 10;
    private String validatePaymentUrl_;
    public String getValidatePaymentUrl() {
      return validatePaymentUrl_;
    }
    /**
     * Marks bit 0x8 for field 10.
     */
    public UserInfoResponse setValidatePaymentUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      validatePaymentUrl_ = value;
      bitField0_ |= 0x00000008;
      return this;
    }
    public boolean hasValidatePaymentUrl() {
      return (bitField0_ & 0x00000008) != 0;
    }
    public UserInfoResponse clearValidatePaymentUrl() {
      validatePaymentUrl_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    // optional string egift_card_balance = 11;
    private String egiftCardBalance_;
    public String getEgiftCardBalance() {
      return egiftCardBalance_;
    }
    /**
     * Marks bit 0x10 for field 11; the value is kept as a string exactly as given.
     */
    public UserInfoResponse setEgiftCardBalance(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      egiftCardBalance_ = value;
      bitField0_ |= 0x00000010;
      return this;
    }
    public boolean hasEgiftCardBalance() {
      return (bitField0_ & 0x00000010) != 0;
    }
    public UserInfoResponse clearEgiftCardBalance() {
      egiftCardBalance_ = "";
      bitField0_ = (bitField0_ & ~0x00000010);
      return this;
    }

    // optional .MergeAlert merge_alert = 12;
    public MergeAlertProto.MergeAlert mergeAlert;
    // optional string web_title = 13;
    private String webTitle_;
    public String getWebTitle() {
      return webTitle_;
    }
    /**
     * Marks bit 0x20, the last bit in use, for field 13.
     */
    public UserInfoResponse setWebTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      webTitle_ = value;
      bitField0_ |= 0x00000020;
      return this;
    }
    public boolean hasWebTitle() {
      return (bitField0_ & 0x00000020) != 0;
    }
    public UserInfoResponse clearWebTitle() {
      webTitle_ = "";
      bitField0_ = (bitField0_ & ~0x00000020);
      return this;
    }

    // optional .UserSubscriptionInfo subscriptionInfo = 14;
    public UserSubscriptionInfoProto.UserSubscriptionInfo subscriptionInfo;

    /**
     * Starts from clear(), so no presence bits are set and both nested messages are null.
     */
    public UserInfoResponse() {
      clear();
    }
    public UserInfoResponse clear() {
      bitField0_ = 0;
      fullName = "";
      email = "";
      amazonId = "";
      comixologyId = "";
      cmxUsername_ = "";
      userMessage = false;
      messageText_ = "";
      messageAction_ = "";
      storeParam = "";
      validatePaymentUrl_ = "";
      egiftCardBalance_ = "";
      mergeAlert = null;
      webTitle_ = "";
      subscriptionInfo = null;
      // -1 marks the cached size as stale, so a size query after a reset recomputes it.
      cachedSize = -1;
      return this;
    }
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields 1 to 4, 6 and 9 are written on every call, whether empty or not.
      output.a(1, this.fullName);
      output.a(2, this.email);
      output.a(3, this.amazonId);
      output.a(4, this.comixologyId);
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(5, this.cmxUsername_);
      }
      // userMessage has no bit, so false is still written.
      output.a(6, this.userMessage);
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(7, this.messageText_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        output.a(8, this.messageAction_);
      }
      output.a(9, this.storeParam);
      if ((bitField0_ & 0x00000008) != 0) {
        output.a(10, this.validatePaymentUrl_);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        output.a(11, this.egiftCardBalance_);
      }
      // Nested messages use null, not a bit, to mark absence.
      if (this.mergeAlert != null) {
        output.a(12, this.mergeAlert);
      }
      if ((bitField0_ & 0x00000020) != 0) {
        output.a(13, this.webTitle_);
      }
      if (this.subscriptionInfo != null) {
        output.a(14, this.subscriptionInfo);
      }
      super.writeTo(output);
    }
    @Override
    protected int computeSerializedSize() {
      // Each condition here mirrors the one in writeTo; if one changes without the other, the
      // computed size no longer matches the bytes written.
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(1, this.fullName);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(2, this.email);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(3, this.amazonId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(4, this.comixologyId);
      if ((bitField0_ & 0x00000001) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(5, this.cmxUsername_);
      }
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(6, this.userMessage);
      if ((bitField0_ & 0x00000002) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(7, this.messageText_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(8, this.messageAction_);
      }
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(9, this.storeParam);
      if ((bitField0_ & 0x00000008) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(10, this.validatePaymentUrl_);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(11, this.egiftCardBalance_);
      }
      if (this.mergeAlert != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(12, this.mergeAlert);
      }
      if ((bitField0_ & 0x00000020) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(13, this.webTitle_);
      }
      if (this.subscriptionInfo != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(14, this.subscriptionInfo);
      }
      return size;
    }
    @Override
    public UserInfoResponse mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        // Tags follow (field << 3) | type: 48 = 6 << 3 | 0 is field 6 as a varint, while 98 = 12
        // << 3 | 2 and 114 = 14 << 3 | 2 are length-delimited nested messages.
        int tag = input.a();
        switch (tag) {
          case 0:
            // Tag 0 means there is no further tag; parsing ends with the fields read so far.
            return this;
          default: {
            // Tags not listed, including a known field number with an unexpected wire type, go to
            // WireFormatNano.a; a false result stops the parse early.
            if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.fullName = input.i();
            break;
          }
          case 18: {
            this.email = input.i();
            break;
          }
          case 26: {
            this.amazonId = input.i();
            break;
          }
          case 34: {
            this.comixologyId = input.i();
            break;
          }
          case 42: {
            this.cmxUsername_ = input.i();
            // Setting the bit marks a parsed username as present, even when it is empty, so
            // writeTo re-emits it.
            bitField0_ |= 0x00000001;
            break;
          }
          case 48: {
            // A repeated field 6 overwrites the earlier value; only the last one read remains.
            this.userMessage = input.h();
            break;
          }
          case 58: {
            this.messageText_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }
          case 66: {
            this.messageAction_ = input.i();
            bitField0_ |= 0x00000004;
            break;
          }
          case 74: {
            this.storeParam = input.i();
            break;
          }
          case 82: {
            this.validatePaymentUrl_ = input.i();
            bitField0_ |= 0x00000008;
            break;
          }
          case 90: {
            this.egiftCardBalance_ = input.i();
            bitField0_ |= 0x00000010;
            break;
          }
          case 98: {
            // An existing alert is reused, so a repeated field 12 merges into the same object
            // instead of replacing it.
            if (this.mergeAlert == null) {
              this.mergeAlert = new MergeAlertProto.MergeAlert();
            }
            input.a(this.mergeAlert);
            break;
          }
          case 106: {
            this.webTitle_ = input.i();
            bitField0_ |= 0x00000020;
            break;
          }
          case 114: {
            // Same reuse as mergeAlert: a second field 14 merges into the existing subscription
            // info.
            if (this.subscriptionInfo == null) {
              this.subscriptionInfo = new UserSubscriptionInfoProto.UserSubscriptionInfo();
            }
            input.a(this.subscriptionInfo);
            break;
          }
        }
      }
    }

    /**
     * Always parses into a new instance, so no earlier state carries over.
     */
    public static UserInfoResponse parseFrom(byte[] data) {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new UserInfoResponse(), data);
    }
    public static UserInfoResponse parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new UserInfoResponse().mergeFrom(input);
    }
  }
}
