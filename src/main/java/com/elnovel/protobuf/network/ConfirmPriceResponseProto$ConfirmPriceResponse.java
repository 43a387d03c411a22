/*
 * Immutable protobuf-lite message reporting whether an item is available (field 1, which
 * isInitialized requires) and an optional text message (field 2). A private stream constructor
 * reads both fields and sets a bit in bitField0_ for each one present, and the static parseFrom
 * variants pass their input to PARSER. message_ holds either a String or a ByteString, and
 * getMessage and getMessageBytes swap it between the two on demand. isInitialized and
 * getSerializedSize cache their results, and writeTo calls getSerializedSize before writing.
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

public final class ConfirmPriceResponseProto$ConfirmPriceResponse extends GeneratedMessageLite implements ConfirmPriceResponseProto$ConfirmPriceResponseOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * Shared empty instance whose fields are set by the static block at the end of the class.
    */
   private static final ConfirmPriceResponseProto$ConfirmPriceResponse defaultInstance = new ConfirmPriceResponseProto$ConfirmPriceResponse(true);
   public static final int ITEM_AVAILABLE_FIELD_NUMBER = 1;
   /**
    * Only meaningful when bit 1 of bitField0_ is set.
    */
   boolean itemAvailable_;
   public static final int MESSAGE_FIELD_NUMBER = 2;
   /**
    * Holds a String or a ByteString, so reads should go through getMessage or getMessageBytes
    * rather than a cast.
    */
   Object message_;
   public static Parser PARSER = new ConfirmPriceResponseProto$ConfirmPriceResponse$1();
   /**
    * Bit 1 marks that itemAvailable_ is present and bit 2 marks that message_ is present.
    */
   int bitField0_;
   /**
    * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
    */
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;

   private ConfirmPriceResponseProto$ConfirmPriceResponse(GeneratedMessageLite$Builder builder) {
      super(builder);
   }

   private ConfirmPriceResponseProto$ConfirmPriceResponse(boolean noInit) {
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse getDefaultInstance() {
      return defaultInstance;
   }

   public MessageLite getDefaultInstanceForType() {
      return getDefaultInstanceForType_2();
   }

   public ConfirmPriceResponseProto$ConfirmPriceResponse getDefaultInstanceForType_2() {
      return defaultInstance;
   }

   /**
    * Reads fields until tag 0 arrives or parseUnknownField returns false; a repeated tag
    * overwrites the earlier value.
    */
   private ConfirmPriceResponseProto$ConfirmPriceResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this.initFields();
      boolean done = false;

      try {
         try {
            while(!done) {
               try {
                  int tag = input.a();
                  // Under protobuf's (field_number << 3) | wire_type rule, tag 8 is field 1 as a
                  // varint and tag 18 is field 2, length-delimited.
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  default:
                     if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true;
                     }
                     break;
                  case 8:
                     this.bitField0_ |= 1;
                     this.itemAvailable_ = input.j();
                     break;
                  case 18:
                     this.bitField0_ |= 2;
                     // Stored as read; getMessage and getMessageBytes convert it later on demand.
                     this.message_ = input.l();
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.a(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e.getMessage())).a(this);
               }
            }
         } finally {
            // Runs whether or not parsing succeeded.
            this.makeExtensionsImmutable();
         }

      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public Parser getParserForType() {
      return PARSER;
   }

   public boolean hasItemAvailable() {
      return (this.bitField0_ & 1) == 1;
   }

   public boolean getItemAvailable() {
      return this.itemAvailable_;
   }

   public boolean hasMessage() {
      return (this.bitField0_ & 2) == 2;
   }

   /**
    * A String is returned directly. A ByteString is converted with f(), and the field is replaced
    * by the String only when g() is true; otherwise every call converts again.
    */
   public String getMessage() {
      Object ref = this.message_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.f();
         if(bs.g()) {
            this.message_ = s;
         }

         return s;
      }
   }

   /**
    * Converts a String to a ByteString once and stores it, so later writes and size computations
    * reuse those bytes; this can switch message_ back from String to ByteString.
    */
   public ByteString getMessageBytes() {
      Object ref = this.message_;
      if(ref instanceof String) {
         ByteString b = ByteString.a((String)ref);
         this.message_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   private void initFields() {
      this.itemAvailable_ = false;
      this.message_ = "";
   }

   /**
    * Field 1 is mandatory: without it the result is false, whatever message_ holds. For example, a
    * stream carrying only tag 18 leaves hasItemAvailable false, so 0 is cached and false is
    * returned.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized != -1) {
         return isInitialized == 1;
      } else if(!this.hasItemAvailable()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Called for its caching side effect; the return value is ignored.
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         // Fields are written in field-number order and only when their has-bit is set; the
         // message goes out as bytes through getMessageBytes, which may cache them.
         output.a(1, this.itemAvailable_);
      }

      if((this.bitField0_ & 2) == 2) {
         output.a(2, this.getMessageBytes());
      }

   }

   /**
    * Sums one term per present field; with neither bit set, the cached size is 0.
    */
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.b(1, this.itemAvailable_);
         }

         if((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.b(2, this.getMessageBytes());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   protected Object writeReplace() {
      return super.writeReplace();
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(ByteString data) {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(data);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(data, extensionRegistry);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(byte[] data) {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(data);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(data, extensionRegistry);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(input);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(input, extensionRegistry);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseDelimitedFrom(input);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(CodedInputStream input) {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(input);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return (ConfirmPriceResponseProto$ConfirmPriceResponse)PARSER.parseFrom(input, extensionRegistry);
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse$Builder newBuilder() {
      return ConfirmPriceResponseProto$ConfirmPriceResponse$Builder.create();
   }

   public ConfirmPriceResponseProto$ConfirmPriceResponse$Builder newBuilderForType() {
      return newBuilder();
   }

   public static ConfirmPriceResponseProto$ConfirmPriceResponse$Builder newBuilder(ConfirmPriceResponseProto$ConfirmPriceResponse prototype) {
      // Returns a fresh builder with prototype's fields merged into it.
      return newBuilder().mergeFrom(prototype);
   }

   public ConfirmPriceResponseProto$ConfirmPriceResponse$Builder toBuilder() {
      return newBuilder(this);
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
   }

   static {
      // Sets the default instance's fields once every static field has been initialised.
      defaultInstance.initFields();
   }
}
