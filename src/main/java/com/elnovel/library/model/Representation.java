package com.elnovel.library.model;

import com.google.common.base.Preconditions;

import java.util.Arrays;

/**
 * An immutable representation of the image information and data for a rendering
 * of a Page.
 */
public class Representation
{

  /** An enumeration to identify different types of Representations. */
  public enum Kind {
    /**
     * Codes are set explicitly, so fromCode does not depend on declaration order.
     */
    THUMBNAIL(0),
    FULL(1);

    private final int code;

    Kind(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    public static Kind fromCode(int code) {
      for (Kind kind : values()) {
        if (code == kind.getCode()) {
          return kind;
        }
      }
      // Unknown codes such as 2 give null, not an exception.
      return null;
    }
  }

  private final String path;
  private final int width;
  private final int height;
  private final int density;

  // The type of representation this is.
  private final Kind kind;

  // Image data; may be null.
  private final byte[] data;
  // Checksum for the image data.
  private final byte[] checksum;
  // Image quality value.
  private final int quality;

  /**
  * Creates a new immutable instance of a Representation with the given image
  * information and embedded data.
  *
  * @param path The path to the asset in the parent resource.
  * @param width The logical width of the image.
  * @param height The logical height of the image.
  * @param kind The Representation.Kind value describing the kind of rendering this is.
  * @param data The raw image data, can be null.
  * @param checksum The checksum of the image data.
  * @param density An integer value representing the density of this rendering.
  * @param quality An integer value representing the quality of this rendering.
  * @throws NullPointerException if the type is null
  * @throws IllegalArgumentException if the width or height is negative
  */
  public Representation(String path, int width, int height, Kind kind, byte[] data,
      byte[] checksum, int density, int quality)
  {
    // Zero is allowed for width and height; only negative values are rejected.
    if (width < 0) {
      throw new IllegalArgumentException("width must be non-negative");
    }

    if (height < 0) {
      throw new IllegalArgumentException("height must be non-negative");
    }

    Preconditions.checkNotNull(kind, "type must be non-null");

    this.path = path;
    this.width = width;
    this.height = height;
    this.kind = kind;

    // Protect the internal state of the array from being mutable to callers.
    if (data == null) {
      this.data = null;
    } else {
      this.data = Arrays.copyOf(data, data.length);
    }

    // Protect the internal state of the array from being mutable to callers.
    if (checksum == null) {
      this.checksum = null;
    } else {
      this.checksum = Arrays.copyOf(checksum, checksum.length);
    }

    this.density = density;
    this.quality = quality;
  }

  public String getPath()
  {
    return path;
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }

  public int getDensity()
  {
    return this.density;
  }

  public Kind getKind()
  {
    return this.kind;
  }

  /**
   * Gets the byte array representing the data for this image representation.
   *
   * @return A protectively-copied array of the image data.
   */
  public byte[] getData()
  {
    // A fresh copy is made on every call, so callers can change the result without affecting this
    // object.
    return data == null ? null : Arrays.copyOf(data, data.length);
  }

  /**
   * Same copying rule as getData. The checksum is not part of equals or hashCode.
   */
  public byte[] getChecksum()
  {
    return checksum == null ? null : Arrays.copyOf(checksum, checksum.length);
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((data == null) ? 0 : Arrays.hashCode(data));
    result = prime * result + height;
    result = prime * result + ((kind == null) ? 0 : kind.hashCode());
    result = prime * result + ((path == null) ? 0 : path.hashCode());
    // width, density and quality are summed, so width 2 with density 1 hashes the same as width 1
    // with density 2. equals still tells them apart.
    result = prime * result + width + density + quality;
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Representation other = (Representation) obj;
    // data is compared by content, so separately built representations with equal bytes are equal.
    if (data == null) {
      if (other.data != null) {
        return false;
      }
    } else if (!Arrays.equals(data, other.data)) {
      return false;
    }
    if (height != other.height) {
      return false;
    }

    if (density != other.density) {
      return false;
    }

    if (quality != other.quality) {
      return false;
    }

    if (kind == null) {
      if (other.kind != null) {
        return false;
      }
    } else if (!kind.equals(other.kind)) {
      return false;
    }
    if (path == null) {
      if (other.path != null) {
        return false;
      }
    } else if (!path.equals(other.path)) {
      return false;
    }
    if (width != other.width) {
      return false;
    }
    return true;
  }
}
