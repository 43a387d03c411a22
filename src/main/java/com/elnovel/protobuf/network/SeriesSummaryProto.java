/*
 * An immutable protocol buffer message summarising one series: two required strings, a required
 * count, optional volume text and ratings, a repeated list of cover images and one optional square
 * image. The nested adapter turns a message into bytes and back; decode fills a Builder tag by tag
 * and finishes with build(), which rejects input missing series_id, title or total_comics.
 * newBuilder gives a mutable copy of a built message, and redact uses it to produce a copy with
 * nested images redacted and unknown fields dropped. Tags that this class does not know are kept
 * as raw unknown fields, so they are written back out again on encode.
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

public final class SeriesSummaryProto extends Message<SeriesSummaryProto, SeriesSummaryProto.Builder> {
  /**
   * The single adapter for this message; the constructor hands it to the superclass, and
   * ImageSetProto.ADAPTER handles the nested image fields.
   */
  public static final ProtoAdapter<SeriesSummaryProto> ADAPTER = new ProtoAdapter_SeriesSummary();

  private static final long serialVersionUID = 0L;

  /**
   * Build() never fills these in, so an unset optional field stays null in the built message
   * rather than taking these values.
   */
  public static final String DEFAULT_SERIES_ID = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_VOLUME_NUM = "";

  public static final String DEFAULT_VOLUME_TITLE = "";

  public static final String DEFAULT_COLLATION_LETTER = "";

  public static final Integer DEFAULT_TOTAL_COMICS = 0;

  public static final Integer DEFAULT_STAR_RATING = 0;

  public static final Integer DEFAULT_STAR_RATING_COUNT = 0;

  public static final Integer DEFAULT_TOTAL_BORROWABLE_COMICS = 0;

  /**
   * Tags 1, 2 and 6 are marked required, and build() throws if any of their builder values is
   * still null.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String series_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String title;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String volume_num;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String volume_title;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String collation_letter;

  /**
   * UINT32 values are held in a signed Java Integer, so a wire value of 2^31 or more reads back as
   * a negative number.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 6
  )
  public final Integer total_comics;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
  )
  public final Integer star_rating;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 8
  )
  public final Integer star_rating_count;

  /**
   * Each element is written as its own tag-9 record in list order; an empty list writes nothing
   * and is left out of toString.
   */
  @WireField(
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 9
  )
  public final List<ImageSetProto> cover_image;

  @WireField(
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER",
      tag = 10
  )
  public final ImageSetProto square_image;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 11
  )
  public final Integer total_borrowable_comics;

  /**
   * A message built through this constructor has no unknown fields.
   */
  public SeriesSummaryProto(String series_id, String title, String volume_num, String volume_title, String collation_letter, Integer total_comics, Integer star_rating, Integer star_rating_count, List<ImageSetProto> cover_image, ImageSetProto square_image, Integer total_borrowable_comics) {
    this(series_id, title, volume_num, volume_title, collation_letter, total_comics, star_rating, star_rating_count, cover_image, square_image, total_borrowable_comics, ByteString.EMPTY);
  }

  public SeriesSummaryProto(String series_id, String title, String volume_num, String volume_title, String collation_letter, Integer total_comics, Integer star_rating, Integer star_rating_count, List<ImageSetProto> cover_image, ImageSetProto square_image, Integer total_borrowable_comics, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.series_id = series_id;
    this.title = title;
    this.volume_num = volume_num;
    this.volume_title = volume_title;
    this.collation_letter = collation_letter;
    this.total_comics = total_comics;
    this.star_rating = star_rating;
    this.star_rating_count = star_rating_count;
    // equals, hashCode and toString call methods on cover_image with no null check, so this field
    // must hold a list.
    this.cover_image = Internal.immutableCopyOf("cover_image", cover_image);
    this.square_image = square_image;
    this.total_borrowable_comics = total_borrowable_comics;
  }

  /**
   * Copies every field and the unknown fields, so the caller can change a few values and build a
   * new message; redact starts from this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.series_id = series_id;
    builder.title = title;
    builder.volume_num = volume_num;
    builder.volume_title = volume_title;
    builder.collation_letter = collation_letter;
    builder.total_comics = total_comics;
    builder.star_rating = star_rating;
    builder.star_rating_count = star_rating_count;
    builder.cover_image = Internal.copyOf("cover_image", cover_image);
    builder.square_image = square_image;
    builder.total_borrowable_comics = total_borrowable_comics;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * series_id, title, total_comics and cover_image are compared by calling equals on them
   * directly, so they must be non-null; build() ensures this for the first three, while the
   * optional fields go through the null-tolerant Internal.equals. Unknown fields count too, so two
   * messages with the same known values but different unknown bytes are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SeriesSummaryProto)) return false;
    SeriesSummaryProto o = (SeriesSummaryProto) other;
    return unknownFields().equals(o.unknownFields())
        && series_id.equals(o.series_id)
        && title.equals(o.title)
        && Internal.equals(volume_num, o.volume_num)
        && Internal.equals(volume_title, o.volume_title)
        && Internal.equals(collation_letter, o.collation_letter)
        && total_comics.equals(o.total_comics)
        && Internal.equals(star_rating, o.star_rating)
        && Internal.equals(star_rating_count, o.star_rating_count)
        && cover_image.equals(o.cover_image)
        && Internal.equals(square_image, o.square_image)
        && Internal.equals(total_borrowable_comics, o.total_borrowable_comics);
  }

  /**
   * The result is cached in the inherited hashCode field, and 0 means not yet computed. If the
   * real hash happens to be 0, it is recomputed on every call. Each field folds in as result*37 +
   * fieldHash, with 0 for a null optional: for example, start value 1 and a series_id hash of 5
   * give 42 before title is added.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + series_id.hashCode();
      result = result * 37 + title.hashCode();
      result = result * 37 + (volume_num != null ? volume_num.hashCode() : 0);
      result = result * 37 + (volume_title != null ? volume_title.hashCode() : 0);
      result = result * 37 + (collation_letter != null ? collation_letter.hashCode() : 0);
      result = result * 37 + total_comics.hashCode();
      result = result * 37 + (star_rating != null ? star_rating.hashCode() : 0);
      result = result * 37 + (star_rating_count != null ? star_rating_count.hashCode() : 0);
      result = result * 37 + cover_image.hashCode();
      result = result * 37 + (square_image != null ? square_image.hashCode() : 0);
      result = result * 37 + (total_borrowable_comics != null ? total_borrowable_comics.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Every part starts with ", ", and replace(0, 2, ...) swaps the first separator for the class
   * name. Because series_id is always appended, the first two characters are always that
   * separator: series_id "s1" and title "T" start as ", series_id=s1, title=T" and become
   * "SeriesSummaryProto{series_id=s1, title=T...}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", series_id=").append(series_id);
    builder.append(", title=").append(title);
    if (volume_num != null) builder.append(", volume_num=").append(volume_num);
    if (volume_title != null) builder.append(", volume_title=").append(volume_title);
    if (collation_letter != null) builder.append(", collation_letter=").append(collation_letter);
    builder.append(", total_comics=").append(total_comics);
    if (star_rating != null) builder.append(", star_rating=").append(star_rating);
    if (star_rating_count != null) builder.append(", star_rating_count=").append(star_rating_count);
    if (!cover_image.isEmpty()) builder.append(", cover_image=").append(cover_image);
    if (square_image != null) builder.append(", square_image=").append(square_image);
    if (total_borrowable_comics != null) builder.append(", total_borrowable_comics=").append(total_borrowable_comics);
    return builder.replace(0, 2, "SeriesSummaryProto{").append('}').toString();
  }

  /**
   * Marked LENGTH_DELIMITED so that, when nested in another message, the whole message is written
   * as a length-prefixed byte block.
   */
  private static final class ProtoAdapter_SeriesSummary extends ProtoAdapter<SeriesSummaryProto> {
    ProtoAdapter_SeriesSummary() {
      super(FieldEncoding.LENGTH_DELIMITED, SeriesSummaryProto.class);
    }

    /**
     * Must add up exactly the bytes encode writes, field for field and with the same null checks.
     * For example, series_id "ab" costs one key byte ((1<<3)|2 = 10), one length byte and two data
     * bytes, 4 in all. Unknown fields add their raw byte length.
     */
    @Override
    public int encodedSize(SeriesSummaryProto value) {
      int size = 0;
      size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.series_id);
      size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.title);
      size += value.volume_num != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.volume_num) : 0;
      size += value.volume_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.volume_title) : 0;
      size += value.collation_letter != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.collation_letter) : 0;
      // There is no null guard on total_comics, so a message made through the public constructor
      // with a null count is not handled like the optional fields.
      size += ProtoAdapter.UINT32.encodedSizeWithTag(6, value.total_comics);
      size += value.star_rating != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.star_rating) : 0;
      size += value.star_rating_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.star_rating_count) : 0;
      size += ImageSetProto.ADAPTER.asRepeated().encodedSizeWithTag(9, value.cover_image);
      size += value.square_image != null ? ImageSetProto.ADAPTER.encodedSizeWithTag(10, value.square_image) : 0;
      size += value.total_borrowable_comics != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.total_borrowable_comics) : 0;
      size += value.unknownFields().size();
      return size;
    }

    /**
     * Writes the known fields in tag order 1 to 11, with the required ones always written and
     * optional ones only when set. The unknown-field bytes kept from decoding are appended last,
     * unchanged.
     */
    @Override
    public void encode(ProtoWriter writer, SeriesSummaryProto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.series_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      if (value.volume_num != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.volume_num);
      if (value.volume_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.volume_title);
      if (value.collation_letter != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.collation_letter);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.total_comics);
      if (value.star_rating != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.star_rating);
      if (value.star_rating_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.star_rating_count);
      ImageSetProto.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.cover_image);
      if (value.square_image != null) ImageSetProto.ADAPTER.encodeWithTag(writer, 10, value.square_image);
      if (value.total_borrowable_comics != null) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.total_borrowable_comics);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * beginMessage and endMessage must be paired with the same token so the reader stops at this
     * message's end. nextTag returns -1 there. A repeated scalar tag overwrites the earlier value,
     * so the last one wins, whereas tag 9 appends. If a required tag never appears, the final
     * build() throws.
     */
    @Override
    public SeriesSummaryProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.series_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.volume_num(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.volume_title(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.collation_letter(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.total_comics(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.star_rating(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.star_rating_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.cover_image.add(ImageSetProto.ADAPTER.decode(reader)); break;
          case 10: builder.square_image(ImageSetProto.ADAPTER.decode(reader)); break;
          case 11: builder.total_borrowable_comics(ProtoAdapter.UINT32.decode(reader)); break;
          // The wire type is peeked first so the matching raw adapter can consume the value and
          // store it as an unknown field for re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * No field in this class is marked for redaction, so only the nested images are passed through
     * their own adapter's redact. Unknown fields are cleared because their content cannot be
     * inspected.
     */
    @Override
    public SeriesSummaryProto redact(SeriesSummaryProto value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.cover_image, ImageSetProto.ADAPTER);
      if (builder.square_image != null) builder.square_image = ImageSetProto.ADAPTER.redact(builder.square_image);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and can be assigned directly without the setters, as decode and redact
   * do for cover_image and square_image.
   */
  public static final class Builder extends Message.Builder<SeriesSummaryProto, Builder> {
    public String series_id;

    public String title;

    public String volume_num;

    public String volume_title;

    public String collation_letter;

    public Integer total_comics;

    public Integer star_rating;

    public Integer star_rating_count;

    public List<ImageSetProto> cover_image;

    public ImageSetProto square_image;

    public Integer total_borrowable_comics;

    /**
     * Starts with an empty mutable list so decode can add images one at a time without a setter
     * call.
     */
    public Builder() {
      cover_image = Internal.newMutableList();
    }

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

    public Builder collation_letter(String collation_letter) {
      this.collation_letter = collation_letter;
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

    /**
     * Rejects a list with null elements, then keeps the caller's list itself, so changes to it
     * before build() still show up in the message.
     */
    public Builder cover_image(List<ImageSetProto> cover_image) {
      Internal.checkElementsNotNull(cover_image);
      this.cover_image = cover_image;
      return this;
    }

    public Builder square_image(ImageSetProto square_image) {
      this.square_image = square_image;
      return this;
    }

    public Builder total_borrowable_comics(Integer total_borrowable_comics) {
      this.total_borrowable_comics = total_borrowable_comics;
      return this;
    }

    /**
     * The error names only the required fields still null: with series_id and total_comics set but
     * title null, only title is reported.
     */
    @Override
    public SeriesSummaryProto build() {
      if (series_id == null
          || title == null
          || total_comics == null) {
        throw Internal.missingRequiredFields(series_id, "series_id",
            title, "title",
            total_comics, "total_comics");
      }
      // buildUnknownFields collects whatever was added through addUnknownField or
      // addUnknownFields, such as tags decode did not recognise.
      return new SeriesSummaryProto(series_id, title, volume_num, volume_title, collation_letter, total_comics, star_rating, star_rating_count, cover_image, square_image, total_borrowable_comics, super.buildUnknownFields());
    }
  }
}
