/*
 * Describes one person credited on series as an immutable message: an identifier, a structured
 * name and a series count, plus an optional square image and gender. The nested Builder gathers
 * values, and build rejects a missing creator_id, name or total_series. The private adapter maps
 * the five tags to and from protocol buffer bytes. Optional fields use null for absence, and
 * encoding, sizing, equality, hashing and text output all check for that null. Decoding keeps
 * unrecognized tags and gender numbers with no matching constant as unknown fields, so they
 * survive re-encoding.
 */
package com.elnovel.protobuf.network;

import okio.ByteString;

import com.elnovel.protobuf.common.GenderProto;
import com.elnovel.protobuf.common.PersonNameProto;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class CreatorSummaryProto extends Message<CreatorSummaryProto, CreatorSummaryProto.Builder> {
  public static final ProtoAdapter<CreatorSummaryProto> ADAPTER = new ProtoAdapter_CreatorSummary();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CREATOR_ID = "";

  public static final Integer DEFAULT_TOTAL_SERIES = 0;

  /**
   * None of the DEFAULT_ values are applied by build; an unset gender stays null rather than
   * becoming NEUTRAL.
   */
  public static final GenderProto DEFAULT_GENDER = GenderProto.NEUTRAL;

  /**
   * The unique internal identifier for this person
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String creator_id;

  /**
   * The associated name of this person
   */
  @WireField(
      tag = 2,
      adapter = "com.elnovel.protobuf.common.PersonNameProto#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PersonNameProto name;

  /**
   * The number of series this person is associated under
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer total_series;

  /**
   * The image asset that is associated with this person, if any. This image
   * will always be square.
   */
  @WireField(
      tag = 4,
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER"
  )
  public final ImageSetProto square_image;

  /**
   * Optional enum at tag 5, which is null when the tag is absent or when the decoded number
   * matched no GenderProto constant.
   */
  @WireField(
      tag = 5,
      adapter = "com.elnovel.protobuf.common.GenderProto#ADAPTER"
  )
  public final GenderProto gender;

  public CreatorSummaryProto(String creator_id, PersonNameProto name, Integer total_series, ImageSetProto square_image, GenderProto gender) {
    this(creator_id, name, total_series, square_image, gender, ByteString.EMPTY);
  }

  /**
   * Stores the references as given; only the build path checks that the required ones are
   * non-null.
   */
  public CreatorSummaryProto(String creator_id, PersonNameProto name, Integer total_series, ImageSetProto square_image, GenderProto gender, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.creator_id = creator_id;
    this.name = name;
    this.total_series = total_series;
    this.square_image = square_image;
    this.gender = gender;
  }

  @Override
  public Builder newBuilder() {
    // The nested name and square_image messages are passed to the builder as the same references,
    // not copies.
    Builder builder = new Builder();
    builder.creator_id = creator_id;
    builder.name = name;
    builder.total_series = total_series;
    builder.square_image = square_image;
    builder.gender = gender;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreatorSummaryProto)) return false;
    CreatorSummaryProto o = (CreatorSummaryProto) other;
    // Required fields are compared with plain equals and the two optional ones with the
    // null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && creator_id.equals(o.creator_id)
        && name.equals(o.name)
        && total_series.equals(o.total_series)
        && Internal.equals(square_image, o.square_image)
        && Internal.equals(gender, o.gender);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + creator_id.hashCode();
      result = result * 37 + name.hashCode();
      result = result * 37 + total_series.hashCode();
      // An absent optional field contributes 0 before the next multiply-by-37 step.
      result = result * 37 + (square_image != null ? square_image.hashCode() : 0);
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", creator_id=").append(creator_id);
    builder.append(", name=").append(name);
    builder.append(", total_series=").append(total_series);
    // Optional fields appear in the text only when set; as in the other messages, the first ", "
    // separator is swapped for "CreatorSummaryProto{".
    if (square_image != null) builder.append(", square_image=").append(square_image);
    if (gender != null) builder.append(", gender=").append(gender);
    return builder.replace(0, 2, "CreatorSummaryProto{").append('}').toString();
  }

  /**
   * Public mutable fields mirror the message; the setters return this for chaining and do no
   * checking of their own.
   */
  public static final class Builder extends Message.Builder<CreatorSummaryProto, Builder> {
    public String creator_id;

    public PersonNameProto name;

    public Integer total_series;

    public ImageSetProto square_image;

    public GenderProto gender;

    public Builder() {
    }

    /**
     * The unique internal identifier for this person
     */
    public Builder creator_id(String creator_id) {
      this.creator_id = creator_id;
      return this;
    }

    /**
     * The associated name of this person
     */
    public Builder name(PersonNameProto name) {
      this.name = name;
      return this;
    }

    /**
     * The number of series this person is associated under
     */
    public Builder total_series(Integer total_series) {
      this.total_series = total_series;
      return this;
    }

    /**
     * The image asset that is associated with this person, if any. This image
     * will always be square.
     */
    public Builder square_image(ImageSetProto square_image) {
      this.square_image = square_image;
      return this;
    }

    public Builder gender(GenderProto gender) {
      this.gender = gender;
      return this;
    }

    @Override
    public CreatorSummaryProto build() {
      // square_image and gender may stay null; only the three required fields are checked here.
      if (creator_id == null
          || name == null
          || total_series == null) {
        throw Internal.missingRequiredFields(creator_id, "creator_id",
            name, "name",
            total_series, "total_series");
      }
      return new CreatorSummaryProto(creator_id, name, total_series, square_image, gender, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CreatorSummary extends ProtoAdapter<CreatorSummaryProto> {
    ProtoAdapter_CreatorSummary() {
      // LENGTH_DELIMITED because this message is written as a length-prefixed record whenever it
      // sits inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, CreatorSummaryProto.class);
    }

    @Override
    public int encodedSize(CreatorSummaryProto value) {
      // Null optional fields add 0 bytes, matching encode, which writes nothing for them.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.creator_id)
          + PersonNameProto.ADAPTER.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.total_series)
          + (value.square_image != null ? ImageSetProto.ADAPTER.encodedSizeWithTag(4, value.square_image) : 0)
          + (value.gender != null ? GenderProto.ADAPTER.encodedSizeWithTag(5, value.gender) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreatorSummaryProto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.creator_id);
      PersonNameProto.ADAPTER.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.total_series);
      // An absent optional field produces no bytes at all, which is how a reader can tell it was
      // never set.
      if (value.square_image != null) ImageSetProto.ADAPTER.encodeWithTag(writer, 4, value.square_image);
      if (value.gender != null) GenderProto.ADAPTER.encodeWithTag(writer, 5, value.gender);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreatorSummaryProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.creator_id(ProtoAdapter.STRING.decode(reader)); break;
          }
          case 2: {
            builder.name(PersonNameProto.ADAPTER.decode(reader)); break;
          }
          case 3: {
            // total_series is read as an unsigned 32-bit value into a Java Integer, so a count
            // above 2147483647 arrives negative; e.g. 4294967295 decodes as -1.
            builder.total_series(ProtoAdapter.UINT32.decode(reader)); break;
          }
          case 4: {
            builder.square_image(ImageSetProto.ADAPTER.decode(reader)); break;
          }
          case 5: {
            // A gender number with no matching constant throws; catching it stores the raw number
            // as an unknown varint on tag 5, so re-encoding still writes it while gender stays
            // null.
            try {
              builder.gender(GenderProto.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws when tag 1, 2 or 3 never appeared in the bytes.
      return builder.build();
    }

    @Override
    public CreatorSummaryProto redact(CreatorSummaryProto value) {
      Builder builder = value.newBuilder();
      // name is required and therefore non-null after build, so it is redacted without a check;
      // square_image needs the null check, and gender is an enum with nothing to redact.
      builder.name = PersonNameProto.ADAPTER.redact(builder.name);
      if (builder.square_image != null) builder.square_image = ImageSetProto.ADAPTER.redact(builder.square_image);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
