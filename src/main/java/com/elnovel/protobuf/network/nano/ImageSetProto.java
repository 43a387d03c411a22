/*
 * Maps two nano protobuf messages to Java objects. ImageSet holds an optional scalable
 * ImageRepresentation and an array of prescaled ones. ImageRepresentation holds a URL, width,
 * height and an optional MD5 whose presence is kept in a bit. In each class the constructor calls
 * clear, and computeSerializedSize and writeTo test fields under the same conditions so the size
 * matches the bytes written. mergeFrom loops over tags until tag 0 or a false result from
 * WireFormatNano.a, and parsing an ImageSet creates and fills ImageRepresentation objects for both
 * its fields.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ImageSetProto {
  /**
   * <pre>
   * A set of representations of one image: an optional scalable
   * representation and a list of prescaled representations.
   * </pre>
   */
  public final static class ImageSet extends
      MessageNano {
    
    /**
     * Built at most once by emptyArray under double-checked locking; volatile makes the finished
     * array visible to other threads.
     */
    private static volatile ImageSet[] _emptyArray;
    public static ImageSet[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new ImageSet[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * <pre>
     * The scalable representation, if any.
     * </pre>
     *
     * <code>optional .ImageRepresentation scalable_representation = 1;</code>
     */
    public ImageRepresentation scalableRepresentation;
    
    /**
     * <pre>
     * The prescaled representations.
     * </pre>
     *
     * <code>repeated .ImageRepresentation prescaled_representation = 2;</code>
     */
    public ImageRepresentation[] prescaledRepresentation;
    
    public ImageSet() {
      clear();
    }
    
    public ImageSet clear() {
      scalableRepresentation = null;
      // An empty array rather than null, so callers can read length without a null check; all
      // cleared messages share this one instance.
      prescaledRepresentation = ImageRepresentation.emptyArray();
      // -1 marks the cached size as unknown, so the next size request recomputes it instead of
      // reusing a stale value.
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      if (this.scalableRepresentation != null) {
        output.a(1, this.scalableRepresentation);
      }
      if (this.prescaledRepresentation != null && this.prescaledRepresentation.length > 0) {
        for (int i = 0; i < this.prescaledRepresentation.length; i++) {
          ImageRepresentation element = this.prescaledRepresentation[i];
          // Each non-null element is written as its own field-2 entry; null slots are skipped here
          // and in computeSerializedSize alike, so size and bytes agree.
          if (element != null) {
            output.a(2, element);
          }
        }
      }
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.scalableRepresentation != null) {
        size += CodedOutputByteBufferNano
            .c(1, this.scalableRepresentation);
      }
      if (this.prescaledRepresentation != null && this.prescaledRepresentation.length > 0) {
        for (int i = 0; i < this.prescaledRepresentation.length; i++) {
          ImageRepresentation element = this.prescaledRepresentation[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
              .c(2, element);
          }
        }
      }
      return size;
    }
    
    @Override
    public ImageSet mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        // Protobuf tags are field number times 8 plus wire type, so 10 is field 1 and 18 is field
        // 2, both length-delimited.
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // An existing scalable representation is reused, so a second field-1 entry merges into
            // it rather than replacing it.
            if (this.scalableRepresentation == null) {
              this.scalableRepresentation = new ImageRepresentation();
            }
            input.a(this.scalableRepresentation);
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.b(input, 18);
            // i starts at the current length, so a merge appends to earlier elements instead of
            // replacing them.
            int i = this.prescaledRepresentation == null ? 0 : this.prescaledRepresentation.length;
            // Example: with 2 elements already held and arrayLength 3, newArray has 5 slots; slots
            // 0 and 1 are copied, the loop fills 2 and 3, and slot 4 is filled after the loop.
            ImageRepresentation[] newArray = new ImageRepresentation[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.prescaledRepresentation, 0, newArray, 0, i);
            }
            // After each element but the last, the value returned by input.a() is discarded, as
            // the count already covers those entries. The last element skips that call, so the
            // outer loop takes the value of the same call as its next tag.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ImageRepresentation();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new ImageRepresentation();
            input.a(newArray[i]);
            this.prescaledRepresentation = newArray;
            break;
          }
          default: {
            // Tags no case matches go to WireFormatNano.a; a false result stops parsing and
            // returns the message as read so far, otherwise the loop reads on.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
    
    public static ImageSet parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new ImageSet(), data);
    }
    
    public static ImageSet parseFrom(
            CodedInputByteBufferNano input) {
      return new ImageSet().mergeFrom(input);
    }
  }
  
  /**
   * <pre>
   * A single image at a URL, with its dimensions and an optional MD5 checksum.
   * </pre>
   */
  public final static class ImageRepresentation extends
      MessageNano {
    
    private static volatile ImageRepresentation[] _emptyArray;
    public static ImageRepresentation[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new ImageRepresentation[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * <pre>
     * The URL for the image.
     * </pre>
     *
     * <code>required string url = 1;</code>
     */
    public java.lang.String url;
    
    /**
     * <pre>
     * The width of the image found at the URL.
     * </pre>
     *
     * <code>required int32 width = 2;</code>
     */
    public int width;
    
    /**
     * <pre>
     * The height of the image found at the URL.
     * </pre>
     *
     * <code>required int32 height = 3;</code>
     */
    public int height;
    
    /**
     * Backing value for optional field 4; whether it counts as set lives in bit 0x1 of bitField0_,
     * not in the string, so an empty MD5 can still be present.
     */
    private String md5_;

    /**
     * <pre>
     * The image's MD5 checksum.
     * </pre>
     *
     * <code>optional string md5 = 4;</code>
     */
    public String getMd5() {
      return md5_;
    }
    /**
     * <pre>
     * The image's MD5 checksum.
     * </pre>
     *
     * <code>optional string md5 = 4;</code>
     */
    public ImageRepresentation setMd5(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      md5_ = value;
      return this;
    }
    /**
     * <pre>
     * The image's MD5 checksum.
     * </pre>
     *
     * <code>optional string md5 = 4;</code>
     */
    public boolean hasMd5() {
      // Presence comes from the bit alone: after setMd5("") this is true even though the value
      // equals the cleared default.
      return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * <pre>
     * The image's MD5 checksum.
     * </pre>
     *
     * <code>optional string md5 = 4;</code>
     */
    public ImageRepresentation clearMd5() {
      // Resets to the same empty string clear() uses and drops the bit, so writeTo omits field 4.
      md5_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    

    private int bitField0_;
    
    public ImageRepresentation() {
      clear();
    }
    
    public ImageRepresentation clear() {
      bitField0_ = 0;
      url = "";
      width = 0;
      height = 0;
      md5_ = "";
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      // url, width and height are written on every call, even when they hold their defaults of
      // empty string and 0.
      output.a(1, this.url);
      output.b(2, this.width);
      output.b(3, this.height);
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(4, this.md5_);
      }
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano
          .b(1, this.url);
      size += CodedOutputByteBufferNano
          .e(2, this.width);
      size += CodedOutputByteBufferNano
          .e(3, this.height);
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano
            .b(4, this.md5_);
      }
      return size;
    }
    
    @Override
    public ImageRepresentation mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.url = input.i();
            break;
          }
          case 16: {
            this.width = input.k();
            break;
          }
          case 24: {
            this.height = input.k();
            break;
          }
          case 34: {
            this.md5_ = input.i();
            // Setting the bit on parse keeps a received MD5 in a later writeTo; without it the
            // value would be read but never written back.
            bitField0_ |= 0x00000001;
            break;
          }
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
    
    public static ImageRepresentation parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new ImageRepresentation(), data);
    }
    
    public static ImageRepresentation parseFrom(
            CodedInputByteBufferNano input) {
      return new ImageRepresentation().mergeFrom(input);
    }
  }
}
