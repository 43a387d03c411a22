/*
 * Defines an immutable protocol buffer message on the Wire runtime with fifteen tagged fields. Six
 * of them are required: the strings at tags 1, 2, 3, 4 and 9 and the boolean at tag 6. The Builder
 * gathers values, and build() rejects a missing required field before calling the full
 * constructor. The nested adapter turns bytes into a Builder tag by tag when decoding, and writes
 * fields in ascending tag order when encoding. Tags the schema does not know are kept as raw
 * unknown fields and written after the known ones, so decoding and re-encoding keeps them. The
 * nested messages at tags 12 and 14 are sized, encoded, decoded and redacted through their own
 * ADAPTER constants.
 */
package com.elnovel.protobuf.network;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UserInfoResponseProto extends Message<UserInfoResponseProto, UserInfoResponseProto.Builder> {
  /**
   * Shared, stateless codec for every instance; the constructor hands it to Message, so the base
   * class can serialize through it.
   */
  public static final ProtoAdapter<UserInfoResponseProto> ADAPTER = new ProtoAdapter_UserInfoResponse();

  /**
   * Message is Serializable, and this fixes the stream version so the class's serialized form is
   * identified by this constant.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Schema defaults for each scalar field; build() never substitutes them, so an optional field
   * left unset stays null rather than taking these values.
   */
  public static final String DEFAULT_FULLNAME = "";

  public static final String DEFAULT_EMAIL = "";

  public static final String DEFAULT_AMAZONID = "";

  public static final String DEFAULT_COMIXOLOGYID = "";

  public static final String DEFAULT_CMXUSERNAME = "";

  public static final Boolean DEFAULT_USERMESSAGE = false;

  public static final String DEFAULT_MESSAGETEXT = "";

  public static final String DEFAULT_MESSAGEACTION = "";

  public static final String DEFAULT_STORE_PARAM = "";

  public static final String DEFAULT_VALIDATE_PAYMENT_URL = "";

  public static final String DEFAULT_EGIFT_CARD_BALANCE = "";

  public static final String DEFAULT_WEB_TITLE = "";

  public static final String DEFAULT_USER_CURRENCY = "";

  /**
   * Fields marked REQUIRED (tags 1, 2, 3, 4, 6, 9) are read without null checks in equals,
   * hashCode, toString and the adapter, so an instance must hold non-null values for them, which
   * build() ensures.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String fullName;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String email;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String amazonId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final String comixologyId;

  /**
   * Optional fields like this one may be null; null means absent, and the adapter then writes
   * nothing for the tag.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String cmxUsername;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED,
      tag = 6
  )
  public final Boolean userMessage;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
  )
  public final String messageText;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 8
  )
  public final String messageAction;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 9
  )
  public final String store_param;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 10
  )
  public final String validate_payment_url;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 11
  )
  public final String egift_card_balance;

  /**
   * Nested message field, decoded and encoded by MergeAlertProto.ADAPTER and passed through that
   * adapter's redact as well.
   */
  @WireField(
      adapter = "com.elnovel.protobuf.network.MergeAlertProto#ADAPTER",
      tag = 12
  )
  public final MergeAlertProto merge_alert;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 13
  )
  public final String web_title;

  @WireField(
      adapter = "com.elnovel.protobuf.network.UserSubscriptionInfoProto#ADAPTER",
      tag = 14
  )
  public final UserSubscriptionInfoProto subscription_info;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 15
  )
  public final String user_currency;

  /**
   * Convenience constructor for a message with no unknown fields; it bypasses the Builder's
   * required-field check, so the caller must supply non-null required values.
   */
  public UserInfoResponseProto(String fullName, String email, String amazonId, String comixologyId,
      String cmxUsername, Boolean userMessage, String messageText, String messageAction,
      String store_param, String validate_payment_url, String egift_card_balance,
      MergeAlertProto merge_alert, String web_title, UserSubscriptionInfoProto subscription_info,
      String user_currency) {
    this(fullName, email, amazonId, comixologyId, cmxUsername, userMessage, messageText, messageAction, store_param, validate_payment_url, egift_card_balance, merge_alert, web_title, subscription_info, user_currency, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build(); unknownFields carries raw bytes of tags that were not
   * recognized while decoding.
   */
  public UserInfoResponseProto(String fullName, String email, String amazonId, String comixologyId,
      String cmxUsername, Boolean userMessage, String messageText, String messageAction,
      String store_param, String validate_payment_url, String egift_card_balance,
      MergeAlertProto merge_alert, String web_title, UserSubscriptionInfoProto subscription_info,
      String user_currency, ByteString unknownFields) {
    // Passing ADAPTER lets the Message base class encode and serialize this instance without
    // knowing its fields.
    super(ADAPTER, unknownFields);
    this.fullName = fullName;
    this.email = email;
    this.amazonId = amazonId;
    this.comixologyId = comixologyId;
    this.cmxUsername = cmxUsername;
    this.userMessage = userMessage;
    this.messageText = messageText;
    this.messageAction = messageAction;
    this.store_param = store_param;
    this.validate_payment_url = validate_payment_url;
    this.egift_card_balance = egift_card_balance;
    this.merge_alert = merge_alert;
    this.web_title = web_title;
    this.subscription_info = subscription_info;
    this.user_currency = user_currency;
  }

  /**
   * Copies every field plus the unknown-field bytes into a fresh Builder, so modifying the copy
   * and calling build() leaves this instance unchanged; nested messages are shared, not copied.
   */
  @Override
  public UserInfoResponseProto.Builder newBuilder() {
    UserInfoResponseProto.Builder builder = new UserInfoResponseProto.Builder();
    builder.fullName = fullName;
    builder.email = email;
    builder.amazonId = amazonId;
    builder.comixologyId = comixologyId;
    builder.cmxUsername = cmxUsername;
    builder.userMessage = userMessage;
    builder.messageText = messageText;
    builder.messageAction = messageAction;
    builder.store_param = store_param;
    builder.validate_payment_url = validate_payment_url;
    builder.egift_card_balance = egift_card_balance;
    builder.merge_alert = merge_alert;
    builder.web_title = web_title;
    builder.subscription_info = subscription_info;
    builder.user_currency = user_currency;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only if their unknown-field bytes and all fifteen fields match.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoResponseProto)) return false;
    UserInfoResponseProto o = (UserInfoResponseProto) other;
    // Required fields use plain equals because build() guarantees they are non-null; optional ones
    // go through Internal.equals, so two nulls count as equal.
    return unknownFields().equals(o.unknownFields())
        && fullName.equals(o.fullName)
        && email.equals(o.email)
        && amazonId.equals(o.amazonId)
        && comixologyId.equals(o.comixologyId)
        && Internal.equals(cmxUsername, o.cmxUsername)
        && userMessage.equals(o.userMessage)
        && Internal.equals(messageText, o.messageText)
        && Internal.equals(messageAction, o.messageAction)
        && store_param.equals(o.store_param)
        && Internal.equals(validate_payment_url, o.validate_payment_url)
        && Internal.equals(egift_card_balance, o.egift_card_balance)
        && Internal.equals(merge_alert, o.merge_alert)
        && Internal.equals(web_title, o.web_title)
        && Internal.equals(subscription_info, o.subscription_info)
        && Internal.equals(user_currency, o.user_currency);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; 0 means not computed yet, so a message
    // whose real hash is 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the next field's hash, with null optional fields
      // contributing 0; for example a running value of 1 followed by a field hash of 5 gives 1 *
      // 37 + 5 = 42.
      result = unknownFields().hashCode();
      result = result * 37 + fullName.hashCode();
      result = result * 37 + email.hashCode();
      result = result * 37 + amazonId.hashCode();
      result = result * 37 + comixologyId.hashCode();
      result = result * 37 + (cmxUsername != null ? cmxUsername.hashCode() : 0);
      result = result * 37 + userMessage.hashCode();
      result = result * 37 + (messageText != null ? messageText.hashCode() : 0);
      result = result * 37 + (messageAction != null ? messageAction.hashCode() : 0);
      result = result * 37 + store_param.hashCode();
      result = result * 37 + (validate_payment_url != null ? validate_payment_url.hashCode() : 0);
      result = result * 37 + (egift_card_balance != null ? egift_card_balance.hashCode() : 0);
      result = result * 37 + (merge_alert != null ? merge_alert.hashCode() : 0);
      result = result * 37 + (web_title != null ? web_title.hashCode() : 0);
      result = result * 37 + (subscription_info != null ? subscription_info.hashCode() : 0);
      result = result * 37 + (user_currency != null ? user_currency.hashCode() : 0);
      // Safe to store without locking because the fields are final and any thread computes the
      // same value.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every entry, including the first, is prefixed with a comma and space; optional fields are
    // appended only when non-null.
    builder.append(", fullName=").append(fullName);
    builder.append(", email=").append(email);
    builder.append(", amazonId=").append(amazonId);
    builder.append(", comixologyId=").append(comixologyId);
    if (cmxUsername != null) builder.append(", cmxUsername=").append(cmxUsername);
    builder.append(", userMessage=").append(userMessage);
    if (messageText != null) builder.append(", messageText=").append(messageText);
    if (messageAction != null) builder.append(", messageAction=").append(messageAction);
    builder.append(", store_param=").append(store_param);
    if (validate_payment_url != null) builder.append(", validate_payment_url=").append(validate_payment_url);
    if (egift_card_balance != null) builder.append(", egift_card_balance=").append(egift_card_balance);
    if (merge_alert != null) builder.append(", merge_alert=").append(merge_alert);
    if (web_title != null) builder.append(", web_title=").append(web_title);
    if (subscription_info != null) builder.append(", subscription_info=").append(subscription_info);
    if (user_currency != null) builder.append(", user_currency=").append(user_currency);
    // Replaces the leading two characters, the comma and space before fullName, with the class
    // name and brace; for example fullName=A and email=B yield UserInfoResponseProto{fullName=A,
    // email=B, ...}.
    return builder.replace(0, 2, "UserInfoResponseProto{").append('}').toString();
  }

  /**
   * Codec that does the actual wire work; encodedSize and encode must agree field for field, or
   * the length prefixes written around this message would not match its bytes.
   */
  private static final class ProtoAdapter_UserInfoResponse extends ProtoAdapter<UserInfoResponseProto> {
    ProtoAdapter_UserInfoResponse() {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoResponseProto.class);
    }

    @Override
    public int encodedSize(UserInfoResponseProto value) {
      // Adds the tagged size of each field encode writes, skipping null optional fields exactly as
      // encode does, plus the raw length of the unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.fullName)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.email)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.amazonId)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.comixologyId)
          + (value.cmxUsername != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.cmxUsername) : 0)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.userMessage)
          + (value.messageText != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.messageText) : 0)
          + (value.messageAction != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.messageAction) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.store_param)
          + (value.validate_payment_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.validate_payment_url) : 0)
          + (value.egift_card_balance != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.egift_card_balance) : 0)
          + (value.merge_alert != null ? MergeAlertProto.ADAPTER.encodedSizeWithTag(12, value.merge_alert) : 0)
          + (value.web_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.web_title) : 0)
          + (value.subscription_info != null ? UserSubscriptionInfoProto.ADAPTER.encodedSizeWithTag(14, value.subscription_info) : 0)
          + (value.user_currency != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.user_currency) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the known fields in ascending tag order; required fields are written unconditionally,
     * and optional ones only when non-null.
     */
    @Override
    public void encode(ProtoWriter writer, UserInfoResponseProto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.fullName);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.email);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.amazonId);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.comixologyId);
      if (value.cmxUsername != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.cmxUsername);
      }
      // Tag 6 is required, so a false value is still written, unlike the optional string fields
      // that are omitted when null.
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.userMessage);
      if (value.messageText != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.messageText);
      }
      if (value.messageAction != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.messageAction);
      }
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.store_param);
      if (value.validate_payment_url != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 10, value.validate_payment_url);
      }
      if (value.egift_card_balance != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 11, value.egift_card_balance);
      }
      if (value.merge_alert != null) {
        MergeAlertProto.ADAPTER.encodeWithTag(writer, 12, value.merge_alert);
      }
      if (value.web_title != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 13, value.web_title);
      }
      if (value.subscription_info != null) {
        UserSubscriptionInfoProto.ADAPTER.encodeWithTag(writer, 14, value.subscription_info);
      }
      if (value.user_currency != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 15, value.user_currency);
      }
      // Unknown fields go last, as the raw bytes kept from decoding, so tags this class does not
      // know survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoResponseProto decode(ProtoReader reader) throws IOException {
      UserInfoResponseProto.Builder builder = new UserInfoResponseProto.Builder();
      // The token from beginMessage must be returned to endMessage, which closes this message's
      // bounds inside a nested stream.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag appears more than once, each
      // setter call overwrites the last, so the last occurrence wins, including for the nested
      // messages.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.fullName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.email(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.amazonId(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.comixologyId(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.cmxUsername(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.userMessage(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.messageText(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.messageAction(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.store_param(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.validate_payment_url(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.egift_card_balance(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.merge_alert(MergeAlertProto.ADAPTER.decode(reader)); break;
          case 13: builder.web_title(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.subscription_info(UserSubscriptionInfoProto.ADAPTER.decode(reader)); break;
          case 15: builder.user_currency(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognized tags are read with the raw adapter for their wire type and stored on the
          // builder, so they end up in unknownFields instead of being discarded.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must run before build() so the reader is positioned past this message even when build()
      // then throws for a missing required field.
      reader.endMessage(token);
      // Throws if any required tag (1, 2, 3, 4, 6 or 9) never appeared in the input.
      return builder.build();
    }

    @Override
    public UserInfoResponseProto redact(UserInfoResponseProto value) {
      // Works on a copy made through newBuilder, so the original value is left untouched.
      Builder builder = value.newBuilder();
      // None of this message's own fields are marked redacted, so only the two nested messages are
      // passed to their adapters' redact.
      if (builder.merge_alert != null) builder.merge_alert = MergeAlertProto.ADAPTER.redact(builder.merge_alert);
      if (builder.subscription_info != null) builder.subscription_info = UserSubscriptionInfoProto.ADAPTER.redact(builder.subscription_info);
      // Unknown fields are dropped because their contents cannot be checked for redacted data.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, unvalidated holder whose public fields and fluent setters can be filled in any order;
   * validation happens only in build().
   */
  public static final class Builder extends Message.Builder<UserInfoResponseProto, UserInfoResponseProto.Builder> {
    public String fullName;

    public String email;

    public String amazonId;

    public String comixologyId;

    public String cmxUsername;

    public Boolean userMessage;

    public String messageText;

    public String messageAction;

    public String store_param;

    public String validate_payment_url;

    public String egift_card_balance;

    public MergeAlertProto merge_alert;

    public String web_title;

    public UserSubscriptionInfoProto subscription_info;

    public String user_currency;

    /**
     * Each setter stores the value as given, null included, and returns this for chaining.
     */
    public UserInfoResponseProto.Builder fullName(String fullName) {
      this.fullName = fullName;
      return this;
    }

    public UserInfoResponseProto.Builder email(String email) {
      this.email = email;
      return this;
    }

    public UserInfoResponseProto.Builder amazonId(String amazonId) {
      this.amazonId = amazonId;
      return this;
    }

    public UserInfoResponseProto.Builder comixologyId(String comixologyId) {
      this.comixologyId = comixologyId;
      return this;
    }

    public UserInfoResponseProto.Builder cmxUsername(String cmxUsername) {
      this.cmxUsername = cmxUsername;
      return this;
    }

    public UserInfoResponseProto.Builder userMessage(Boolean userMessage) {
      this.userMessage = userMessage;
      return this;
    }

    public UserInfoResponseProto.Builder messageText(String messageText) {
      this.messageText = messageText;
      return this;
    }

    public UserInfoResponseProto.Builder messageAction(String messageAction) {
      this.messageAction = messageAction;
      return this;
    }

    public UserInfoResponseProto.Builder store_param(String store_param) {
      this.store_param = store_param;
      return this;
    }

    public UserInfoResponseProto.Builder validate_payment_url(String validate_payment_url) {
      this.validate_payment_url = validate_payment_url;
      return this;
    }

    public UserInfoResponseProto.Builder egift_card_balance(String egift_card_balance) {
      this.egift_card_balance = egift_card_balance;
      return this;
    }

    public UserInfoResponseProto.Builder merge_alert(MergeAlertProto merge_alert) {
      this.merge_alert = merge_alert;
      return this;
    }

    public UserInfoResponseProto.Builder web_title(String web_title) {
      this.web_title = web_title;
      return this;
    }

    public UserInfoResponseProto.Builder subscription_info(UserSubscriptionInfoProto subscription_info) {
      this.subscription_info = subscription_info;
      return this;
    }

    public UserInfoResponseProto.Builder user_currency(String user_currency) {
      this.user_currency = user_currency;
      return this;
    }

    /**
     * Creates the immutable message, attaching any unknown fields gathered on this builder through
     * addUnknownField or addUnknownFields.
     */
    @Override
    public UserInfoResponseProto build() {
      // Only the six required fields are checked; optional ones may stay null.
      if (fullName == null
          || email == null
          || amazonId == null
          || comixologyId == null
          || userMessage == null
          || store_param == null) {
        // Builds an exception that names each missing required field, so one failure reports every
        // absent field at once.
        throw Internal.missingRequiredFields(fullName, "fullName",
            email, "email",
            amazonId, "amazonId",
            comixologyId, "comixologyId",
            userMessage, "userMessage",
            store_param, "store_param");
      }
      // Field order here must match the constructor's parameter order, since several neighbouring
      // parameters share the type String.
      return new UserInfoResponseProto(fullName, email, amazonId, comixologyId, cmxUsername, userMessage, messageText, messageAction, store_param, validate_payment_url, egift_card_balance, merge_alert, web_title, subscription_info, user_currency, super.buildUnknownFields());
    }
  }
}
