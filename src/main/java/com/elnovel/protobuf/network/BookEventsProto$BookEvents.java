/*
 * Holds a protobuf-lite message with an optional user-credentials submessage as field 1 and a
 * repeated list of book events as field 2, and converts it to and from the wire format. Parsing
 * goes through the static PARSER or the parseFrom overloads and ends in the stream constructor,
 * which fills user_, bookEvent_ and the has-bit in bitField0_. writeTo first calls
 * getSerializedSize so the size is cached, and both walk the fields in the same order under the
 * same has-bit checks. The results of isInitialized and getSerializedSize are memoized in
 * per-instance fields that start at -1, so an instance must not change once either has run.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookEventsProto$BookEvents extends GeneratedMessageLite implements BookEventsProto$BookEventsOrBuilder {
   public static final int BOOKEVENT_FIELD_NUMBER = 2;
   public static final int USER_FIELD_NUMBER = 1;
   private static final long serialVersionUID = 0L;
   public static Parser PARSER = new BookEventsProto$BookEvents$1();
   /**
    * Built with the no-init constructor, so its fields stay null until the static block at the end
    * of the class calls initFields, which runs after this initializer.
    */
   private static final BookEventsProto$BookEvents defaultInstance = new BookEventsProto$BookEvents(true);
   /**
    * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
    */
   private byte memoizedIsInitialized;
   /**
    * Cache for getSerializedSize: -1 means not yet computed, and any other value is returned as
    * is.
    */
   private int memoizedSerializedSize;
   UserProto$UserCredentials user_;
   /**
    * Bit value 1 records that field 1 (user_) was present; bookEvent_ has no bit, because an empty
    * list stands for absence.
    */
   int bitField0_;
   /**
    * Holds the immutable empty list from initFields, or an unmodifiable list of events after
    * stream parsing.
    */
   List bookEvent_;

   private BookEventsProto$BookEvents(GeneratedMessageLite$Builder builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   /**
    * Used only for the shared default instance; it skips initFields, which the static block calls
    * later.
    */
   private BookEventsProto$BookEvents(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static BookEventsProto$BookEvents getDefaultInstance() {
      return defaultInstance;
   }

   public BookEventsProto$BookEvents getDefaultInstanceForType_2() {
      return defaultInstance;
   }

   public MessageLite getDefaultInstanceForType() {
      return this.getDefaultInstanceForType_2();
   }

   /**
    * Parses one message by looping over tag values until tag 0 or a rejected unknown field ends
    * the loop. Each tag is the field number shifted left by three, plus the wire type.
    */
   private BookEventsProto$BookEvents(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      // Defaults are set first so that fields absent from the input hold default values rather
      // than null.
      this.initFields();
      boolean mutable_bitField0_ = false;

      try {
         boolean ex = false;

         while(!ex) {
            int tag = input.a();
            UserProto$UserCredentials$Builder subBuilder;
            switch(tag) {
            case 0:
               ex = true;
               break;
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited user submessage.
            // If one was already read, the earlier value becomes a builder and the new one is
            // merged onto it, so repeated occurrences combine rather than replace.
            case 10:
               subBuilder = null;
               if((this.bitField0_ & 1) == 1) {
                  subBuilder = this.user_.toBuilder();
               }

               this.user_ = (UserProto$UserCredentials)input.a(UserProto$UserCredentials.PARSER, extensionRegistry);
               if(subBuilder != null) {
                  subBuilder.mergeFrom(this.user_);
                  this.user_ = subBuilder.buildPartial_2();
               }

               this.bitField0_ |= 1;
               break;
            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), one book event. The ArrayList is
            // created on the first such tag only, replacing the empty list from initFields, which
            // cannot be added to.
            case 18:
               if(!mutable_bitField0_ & true) {
                  this.bookEvent_ = new ArrayList();
                  mutable_bitField0_ = true | true;
               }

               this.bookEvent_.add(input.a(BookEventProto$BookEvent.PARSER, extensionRegistry));
               break;
            // Any other tag goes to parseUnknownField, and a false result ends the loop.
            default:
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
         // Runs on success and on failure. A list created during parsing is made unmodifiable, and
         // if no event was read the empty list stays.
         if(mutable_bitField0_ & true) {
            this.bookEvent_ = Collections.unmodifiableList(this.bookEvent_);
         }

         this.makeExtensionsImmutable();
      }

   }

   public Parser getParserForType() {
      return PARSER;
   }

   /**
    * After parsing without field 1 this is false, while getUser still returns the default
    * credentials instance from initFields.
    */
   public boolean hasUser() {
      return (this.bitField0_ & 1) == 1;
   }

   public UserProto$UserCredentials getUser() {
      return this.user_;
   }

   public List getBookEventList() {
      return this.bookEvent_;
   }

   /**
    * Returns the same list object as getBookEventList.
    */
   public List getBookEventOrBuilderList() {
      return this.bookEvent_;
   }

   public int getBookEventCount() {
      return this.bookEvent_.size();
   }

   /**
    * Throws IndexOutOfBoundsException for an index outside 0 to getBookEventCount() - 1.
    */
   public BookEventProto$BookEvent getBookEvent(int index) {
      return (BookEventProto$BookEvent)this.bookEvent_.get(index);
   }

   public BookEventProto$BookEventOrBuilder getBookEventOrBuilder(int index) {
      return (BookEventProto$BookEventOrBuilder)this.bookEvent_.get(index);
   }

   private void initFields() {
      this.user_ = UserProto$UserCredentials.getDefaultInstance();
      this.bookEvent_ = Collections.emptyList();
   }

   /**
    * True when the user (if present) and every book event report initialized; an absent user does
    * not count against it. For example, with two events where the second is uninitialized, 0 is
    * cached and false is returned.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized != -1) {
         return isInitialized == 1;
      } else {
         if(this.hasUser() && !this.getUser().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else {
            for(int i = 0; i < this.getBookEventCount(); ++i) {
               if(!this.getBookEvent(i).isInitialized()) {
                  this.memoizedIsInitialized = 0;
                  return false;
               }
            }

            this.memoizedIsInitialized = 1;
            return true;
         }
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Called only for its side effect of filling memoizedSerializedSize before any field is
      // written.
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         output.a(1, this.user_);
      }

      // Events are written in list order under field number 2, after the user field, matching the
      // order in which getSerializedSize sums them.
      for(int i = 0; i < this.bookEvent_.size(); ++i) {
         output.a(2, (MessageLite)this.bookEvent_.get(i));
      }

   }

   /**
    * Sums the user field, only when its has-bit is set, plus each book event; the total is cached,
    * and later calls return it unchanged.
    */
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.b(1, this.user_);
         }

         for(int i = 0; i < this.bookEvent_.size(); ++i) {
            size += CodedOutputStream.b(2, (MessageLite)this.bookEvent_.get(i));
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   protected Object writeReplace() {
      return super.writeReplace();
   }

   public static BookEventsProto$BookEvents parseFrom(ByteString data) {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(data);
   }

   public static BookEventsProto$BookEvents parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(data, extensionRegistry);
   }

   public static BookEventsProto$BookEvents parseFrom(byte[] data) {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(data);
   }

   public static BookEventsProto$BookEvents parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(data, extensionRegistry);
   }

   public static BookEventsProto$BookEvents parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(input);
   }

   public static BookEventsProto$BookEvents parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(input, extensionRegistry);
   }

   public static BookEventsProto$BookEvents parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (BookEventsProto$BookEvents)PARSER.parseDelimitedFrom(input);
   }

   public static BookEventsProto$BookEvents parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (BookEventsProto$BookEvents)PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   public static BookEventsProto$BookEvents parseFrom(CodedInputStream input) {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(input);
   }

   public static BookEventsProto$BookEvents parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return (BookEventsProto$BookEvents)PARSER.parseFrom(input, extensionRegistry);
   }

   public static BookEventsProto$BookEvents$Builder newBuilder() {
      return BookEventsProto$BookEvents$Builder.create();
   }

   public BookEventsProto$BookEvents$Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Starts from a fresh default builder and merges the prototype's fields into it; toBuilder uses
    * this path.
    */
   public static BookEventsProto$BookEvents$Builder newBuilder(BookEventsProto$BookEvents prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public BookEventsProto$BookEvents$Builder toBuilder() {
      return newBuilder(this);
   }

   static {
      // Runs after defaultInstance is assigned, giving it the default user and the empty event
      // list.
      defaultInstance.initFields();
   }
}
