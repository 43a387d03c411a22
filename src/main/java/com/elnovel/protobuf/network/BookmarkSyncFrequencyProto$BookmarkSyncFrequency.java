/*
 * Protobuf-lite message carrying a bookmark sync frequency as an int in field 1 and its Units in
 * field 2, with parsing, validation and serialization. The stream constructor fills frequency_ and
 * units_ and sets one has-bit per field in bitField0_. writeTo and getSerializedSize emit only
 * fields whose bit is set, in field-number order. isInitialized requires field 1, so a message
 * without a frequency is invalid. The validation and size results are cached per instance,
 * starting from -1.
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

public final class BookmarkSyncFrequencyProto$BookmarkSyncFrequency extends GeneratedMessageLite implements BookmarkSyncFrequencyProto$BookmarkSyncFrequencyOrBuilder {
   public static final int FREQUENCY_FIELD_NUMBER = 1;
   public static final int UNITS_FIELD_NUMBER = 2;
   private static final long serialVersionUID = 0L;
   public static Parser PARSER = new BookmarkSyncFrequencyProto$BookmarkSyncFrequency$1();
   /**
    * Created without defaults; the static block at the end of the class fills its fields after
    * this assignment.
    */
   private static final BookmarkSyncFrequencyProto$BookmarkSyncFrequency defaultInstance = new BookmarkSyncFrequencyProto$BookmarkSyncFrequency(true);
   /**
    * Bit value 1 marks frequency_ as present and bit value 2 marks units_; a value of 3 means both
    * were read.
    */
   int bitField0_;
   int frequency_;
   /**
    * Defaults to PAGE_COUNT through initFields, so getUnits returns it even when hasUnits is
    * false.
    */
   BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units units_;
   /**
    * Cache for isInitialized: -1 means unknown, 0 means false and 1 means true.
    */
   private byte memoizedIsInitialized;
   /**
    * Cache for getSerializedSize, where -1 means not yet computed.
    */
   private int memoizedSerializedSize;

   private BookmarkSyncFrequencyProto$BookmarkSyncFrequency(GeneratedMessageLite$Builder builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   /**
    * Used only for the shared default instance; it skips initFields, which the static block calls.
    */
   private BookmarkSyncFrequencyProto$BookmarkSyncFrequency(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency getDefaultInstance() {
      return defaultInstance;
   }

   public BookmarkSyncFrequencyProto$BookmarkSyncFrequency getDefaultInstanceForType_2() {
      return defaultInstance;
   }

   public MessageLite getDefaultInstanceForType() {
      return this.getDefaultInstanceForType_2();
   }

   /**
    * Parses one message by looping over tag values until tag 0 or a rejected unknown field ends
    * the loop, after defaults are set so that absent fields are never null.
    */
   private BookmarkSyncFrequencyProto$BookmarkSyncFrequency(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.initFields();

      try {
         boolean ex = false;

         while(!ex) {
            int tag = input.a();
            switch(tag) {
            case 0:
               ex = true;
               break;
            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint, and it sets has-bit 1.
            case 8:
               this.bitField0_ |= 1;
               this.frequency_ = input.m();
               break;
            // Tag 16 is field 2, a varint (2 << 3 | 0). An unrecognized number such as 5 gives
            // null from valueOf, so units_ stays PAGE_COUNT with its has-bit clear and parsing
            // continues.
            case 16:
               BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units value = BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units.valueOf(input.n());
               if(value != null) {
                  this.bitField0_ |= 2;
                  this.units_ = value;
               }
               break;
            default:
               // Any other tag goes to parseUnknownField, and a false result ends the loop.
               if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                  ex = true;
               }
            }
         }

      } catch (InvalidProtocolBufferException e) {
         throw e.a(this);
      } catch (IOException e) {
         // I/O failures are rewrapped as InvalidProtocolBufferException carrying the original
         // message text.
         throw (new InvalidProtocolBufferException(e.getMessage())).a(this);
      } finally {
         // Runs whether parsing succeeds or fails.
         this.makeExtensionsImmutable();
      }
   }

   public Parser getParserForType() {
      return PARSER;
   }

   public boolean hasFrequency() {
      return (this.bitField0_ & 1) == 1;
   }

   public int getFrequency() {
      return this.frequency_;
   }

   public boolean hasUnits() {
      return (this.bitField0_ & 2) == 2;
   }

   public BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units getUnits() {
      return this.units_;
   }

   /**
    * Supplies defaults for fields absent from the input: frequency 0 and units PAGE_COUNT.
    */
   private void initFields() {
      this.frequency_ = 0;
      this.units_ = BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units.PAGE_COUNT;
   }

   /**
    * Field 1 is required, so without its has-bit the result is false and 0 is cached; units are
    * optional. For example, a message with only units set fails, while one holding just frequency
    * 30 passes.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized != -1) {
         return isInitialized == 1;
      } else if(!this.hasFrequency()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Called only to fill memoizedSerializedSize before any field is written.
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         output.b(1, this.frequency_);
      }

      if((this.bitField0_ & 2) == 2) {
         // The enum is written by its number, 1 for PAGE_COUNT.
         output.c(2, this.units_.getNumber());
      }

   }

   /**
    * Adds each field only when its has-bit is set, mirroring writeTo, and caches the total; later
    * calls return the cached value.
    */
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.e(1, this.frequency_);
         }

         if((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.f(2, this.units_.getNumber());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   protected Object writeReplace() {
      return super.writeReplace();
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(ByteString data) {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(data);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(data, extensionRegistry);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(byte[] data) {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(data);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(data, extensionRegistry);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(input);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(input, extensionRegistry);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseDelimitedFrom(input);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(CodedInputStream input) {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(input);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return (BookmarkSyncFrequencyProto$BookmarkSyncFrequency)PARSER.parseFrom(input, extensionRegistry);
   }

   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Builder newBuilder() {
      return BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Builder.create();
   }

   public BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Merges the prototype into a fresh builder; toBuilder uses this path.
    */
   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Builder newBuilder(BookmarkSyncFrequencyProto$BookmarkSyncFrequency prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Builder toBuilder() {
      return newBuilder(this);
   }

   static {
      // Runs after defaultInstance is assigned, giving it frequency 0 and PAGE_COUNT.
      defaultInstance.initFields();
   }
}
