package com.elnovel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * Utilities related to byte and byte array manipulation.
 * </p>
 */
public class ByteUtils {

  /**
   * Generates a hexadecimal representation of an MD5 digest of body.
   *
   * @param body the body to digest
   * @return the hexadecimal representation of the body's MD5 digest
   */
  public static String md5Hex(byte[] body) {
    return body == null ? null : toHex(md5(body));
  }

  public static byte[] md5(byte[] body) {
    try {
      // A null body gives null rather than a digest.
      return body == null ? null : MessageDigest.getInstance("MD5").digest(body);
    } catch (NoSuchAlgorithmException e) {
      throw new InternalError("MD5 algorithm not available");
    }
  }

  public static String toHex(byte[] bytes) {
    if (bytes == null) {
      return null;
    } else {
      StringBuffer hexStr = new StringBuffer();
      String hex;
      for (int i = 0; i < bytes.length; i++) {
        // Masking with 0xFF makes signed bytes 0..255, and short values are zero-padded. Example:
        // -1 gives "ff", 10 gives "0a".
        hex = Integer.toHexString(bytes[i] & 0xFF);
        if (hex.length() < 2) {
          hex = "0" + hex;
        }
        hexStr.append(hex);
      }
      return hexStr.toString();
    }
  }

  /**
   * Concatenates input arrays onto the buffer and returns a new buffer.
   *
   * @param buffer the byte array onto which to concatenate
   * @param arrays any number of arrays to concatenate onto buffer in the order given
   * @return a new byte array containing all of the concatenated bytes
   */
  public static byte[] concat(byte[] buffer, byte[]... arrays) {
    if (buffer == null)
      return null;
    int newSize = buffer.length;
    for (byte[] array : arrays) {
      newSize += array.length;
    }
    byte[] newBuffer = ByteUtils.copyOf(buffer, newSize);
    int startIndex = buffer.length;
    for (byte[] array : arrays) {
      System.arraycopy(array, 0, newBuffer, startIndex, array.length);
      startIndex += array.length;
    }
    return newBuffer;
  }

  /**
   * Reverses in place; an odd-length array keeps its middle byte where it is.
   */
  public static void reverse(byte[] array) {
    if (array == null) {
      return;
    }
    int i = 0;
    int j = array.length - 1;
    byte tmp;
    while (j > i) {
      tmp = array[j];
      array[j] = array[i];
      array[i] = tmp;
      j--;
      i++;
    }
  }

  /**
   * Appends the bytes in reverse order. Example: {1,2,3} gives {1,2,3,3,2,1}.
   */
  public static byte[] mirrorAndExtend(byte[] buffer) {
    if (buffer == null) {
      return null;
    }
    int newSize = buffer.length * 2;
    int start = buffer.length;
    int i = buffer.length;
    byte[] newBuffer = ByteUtils.copyOf(buffer, newSize);
    while (start < newSize) {
      newBuffer[start] = newBuffer[--i];
      start++;
    }
    return newBuffer;
  }

  /**
   * A longer length pads with zeros and a shorter one truncates.
   */
  public static byte[] copyOf(byte[] bytes, int newLength) {
    if (newLength < 0)
      throw new NegativeArraySizeException(Integer.toString(newLength));
    return copyRange(bytes, 0, newLength);
  }

  /**
   * Copies [start, end) and zero-fills past the source's end. Example: ({1,2,3}, 1, 5) gives
   * {2,3,0,0}.
   */
  public static byte[] copyRange(byte[] bytes, int start, int end) {
    if (start > end) {
      throw new IllegalArgumentException();
    }
    int originalLength = bytes.length;
    if (start < 0 || start > originalLength) {
      throw new ArrayIndexOutOfBoundsException();
    }
    int copyLength = end - start;
    int length = Math.min(copyLength, originalLength - start);
    byte[] newBytes = new byte[copyLength];
    System.arraycopy(bytes, start, newBytes, 0, length);
    return newBytes;
  }
}
