/*
 * A protobuf-lite message with one optional nested ImageSet, field number 1, whose presence is
 * tracked in bit 0 of bitField0_. Instances come from a builder, from the shared default instance,
 * or from the private stream constructor. That constructor starts from defaults, then loops over
 * tags until tag 0 or an unhandled field ends the loop. Repeated image records are merged into one
 * ImageSet. getSerializedSize and isInitialized compute their result once and cache it, and
 * writeTo calls getSerializedSize first so the size is cached before any field is written.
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

public final class CreateAccountPromoProto$CreateAccountPromo
  extends GeneratedMessageLite
  implements CreateAccountPromoProto$CreateAccountPromoOrBuilder
{
  /**
   * Field 1 appears in the stream as tag 10, and the same number is passed to the size and write
   * calls.
   */
  public static final int IMAGE_FIELD_NUMBER = 1;
  /**
   * A shared empty message, set once in the static block and returned by getDefaultInstance and
   * getDefaultInstanceForType_2.
   */
  private static final CreateAccountPromoProto$CreateAccountPromo defaultInstance;
  /**
   * Every static parseFrom and parseDelimitedFrom overload delegates to this parser, and
   * getParserForType returns it.
   */
  public static Parser PARSER = new CreateAccountPromoProto$CreateAccountPromo$1();
  private static final long serialVersionUID = 0L;
  /**
   * Presence bits: bit 0 (mask 0x1) set means image_ was explicitly set, and hasImage,
   * getSerializedSize and writeTo all test it.
   */
  int bitField0_;
  /**
   * Starts as the default ImageSet via initFields, so getImage returns a value even while hasImage
   * is false.
   */
  ImageSetProto$ImageSet image_;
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
    // The boolean constructor leaves image_ null, so initFields must run next to give the default
    // instance its empty ImageSet.
    defaultInstance = new CreateAccountPromoProto$CreateAccountPromo(true);
    defaultInstance.initFields();
  }
  
  private CreateAccountPromoProto$CreateAccountPromo(GeneratedMessageLite$Builder builder)
  {
    super(builder);
  }
  
  /**
   * Skips initFields; only the static block uses it, and that block calls initFields itself.
   */
  private CreateAccountPromoProto$CreateAccountPromo(boolean noInit) {}
  
  private CreateAccountPromoProto$CreateAccountPromo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  {
    try
    {
      // Defaults are set first, so fields absent from the input keep their default values.
      initFields();
      boolean done = false;
      try
      {
        while (!done)
        {
          int tag = input.a();
          switch (tag)
          {
            // In the protobuf encoding, tag 0 marks the end of input and stops the loop.
            case 0:
              done = true;
              break;
            // 10 is (1 << 3) | 2: field 1 with the length-delimited wire type, the image.
            case 10:
            {
              ImageSetProto$ImageSet$Builder subBuilder = null;
              // If field 1 was already read, the new record is merged into the earlier image
              // instead of replacing it, so two image records yield one combined ImageSet.
              if ((this.bitField0_ & 0x1) == 1) {
                subBuilder = this.image_.toBuilder();
              }
              this.image_ = (ImageSetProto$ImageSet)input.a(ImageSetProto$ImageSet.PARSER, extensionRegistry);
              if (subBuilder != null)
              {
                subBuilder.mergeFrom(this.image_);
                this.image_ = subBuilder.buildPartial_2();
              }
              this.bitField0_ |= 0x1;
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
      // above, which this constructor does not declare.
      throw rethrow$(thrown);
    }
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo$Builder newBuilder()
  {
    return CreateAccountPromoProto$CreateAccountPromo$Builder.create();
  }
  
  /**
   * Starts from an empty builder and merges the prototype into it; toBuilder uses this with the
   * current instance.
   */
  public static CreateAccountPromoProto$CreateAccountPromo$Builder newBuilder(CreateAccountPromoProto$CreateAccountPromo prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(ByteString data)
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(data);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(CodedInputStream input)
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(input);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(input);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseDelimitedFrom(input);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(byte[] data)
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(data);
  }
  
  public static CreateAccountPromoProto$CreateAccountPromo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
  {
    return (CreateAccountPromoProto$CreateAccountPromo)PARSER.parseFrom(data, extensionRegistry);
  }
  
  /**
   * Resets image_ to the default ImageSet without touching bitField0_.
   */
  private void initFields()
  {
    this.image_ = ImageSetProto$ImageSet.getDefaultInstance();
  }
  
  public CreateAccountPromoProto$CreateAccountPromo$Builder newBuilderForType()
  {
    return newBuilder();
  }
  
  public CreateAccountPromoProto$CreateAccountPromo$Builder toBuilder()
  {
    return newBuilder(this);
  }
  
  /**
   * Bridges the MessageLite-typed method to the typed variant; both return defaultInstance.
   */
  public MessageLite getDefaultInstanceForType()
  {
    return getDefaultInstanceForType_2();
  }
  
  public CreateAccountPromoProto$CreateAccountPromo getDefaultInstanceForType_2()
  {
    return defaultInstance;
  }
  
  public ImageSetProto$ImageSet getImage()
  {
    return this.image_;
  }
  
  public Parser getParserForType()
  {
    return PARSER;
  }
  
  /**
   * Computed once per instance, so a change to image_ or bitField0_ after the first call would not
   * be reflected.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    // With bit 0 clear the size stays 0, matching writeTo, which then writes nothing.
    if ((this.bitField0_ & 0x1) == 1) {
      size = 0 + CodedOutputStream.b(1, this.image_);
    }
    this.memoizedSerializedSize = size;
    return size;
  }
  
  public boolean hasImage()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    // The image is optional: a message without one counts as initialized, and a message with one
    // is initialized only if that ImageSet is.
    if ((hasImage()) && (!getImage().isInitialized()))
    {
      this.memoizedIsInitialized = ((byte)0);
      return false;
    }
    this.memoizedIsInitialized = ((byte)1);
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
      output.a(1, this.image_);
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
