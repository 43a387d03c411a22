/*
 * Defines a Wire protobuf message that pairs a required ResponseInformationProto (tag 1) with a
 * repeated list of BillingInformationProto entries (tag 2). Callers fill fields through the nested
 * Builder, and build() rejects a missing response. The nested adapter computes encoded size,
 * encodes, decodes and redacts. Decoding feeds each tag into a Builder and keeps unrecognised tags
 * as unknown fields, which encode writes back after the known fields.
 */
package com.elnovel.protobuf.network;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

public final class BillingInformationResponseProto extends Message<BillingInformationResponseProto, BillingInformationResponseProto.Builder> {
  public static final ProtoAdapter<BillingInformationResponseProto> ADAPTER = new ProtoAdapter_BillingInformationResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.elnovel.protobuf.network.ResponseInformationProto#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final ResponseInformationProto response;

  @WireField(
      tag = 2,
      adapter = "com.elnovel.protobuf.network.BillingInformationProto#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BillingInformationProto> billing_information;

  public BillingInformationResponseProto(ResponseInformationProto response,
      List<BillingInformationProto> billing_information) {
    this(response, billing_information, ByteString.EMPTY);
  }

  public BillingInformationResponseProto(ResponseInformationProto response,
      List<BillingInformationProto> billing_information, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.response = response;
    // The list stored here is the one that equals, hashCode, toString and the adapter read.
    this.billing_information = Internal.immutableCopyOf("billing_information", billing_information);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.response = response;
    builder.billing_information = Internal.copyOf("billing_information", billing_information);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BillingInformationResponseProto)) return false;
    BillingInformationResponseProto o = (BillingInformationResponseProto) other;
    // Calls response.equals without a null check, so it relies on response being non-null, as
    // build() requires.
    return unknownFields().equals(o.unknownFields())
        && response.equals(o.response)
        && billing_information.equals(o.billing_information);
  }

  @Override
  public int hashCode() {
    // The cached value 0 means "not yet computed", so a message whose hash really comes out as 0
    // recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + response.hashCode();
      result = result * 37 + billing_information.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", response=").append(response);
    if (!billing_information.isEmpty()) builder.append(", billing_information=").append(billing_information);
    // The text starts with ", response=", and replace(0, 2, ...) swaps that leading ", " for the
    // class prefix, giving for example "BillingInformationResponseProto{response=...,
    // billing_information=[...]}".
    return builder.replace(0, 2, "BillingInformationResponseProto{").append('}').toString();
  }

  private static final class ProtoAdapter_BillingInformationResponse extends ProtoAdapter<BillingInformationResponseProto> {
    ProtoAdapter_BillingInformationResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, BillingInformationResponseProto.class);
    }

    @Override
    public int encodedSize(BillingInformationResponseProto value) {
      // Adds the tag 1 field, every list element tagged 2 and the raw unknown bytes; this must
      // match exactly what encode writes.
      return ResponseInformationProto.ADAPTER.encodedSizeWithTag(1, value.response)
          + BillingInformationProto.ADAPTER.asRepeated().encodedSizeWithTag(2, value.billing_information)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BillingInformationResponseProto value) throws IOException {
      ResponseInformationProto.ADAPTER.encodeWithTag(writer, 1, value.response);
      BillingInformationProto.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.billing_information);
      // Unknown fields go last, so tags this class does not know still appear when the message is
      // encoded again.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BillingInformationResponseProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when the end of the message is reached.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.response(ResponseInformationProto.ADAPTER.decode(reader)); break;
          // Each occurrence of tag 2 appends one element, so list order follows the order in the
          // input.
          case 2: builder.billing_information.add(BillingInformationProto.ADAPTER.decode(reader)); break;
          default: {
            // An unknown tag is decoded only by its wire encoding and stored as a raw value under
            // its tag.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws here if tag 1 never appeared in the input.
      return builder.build();
    }

    @Override
    public BillingInformationResponseProto redact(BillingInformationResponseProto value) {
      Builder builder = value.newBuilder();
      builder.response = ResponseInformationProto.ADAPTER.redact(builder.response);
      // Replaces each list element with its redacted form, and the unknown fields are dropped, so
      // the result carries only known, redacted data.
      Internal.redactElements(builder.billing_information, BillingInformationProto.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BillingInformationResponseProto, Builder> {
    public ResponseInformationProto response;

    public List<BillingInformationProto> billing_information;

    public Builder() {
      // Starts with an empty mutable list so that decode can add elements directly.
      billing_information = Internal.newMutableList();
    }

    public Builder response(ResponseInformationProto response) {
      this.response = response;
      return this;
    }

    public Builder billing_information(List<BillingInformationProto> billing_information) {
      // Rejects a list that contains null elements; the list itself is stored as given, not copied
      // here.
      Internal.checkElementsNotNull(billing_information);
      this.billing_information = billing_information;
      return this;
    }

    @Override
    public BillingInformationResponseProto build() {
      // response is the only required field; it is checked before the constructor runs.
      if (response == null) {
        throw Internal.missingRequiredFields(response, "response");
      }
      return new BillingInformationResponseProto(response, billing_information, super.buildUnknownFields());
    }
  }
}
