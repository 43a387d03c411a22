/*
 * Defines an immutable protobuf message for a series overview with eleven tagged fields, five of
 * them required (tags 1, 2, 5, 8 and 10). Instances come from the Builder, whose build() rejects a
 * missing required field, or from ADAPTER, which encodes, sizes, decodes and redacts them.
 * Decoding reads tags one by one into a fresh Builder and ends with build(), so wire input that
 * lacks a required tag fails there. Tags it does not recognise are kept as unknown fields and
 * written back out after the known ones on re-encoding. equals, hashCode and toString skip or
 * null-guard the optional fields but treat the required ones as always set.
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

public final class SeriesOverviewProto extends Message<SeriesOverviewProto, SeriesOverviewProto.Builder> {
  /**
   * Single shared adapter; each instance is handed it through super(ADAPTER, ...) in the
   * constructor, so encoding a message always goes through ProtoAdapter_SeriesOverview below.
   */
  public static final ProtoAdapter<SeriesOverviewProto> ADAPTER = new ProtoAdapter_SeriesOverview();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SERIES_ID = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_VOLUME_NUM = "";

  public static final String DEFAULT_VOLUME_TITLE = "";

  public static final Integer DEFAULT_TOTAL_COMICS = 0;

  public static final Integer DEFAULT_STAR_RATING = 0;

  public static final Integer DEFAULT_STAR_RATING_COUNT = 0;

  public static final String DEFAULT_SYNOPSIS = "";

  public static final Integer DEFAULT_TOTAL_BORROWABLE_COMICS = 0;

  /**
   * Required string under tag 1; the tag numbers in these annotations must match the numbers used
   * in encodedSize, encode and the decode switch.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String series_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String title;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String volume_num;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String volume_title;

  /**
   * uint32 on the wire but held in a signed Integer, so a wire value above 2147483647 reads back
   * as a negative number.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer total_comics;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer star_rating;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer star_rating_count;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String synopsis;

  @WireField(
      tag = 9,
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER"
  )
  public final ImageSetProto square_image;

  /**
   * Required nested message; unlike square_image it is sized, encoded and redacted without a null
   * check.
   */
  @WireField(
      tag = 10,
      adapter = "com.elnovel.protobuf.network.SectionedPageProto#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final SectionedPageProto sectioned_page;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer total_borrowable_comics;

  public SeriesOverviewProto(String series_id, String title, String volume_num, String volume_title, Integer total_comics, Integer star_rating, Integer star_rating_count, String synopsis, ImageSetProto square_image, SectionedPageProto sectioned_page, Integer total_borrowable_comics) {
    // Convenience form that attaches no unknown fields.
    this(series_id, title, volume_num, volume_title, total_comics, star_rating, star_rating_count, synopsis, square_image, sectioned_page, total_borrowable_comics, ByteString.EMPTY);
  }

  /**
   * Stores the given references as they are, with no null check, so the required-field rule is
   * enforced only by Builder.build().
   */
  public SeriesOverviewProto(String series_id, String title, String volume_num, String volume_title, Integer total_comics, Integer star_rating, Integer star_rating_count, String synopsis, ImageSetProto square_image, SectionedPageProto sectioned_page, Integer total_borrowable_comics, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.series_id = series_id;
    this.title = title;
    this.volume_num = volume_num;
    this.volume_title = volume_title;
    this.total_comics = total_comics;
    this.star_rating = star_rating;
    this.star_rating_count = star_rating_count;
    this.synopsis = synopsis;
    this.square_image = square_image;
    this.sectioned_page = sectioned_page;
    this.total_borrowable_comics = total_borrowable_comics;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown fields, so calling build() on the result unchanged
    // yields a message equal to this one.
    Builder builder = new Builder();
    builder.series_id = series_id;
    builder.title = title;
    builder.volume_num = volume_num;
    builder.volume_title = volume_title;
    builder.total_comics = total_comics;
    builder.star_rating = star_rating;
    builder.star_rating_count = star_rating_count;
    builder.synopsis = synopsis;
    builder.square_image = square_image;
    builder.sectioned_page = sectioned_page;
    builder.total_borrowable_comics = total_borrowable_comics;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SeriesOverviewProto)) return false;
    SeriesOverviewProto o = (SeriesOverviewProto) other;
    // Required fields are compared with a direct equals call, which assumes they are non-null as
    // build() guarantees; optional ones go through the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && series_id.equals(o.series_id)
        && title.equals(o.title)
        && Internal.equals(volume_num, o.volume_num)
        && Internal.equals(volume_title, o.volume_title)
        && total_comics.equals(o.total_comics)
        && Internal.equals(star_rating, o.star_rating)
        && Internal.equals(star_rating_count, o.star_rating_count)
        && synopsis.equals(o.synopsis)
        && Internal.equals(square_image, o.square_image)
        && sectioned_page.equals(o.sectioned_page)
        && Internal.equals(total_borrowable_comics, o.total_borrowable_comics);
  }

  @Override
  public int hashCode() {
    // Uses the hashCode field inherited from Message as a cache where 0 means not yet computed, so
    // a message whose hash happens to come out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds each field in tag order with multiplier 37, using 0 for an absent optional field, so
      // null and unset hash the same way.
      result = result * 37 + series_id.hashCode();
      result = result * 37 + title.hashCode();
      result = result * 37 + (volume_num != null ? volume_num.hashCode() : 0);
      result = result * 37 + (volume_title != null ? volume_title.hashCode() : 0);
      result = result * 37 + total_comics.hashCode();
      result = result * 37 + (star_rating != null ? star_rating.hashCode() : 0);
      result = result * 37 + (star_rating_count != null ? star_rating_count.hashCode() : 0);
      result = result * 37 + synopsis.hashCode();
      result = result * 37 + (square_image != null ? square_image.hashCode() : 0);
      result = result * 37 + sectioned_page.hashCode();
      result = result * 37 + (total_borrowable_comics != null ? total_borrowable_comics.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every piece starts with ", "; because series_id is always appended first, the first two
    // characters are always that separator.
    builder.append(", series_id=").append(series_id);
    builder.append(", title=").append(title);
    if (volume_num != null) builder.append(", volume_num=").append(volume_num);
    if (volume_title != null) builder.append(", volume_title=").append(volume_title);
    builder.append(", total_comics=").append(total_comics);
    if (star_rating != null) builder.append(", star_rating=").append(star_rating);
    if (star_rating_count != null) builder.append(", star_rating_count=").append(star_rating_count);
    builder.append(", synopsis=").append(synopsis);
    if (square_image != null) builder.append(", square_image=").append(square_image);
    builder.append(", sectioned_page=").append(sectioned_page);
    if (total_borrowable_comics != null) builder.append(", total_borrowable_comics=").append(total_borrowable_comics);
    // Swaps the leading ", " for the class name, so series_id "s1" gives
    // "SeriesOverviewProto{series_id=s1, title=...}".
    return builder.replace(0, 2, "SeriesOverviewProto{").append('}').toString();
  }

  /**
   * Mutable collector whose public fields may be set directly or through the chaining setters;
   * nothing is checked until build().
   */
  public static final class Builder extends Message.Builder<SeriesOverviewProto, Builder> {
    public String series_id;

    public String title;

    public String volume_num;

    public String volume_title;

    public Integer total_comics;

    public Integer star_rating;

    public Integer star_rating_count;

    public String synopsis;

    public ImageSetProto square_image;

    public SectionedPageProto sectioned_page;

    public Integer total_borrowable_comics;

    public Builder series_id(String series_id) {
      this.series_id = series_id;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder volume_num(String volume_num) {
      this.volume_num = volume_num;
      return this;
    }

    public Builder volume_title(String volume_title) {
      this.volume_title = volume_title;
      return this;
    }

    public Builder total_comics(Integer total_comics) {
      this.total_comics = total_comics;
      return this;
    }

    public Builder star_rating(Integer star_rating) {
      this.star_rating = star_rating;
      return this;
    }

    public Builder star_rating_count(Integer star_rating_count) {
      this.star_rating_count = star_rating_count;
      return this;
    }

    public Builder synopsis(String synopsis) {
      this.synopsis = synopsis;
      return this;
    }

    public Builder square_image(ImageSetProto square_image) {
      this.square_image = square_image;
      return this;
    }

    public Builder sectioned_page(SectionedPageProto sectioned_page) {
      this.sectioned_page = sectioned_page;
      return this;
    }

    public Builder total_borrowable_comics(Integer total_borrowable_comics) {
      this.total_borrowable_comics = total_borrowable_comics;
      return this;
    }

    @Override
    public SeriesOverviewProto build() {
      // All five required fields are checked together so the exception can name every missing one
      // at once rather than only the first.
      if (series_id == null
          || title == null
          || total_comics == null
          || synopsis == null
          || sectioned_page == null) {
        throw Internal.missingRequiredFields(series_id, "series_id",
            title, "title",
            total_comics, "total_comics",
            synopsis, "synopsis",
            sectioned_page, "sectioned_page");
      }
      // Attaches whatever unknown fields the decoder added through addUnknownField.
      return new SeriesOverviewProto(series_id, title, volume_num, volume_title, total_comics, star_rating, star_rating_count, synopsis, square_image, sectioned_page, total_borrowable_comics, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED tells Wire to frame this message as a length-prefixed byte run when it is
   * nested inside another message.
   */
  private static final class ProtoAdapter_SeriesOverview extends ProtoAdapter<SeriesOverviewProto> {
    ProtoAdapter_SeriesOverview() {
      super(FieldEncoding.LENGTH_DELIMITED, SeriesOverviewProto.class);
    }

    @Override
    public int encodedSize(SeriesOverviewProto value) {
      // Must count exactly what encode writes: the same fields under the same null conditions,
      // plus the raw unknown bytes. For example, total_comics = 300 takes one key byte for tag 5
      // and two varint bytes, three bytes in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.series_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.title)
          + (value.volume_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.volume_num) : 0)
          + (value.volume_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.volume_title) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.total_comics)
          + (value.star_rating != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.star_rating) : 0)
          + (value.star_rating_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.star_rating_count) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.synopsis)
          + (value.square_image != null ? ImageSetProto.ADAPTER.encodedSizeWithTag(9, value.square_image) : 0)
          + SectionedPageProto.ADAPTER.encodedSizeWithTag(10, value.sectioned_page)
          + (value.total_borrowable_comics != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.total_borrowable_comics) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SeriesOverviewProto value) throws IOException {
      // Fields are written in ascending tag order; optional ones are left out entirely when null
      // rather than written as a default.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.series_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      if (value.volume_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.volume_num);
      if (value.volume_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.volume_title);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.total_comics);
      if (value.star_rating != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.star_rating);
      if (value.star_rating_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.star_rating_count);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.synopsis);
      if (value.square_image != null) ImageSetProto.ADAPTER.encodeWithTag(writer, 9, value.square_image);
      SectionedPageProto.ADAPTER.encodeWithTag(writer, 10, value.sectioned_page);
      if (value.total_borrowable_comics != null) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.total_borrowable_comics);
      // Unknown fields were kept already encoded, so they are copied out as raw bytes after all
      // known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SeriesOverviewProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage once the loop finishes, closing
      // this message's bounds inside the enclosing stream.
      long token = reader.beginMessage();
      // nextTag returns -1 when the message's bytes run out.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag simply calls the setter again, so the last occurrence wins, including
          // for the nested messages under tags 9 and 10, which are replaced rather than merged.
          case 1: builder.series_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.volume_num(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.volume_title(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.total_comics(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.star_rating(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.star_rating_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.synopsis(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.square_image(ImageSetProto.ADAPTER.decode(reader)); break;
          case 10: builder.sectioned_page(SectionedPageProto.ADAPTER.decode(reader)); break;
          case 11: builder.total_borrowable_comics(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Reads an unrecognised field with the generic adapter for its wire type so its value
            // can be kept and re-encoded unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if the input never supplied one of the required tags.
      return builder.build();
    }

    @Override
    public SeriesOverviewProto redact(SeriesOverviewProto value) {
      // Works on a copy, leaving the original message untouched; the scalar fields carry over
      // unchanged.
      Builder builder = value.newBuilder();
      if (builder.square_image != null) builder.square_image = ImageSetProto.ADAPTER.redact(builder.square_image);
      // Redacted without a null check because sectioned_page is required and is always set on a
      // built message.
      builder.sectioned_page = SectionedPageProto.ADAPTER.redact(builder.sectioned_page);
      // Unknown fields are dropped because their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      // Rebuilding re-runs the required-field check, which the copied fields already pass.
      return builder.build();
    }
  }
}
