/*
 * Holds a rectangle of four float values, x, y, width and height, read from and written to the
 * protobuf binary format. The private stream constructor walks tags, stores each recognised value
 * and sets a matching bit in bitField0_. The has methods test those bits, isInitialized requires
 * all four, and writeTo and getSerializedSize emit or measure only fields whose bit is set. Every
 * static parseFrom and parseDelimitedFrom overload delegates to the shared PARSER, and builders
 * come from newBuilder, which newBuilder(prototype) and toBuilder seed from an existing message.
 */
package com.elnovel.protobuf.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class FloatRectProto$FloatRect extends GeneratedMessageLite
  implements FloatRectProto$FloatRectOrBuilder
{
  /**
   * Shared parser used by every static parse overload below and returned by getParserForType.
   */
  public static Parser PARSER = new FloatRectProto$FloatRect$1();

  // Use newBuilder() to construct.
  private FloatRectProto$FloatRect(GeneratedMessageLite$Builder builder)
  {
    super(builder);

  }
  /**
   * Does no initialization at all; its only use is creating defaultInstance, whose fields the
   * static block then sets.
   */
  private FloatRectProto$FloatRect(boolean noInit) {}

  private static final FloatRectProto$FloatRect defaultInstance = new FloatRectProto$FloatRect(true);

  static {
    // Gives the shared default instance zero for all four values while bitField0_ stays 0, so
    // every has method on it reports false.
    defaultInstance.initFields();
  }

  public static FloatRectProto$FloatRect getDefaultInstance() {
    return defaultInstance;
  }

  public FloatRectProto$FloatRect getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Fields start at their defaults, then each recognised tag overwrites a value and marks it
   * present; a field repeated in the input keeps its last value.
   */
  private FloatRectProto$FloatRect(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    initFields();
    try {
      boolean done = false;
      while (!done) {
        // tag = (field number << 3) | wire type
        int tag = input.a();
        // Accepted tags are 13, 21, 29 and 37, which are field numbers 1 to 4, each with wire type
        // 5, the 32-bit fixed encoding; for example 29 = (3 << 3) | 5 is width.
        switch (tag) {
          // Tag 0 ends the loop; no field can have number 0.
          case 0:
            done = true;
            break;
          case 13:
            this.bitField0_ |= 0x1;
            this.x_ = input.d();
            break;
          case 21:
            this.bitField0_ |= 0x2;
            this.y_ = input.d();
            break;
          case 29:
            this.bitField0_ |= 0x4;
            this.width_ = input.d();
            break;
          case 37:
            this.bitField0_ |= 0x8;
            this.height_ = input.d();
            break;
          // Any other tag goes to parseUnknownField, and a false result stops reading without an
          // error.
          default:
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Protocol errors are rethrown after a(this); other I/O errors are wrapped in a new
      // InvalidProtocolBufferException with the same message, so only that checked type leaves the
      // constructor.
      throw e.a(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).a(this);
    } finally {
      // Runs on success and on failure alike.
      makeExtensionsImmutable();
    }
  }

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 x, 0x2 y, 0x4 width, 0x8 height; a set bit means present, so an explicit
     * 0F still counts as present.
     */
    int bitField0_;
    public static final int X_FIELD_NUMBER = 1;
    float x_;
    /**
     * <code>required float x = 1;</code>
     */
    @Override
    public boolean hasX() {
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    /**
     * <code>required float x = 1;</code>
     */
    @Override
    public float getX() {
      return x_;
    }

    public static final int Y_FIELD_NUMBER = 2;
    float y_;
    /**
     * <code>required float y = 2;</code>
     */
    @Override
    public boolean hasY() {
      return (bitField0_ & 0x00000002) == 0x00000002;
    }
    /**
     * <code>required float y = 2;</code>
     */
    @Override
    public float getY() {
      return y_;
    }

    public static final int WIDTH_FIELD_NUMBER = 3;
    float width_;
    /**
     * <code>required float width = 3;</code>
     */
    @Override
    public boolean hasWidth() {
      return (bitField0_ & 0x00000004) == 0x00000004;
    }
    /**
     * <code>required float width = 3;</code>
     */
    @Override
    public float getWidth() {
      return width_;
    }

    public static final int HEIGHT_FIELD_NUMBER = 4;
    float height_;
    /**
     * <code>required float height = 4;</code>
     */
    @Override
    public boolean hasHeight() {
      return (bitField0_ & 0x00000008) == 0x00000008;
    }
    /**
     * <code>required float height = 4;</code>
     */
    @Override
    public float getHeight() {
      return height_;
    }

    /**
     * Resets the four values to 0F without touching bitField0_, so nothing is marked present by
     * it.
     */
    private void initFields() {
      x_ = 0F;
      y_ = 0F;
      width_ = 0F;
      height_ = 0F;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // All four fields are required; the first missing one caches 0 and returns false, so a rect
      // with only x and y fails at the hasWidth check.
      if (!hasX()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasY()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasWidth()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasHeight()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException
  {
    // The result is discarded; the call fills memoizedSerializedSize before any field is written.
    getSerializedSize();
    // Fields are written in field-number order and only when their presence bit is set; absent
    // fields produce no bytes.
    if (((this.bitField0_ & 0x1) == 1)) {
	output.a(1, this.x_);
    }
    if (((this.bitField0_ & 0x2) == 2)) {
	output.a(2, this.y_);
    }
    if (((this.bitField0_ & 0x4) == 4)) {
	output.a(3, this.width_);
    }
    if (((this.bitField0_ & 0x8) == 8)) {
	output.a(4, this.height_);
    }
  }


    /**
     * -1 means not yet computed; after the first call the cached size is returned without
     * rereading the fields.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Only present fields count, so a message with no bits set has size 0.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .b(1, x_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .b(2, y_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .b(3, width_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .b(4, height_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parse overload passes its input to PARSER and casts the Object result to this type.
     */
    public static FloatRectProto$FloatRect parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(data);
    }
    public static FloatRectProto$FloatRect parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(data, extensionRegistry);
    }
    public static FloatRectProto$FloatRect parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(data);
    }
    public static FloatRectProto$FloatRect parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(data, extensionRegistry);
    }
    public static FloatRectProto$FloatRect parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(input);
    }
    public static FloatRectProto$FloatRect parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Delimited variants read a length prefix before the message, so several messages can be read
     * from one stream.
     */
    public static FloatRectProto$FloatRect parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseDelimitedFrom(input);
    }
    public static FloatRectProto$FloatRect parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static FloatRectProto$FloatRect parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(input);
    }
    public static FloatRectProto$FloatRect parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return (FloatRectProto$FloatRect) PARSER.parseFrom(input, extensionRegistry);
    }

    public static FloatRectProto$FloatRect$Builder newBuilder() { return FloatRectProto$FloatRect$Builder.create(); }
    @Override
    public FloatRectProto$FloatRect$Builder newBuilderForType() { return newBuilder(); }
    /**
     * The fresh builder is filled from prototype through mergeFrom, so it starts from that
     * message's contents.
     */
    public static FloatRectProto$FloatRect$Builder newBuilder(FloatRectProto$FloatRect prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public FloatRectProto$FloatRect$Builder toBuilder() { return newBuilder(this); }

}
