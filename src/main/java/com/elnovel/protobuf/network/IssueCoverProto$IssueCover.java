/*
 * A protobuf-lite message holding a comic id string as field 1 and a nested ImageSet cover as
 * field 2, with presence tracked in bits 0 and 1 of bitField0_. The private stream constructor
 * starts from defaults and loops over tags until tag 0 or an unhandled field ends the loop,
 * merging repeated cover records. The comic id is stored as either a String or a ByteString, and
 * its two getters convert lazily, caching whichever form they produce. Both fields are required
 * for isInitialized to return true, and that result and the serialized size are memoized after
 * their first computation.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class IssueCoverProto$IssueCover
  extends GeneratedMessageLite
  implements IssueCoverProto$IssueCoverOrBuilder
{
  /**
   * Field 1 appears in the stream as tag 10, which is (1 << 3) | 2.
   */
  public static final int COMIC_ID_FIELD_NUMBER = 1;
  /**
   * Field 2 appears as tag 18, which is (2 << 3) | 2.
   */
  public static final int COVER_IMAGE_FIELD_NUMBER = 2;
  /**
   * A shared empty message, set once in the static block and returned by getDefaultInstance and
   * getDefaultInstanceForType_2.
   */
  private static final IssueCoverProto$IssueCover defaultInstance;
  /**
   * Every static parseFrom and parseDelimitedFrom overload delegates to this parser, and
   * getParserForType returns it.
   */
  public static Parser PARSER = new IssueCoverProto$IssueCover$1();
  private static final long serialVersionUID = 0L;
  /**
   * Bit 0 (0x1) marks comicId_ as set and bit 1 (0x2) marks coverImage_; each test compares the
   * masked value with the mask itself, for example (bitField0_ & 0x2) == 2.
   */
  int bitField0_;
  /**
   * Holds either a String or a ByteString; the getters convert between the two and cache the form
   * they produced.
   */
  Object comicId_;
  ImageSetProto$ImageSet coverImage_;
  /**
   * -1 means not yet checked, 0 means cached false and 1 means cached true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Stays -1 until getSerializedSize first runs, then holds the cached byte count.
   */
  private int memoizedSerializedSize = -1;
  
  static
  {
    // The boolean constructor leaves both fields null, so initFields must run next.
    defaultInstance = new IssueCoverProto$IssueCover(true);
    defaultInstance.initFields();
  }
  
  private IssueCoverProto$IssueCover(GeneratedMessageLite$Builder builder)
  {
    super(builder);
  }
  
  /**
   * Skips initFields; only the static block uses it, and that block calls initFields itself.
   */
  private IssueCoverProto$IssueCover(boolean noInit) {}
  
  private IssueCoverProto$IssueCover(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  {
    try
    {
      // Defaults are set first, so fields absent from the input keep the empty id and the default
      // ImageSet.
      initFields();
      boolean done = false;
      try
      {
        while (!done)
        {
          int tag = input.a();
          switch (tag)
          {
            case 0:
              done = true;
              break;
            case 10:
              this.bitField0_ |= 0x1;
              // The value is stored as returned, and getComicId handles it when it is not already
              // a String.
              this.comicId_ = input.l();
              break;
            case 18:
            {
              ImageSetProto$ImageSet$Builder subBuilder = null;
              // If a cover image was already read, the new field-2 record is merged into it rather
              // than replacing it.
              if ((this.bitField0_ & 0x2) == 2) {
                subBuilder = this.coverImage_.toBuilder();
              }
              this.coverImage_ = (ImageSetProto$ImageSet)input.a(ImageSetProto$ImageSet.PARSER, extensionRegistry);
              if (subBuilder != null)
              {
                subBuilder.mergeFrom(this.coverImage_);
                this.coverImage_ = subBuilder.buildPartial_2();
              }
              this.bitField0_ |= 0x2;
              break;
            }
            default:
              // Tags not handled here go to the base class, and a false return ends the loop the
              // same way tag 0 does.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.a(this);
      }
      catch (IOException e)
      {
        // Any other I/O failure becomes an InvalidProtocolBufferException carrying the same
        // message text.
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      }
      finally
      {
        // Runs whether the loop ends normally or by exception.
        makeExtensionsImmutable();
      }
    }
    catch (Throwable thrown)
    {
      // Every caught Throwable is rethrown unchanged, including the checked exceptions raised
      // above.
      throw rethrow$(thrown);
    }
  }
  
  public static IssueCoverProto$IssueCover getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static IssueCoverProto$IssueCover$Builder newBuilder()
  {
    return IssueCoverProto$IssueCover$Builder.create();
  }
  
  public static IssueCoverProto$IssueCover$Builder newBuilder(IssueCoverProto$IssueCover prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(ByteString data)
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(data);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(CodedInputStream input)
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(input);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(input);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static IssueCoverProto$IssueCover parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (IssueCoverProto$IssueCover)PARSER.parseDelimitedFrom(input);
  }
  
  public static IssueCoverProto$IssueCover parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (IssueCoverProto$IssueCover)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(byte[] data)
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(data);
  }
  
  public static IssueCoverProto$IssueCover parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
  {
    return (IssueCoverProto$IssueCover)PARSER.parseFrom(data, extensionRegistry);
  }
  
  /**
   * Resets both fields to their defaults without touching bitField0_.
   */
  private void initFields()
  {
    this.comicId_ = "";
    this.coverImage_ = ImageSetProto$ImageSet.getDefaultInstance();
  }
  
  public IssueCoverProto$IssueCover$Builder newBuilderForType()
  {
    return newBuilder();
  }
  
  public IssueCoverProto$IssueCover$Builder toBuilder()
  {
    return newBuilder(this);
  }
  
  public MessageLite getDefaultInstanceForType()
  {
    return getDefaultInstanceForType_2();
  }
  
  public IssueCoverProto$IssueCover getDefaultInstanceForType_2()
  {
    return defaultInstance;
  }
  
  public String getComicId()
  {
    Object ref = this.comicId_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    // Any value that is not a String must be a ByteString, or this cast throws ClassCastException.
    ByteString bytes = (ByteString)ref;
    String value = bytes.f();
    // Cache the decoded string only when the bytes are valid UTF-8.
    if (bytes.g()) {
      this.comicId_ = value;
    }
    // When the decoded value was not cached, comicId_ stays a ByteString and each later call
    // decodes it again.
    return value;
  }
  
  public ByteString getComicIdBytes()
  {
    Object ref = this.comicId_;
    if ((ref instanceof String))
    {
      // The ByteString made from the String replaces it in comicId_, so alternating calls to
      // getComicId and getComicIdBytes switch the cached form back and forth.
      ByteString bytes = ByteString.a((String)ref);
      this.comicId_ = bytes;
      return bytes;
    }
    return (ByteString)ref;
  }
  
  public ImageSetProto$ImageSet getCoverImage()
  {
    return this.coverImage_;
  }
  
  public Parser getParserForType()
  {
    return PARSER;
  }
  
  public int getSerializedSize()
  {
    // Computed once per instance, so field changes after the first call would not be reflected.
    int cached = this.memoizedSerializedSize;
    if (cached != -1) {
      return cached;
    }
    int size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      // Field 1 is sized from its byte form, which can switch comicId_ to a ByteString as a side
      // effect.
      size = 0 + CodedOutputStream.b(1, getComicIdBytes());
    }
    // With neither bit set the total stays 0; with only the cover set it is just the field-2 size.
    int total = size;
    if ((this.bitField0_ & 0x2) == 2) {
      total = size + CodedOutputStream.b(2, this.coverImage_);
    }
    this.memoizedSerializedSize = total;
    return total;
  }
  
  public boolean hasComicId()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  public boolean hasCoverImage()
  {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    boolean notInitialized = false;
    boolean result;
    if (isInitialized != -1)
    {
      // A cached 0 maps to false and a cached 1 maps to true.
      result = notInitialized;
      if (isInitialized == 1) {
        result = true;
      }
      return result;
    }
    // Both fields are required: a message with only a comic id returns false and caches 0, and one
    // with both fields set still fails if the cover ImageSet is not itself initialized.
    if (!hasComicId())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasCoverImage())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!getCoverImage().isInitialized())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  protected Object writeReplace()
  {
    return super.writeReplace();
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // The result is discarded; the call fills memoizedSerializedSize before any field is written.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      // Fields are written in field-number order, the comic id first in its byte form; a clear bit
      // skips its field.
      output.a(1, getComicIdBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.a(2, this.coverImage_);
    }
  }
  
  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
    throws T
  {
    // The cast to T is erased at runtime, so the Throwable passes through unwrapped; the
    // RuntimeException return type lets callers write throw rethrow$(...).
    throw (T)thrown;
  }
}
