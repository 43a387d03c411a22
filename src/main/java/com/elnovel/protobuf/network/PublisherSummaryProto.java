/*
 * Models a publisher summary as an immutable protobuf message, with a required company id, name
 * and series count, and an optional imprint id and square image set. The nested Builder gathers
 * field values, and its build() rejects a missing required field. The private adapter writes the
 * fields in tag order 1 to 5 and reads them back through a Builder. Tags this type does not know
 * are kept as raw unknown-field bytes, written out again on encode, and counted in equals and
 * hashCode.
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

/**
 * Publisher summary proto.
 */
public final class PublisherSummaryProto extends Message<PublisherSummaryProto, PublisherSummaryProto.Builder> {
  /**
   * Single shared adapter, handed to the Message base class by each instance and used for all
   * encoding and decoding of this type.
   */
  public static final ProtoAdapter<PublisherSummaryProto> ADAPTER = new ProtoAdapter_PublisherSummary();

  private static final long serialVersionUID = 0L;

  /**
   * These declared defaults are never substituted by build() or decode(), so an unset field stays
   * null.
   */
  public static final String DEFAULT_COMPANY_ID = "";

  public static final String DEFAULT_IMPRINT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final Integer DEFAULT_TOTAL_SERIES = 0;

  /**
   * Publisher company id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String company_id;

  /**
   * Optional publisher imprint id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imprint_id;

  /**
   * Publisher name
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String name;

  /**
   * Total series published by this publisher
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer total_series;

  /**
   * image sets for the square image
   */
  @WireField(
      tag = 5,
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER"
  )
  public final com.elnovel.protobuf.network.ImageSetProto square_image;

  public PublisherSummaryProto(String company_id, String imprint_id, String name, Integer total_series, com.elnovel.protobuf.network.ImageSetProto square_image) {
    // Delegates with empty unknown fields, for messages built directly rather than decoded.
    this(company_id, imprint_id, name, total_series, square_image, ByteString.EMPTY);
  }

  public PublisherSummaryProto(String company_id, String imprint_id, String name, Integer total_series, com.elnovel.protobuf.network.ImageSetProto square_image, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.company_id = company_id;
    this.imprint_id = imprint_id;
    this.name = name;
    this.total_series = total_series;
    this.square_image = square_image;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.company_id = company_id;
    builder.imprint_id = imprint_id;
    builder.name = name;
    builder.total_series = total_series;
    builder.square_image = square_image;
    // Copies the unknown fields too, so a message rebuilt from this builder still re-encodes the
    // tags it did not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PublisherSummaryProto)) return false;
    PublisherSummaryProto o = (PublisherSummaryProto) other;
    // Required fields are compared with plain equals because build() ensures they are non-null,
    // while optional fields go through Internal.equals so two nulls match.
    return unknownFields().equals(o.unknownFields())
        && company_id.equals(o.company_id)
        && Internal.equals(imprint_id, o.imprint_id)
        && name.equals(o.name)
        && total_series.equals(o.total_series)
        && Internal.equals(square_image, o.square_image);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where zero means not yet computed, so a
    // real hash of 0 is recomputed on every call. Each step multiplies by 37 and adds the next
    // field, and a null optional field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + company_id.hashCode();
      result = result * 37 + (imprint_id != null ? imprint_id.hashCode() : 0);
      result = result * 37 + name.hashCode();
      result = result * 37 + total_series.hashCode();
      result = result * 37 + (square_image != null ? square_image.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", company_id=").append(company_id);
    if (imprint_id != null) builder.append(", imprint_id=").append(imprint_id);
    builder.append(", name=").append(name);
    builder.append(", total_series=").append(total_series);
    if (square_image != null) builder.append(", square_image=").append(square_image);
    // Every field is appended with a leading ", ", and this swaps the first two characters for the
    // type prefix. For example, company_id a, name b and total_series 3 give
    // "PublisherSummaryProto{company_id=a, name=b, total_series=3}".
    return builder.replace(0, 2, "PublisherSummaryProto{").append('}').toString();
  }

  private static final class ProtoAdapter_PublisherSummary extends ProtoAdapter<PublisherSummaryProto> {
    ProtoAdapter_PublisherSummary() {
      super(FieldEncoding.LENGTH_DELIMITED, PublisherSummaryProto.class);
    }

    @Override
    public int encodedSize(PublisherSummaryProto value) {
      // Must agree byte for byte with encode(): the same fields, the same null checks, plus the
      // raw unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.company_id)
          + (value.imprint_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.imprint_id) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.total_series)
          + (value.square_image != null ? ImageSetProto.ADAPTER.encodedSizeWithTag(5, value.square_image) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PublisherSummaryProto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.company_id);
      if (value.imprint_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.imprint_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      // total_series is written as an unsigned 32-bit varint, not as a signed int32.
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.total_series);
      if (value.square_image != null) ImageSetProto.ADAPTER.encodeWithTag(writer, 5, value.square_image);
      // Unknown fields go last, after every known tag.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PublisherSummaryProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds, and nextTag() returns -1 once
      // those bounds are reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // When a tag repeats in the input, each setter call overwrites the earlier value, so the
          // last one wins.
          case 1: builder.company_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.imprint_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.total_series(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.square_image(ImageSetProto.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is decoded raw by its wire encoding and kept, so re-encoding
            // preserves it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build() throws if the input lacked company_id, name or total_series.
      return builder.build();
    }

    @Override
    public PublisherSummaryProto redact(PublisherSummaryProto value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested image set and drops unknown fields, while the scalar
      // fields are kept as they are.
      if (builder.square_image != null) builder.square_image = ImageSetProto.ADAPTER.redact(builder.square_image);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable builder whose public fields can be set directly or through the chained setters, none
   * of which validates anything until build().
   */
  public static final class Builder extends Message.Builder<PublisherSummaryProto, Builder> {
    public String company_id;

    public String imprint_id;

    public String name;

    public Integer total_series;

    public com.elnovel.protobuf.network.ImageSetProto square_image;

    public Builder() {
    }

    /**
     * Publisher company id
     */
    public Builder company_id(String company_id) {
      this.company_id = company_id;
      return this;
    }

    /**
     * Optional publisher imprint id
     */
    public Builder imprint_id(String imprint_id) {
      this.imprint_id = imprint_id;
      return this;
    }

    /**
     * Publisher name
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Total series published by this publisher
     */
    public Builder total_series(Integer total_series) {
      this.total_series = total_series;
      return this;
    }

    /**
     * image sets for the square image
     */
    public Builder square_image(com.elnovel.protobuf.network.ImageSetProto square_image) {
      this.square_image = square_image;
      return this;
    }

    @Override
    public PublisherSummaryProto build() {
      // All three required fields are checked together, so the thrown error can name every missing
      // one at once.
      if (company_id == null
          || name == null
          || total_series == null) {
        throw Internal.missingRequiredFields(company_id, "company_id",
            name, "name",
            total_series, "total_series");
      }
      // Any unknown fields added through addUnknownField() or addUnknownFields() are packed into
      // the new message here.
      return new PublisherSummaryProto(company_id, imprint_id, name, total_series, square_image, super.buildUnknownFields());
    }
  }
}
