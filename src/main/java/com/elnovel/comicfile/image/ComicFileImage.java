package com.elnovel.comicfile.image;

import com.elnovel.protobuf.common.DigestProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto;

/**
 * One image of a comic file: where to fetch it, its size, its kind and the digests of its plain
 * and of its encrypted content.
 */
public class ComicFileImage {

  /** The kind of an image; NONE is an image of no known kind. */
  public enum ImageType {
    NONE,
    THUMBNAIL,
    FULL
  }

  private final String url;
  private final int width;
  private final int height;
  private final long size;
  private final ImageType imageType;
  private final byte[] format;
  private final byte[] digest;

  ComicFileImage(BinaryComicProto.ImageDescriptor descriptor) {
    url = descriptor.uri;
    width = descriptor.pixel_width;
    height = descriptor.pixel_height;
    size = descriptor.expected_content_length;
    imageType = descriptor.type == null ? null : ImageType.values()[descriptor.type.getValue()];
    format = bytesOf(descriptor.digest);
    digest = bytesOf(descriptor.encrypted_digest);
  }

  private static byte[] bytesOf(DigestProto digest) {
    return digest == null ? null : digest.data.toByteArray();
  }

  public String getUrl() {
    return url;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** @return the expected length of the content in bytes. */
  public long getSize() {
    return size;
  }

  public ImageType getImageType() {
    return imageType;
  }

  /** @return the digest of the image's content, or null. */
  public byte[] getFormat() {
    return format;
  }

  /** @return the digest of the image's encrypted content, or null. */
  public byte[] getDigest() {
    return digest;
  }
}
