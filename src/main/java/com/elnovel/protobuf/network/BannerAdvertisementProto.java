/*
 * A protobuf message for a banner, with a target URI, an image set and an image alignment, all
 * three required. Instances are immutable. The nested Builder collects field values, and build()
 * refuses any that are still null. The private adapter writes tags 1 to 3 and then the kept
 * unknown bytes, decodes through the Builder, and redacts by redacting the image and dropping
 * unknown fields.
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

public final class BannerAdvertisementProto extends Message<BannerAdvertisementProto, BannerAdvertisementProto.Builder> {
  /**
   * The one adapter shared by every instance; the constructor passes it to the superclass.
   */
  public static final ProtoAdapter<BannerAdvertisementProto> ADAPTER = new ProtoAdapter_BannerAdvertisement();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TARGET_URI = "";

  public static final ImageAlignmentProto DEFAULT_IMAGE_ALIGNMENT = ImageAlignmentProto.UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String target_uri;

  @WireField(
      tag = 2,
      adapter = "com.elnovel.protobuf.network.ImageSetProto#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final ImageSetProto image;

  @WireField(
      tag = 3,
      adapter = "com.elnovel.protobuf.network.ImageAlignmentProto#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final ImageAlignmentProto image_alignment;

  public BannerAdvertisementProto(String target_uri, ImageSetProto image, ImageAlignmentProto image_alignment) {
    // No unknown fields are attached, so re-encoding a message built in code adds no extra bytes.
    this(target_uri, image, image_alignment, ByteString.EMPTY);
  }

  public BannerAdvertisementProto(String target_uri, ImageSetProto image, ImageAlignmentProto image_alignment, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.target_uri = target_uri;
    this.image = image;
    this.image_alignment = image_alignment;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.target_uri = target_uri;
    builder.image = image;
    builder.image_alignment = image_alignment;
    // Unknown fields are copied so that newBuilder().build() keeps data from tags this class does
    // not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BannerAdvertisementProto)) return false;
    BannerAdvertisementProto o = (BannerAdvertisementProto) other;
    // The fields are dereferenced directly, which relies on them being non-null, as build()
    // guarantees.
    return unknownFields().equals(o.unknownFields())
        && target_uri.equals(o.target_uri)
        && image.equals(o.image)
        && image_alignment.equals(o.image_alignment);
  }

  @Override
  public int hashCode() {
    // Zero means the hash has not been computed yet; a real hash of 0 is just recomputed on each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + target_uri.hashCode();
      result = result * 37 + image.hashCode();
      result = result * 37 + image_alignment.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", target_uri=").append(target_uri);
    builder.append(", image=").append(image);
    builder.append(", image_alignment=").append(image_alignment);
    // Each append begins with ", ", so replacing the first two characters gives the form
    // "BannerAdvertisementProto{target_uri=..., image=..., image_alignment=...}".
    return builder.replace(0, 2, "BannerAdvertisementProto{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BannerAdvertisementProto, Builder> {
    public String target_uri;

    public ImageSetProto image;

    public ImageAlignmentProto image_alignment;

    public Builder() {
    }

    public Builder target_uri(String target_uri) {
      this.target_uri = target_uri;
      return this;
    }

    public Builder image(ImageSetProto image) {
      this.image = image;
      return this;
    }

    public Builder image_alignment(ImageAlignmentProto image_alignment) {
      this.image_alignment = image_alignment;
      return this;
    }

    @Override
    public BannerAdvertisementProto build() {
      // If any of the three fields is null, the exception lists the names of all missing ones.
      if (target_uri == null
          || image == null
          || image_alignment == null) {
        throw Internal.missingRequiredFields(target_uri, "target_uri",
            image, "image",
            image_alignment, "image_alignment");
      }
      return new BannerAdvertisementProto(target_uri, image, image_alignment, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BannerAdvertisement extends ProtoAdapter<BannerAdvertisementProto> {
    ProtoAdapter_BannerAdvertisement() {
      super(FieldEncoding.LENGTH_DELIMITED, BannerAdvertisementProto.class);
    }

    @Override
    public int encodedSize(BannerAdvertisementProto value) {
      // This must equal what encode writes: each tagged field plus the raw length of the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.target_uri)
          + ImageSetProto.ADAPTER.encodedSizeWithTag(2, value.image)
          + ImageAlignmentProto.ADAPTER.encodedSizeWithTag(3, value.image_alignment)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BannerAdvertisementProto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.target_uri);
      ImageSetProto.ADAPTER.encodeWithTag(writer, 2, value.image);
      ImageAlignmentProto.ADAPTER.encodeWithTag(writer, 3, value.image_alignment);
      // Unknown fields are written after the known tags, so they survive a decode and re-encode
      // cycle.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BannerAdvertisementProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage so the reader knows where this
      // nested message ends.
      long token = reader.beginMessage();
      // nextTag returns -1 when the current message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.target_uri(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.image(ImageSetProto.ADAPTER.decode(reader)); break;
          case 3: {
            try {
              builder.image_alignment(ImageAlignmentProto.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An alignment number missing from the enum is kept as a varint unknown field. If no
              // valid tag 3 arrives, image_alignment stays null and build() throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read raw according to its wire type and kept, so newer fields are
            // not lost.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1, 2 or 3 was absent from the input.
      return builder.build();
    }

    @Override
    public BannerAdvertisementProto redact(BannerAdvertisementProto value) {
      Builder builder = value.newBuilder();
      // Only the image goes through redaction; target_uri and image_alignment are kept unchanged.
      builder.image = ImageSetProto.ADAPTER.redact(builder.image);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
