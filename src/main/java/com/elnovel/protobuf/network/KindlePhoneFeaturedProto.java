/*
 * Defines three nested protobuf message types for the Wire runtime. The top-level message holds a
 * repeated list of HeroSection. Each section holds a title, a deeplink and a repeated list of
 * HeroItem, and each item holds three required and three optional strings. Every type pairs an
 * immutable message with a mutable Builder and a private ProtoAdapter. Decoding reads tags into a
 * Builder and calls build(), which rejects missing required fields; encoding writes the fields in
 * tag order and then appends any preserved unknown fields, recursing through HeroSection.ADAPTER
 * and HeroItem.ADAPTER.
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

public final class KindlePhoneFeaturedProto extends Message<KindlePhoneFeaturedProto, KindlePhoneFeaturedProto.Builder> {
  /**
   * Passed to the Message superclass by the constructor, so every encode and decode of this type
   * goes through the adapter defined below.
   */
  public static final ProtoAdapter<KindlePhoneFeaturedProto> ADAPTER = new ProtoAdapter_KindlePhoneFeatured();

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1, repeated: each tag-1 record on the wire decodes to one HeroSection appended in order,
   * and the list is empty rather than null when none are present.
   */
  @WireField(
      tag = 1,
      adapter = "com.elnovel.protobuf.network.KindlePhoneFeaturedProto$HeroSection#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HeroSection> section;

  public KindlePhoneFeaturedProto(List<HeroSection> section) {
    this(section, ByteString.EMPTY);
  }

  /**
   * Main constructor; the one-argument form passes ByteString.EMPTY so no unknown fields are kept.
   * The list is copied into an immutable list, so later changes to the caller's list do not reach
   * the message.
   */
  public KindlePhoneFeaturedProto(List<HeroSection> section, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.section = Internal.immutableCopyOf("section", section);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder add or remove sections without touching this message's
    // immutable list, and the unknown fields are carried over so a rebuilt message still encodes
    // them.
    builder.section = Internal.copyOf("section", section);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KindlePhoneFeaturedProto)) return false;
    KindlePhoneFeaturedProto o = (KindlePhoneFeaturedProto) other;
    // Unknown fields take part in equality, so two messages with the same sections but different
    // unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && section.equals(o.section);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose real hash is 0 is recomputed on each call. Each field folds in as result * 37
    // + fieldHash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + section.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each field is written with a leading ", " and the first two characters are then replaced by
    // the class prefix. With no sections the builder is empty, replace clamps its end to the
    // length, and the result is KindlePhoneFeaturedProto{}.
    if (!section.isEmpty()) builder.append(", section=").append(section);
    return builder.replace(0, 2, "KindlePhoneFeaturedProto{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<KindlePhoneFeaturedProto, Builder> {
    public List<HeroSection> section;

    public Builder() {
      this.section = Internal.newMutableList();
    }

    /**
     * Rejects a list holding null elements, then keeps the caller's list itself; the immutable
     * copy is only made when build() passes it to the constructor.
     */
    public Builder section(List<HeroSection> section) {
      Internal.checkElementsNotNull(section);
      this.section = section;
      return this;
    }

    @Override
    public KindlePhoneFeaturedProto build() {
      // This level has no required fields, so build never fails; the unknown fields collected
      // while decoding become the message's unknown-field bytes.
      return new KindlePhoneFeaturedProto(section, super.buildUnknownFields());
    }
  }

  /**
   * Declared length-delimited, so when this message is nested inside another the writer prefixes
   * it with its encodedSize.
   */
  private static final class ProtoAdapter_KindlePhoneFeatured extends ProtoAdapter<KindlePhoneFeaturedProto> {
    ProtoAdapter_KindlePhoneFeatured() {
      super(FieldEncoding.LENGTH_DELIMITED, KindlePhoneFeaturedProto.class);
    }

    @Override
    public int encodedSize(KindlePhoneFeaturedProto value) {
      // Must agree byte for byte with encode, because the size becomes the length prefix when this
      // message is nested; an empty section list contributes 0.
      return HeroSection.ADAPTER.asRepeated().encodedSizeWithTag(1, value.section)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KindlePhoneFeaturedProto value) throws IOException {
      HeroSection.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.section);
      // Unknown fields are written last, after every known tag, so data for fields this type does
      // not declare survives a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KindlePhoneFeaturedProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop so the reader knows where this message's
      // bytes stop; nextTag returns -1 at that boundary.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.section.add(HeroSection.ADAPTER.decode(reader)); break;
          default: {
            // Any tag other than 1 is read with the raw adapter for its wire encoding and kept as
            // an unknown field instead of being dropped.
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
    public KindlePhoneFeaturedProto redact(KindlePhoneFeaturedProto value) {
      Builder builder = value.newBuilder();
      // Redacts each nested section through its own adapter and drops unknown fields; the sections
      // themselves stay.
      Internal.redactElements(builder.section, HeroSection.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * One section with a required title and deeplink and an ordered list of HeroItem entries.
   */
  public static final class HeroSection extends Message<HeroSection, HeroSection.Builder> {
    public static final ProtoAdapter<HeroSection> ADAPTER = new ProtoAdapter_HeroSection();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_DEEPLINK = "";

    /**
     * Required: build() throws if no title was set, whether by a caller or by decode.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String title;

    @WireField(
        tag = 2,
        adapter = "com.elnovel.protobuf.network.KindlePhoneFeaturedProto$HeroItem#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<HeroItem> items;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String deeplink;

    /**
     * Both constructors skip the required-field check that Builder.build() makes, so a direct
     * caller must pass non-null title and deeplink for equals, hashCode and encode to work.
     */
    public HeroSection(String title, List<HeroItem> items, String deeplink) {
      this(title, items, deeplink, ByteString.EMPTY);
    }

    public HeroSection(String title, List<HeroItem> items, String deeplink, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.title = title;
      this.items = Internal.immutableCopyOf("items", items);
      this.deeplink = deeplink;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.title = title;
      builder.items = Internal.copyOf("items", items);
      builder.deeplink = deeplink;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof HeroSection)) return false;
      HeroSection o = (HeroSection) other;
      // title and deeplink are compared with plain equals, relying on them being non-null, while
      // items compare element by element in order.
      return unknownFields().equals(o.unknownFields())
          && title.equals(o.title)
          && items.equals(o.items)
          && deeplink.equals(o.deeplink);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + title.hashCode();
        result = result * 37 + items.hashCode();
        result = result * 37 + deeplink.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // title and deeplink are always printed because they are required, and items only when
      // non-empty. Example: title "A", no items, deeplink "d" gives HeroSection{title=A,
      // deeplink=d}.
      builder.append(", title=").append(title);
      if (!items.isEmpty()) builder.append(", items=").append(items);
      builder.append(", deeplink=").append(deeplink);
      return builder.replace(0, 2, "HeroSection{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<HeroSection, Builder> {
      public String title;

      public List<HeroItem> items;

      public String deeplink;

      public Builder() {
        this.items = Internal.newMutableList();
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder items(List<HeroItem> items) {
        Internal.checkElementsNotNull(items);
        this.items = items;
        return this;
      }

      public Builder deeplink(String deeplink) {
        this.deeplink = deeplink;
        return this;
      }

      @Override
      public HeroSection build() {
        // Both required fields are checked together so the exception names every missing one; a
        // section decoded with neither tag 1 nor tag 3 reports both title and deeplink.
        if (title == null
            || deeplink == null) {
          throw Internal.missingRequiredFields(title, "title",
              deeplink, "deeplink");
        }
        return new HeroSection(title, items, deeplink, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_HeroSection extends ProtoAdapter<HeroSection> {
      ProtoAdapter_HeroSection() {
        super(FieldEncoding.LENGTH_DELIMITED, HeroSection.class);
      }

      @Override
      public int encodedSize(HeroSection value) {
        // Required strings are sized unconditionally, and the repeated items add one tagged
        // length-delimited record per element.
        return STRING.encodedSizeWithTag(1, value.title)
            + HeroItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.items)
            + STRING.encodedSizeWithTag(3, value.deeplink)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HeroSection value) throws IOException {
        // Fields go out in tag order 1, 2, 3; decode accepts them in any order because it
        // dispatches on each tag.
        STRING.encodeWithTag(writer, 1, value.title);
        HeroItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.items);
        STRING.encodeWithTag(writer, 3, value.deeplink);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public HeroSection decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Scalar tags go through the setter, so if a tag repeats the last value wins, while
            // tag 2 appends instead.
            case 1: builder.title(STRING.decode(reader)); break;
            case 2: builder.items.add(HeroItem.ADAPTER.decode(reader)); break;
            case 3: builder.deeplink(STRING.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // build() enforces required fields here, so bytes lacking title or deeplink fail to decode
        // instead of yielding a partial section.
        return builder.build();
      }

      @Override
      public HeroSection redact(HeroSection value) {
        Builder builder = value.newBuilder();
        // Items are redacted through HeroItem.ADAPTER, which only strips their unknown fields.
        Internal.redactElements(builder.items, HeroItem.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * One entry of a section: three required strings (tags 1 to 3) and three optional ones (tags 4
   * to 6) that stay null when absent.
   */
  public static final class HeroItem extends Message<HeroItem, HeroItem.Builder> {
    public static final ProtoAdapter<HeroItem> ADAPTER = new ProtoAdapter_HeroItem();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_URI_DEEPLINK = "";

    public static final String DEFAULT_URI_DISPLAY_IMAGE = "";

    public static final String DEFAULT_TEXT_PRIMARY = "";

    public static final String DEFAULT_TEXT_SECONDARY = "";

    public static final String DEFAULT_TEXT_SUPPLEMENTARY = "";

    public static final String DEFAULT_SKU = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String uri_deeplink;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String uri_display_image;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text_primary;

    /**
     * Optional: null when not present on the wire; encode, equals, hashCode and toString each test
     * for null before using it.
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text_secondary;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text_supplementary;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sku;

    public HeroItem(String uri_deeplink, String uri_display_image, String text_primary,
        String text_secondary, String text_supplementary, String sku) {
      this(uri_deeplink, uri_display_image, text_primary, text_secondary, text_supplementary, sku, ByteString.EMPTY);
    }

    public HeroItem(String uri_deeplink, String uri_display_image, String text_primary,
        String text_secondary, String text_supplementary, String sku, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uri_deeplink = uri_deeplink;
      this.uri_display_image = uri_display_image;
      this.text_primary = text_primary;
      this.text_secondary = text_secondary;
      this.text_supplementary = text_supplementary;
      this.sku = sku;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.uri_deeplink = uri_deeplink;
      builder.uri_display_image = uri_display_image;
      builder.text_primary = text_primary;
      builder.text_secondary = text_secondary;
      builder.text_supplementary = text_supplementary;
      builder.sku = sku;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof HeroItem)) return false;
      HeroItem o = (HeroItem) other;
      // Required strings use plain equals, and the optional ones go through Internal.equals so two
      // nulls count as equal.
      return unknownFields().equals(o.unknownFields())
          && uri_deeplink.equals(o.uri_deeplink)
          && uri_display_image.equals(o.uri_display_image)
          && text_primary.equals(o.text_primary)
          && Internal.equals(text_secondary, o.text_secondary)
          && Internal.equals(text_supplementary, o.text_supplementary)
          && Internal.equals(sku, o.sku);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + uri_deeplink.hashCode();
        result = result * 37 + uri_display_image.hashCode();
        result = result * 37 + text_primary.hashCode();
        // A null optional field contributes 0 to the running hash instead of throwing.
        result = result * 37 + (text_secondary != null ? text_secondary.hashCode() : 0);
        result = result * 37 + (text_supplementary != null ? text_supplementary.hashCode() : 0);
        result = result * 37 + (sku != null ? sku.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", uri_deeplink=").append(uri_deeplink);
      builder.append(", uri_display_image=").append(uri_display_image);
      builder.append(", text_primary=").append(text_primary);
      // Optional fields are printed only when set, so an item with just the required strings
      // prints those three and nothing more.
      if (text_secondary != null) builder.append(", text_secondary=").append(text_secondary);
      if (text_supplementary != null) builder.append(", text_supplementary=").append(text_supplementary);
      if (sku != null) builder.append(", sku=").append(sku);
      return builder.replace(0, 2, "HeroItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<HeroItem, Builder> {
      public String uri_deeplink;

      public String uri_display_image;

      public String text_primary;

      public String text_secondary;

      public String text_supplementary;

      public String sku;

      public Builder() {
      }

      public Builder uri_deeplink(String uri_deeplink) {
        this.uri_deeplink = uri_deeplink;
        return this;
      }

      public Builder uri_display_image(String uri_display_image) {
        this.uri_display_image = uri_display_image;
        return this;
      }

      public Builder text_primary(String text_primary) {
        this.text_primary = text_primary;
        return this;
      }

      public Builder text_secondary(String text_secondary) {
        this.text_secondary = text_secondary;
        return this;
      }

      public Builder text_supplementary(String text_supplementary) {
        this.text_supplementary = text_supplementary;
        return this;
      }

      public Builder sku(String sku) {
        this.sku = sku;
        return this;
      }

      @Override
      public HeroItem build() {
        // Only the first three fields are checked; the optional three may stay null.
        if (uri_deeplink == null
            || uri_display_image == null
            || text_primary == null) {
          throw Internal.missingRequiredFields(uri_deeplink, "uri_deeplink",
              uri_display_image, "uri_display_image",
              text_primary, "text_primary");
        }
        return new HeroItem(uri_deeplink, uri_display_image, text_primary, text_secondary, text_supplementary, sku, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_HeroItem extends ProtoAdapter<HeroItem> {
      ProtoAdapter_HeroItem() {
        super(FieldEncoding.LENGTH_DELIMITED, HeroItem.class);
      }

      @Override
      public int encodedSize(HeroItem value) {
        // Each optional field adds its tagged size only when non-null, matching the conditional
        // writes in encode so the length prefix stays correct.
        return STRING.encodedSizeWithTag(1, value.uri_deeplink)
            + STRING.encodedSizeWithTag(2, value.uri_display_image)
            + STRING.encodedSizeWithTag(3, value.text_primary)
            + (value.text_secondary != null ? STRING.encodedSizeWithTag(4, value.text_secondary) : 0)
            + (value.text_supplementary != null ? STRING.encodedSizeWithTag(5, value.text_supplementary) : 0)
            + (value.sku != null ? STRING.encodedSizeWithTag(6, value.sku) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HeroItem value) throws IOException {
        STRING.encodeWithTag(writer, 1, value.uri_deeplink);
        STRING.encodeWithTag(writer, 2, value.uri_display_image);
        STRING.encodeWithTag(writer, 3, value.text_primary);
        // Skipping null optional fields leaves them absent on the wire, so they decode back as
        // null.
        if (value.text_secondary != null) STRING.encodeWithTag(writer, 4, value.text_secondary);
        if (value.text_supplementary != null) STRING.encodeWithTag(writer, 5, value.text_supplementary);
        if (value.sku != null) STRING.encodeWithTag(writer, 6, value.sku);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public HeroItem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.uri_deeplink(STRING.decode(reader)); break;
            case 2: builder.uri_display_image(STRING.decode(reader)); break;
            case 3: builder.text_primary(STRING.decode(reader)); break;
            case 4: builder.text_secondary(STRING.decode(reader)); break;
            case 5: builder.text_supplementary(STRING.decode(reader)); break;
            case 6: builder.sku(STRING.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // A record missing any of tags 1, 2 or 3 makes build() throw here.
        return builder.build();
      }

      @Override
      public HeroItem redact(HeroItem value) {
        Builder builder = value.newBuilder();
        // Redaction here only removes unknown fields and keeps all six strings.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
