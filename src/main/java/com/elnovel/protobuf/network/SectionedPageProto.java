/*
 * Defines a protobuf message type on top of the Wire runtime: SectionedPageProto holds a repeated
 * list of Section messages, an optional title and an optional Style, and Style in turn nests a
 * BackgroundStyle and several other message types. Each message class pairs final public fields
 * with a mutable Builder whose build() checks required fields. A private ProtoAdapter subclass
 * turns each message into tagged bytes and back; decoding fills a Builder tag by tag and finishes
 * with build(), so a missing required field fails the whole decode. Tags the code does not
 * recognise are kept as unknown fields and written back after the known ones. redact() returns a
 * copy with unknown fields dropped and nested messages redacted through their own adapters.
 */
package com.elnovel.protobuf.network;

import com.elnovel.protobuf.common.ColorProto;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Fields are final and set once in the constructor; to change a value, call newBuilder(), set it,
 * and build a new instance.
 */
public final class SectionedPageProto extends Message<SectionedPageProto, SectionedPageProto.Builder> {
  public static final ProtoAdapter<SectionedPageProto> ADAPTER = new ProtoAdapter_SectionedPage();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not apply this value: a title left unset stays null, and encode then writes no
   * tag 2 at all.
   */
  public static final String DEFAULT_TITLE = "";

  /**
   * Tag 1, repeated: each element is written as its own tag-1 record, in list order. encodedSize,
   * equals, hashCode and toString use it with no null check, so it must be a list, possibly empty.
   */
  @WireField(
      tag = 1,
      adapter = "com.elnovel.protobuf.network.SectionedPageProto$Section#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Section> section;

  /**
   * Tag 2, optional: null means absent, so it is skipped when encoding and printing and is
   * compared with the null-tolerant Internal.equals.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * Tag 3, optional: null means absent; when present it carries Style's own required banner
   * fields.
   */
  @WireField(
      tag = 3,
      adapter = "com.elnovel.protobuf.network.SectionedPageProto$Style#ADAPTER"
  )
  public final Style style;

  /**
   * Convenience form for building from code, with no unknown fields attached.
   */
  public SectionedPageProto(List<Section> section, String title, Style style) {
    this(section, title, style, ByteString.EMPTY);
  }

  /**
   * Called by build() with the unknown fields gathered during decoding, so unrecognised tags
   * survive a decode and re-encode.
   */
  public SectionedPageProto(List<Section> section, String title, Style style, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is passed through Internal.immutableCopyOf rather than stored as given.
    this.section = Internal.immutableCopyOf("section", section);
    this.title = title;
    this.style = style;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.section = Internal.copyOf("section", section);
    builder.title = title;
    builder.style = style;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are compared first, so two messages that differ only in unrecognised tags are
   * not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SectionedPageProto)) return false;
    SectionedPageProto o = (SectionedPageProto) other;
    return unknownFields().equals(o.unknownFields())
        && section.equals(o.section)
        && Internal.equals(title, o.title)
        && Internal.equals(style, o.style);
  }

  /**
   * Caches the result in the hashCode field inherited from Message, with 0 meaning not yet
   * computed, so a message whose hash really is 0 is recomputed on every call. Each step
   * multiplies by 37 and adds the next field's hash, a null field adding 0: with unknown fields
   * hashing to 2, the list to 1, and title and style null, the result is ((2*37+1)*37+0)*37+0 =
   * 102675. Overflow simply wraps in int arithmetic.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + section.hashCode();
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (style != null ? style.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", ", and replace(0, 2, ...) overwrites those
   * first two characters with the class name. With an empty list and both fields null the buffer
   * is empty, replace clamps its end to the length, and the result is just SectionedPageProto{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!section.isEmpty()) builder.append(", section=").append(section);
    if (title != null) builder.append(", title=").append(title);
    if (style != null) builder.append(", style=").append(style);
    return builder.replace(0, 2, "SectionedPageProto{").append('}').toString();
  }

  /**
   * Mutable counterpart of the message; its fields are public and can be assigned directly, as
   * newBuilder() and redact do, which skips the setters' element checks.
   */
  public static final class Builder extends Message.Builder<SectionedPageProto, Builder> {
    public List<Section> section;

    public String title;

    public Style style;

    /**
     * Starts with an empty list so decode can append sections one at a time without calling the
     * setter.
     */
    public Builder() {
      section = Internal.newMutableList();
    }

    /**
     * Checks the elements for null, then keeps the caller's list itself, so later changes to that
     * list show up in this builder until build() is called.
     */
    public Builder section(List<Section> section) {
      Internal.checkElementsNotNull(section);
      this.section = section;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder style(Style style) {
      this.style = style;
      return this;
    }

    @Override
    public SectionedPageProto build() {
      return new SectionedPageProto(section, title, style, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED because a message of this type, when nested in another, is written as a
   * length-prefixed run of bytes.
   */
  private static final class ProtoAdapter_SectionedPage extends ProtoAdapter<SectionedPageProto> {
    ProtoAdapter_SectionedPage() {
      super(FieldEncoding.LENGTH_DELIMITED, SectionedPageProto.class);
    }

    @Override
    public int encodedSize(SectionedPageProto value) {
      return Section.ADAPTER.asRepeated().encodedSizeWithTag(1, value.section)
          + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
          + (value.style != null ? Style.ADAPTER.encodedSizeWithTag(3, value.style) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SectionedPageProto value) throws IOException {
      // An empty list writes nothing for tag 1.
      Section.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.section);
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      if (value.style != null) Style.ADAPTER.encodeWithTag(writer, 3, value.style);
      // Unknown fields are always written last, so a decode and re-encode keeps their bytes but
      // may move them after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SectionedPageProto decode(ProtoReader reader) throws IOException {
      // Reads tags until nextTag() returns -1 at the end of this message; beginMessage and
      // endMessage must pair on the same token.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one Section, so repeated records build the list in wire
          // order; the setter cases overwrite, so a scalar tag seen twice keeps its last value.
          case 1: builder.section.add(Section.ADAPTER.decode(reader)); break;
          case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.style(Style.ADAPTER.decode(reader)); break;
          // Any other tag is read raw by its wire encoding and stored, so data from fields this
          // class does not declare is kept rather than dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SectionedPageProto redact(SectionedPageProto value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.section, Section.ADAPTER);
      // style is optional, so it is only redacted when present.
      if (builder.style != null) builder.style = Style.ADAPTER.redact(builder.style);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A single entry of the outer list: four required fields plus a repeated list of raw byte items
   * whose contents this class does not interpret.
   */
  public static final class Section extends Message<Section, Section.Builder> {
    public static final ProtoAdapter<Section> ADAPTER = new ProtoAdapter_Section();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TITLE = "";

    /**
     * Like the other DEFAULT_ constants in this class, build() does not apply it: an unset
     * required field makes build() throw instead.
     */
    public static final ContentType DEFAULT_CONTENT_TYPE = ContentType.UNKNOWN;

    public static final Integer DEFAULT_VISIBLE_ROWS = 0;

    public static final Boolean DEFAULT_NUMBERED = false;

    /**
     * Tag 1, required: build() refuses a null title, and encode writes it unconditionally.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String title;

    @WireField(
        tag = 2,
        adapter = "com.elnovel.protobuf.network.SectionedPageProto$Section$ContentType#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ContentType content_type;

    /**
     * Tag 3, repeated raw bytes; may be empty, and each element is written as a separate tag-3
     * record.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REPEATED
    )
    public final List<ByteString> item;

    /**
     * Declared uint32 but held in a Java Integer, so a wire value above 2147483647 comes back
     * negative: 3000000000 reads as 3000000000 - 4294967296 = -1294967296.
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer visible_rows;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.REQUIRED
    )
    public final Boolean numbered;

    /**
     * Convenience form with no unknown fields; it does not check the required fields, which only
     * build() does.
     */
    public Section(String title, ContentType content_type, List<ByteString> item, Integer visible_rows, Boolean numbered) {
      this(title, content_type, item, visible_rows, numbered, ByteString.EMPTY);
    }

    /**
     * The item list is passed through Internal.immutableCopyOf; the other fields are stored as
     * given.
     */
    public Section(String title, ContentType content_type, List<ByteString> item, Integer visible_rows, Boolean numbered, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.title = title;
      this.content_type = content_type;
      this.item = Internal.immutableCopyOf("item", item);
      this.visible_rows = visible_rows;
      this.numbered = numbered;
    }

    @Override
    public Builder newBuilder() {
      // Unknown fields are carried over so a rebuilt Section keeps them unless they are cleared.
      Builder builder = new Builder();
      builder.title = title;
      builder.content_type = content_type;
      builder.item = Internal.copyOf("item", item);
      builder.visible_rows = visible_rows;
      builder.numbered = numbered;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Section)) return false;
      Section o = (Section) other;
      return unknownFields().equals(o.unknownFields())
          && title.equals(o.title)
          && content_type.equals(o.content_type)
          && item.equals(o.item)
          && visible_rows.equals(o.visible_rows)
          && numbered.equals(o.numbered);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + title.hashCode();
        result = result * 37 + content_type.hashCode();
        result = result * 37 + item.hashCode();
        result = result * 37 + visible_rows.hashCode();
        result = result * 37 + numbered.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", title=").append(title);
      builder.append(", content_type=").append(content_type);
      if (!item.isEmpty()) builder.append(", item=").append(item);
      builder.append(", visible_rows=").append(visible_rows);
      builder.append(", numbered=").append(numbered);
      return builder.replace(0, 2, "Section{").append('}').toString();
    }

    /**
     * item starts as an empty list for decode to append to; the other fields start null so build()
     * can tell which required ones were never set.
     */
    public static final class Builder extends Message.Builder<Section, Builder> {
      public String title;

      public ContentType content_type;

      public List<ByteString> item;

      public Integer visible_rows;

      public Boolean numbered;

      public Builder() {
        item = Internal.newMutableList();
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder content_type(ContentType content_type) {
        this.content_type = content_type;
        return this;
      }

      /**
       * Checks the elements for null, then keeps the caller's list itself rather than a copy of
       * it.
       */
      public Builder item(List<ByteString> item) {
        Internal.checkElementsNotNull(item);
        this.item = item;
        return this;
      }

      public Builder visible_rows(Integer visible_rows) {
        this.visible_rows = visible_rows;
        return this;
      }

      public Builder numbered(Boolean numbered) {
        this.numbered = numbered;
        return this;
      }

      @Override
      public Section build() {
        if (title == null
            || content_type == null
            || visible_rows == null
            || numbered == null) {
          throw Internal.missingRequiredFields(title, "title",
              content_type, "content_type",
              visible_rows, "visible_rows",
              numbered, "numbered");
        }
        return new Section(title, content_type, item, visible_rows, numbered, super.buildUnknownFields());
      }
    }

    /**
     * Each constant carries its wire number, and that number, not the ordinal, is what gets
     * encoded; UNKNOWN is 5 and ISSUES is 0, so changing or reusing a number would change the
     * meaning of data already encoded.
     */
    public enum ContentType implements WireEnum {
      ISSUES(0),

      SERIES(1),

      STORYLINES(2),

      CREATORS(3),

      PUBLISHERS(4),

      UNKNOWN(5),

      GENRES(6);

      public static final ProtoAdapter<ContentType> ADAPTER = ProtoAdapter.newEnumAdapter(ContentType.class);

      private final int value;

      ContentType(int value) {
        this.value = value;
      }

      @Override
      public int getValue() {
        return value;
      }

      /**
       * Maps a wire number back to its constant and returns null for any number outside 0 to 6,
       * such as 9.
       */
      public static ContentType fromValue(int value) {
        switch (value) {
          case 0: return ISSUES;
          case 1: return SERIES;
          case 2: return STORYLINES;
          case 3: return CREATORS;
          case 4: return PUBLISHERS;
          case 5: return UNKNOWN;
          case 6: return GENRES;
          default: return null;
        }
      }
    }

    /**
     * LENGTH_DELIMITED because each Section sits inside the outer message as a length-prefixed
     * tag-1 record.
     */
    private static final class ProtoAdapter_Section extends ProtoAdapter<Section> {
      ProtoAdapter_Section() {
        super(FieldEncoding.LENGTH_DELIMITED, Section.class);
      }

      @Override
      public int encodedSize(Section value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
            + ContentType.ADAPTER.encodedSizeWithTag(2, value.content_type)
            + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(3, value.item)
            + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.visible_rows)
            + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.numbered)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Section value) throws IOException {
        // Required fields are written without null checks, relying on build() having rejected
        // nulls.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
        ContentType.ADAPTER.encodeWithTag(writer, 2, value.content_type);
        ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 3, value.item);
        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.visible_rows);
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.numbered);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Section decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            // An enum number with no matching constant does not abort decoding: it is stored as an
            // unknown varint field under tag 2 and content_type stays unset, so unless a later tag
            // 2 brings a known number, build() then throws for the missing required field.
            case 2: {
              try {
                builder.content_type(ContentType.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            // Each tag-3 record appends one byte string, keeping wire order.
            case 3: builder.item.add(ProtoAdapter.BYTES.decode(reader)); break;
            case 4: builder.visible_rows(ProtoAdapter.UINT32.decode(reader)); break;
            case 5: builder.numbered(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public Section redact(Section value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Two required banner fields and five optional ones; the optional ones are written, sized,
   * hashed and printed only when non-null.
   */
  public static final class Style extends Message<Style, Style.Builder> {
    public static final ProtoAdapter<Style> ADAPTER = new ProtoAdapter_Style();

    private static final long serialVersionUID = 0L;

    /**
     * build() does not apply this value; a missing banner_alignment makes build() throw.
     */
    public static final ImageAlignmentProto DEFAULT_BANNER_ALIGNMENT = ImageAlignmentProto.UNKNOWN;

    /**
     * Tag 1, required: build() refuses null, and redact passes it through ImageSetProto's adapter
     * without a null check.
     */
    @WireField(
        tag = 1,
        adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ImageSetProto banner_image;

    /**
     * Tag 2, required enum; decode keeps an unmatched number as an unknown field instead, which
     * leaves this unset.
     */
    @WireField(
        tag = 2,
        adapter = "com.elnovel.protobuf.network.ImageAlignmentProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ImageAlignmentProto banner_alignment;

    /**
     * Tags 3 to 7 are all optional: null means absent and the field is then skipped by encode and
     * encodedSize.
     */
    @WireField(
        tag = 3,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
    )
    public final ColorProto background_tint_color_legacy;

    @WireField(
        tag = 4,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
    )
    public final ColorProto rating_star_tint_color;

    @WireField(
        tag = 5,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER"
    )
    public final ColorProto action_button_tint_color;

    /**
     * Tag 6, optional nested message with its own two required colors.
     */
    @WireField(
        tag = 6,
        adapter = "com.elnovel.protobuf.network.SectionedPageProto$Style$BackgroundStyle#ADAPTER"
    )
    public final BackgroundStyle background_style;

    @WireField(
        tag = 7,
        adapter = "com.elnovel.protobuf.network.BannerAdvertisementProto#ADAPTER"
    )
    public final BannerAdvertisementProto banner_ad;

    /**
     * Convenience form with no unknown fields; only build() enforces the two required fields.
     */
    public Style(ImageSetProto banner_image, ImageAlignmentProto banner_alignment, ColorProto background_tint_color_legacy, ColorProto rating_star_tint_color, ColorProto action_button_tint_color, BackgroundStyle background_style, BannerAdvertisementProto banner_ad) {
      this(banner_image, banner_alignment, background_tint_color_legacy, rating_star_tint_color, action_button_tint_color, background_style, banner_ad, ByteString.EMPTY);
    }

    public Style(ImageSetProto banner_image, ImageAlignmentProto banner_alignment, ColorProto background_tint_color_legacy, ColorProto rating_star_tint_color, ColorProto action_button_tint_color, BackgroundStyle background_style, BannerAdvertisementProto banner_ad, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.banner_image = banner_image;
      this.banner_alignment = banner_alignment;
      this.background_tint_color_legacy = background_tint_color_legacy;
      this.rating_star_tint_color = rating_star_tint_color;
      this.action_button_tint_color = action_button_tint_color;
      this.background_style = background_style;
      this.banner_ad = banner_ad;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.banner_image = banner_image;
      builder.banner_alignment = banner_alignment;
      builder.background_tint_color_legacy = background_tint_color_legacy;
      builder.rating_star_tint_color = rating_star_tint_color;
      builder.action_button_tint_color = action_button_tint_color;
      builder.background_style = background_style;
      builder.banner_ad = banner_ad;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Style)) return false;
      Style o = (Style) other;
      return unknownFields().equals(o.unknownFields())
          && banner_image.equals(o.banner_image)
          && banner_alignment.equals(o.banner_alignment)
          && Internal.equals(background_tint_color_legacy, o.background_tint_color_legacy)
          && Internal.equals(rating_star_tint_color, o.rating_star_tint_color)
          && Internal.equals(action_button_tint_color, o.action_button_tint_color)
          && Internal.equals(background_style, o.background_style)
          && Internal.equals(banner_ad, o.banner_ad);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + banner_image.hashCode();
        result = result * 37 + banner_alignment.hashCode();
        result = result * 37 + (background_tint_color_legacy != null ? background_tint_color_legacy.hashCode() : 0);
        result = result * 37 + (rating_star_tint_color != null ? rating_star_tint_color.hashCode() : 0);
        result = result * 37 + (action_button_tint_color != null ? action_button_tint_color.hashCode() : 0);
        result = result * 37 + (background_style != null ? background_style.hashCode() : 0);
        result = result * 37 + (banner_ad != null ? banner_ad.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", banner_image=").append(banner_image);
      builder.append(", banner_alignment=").append(banner_alignment);
      if (background_tint_color_legacy != null) builder.append(", background_tint_color_legacy=").append(background_tint_color_legacy);
      if (rating_star_tint_color != null) builder.append(", rating_star_tint_color=").append(rating_star_tint_color);
      if (action_button_tint_color != null) builder.append(", action_button_tint_color=").append(action_button_tint_color);
      if (background_style != null) builder.append(", background_style=").append(background_style);
      if (banner_ad != null) builder.append(", banner_ad=").append(banner_ad);
      return builder.replace(0, 2, "Style{").append('}').toString();
    }

    /**
     * Every field starts null; banner_image and banner_alignment must be set before build() will
     * succeed.
     */
    public static final class Builder extends Message.Builder<Style, Builder> {
      public ImageSetProto banner_image;

      public ImageAlignmentProto banner_alignment;

      public ColorProto background_tint_color_legacy;

      public ColorProto rating_star_tint_color;

      public ColorProto action_button_tint_color;

      public BackgroundStyle background_style;

      public BannerAdvertisementProto banner_ad;

      public Builder() {
      }

      public Builder banner_image(ImageSetProto banner_image) {
        this.banner_image = banner_image;
        return this;
      }

      public Builder banner_alignment(ImageAlignmentProto banner_alignment) {
        this.banner_alignment = banner_alignment;
        return this;
      }

      public Builder background_tint_color_legacy(ColorProto background_tint_color_legacy) {
        this.background_tint_color_legacy = background_tint_color_legacy;
        return this;
      }

      public Builder rating_star_tint_color(ColorProto rating_star_tint_color) {
        this.rating_star_tint_color = rating_star_tint_color;
        return this;
      }

      public Builder action_button_tint_color(ColorProto action_button_tint_color) {
        this.action_button_tint_color = action_button_tint_color;
        return this;
      }

      public Builder background_style(BackgroundStyle background_style) {
        this.background_style = background_style;
        return this;
      }

      public Builder banner_ad(BannerAdvertisementProto banner_ad) {
        this.banner_ad = banner_ad;
        return this;
      }

      @Override
      public Style build() {
        if (banner_image == null
            || banner_alignment == null) {
          throw Internal.missingRequiredFields(banner_image, "banner_image",
              banner_alignment, "banner_alignment");
        }
        return new Style(banner_image, banner_alignment, background_tint_color_legacy, rating_star_tint_color, action_button_tint_color, background_style, banner_ad, super.buildUnknownFields());
      }
    }

    /**
     * Two required colors, both of which must be set for build() to succeed and both of which
     * redact passes through ColorProto's adapter.
     */
    public static final class BackgroundStyle extends Message<BackgroundStyle, BackgroundStyle.Builder> {
      public static final ProtoAdapter<BackgroundStyle> ADAPTER = new ProtoAdapter_BackgroundStyle();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER",
          label = WireField.Label.REQUIRED
      )
      public final ColorProto tint_color;

      @WireField(
          tag = 2,
          adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER",
          label = WireField.Label.REQUIRED
      )
      public final ColorProto text_color;

      /**
       * Convenience form with no unknown fields and no required-field check.
       */
      public BackgroundStyle(ColorProto tint_color, ColorProto text_color) {
        this(tint_color, text_color, ByteString.EMPTY);
      }

      public BackgroundStyle(ColorProto tint_color, ColorProto text_color, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tint_color = tint_color;
        this.text_color = text_color;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tint_color = tint_color;
        builder.text_color = text_color;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BackgroundStyle)) return false;
        BackgroundStyle o = (BackgroundStyle) other;
        return unknownFields().equals(o.unknownFields())
            && tint_color.equals(o.tint_color)
            && text_color.equals(o.text_color);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + tint_color.hashCode();
          result = result * 37 + text_color.hashCode();
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", tint_color=").append(tint_color);
        builder.append(", text_color=").append(text_color);
        return builder.replace(0, 2, "BackgroundStyle{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<BackgroundStyle, Builder> {
        public ColorProto tint_color;

        public ColorProto text_color;

        public Builder() {
        }

        public Builder tint_color(ColorProto tint_color) {
          this.tint_color = tint_color;
          return this;
        }

        public Builder text_color(ColorProto text_color) {
          this.text_color = text_color;
          return this;
        }

        @Override
        public BackgroundStyle build() {
          if (tint_color == null
              || text_color == null) {
            throw Internal.missingRequiredFields(tint_color, "tint_color",
                text_color, "text_color");
          }
          return new BackgroundStyle(tint_color, text_color, super.buildUnknownFields());
        }
      }

      /**
       * Both fields are required, so encode and encodedSize handle them unconditionally and in tag
       * order.
       */
      private static final class ProtoAdapter_BackgroundStyle extends ProtoAdapter<BackgroundStyle> {
        ProtoAdapter_BackgroundStyle() {
          super(FieldEncoding.LENGTH_DELIMITED, BackgroundStyle.class);
        }

        @Override
        public int encodedSize(BackgroundStyle value) {
          return ColorProto.ADAPTER.encodedSizeWithTag(1, value.tint_color)
              + ColorProto.ADAPTER.encodedSizeWithTag(2, value.text_color)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BackgroundStyle value) throws IOException {
          ColorProto.ADAPTER.encodeWithTag(writer, 1, value.tint_color);
          ColorProto.ADAPTER.encodeWithTag(writer, 2, value.text_color);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public BackgroundStyle decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.tint_color(ColorProto.ADAPTER.decode(reader)); break;
              case 2: builder.text_color(ColorProto.ADAPTER.decode(reader)); break;
              default: {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
              }
            }
          }
          reader.endMessage(token);
          return builder.build();
        }

        @Override
        public BackgroundStyle redact(BackgroundStyle value) {
          Builder builder = value.newBuilder();
          builder.tint_color = ColorProto.ADAPTER.redact(builder.tint_color);
          builder.text_color = ColorProto.ADAPTER.redact(builder.text_color);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * LENGTH_DELIMITED because a Style is written as a length-prefixed tag-3 record inside the
     * outer message.
     */
    private static final class ProtoAdapter_Style extends ProtoAdapter<Style> {
      ProtoAdapter_Style() {
        super(FieldEncoding.LENGTH_DELIMITED, Style.class);
      }

      @Override
      public int encodedSize(Style value) {
        return ImageSetProto.ADAPTER.encodedSizeWithTag(1, value.banner_image)
            + ImageAlignmentProto.ADAPTER.encodedSizeWithTag(2, value.banner_alignment)
            + (value.background_tint_color_legacy != null ? ColorProto.ADAPTER.encodedSizeWithTag(3, value.background_tint_color_legacy) : 0)
            + (value.rating_star_tint_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(4, value.rating_star_tint_color) : 0)
            + (value.action_button_tint_color != null ? ColorProto.ADAPTER.encodedSizeWithTag(5, value.action_button_tint_color) : 0)
            + (value.background_style != null ? BackgroundStyle.ADAPTER.encodedSizeWithTag(6, value.background_style) : 0)
            + (value.banner_ad != null ? BannerAdvertisementProto.ADAPTER.encodedSizeWithTag(7, value.banner_ad) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Style value) throws IOException {
        ImageSetProto.ADAPTER.encodeWithTag(writer, 1, value.banner_image);
        ImageAlignmentProto.ADAPTER.encodeWithTag(writer, 2, value.banner_alignment);
        if (value.background_tint_color_legacy != null) ColorProto.ADAPTER.encodeWithTag(writer, 3, value.background_tint_color_legacy);
        if (value.rating_star_tint_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 4, value.rating_star_tint_color);
        if (value.action_button_tint_color != null) ColorProto.ADAPTER.encodeWithTag(writer, 5, value.action_button_tint_color);
        if (value.background_style != null) BackgroundStyle.ADAPTER.encodeWithTag(writer, 6, value.background_style);
        if (value.banner_ad != null) BannerAdvertisementProto.ADAPTER.encodeWithTag(writer, 7, value.banner_ad);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Style decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.banner_image(ImageSetProto.ADAPTER.decode(reader)); break;
            // An unmatched alignment number is stored as an unknown varint field under tag 2,
            // leaving banner_alignment null, so build() throws unless a later tag 2 brings a known
            // number.
            case 2: {
              try {
                builder.banner_alignment(ImageAlignmentProto.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 3: builder.background_tint_color_legacy(ColorProto.ADAPTER.decode(reader)); break;
            case 4: builder.rating_star_tint_color(ColorProto.ADAPTER.decode(reader)); break;
            case 5: builder.action_button_tint_color(ColorProto.ADAPTER.decode(reader)); break;
            case 6: builder.background_style(BackgroundStyle.ADAPTER.decode(reader)); break;
            case 7: builder.banner_ad(BannerAdvertisementProto.ADAPTER.decode(reader)); break;
            // Unrecognised tags are read raw by their wire encoding and kept for re-encoding.
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public Style redact(Style value) {
        Builder builder = value.newBuilder();
        builder.banner_image = ImageSetProto.ADAPTER.redact(builder.banner_image);
        if (builder.background_tint_color_legacy != null) builder.background_tint_color_legacy = ColorProto.ADAPTER.redact(builder.background_tint_color_legacy);
        if (builder.rating_star_tint_color != null) builder.rating_star_tint_color = ColorProto.ADAPTER.redact(builder.rating_star_tint_color);
        if (builder.action_button_tint_color != null) builder.action_button_tint_color = ColorProto.ADAPTER.redact(builder.action_button_tint_color);
        if (builder.background_style != null) builder.background_style = BackgroundStyle.ADAPTER.redact(builder.background_style);
        if (builder.banner_ad != null) builder.banner_ad = BannerAdvertisementProto.ADAPTER.redact(builder.banner_ad);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
