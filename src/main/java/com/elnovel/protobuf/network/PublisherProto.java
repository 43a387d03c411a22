/*
 * Defines an immutable protobuf message describing a publisher, built on the Wire runtime,
 * together with two nested messages: a Style made of a banner image, an alignment, a gradient and
 * several colors, and a repeated LinkItem made of a title and a target. Values are gathered in a
 * mutable Builder, whose build() rejects missing required fields before copying them into the
 * message's final fields. Each type has a private adapter that sizes, writes, reads and redacts
 * it, and the outer adapter hands tags 5, 6 and 7 to the nested adapters. Decoding feeds each tag
 * into a fresh Builder and keeps any unrecognized tag as unknown-field bytes, which encoding
 * writes back after the known fields.
 */
package com.elnovel.protobuf.network;

import okio.ByteString;

import com.elnovel.protobuf.common.ColorProto;
import com.elnovel.protobuf.common.GradientProto;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

/**
 * Required fields are company_id, name and has_storylines; Builder.build() and decode refuse to
 * produce a message without them. Equality and hashing cover every field plus the raw
 * unknown-field bytes.
 */
public final class PublisherProto extends Message<PublisherProto, PublisherProto.Builder> {
  /**
   * Annotations in this file name adapters in the form Class#ADAPTER, and the Wire runtime
   * resolves those strings by name, so this field's name matters to other messages that embed this
   * one.
   */
  public static final ProtoAdapter<PublisherProto> ADAPTER = new ProtoAdapter_Publisher();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is applied by the constructors or by build(): an optional field
   * left unset stays null, and encode then skips it instead of writing the default.
   */
  public static final String DEFAULT_COMPANY_ID = "";

  public static final String DEFAULT_IMPRINT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_SITE_URL = "";

  public static final Boolean DEFAULT_HAS_STORYLINES = false;

  public static final Integer DEFAULT_TOTAL_SERIES = 0;

  /**
   * Each tag fixes the field's number on the wire; renumbering a tag or changing its adapter makes
   * previously encoded data decode into the wrong field or fail.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String company_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imprint_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String site_url;

  @WireField(
      tag = 5,
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER"
  )
  public final ImageSetProto small_logo;

  @WireField(
      tag = 6,
      adapter = "com.elnovel.protobuf.network.PublisherProto$Style#ADAPTER"
  )
  public final Style style;

  /**
   * Each element is written as its own tag-7 entry, so an empty list adds no bytes, and decoding
   * rebuilds the list by appending one element per tag-7 entry in arrival order.
   */
  @WireField(
      tag = 7,
      adapter = "com.elnovel.protobuf.network.PublisherProto$LinkItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<LinkItem> link_item;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean has_storylines;

  /**
   * UINT32 is carried in a signed Java Integer, so an unsigned wire value above Integer.MAX_VALUE
   * appears here as a negative number.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer total_series;

  /**
   * Supplies ByteString.EMPTY for unknown fields; unlike Builder.build(), neither constructor
   * checks that required fields are non-null.
   */
  public PublisherProto(String company_id, String imprint_id, String name, String site_url, ImageSetProto small_logo, Style style, List<LinkItem> link_item, Boolean has_storylines, Integer total_series) {
    this(company_id, imprint_id, name, site_url, small_logo, style, link_item, has_storylines, total_series, ByteString.EMPTY);
  }

  public PublisherProto(String company_id, String imprint_id, String name, String site_url, ImageSetProto small_logo, Style style, List<LinkItem> link_item, Boolean has_storylines, Integer total_series, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.company_id = company_id;
    this.imprint_id = imprint_id;
    this.name = name;
    this.site_url = site_url;
    this.small_logo = small_logo;
    this.style = style;
    // Only the list goes through an Internal helper; every other argument is stored as given,
    // without a null check.
    this.link_item = Internal.immutableCopyOf("link_item", link_item);
    this.has_storylines = has_storylines;
    this.total_series = total_series;
  }

  /**
   * The returned builder holds this message's values and unknown fields, so calling build() on it
   * without changes yields a message equal to this one. Its link_item list comes from
   * Internal.copyOf rather than being this message's own field, and redact relies on that when it
   * rewrites the builder's list in place.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.company_id = company_id;
    builder.imprint_id = imprint_id;
    builder.name = name;
    builder.site_url = site_url;
    builder.small_logo = small_logo;
    builder.style = style;
    builder.link_item = Internal.copyOf("link_item", link_item);
    builder.has_storylines = has_storylines;
    builder.total_series = total_series;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PublisherProto)) return false;
    PublisherProto o = (PublisherProto) other;
    // Required fields are dereferenced directly, while optional fields, which may be null, go
    // through Internal.equals. The unknown-field bytes are compared first, so two messages with
    // identical known fields but different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && company_id.equals(o.company_id)
        && Internal.equals(imprint_id, o.imprint_id)
        && name.equals(o.name)
        && Internal.equals(site_url, o.site_url)
        && Internal.equals(small_logo, o.small_logo)
        && Internal.equals(style, o.style)
        && link_item.equals(o.link_item)
        && has_storylines.equals(o.has_storylines)
        && Internal.equals(total_series, o.total_series);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means "not computed yet"; a
    // message whose real hash happens to be 0 is recomputed on every call. Each step multiplies by
    // 37 and then adds the next field's hash, with 0 for a null optional field. For example,
    // starting values 1 and 2 give 1*37+2 = 39, and a next hash of 3 gives 39*37+3 = 1446.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + company_id.hashCode();
      result = result * 37 + (imprint_id != null ? imprint_id.hashCode() : 0);
      result = result * 37 + name.hashCode();
      result = result * 37 + (site_url != null ? site_url.hashCode() : 0);
      result = result * 37 + (small_logo != null ? small_logo.hashCode() : 0);
      result = result * 37 + (style != null ? style.hashCode() : 0);
      result = result * 37 + link_item.hashCode();
      result = result * 37 + has_storylines.hashCode();
      result = result * 37 + (total_series != null ? total_series.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every entry starts with ", " and company_id is always appended first, so the replace at the
    // end swaps that leading ", " for the class name. For example, ", company_id=a, name=b,
    // has_storylines=true" becomes "PublisherProto{company_id=a, name=b, has_storylines=true}".
    // Null optional fields and an empty link_item list are left out.
    StringBuilder builder = new StringBuilder();
    builder.append(", company_id=").append(company_id);
    if (imprint_id != null) builder.append(", imprint_id=").append(imprint_id);
    builder.append(", name=").append(name);
    if (site_url != null) builder.append(", site_url=").append(site_url);
    if (small_logo != null) builder.append(", small_logo=").append(small_logo);
    if (style != null) builder.append(", style=").append(style);
    if (!link_item.isEmpty()) builder.append(", link_item=").append(link_item);
    builder.append(", has_storylines=").append(has_storylines);
    if (total_series != null) builder.append(", total_series=").append(total_series);
    return builder.replace(0, 2, "PublisherProto{").append('}').toString();
  }

  /**
   * Mutable and meant for a single use: fields are public, every setter returns this for chaining,
   * and any field may be null until build() checks the required ones.
   */
  public static final class Builder extends Message.Builder<PublisherProto, Builder> {
    public String company_id;

    public String imprint_id;

    public String name;

    public String site_url;

    public ImageSetProto small_logo;

    public Style style;

    public List<LinkItem> link_item;

    public Boolean has_storylines;

    public Integer total_series;

    public Builder() {
      // The list must accept add calls, because decode appends tag-7 elements straight into it
      // instead of calling the link_item setter.
      link_item = Internal.newMutableList();
    }

    public Builder company_id(String company_id) {
      this.company_id = company_id;
      return this;
    }

    public Builder imprint_id(String imprint_id) {
      this.imprint_id = imprint_id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder site_url(String site_url) {
      this.site_url = site_url;
      return this;
    }

    public Builder small_logo(ImageSetProto small_logo) {
      this.small_logo = small_logo;
      return this;
    }

    public Builder style(Style style) {
      this.style = style;
      return this;
    }

    /**
     * Rejects a list that contains null elements, but then keeps the caller's list object itself,
     * so changes the caller makes to that list before build() are seen by the builder.
     */
    public Builder link_item(List<LinkItem> link_item) {
      Internal.checkElementsNotNull(link_item);
      this.link_item = link_item;
      return this;
    }

    public Builder has_storylines(Boolean has_storylines) {
      this.has_storylines = has_storylines;
      return this;
    }

    public Builder total_series(Integer total_series) {
      this.total_series = total_series;
      return this;
    }

    @Override
    public PublisherProto build() {
      // For example, a builder on which only name was set fails here, because company_id and
      // has_storylines are both still null. Optional fields are not checked.
      if (company_id == null
          || name == null
          || has_storylines == null) {
        // Each value is passed with its field name, and the exception returned by
        // Internal.missingRequiredFields is what gets thrown.
        throw Internal.missingRequiredFields(company_id, "company_id",
            name, "name",
            has_storylines, "has_storylines");
      }
      // Unknown fields gathered through addUnknownField or addUnknownFields are packed into one
      // ByteString and stored on the message.
      return new PublisherProto(company_id, imprint_id, name, site_url, small_logo, style, link_item, has_storylines, total_series, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Publisher extends ProtoAdapter<PublisherProto> {
    ProtoAdapter_Publisher() {
      // LENGTH_DELIMITED means that, when this message is nested inside another, it is written as
      // a length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PublisherProto.class);
    }

    @Override
    public int encodedSize(PublisherProto value) {
      // Must agree byte for byte with encode, because writers use this size as the length prefix
      // for nested messages. Each term covers a tag, a length and the payload. For example,
      // company_id "ab" under tag 1 takes 1 tag byte + 1 length byte + 2 data bytes = 4, and a
      // null optional field counts 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.company_id)
          + (value.imprint_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.imprint_id) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)
          + (value.site_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.site_url) : 0)
          + (value.small_logo != null ? ImageSetProto.ADAPTER.encodedSizeWithTag(5, value.small_logo) : 0)
          + (value.style != null ? Style.ADAPTER.encodedSizeWithTag(6, value.style) : 0)
          + LinkItem.ADAPTER.asRepeated().encodedSizeWithTag(7, value.link_item)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.has_storylines)
          + (value.total_series != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.total_series) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PublisherProto value) throws IOException {
      // Fields are written in tag order. Required fields are written without a null check, while
      // optional fields are written only when non-null, which mirrors the conditions in
      // encodedSize.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.company_id);
      if (value.imprint_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.imprint_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      if (value.site_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.site_url);
      if (value.small_logo != null) ImageSetProto.ADAPTER.encodeWithTag(writer, 5, value.small_logo);
      if (value.style != null) Style.ADAPTER.encodeWithTag(writer, 6, value.style);
      LinkItem.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.link_item);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.has_storylines);
      if (value.total_series != null) ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.total_series);
      // Unknown fields kept from an earlier decode are re-emitted verbatim after the known ones,
      // so passing data through this class does not drop tags it does not recognize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PublisherProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks the bounds of this message and has to be handed back to
      // endMessage once every tag has been read.
      long token = reader.beginMessage();
      // nextTag returns -1 when the current message's bytes are used up. If a scalar tag occurs
      // more than once, the setter overwrites the earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.company_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.imprint_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.site_url(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.small_logo(ImageSetProto.ADAPTER.decode(reader)); break;
          case 6: builder.style(Style.ADAPTER.decode(reader)); break;
          // Each tag-7 entry decodes one LinkItem and appends it; this path bypasses the setter
          // and therefore its null-element check.
          case 7: builder.link_item.add(LinkItem.ADAPTER.decode(reader)); break;
          case 8: builder.has_storylines(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.total_series(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognized tag is read using the encoding type it carries on the wire and is
            // stored in the builder, which is what lets encode write it back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws if tag 1, 3 or 8 never arrived, so incomplete input fails here instead of
      // producing a partly filled message.
      return builder.build();
    }

    @Override
    public PublisherProto redact(PublisherProto value) {
      // Works on a builder copy, so the original message is left untouched. The string and number
      // fields pass through unchanged; only the nested messages go through their own adapters'
      // redact.
      Builder builder = value.newBuilder();
      if (builder.small_logo != null) builder.small_logo = ImageSetProto.ADAPTER.redact(builder.small_logo);
      if (builder.style != null) builder.style = Style.ADAPTER.redact(builder.style);
      // Rewrites the builder's list element by element using the LinkItem adapter.
      Internal.redactElements(builder.link_item, LinkItem.ADAPTER);
      // Unknown fields are dropped because their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * All seven fields are required, so a built Style never leaves any of them null; that is why its
   * equals, hashCode, toString and adapter use every field without null checks.
   */
  public static final class Style extends Message<Style, Style.Builder> {
    public static final ProtoAdapter<Style> ADAPTER = new ProtoAdapter_Style();

    private static final long serialVersionUID = 0L;

    /**
     * Like the outer defaults, this constant is not applied by build(): a missing banner_alignment
     * makes build() throw rather than fall back to it.
     */
    public static final ImageAlignmentProto DEFAULT_BANNER_ALIGNMENT = ImageAlignmentProto.UNKNOWN;

    @WireField(
        tag = 1,
        adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ImageSetProto banner_image;

    @WireField(
        tag = 2,
        adapter = "com.elnovel.protobuf.network.ImageAlignmentProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ImageAlignmentProto banner_alignment;

    @WireField(
        tag = 3,
        adapter = "com.elnovel.protobuf.common.GradientProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final GradientProto background_gradient;

    @WireField(
        tag = 4,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ColorProto gallery_title_color;

    @WireField(
        tag = 5,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ColorProto rating_star_tint_color;

    @WireField(
        tag = 6,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ColorProto action_button_tint_color;

    @WireField(
        tag = 7,
        adapter = "com.elnovel.protobuf.common.ColorProto#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final ColorProto links_header_color;

    /**
     * Like the outer constructors, these skip the required-field checks that Builder.build()
     * performs.
     */
    public Style(ImageSetProto banner_image, ImageAlignmentProto banner_alignment, GradientProto background_gradient, ColorProto gallery_title_color, ColorProto rating_star_tint_color, ColorProto action_button_tint_color, ColorProto links_header_color) {
      this(banner_image, banner_alignment, background_gradient, gallery_title_color, rating_star_tint_color, action_button_tint_color, links_header_color, ByteString.EMPTY);
    }

    public Style(ImageSetProto banner_image, ImageAlignmentProto banner_alignment, GradientProto background_gradient, ColorProto gallery_title_color, ColorProto rating_star_tint_color, ColorProto action_button_tint_color, ColorProto links_header_color, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.banner_image = banner_image;
      this.banner_alignment = banner_alignment;
      this.background_gradient = background_gradient;
      this.gallery_title_color = gallery_title_color;
      this.rating_star_tint_color = rating_star_tint_color;
      this.action_button_tint_color = action_button_tint_color;
      this.links_header_color = links_header_color;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.banner_image = banner_image;
      builder.banner_alignment = banner_alignment;
      builder.background_gradient = background_gradient;
      builder.gallery_title_color = gallery_title_color;
      builder.rating_star_tint_color = rating_star_tint_color;
      builder.action_button_tint_color = action_button_tint_color;
      builder.links_header_color = links_header_color;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Style)) return false;
      Style o = (Style) other;
      // Each field is compared with equals directly, since build() guarantees none of them is
      // null; the unknown-field bytes have to match as well.
      return unknownFields().equals(o.unknownFields())
          && banner_image.equals(o.banner_image)
          && banner_alignment.equals(o.banner_alignment)
          && background_gradient.equals(o.background_gradient)
          && gallery_title_color.equals(o.gallery_title_color)
          && rating_star_tint_color.equals(o.rating_star_tint_color)
          && action_button_tint_color.equals(o.action_button_tint_color)
          && links_header_color.equals(o.links_header_color);
    }

    @Override
    public int hashCode() {
      // Uses the same cache-on-nonzero scheme and the same multiply-by-37 chain as the outer
      // hashCode, here over seven fields.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + banner_image.hashCode();
        result = result * 37 + banner_alignment.hashCode();
        result = result * 37 + background_gradient.hashCode();
        result = result * 37 + gallery_title_color.hashCode();
        result = result * 37 + rating_star_tint_color.hashCode();
        result = result * 37 + action_button_tint_color.hashCode();
        result = result * 37 + links_header_color.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      // Every field is printed unconditionally, and the first two characters, ", ", are replaced
      // with "Style{".
      StringBuilder builder = new StringBuilder();
      builder.append(", banner_image=").append(banner_image);
      builder.append(", banner_alignment=").append(banner_alignment);
      builder.append(", background_gradient=").append(background_gradient);
      builder.append(", gallery_title_color=").append(gallery_title_color);
      builder.append(", rating_star_tint_color=").append(rating_star_tint_color);
      builder.append(", action_button_tint_color=").append(action_button_tint_color);
      builder.append(", links_header_color=").append(links_header_color);
      return builder.replace(0, 2, "Style{").append('}').toString();
    }

    /**
     * The no-argument constructor leaves every field null, and all seven must be set before
     * build() succeeds.
     */
    public static final class Builder extends Message.Builder<Style, Builder> {
      public ImageSetProto banner_image;

      public ImageAlignmentProto banner_alignment;

      public GradientProto background_gradient;

      public ColorProto gallery_title_color;

      public ColorProto rating_star_tint_color;

      public ColorProto action_button_tint_color;

      public ColorProto links_header_color;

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

      public Builder background_gradient(GradientProto background_gradient) {
        this.background_gradient = background_gradient;
        return this;
      }

      public Builder gallery_title_color(ColorProto gallery_title_color) {
        this.gallery_title_color = gallery_title_color;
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

      public Builder links_header_color(ColorProto links_header_color) {
        this.links_header_color = links_header_color;
        return this;
      }

      @Override
      public Style build() {
        // Any single null field among the seven makes this branch throw, listing all of them with
        // their names for Internal.missingRequiredFields.
        if (banner_image == null
            || banner_alignment == null
            || background_gradient == null
            || gallery_title_color == null
            || rating_star_tint_color == null
            || action_button_tint_color == null
            || links_header_color == null) {
          throw Internal.missingRequiredFields(banner_image, "banner_image",
              banner_alignment, "banner_alignment",
              background_gradient, "background_gradient",
              gallery_title_color, "gallery_title_color",
              rating_star_tint_color, "rating_star_tint_color",
              action_button_tint_color, "action_button_tint_color",
              links_header_color, "links_header_color");
        }
        return new Style(banner_image, banner_alignment, background_gradient, gallery_title_color, rating_star_tint_color, action_button_tint_color, links_header_color, super.buildUnknownFields());
      }
    }

    /**
     * Mirrors the outer adapter, except that every field is sized and written unconditionally
     * because all of them are required.
     */
    private static final class ProtoAdapter_Style extends ProtoAdapter<Style> {
      ProtoAdapter_Style() {
        super(FieldEncoding.LENGTH_DELIMITED, Style.class);
      }

      @Override
      public int encodedSize(Style value) {
        // Seven required terms plus the unknown-field bytes; there are no zero-size branches here,
        // so this total has to match what encode writes below.
        return ImageSetProto.ADAPTER.encodedSizeWithTag(1, value.banner_image)
            + ImageAlignmentProto.ADAPTER.encodedSizeWithTag(2, value.banner_alignment)
            + GradientProto.ADAPTER.encodedSizeWithTag(3, value.background_gradient)
            + ColorProto.ADAPTER.encodedSizeWithTag(4, value.gallery_title_color)
            + ColorProto.ADAPTER.encodedSizeWithTag(5, value.rating_star_tint_color)
            + ColorProto.ADAPTER.encodedSizeWithTag(6, value.action_button_tint_color)
            + ColorProto.ADAPTER.encodedSizeWithTag(7, value.links_header_color)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Style value) throws IOException {
        ImageSetProto.ADAPTER.encodeWithTag(writer, 1, value.banner_image);
        ImageAlignmentProto.ADAPTER.encodeWithTag(writer, 2, value.banner_alignment);
        GradientProto.ADAPTER.encodeWithTag(writer, 3, value.background_gradient);
        ColorProto.ADAPTER.encodeWithTag(writer, 4, value.gallery_title_color);
        ColorProto.ADAPTER.encodeWithTag(writer, 5, value.rating_star_tint_color);
        ColorProto.ADAPTER.encodeWithTag(writer, 6, value.action_button_tint_color);
        ColorProto.ADAPTER.encodeWithTag(writer, 7, value.links_header_color);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Style decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.banner_image(ImageSetProto.ADAPTER.decode(reader)); break;
            // An enum number that ImageAlignmentProto does not recognize raises
            // EnumConstantNotFoundException. Its raw value is then kept as a varint unknown field
            // under tag 2, so re-encoding preserves it.
            case 2: {
              try {
                builder.banner_alignment(ImageAlignmentProto.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException ex) {
                // The field itself stays null in that case, so if no recognized tag-2 value
                // arrives, the build() call below throws for a missing banner_alignment.
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) ex.value);
              }
              break;
            }
            case 3: builder.background_gradient(GradientProto.ADAPTER.decode(reader)); break;
            case 4: builder.gallery_title_color(ColorProto.ADAPTER.decode(reader)); break;
            case 5: builder.rating_star_tint_color(ColorProto.ADAPTER.decode(reader)); break;
            case 6: builder.action_button_tint_color(ColorProto.ADAPTER.decode(reader)); break;
            case 7: builder.links_header_color(ColorProto.ADAPTER.decode(reader)); break;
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
        // Every nested message field is redacted through its own adapter. banner_alignment is an
        // enum and is copied unchanged.
        Builder builder = value.newBuilder();
        builder.banner_image = ImageSetProto.ADAPTER.redact(builder.banner_image);
        builder.background_gradient = GradientProto.ADAPTER.redact(builder.background_gradient);
        builder.gallery_title_color = ColorProto.ADAPTER.redact(builder.gallery_title_color);
        builder.rating_star_tint_color = ColorProto.ADAPTER.redact(builder.rating_star_tint_color);
        builder.action_button_tint_color = ColorProto.ADAPTER.redact(builder.action_button_tint_color);
        builder.links_header_color = ColorProto.ADAPTER.redact(builder.links_header_color);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * A two-string message whose two fields are both required; PublisherProto holds zero or more of
   * these in its repeated tag-7 field.
   */
  public static final class LinkItem extends Message<LinkItem, LinkItem.Builder> {
    public static final ProtoAdapter<LinkItem> ADAPTER = new ProtoAdapter_LinkItem();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_DISPLAY_TITLE = "";

    public static final String DEFAULT_TARGET_URI = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String display_title;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String target_uri;

    /**
     * Like the other constructors, this does not check that either string is non-null.
     */
    public LinkItem(String display_title, String target_uri) {
      this(display_title, target_uri, ByteString.EMPTY);
    }

    public LinkItem(String display_title, String target_uri, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.display_title = display_title;
      this.target_uri = target_uri;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.display_title = display_title;
      builder.target_uri = target_uri;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LinkItem)) return false;
      LinkItem o = (LinkItem) other;
      // Both strings are required, so they are compared with equals directly, after the
      // unknown-field bytes.
      return unknownFields().equals(o.unknownFields())
          && display_title.equals(o.display_title)
          && target_uri.equals(o.target_uri);
    }

    @Override
    public int hashCode() {
      // Example of the chain with made-up hashes 1, 2 and 3: (1*37+2)*37+3 = 1446; a computed
      // value of 0 is never cached, so it is recomputed on each call.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + display_title.hashCode();
        result = result * 37 + target_uri.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      // For example, display_title "Home" and target_uri "x" print as
      // "LinkItem{display_title=Home, target_uri=x}".
      StringBuilder builder = new StringBuilder();
      builder.append(", display_title=").append(display_title);
      builder.append(", target_uri=").append(target_uri);
      return builder.replace(0, 2, "LinkItem{").append('}').toString();
    }

    /**
     * Has no explicit constructor, so both fields start out null and build() throws unless both
     * have been set.
     */
    public static final class Builder extends Message.Builder<LinkItem, Builder> {
      public String display_title;

      public String target_uri;

      public Builder display_title(String display_title) {
        this.display_title = display_title;
        return this;
      }

      public Builder target_uri(String target_uri) {
        this.target_uri = target_uri;
        return this;
      }

      @Override
      public LinkItem build() {
        // Either string missing is enough to throw, with both names passed to
        // Internal.missingRequiredFields.
        if (display_title == null
            || target_uri == null) {
          throw Internal.missingRequiredFields(display_title, "display_title",
              target_uri, "target_uri");
        }
        return new LinkItem(display_title, target_uri, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_LinkItem extends ProtoAdapter<LinkItem> {
      ProtoAdapter_LinkItem() {
        super(FieldEncoding.LENGTH_DELIMITED, LinkItem.class);
      }

      @Override
      public int encodedSize(LinkItem value) {
        // Both strings are required and always written, so the size is two tagged strings plus any
        // unknown-field bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.display_title)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_uri)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, LinkItem value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.display_title);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_uri);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public LinkItem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // A repeated tag 1 or 2 overwrites the earlier value, and tags other than 1 and 2 are kept
        // as unknown fields.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.display_title(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.target_uri(ProtoAdapter.STRING.decode(reader)); break;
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
      public LinkItem redact(LinkItem value) {
        // Neither string goes through redaction; only the unknown fields are removed before the
        // copy is rebuilt.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
