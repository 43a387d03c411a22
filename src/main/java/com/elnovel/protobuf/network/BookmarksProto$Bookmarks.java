/*
 * Immutable protobuf-lite message holding an optional user credentials sub-message (field 1) and a
 * repeated list of bookmark sub-messages (field 2). A private stream constructor fills both fields
 * while reading tags. The static parseFrom and parseDelimitedFrom methods hand their input to
 * PARSER. bitField0_ records whether the user was set; the list has no such bit and, once
 * initFields has run, is empty rather than null. isInitialized and getSerializedSize each compute
 * once and cache their answer, and writeTo calls getSerializedSize before writing anything.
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

public final class BookmarksProto$Bookmarks extends GeneratedMessageLite implements BookmarksProto$BookmarksOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * Shared empty instance, built with the no-init constructor, so its fields stay null until the
    * static block at the end of the class calls initFields.
    */
   private static final BookmarksProto$Bookmarks defaultInstance = new BookmarksProto$Bookmarks(true);
   public static final int USER_FIELD_NUMBER = 1;
   /**
    * Only meaningful when bit 1 of bitField0_ is set; otherwise it holds the default credentials
    * instance.
    */
   UserProto$UserCredentials user_;
   public static final int READING_POSITION_FIELD_NUMBER = 2;
   /**
    * After stream parsing this is either the shared empty list or an unmodifiable wrapper, so
    * callers must not add to it.
    */
   List readingPosition_;
   public static Parser PARSER = new BookmarksProto$Bookmarks$1();
   /**
    * Bit 1 marks that field 1 (user) was present; no other bit of this field is read in this
    * class.
    */
   int bitField0_;
   /**
    * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Cache for getSerializedSize; -1 means not yet computed.
    */
   private int memoizedSerializedSize = -1;

   private BookmarksProto$Bookmarks(GeneratedMessageLite$Builder builder) {
      super(builder);
   }

   /**
    * Used for defaultInstance; it skips initFields, so both fields start as null.
    */
   private BookmarksProto$Bookmarks(boolean noInit) {
   }

   public static BookmarksProto$Bookmarks getDefaultInstance() {
      return defaultInstance;
   }

   public MessageLite getDefaultInstanceForType() {
      return getDefaultInstanceForType_2();
   }

   public BookmarksProto$Bookmarks getDefaultInstanceForType_2() {
      return defaultInstance;
   }

   /**
    * Loops until tag 0 arrives or parseUnknownField returns false. IO errors are wrapped in
    * InvalidProtocolBufferException, and both error paths pass through e.a(this) before being
    * thrown.
    */
   private BookmarksProto$Bookmarks(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this.initFields();
      // Local bit 2 tracks whether readingPosition_ has already been replaced by a fresh ArrayList
      // during this parse; it is separate from bitField0_.
      int mutable_bitField0_ = 0;

      try {
         boolean done = false;

         try {
            while(!done) {
               UserProto$UserCredentials$Builder subBuilder;
               try {
                  int tag = input.a();
                  // Tags follow protobuf's (field_number << 3) | wire_type rule: 10 is field 1 and
                  // 18 is field 2, both length-delimited, and 0 ends the loop.
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  default:
                     // Unrecognised tags go to parseUnknownField, and a false return also stops
                     // the loop.
                     if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true;
                     }
                     break;
                  case 10:
                     subBuilder = null;
                     // A repeated field 1 is merged, not replaced: the earlier value becomes a
                     // builder, the new value is merged into it, and the partial build is stored.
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
                  case 18:
                     // The first field-2 entry swaps the shared empty list for a new ArrayList,
                     // and later entries append to it, so the element order matches the order in
                     // the stream.
                     if((mutable_bitField0_ & 2) != 2) {
                        this.readingPosition_ = new ArrayList();
                        mutable_bitField0_ |= 2;
                     }

                     this.readingPosition_.add(input.a(BookmarkProto$Bookmark.PARSER, extensionRegistry));
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.a(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e.getMessage())).a(this);
               }
            }
         } finally {
            // Runs even when parsing fails, so a partly filled list is still frozen; if no field-2
            // entry arrived, the empty list from initFields stays in place.
            if((mutable_bitField0_ & 2) == 2) {
               this.readingPosition_ = Collections.unmodifiableList(this.readingPosition_);
            }

            this.makeExtensionsImmutable();
         }

      } catch (Throwable t) {
         // Passes the throwable on unchanged, so the constructor need not declare checked
         // exceptions.
         throw rethrow(t);
      }
   }

   public Parser getParserForType() {
      return PARSER;
   }

   public boolean hasUser() {
      return (this.bitField0_ & 1) == 1;
   }

   public UserProto$UserCredentials getUser() {
      return this.user_;
   }

   public List getReadingPositionList() {
      // Returns the stored list itself, not a copy.
      return this.readingPosition_;
   }

   public List getReadingPositionOrBuilderList() {
      return this.readingPosition_;
   }

   public int getReadingPositionCount() {
      return this.readingPosition_.size();
   }

   public BookmarkProto$Bookmark getReadingPosition(int index) {
      // The index must lie in [0, count); outside that range the list's get throws
      // IndexOutOfBoundsException.
      return (BookmarkProto$Bookmark)this.readingPosition_.get(index);
   }

   public BookmarkProto$BookmarkOrBuilder getReadingPositionOrBuilder(int index) {
      // Returns the same element as getReadingPosition, cast to the OrBuilder view.
      return (BookmarkProto$BookmarkOrBuilder)this.readingPosition_.get(index);
   }

   /**
    * The parsing constructor calls this first, so any field absent from the stream keeps these
    * defaults.
    */
   private void initFields() {
      this.user_ = UserProto$UserCredentials.getDefaultInstance();
      this.readingPosition_ = Collections.emptyList();
   }

   /**
    * The message has no required fields of its own, so it fails only if a present user or any
    * reading position reports itself uninitialized. For example, with two positions where the
    * second is uninitialized, the loop stops at index 1, stores 0 and returns false.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized != -1) {
         return isInitialized == 1;
      } else if(this.hasUser() && !this.getUser().isInitialized()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else {
         for(int i = 0; i < this.getReadingPositionCount(); ++i) {
            if(!this.getReadingPosition(i).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Called for its caching side effect; the return value is ignored.
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         // The user is written only when its has-bit is set, and reading positions follow in list
         // order, each under field 2.
         output.a(1, this.user_);
      }

      for(int i = 0; i < this.readingPosition_.size(); ++i) {
         output.a(2, (MessageLite)this.readingPosition_.get(i));
      }

   }

   /**
    * Adds one term for the user when it is set and one term per list element. With no user and an
    * empty list the result is 0, which is cached like any other size.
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

         for(int i = 0; i < this.readingPosition_.size(); ++i) {
            size += CodedOutputStream.b(2, (MessageLite)this.readingPosition_.get(i));
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   protected Object writeReplace() {
      return super.writeReplace();
   }

   public static BookmarksProto$Bookmarks parseFrom(ByteString data) {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(data);
   }

   public static BookmarksProto$Bookmarks parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(data, extensionRegistry);
   }

   public static BookmarksProto$Bookmarks parseFrom(byte[] data) {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(data);
   }

   public static BookmarksProto$Bookmarks parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(data, extensionRegistry);
   }

   public static BookmarksProto$Bookmarks parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(input);
   }

   public static BookmarksProto$Bookmarks parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(input, extensionRegistry);
   }

   public static BookmarksProto$Bookmarks parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (BookmarksProto$Bookmarks)PARSER.parseDelimitedFrom(input);
   }

   public static BookmarksProto$Bookmarks parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (BookmarksProto$Bookmarks)PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   public static BookmarksProto$Bookmarks parseFrom(CodedInputStream input) {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(input);
   }

   public static BookmarksProto$Bookmarks parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return (BookmarksProto$Bookmarks)PARSER.parseFrom(input, extensionRegistry);
   }

   public static BookmarksProto$Bookmarks$Builder newBuilder() {
      return BookmarksProto$Bookmarks$Builder.create();
   }

   public BookmarksProto$Bookmarks$Builder newBuilderForType() {
      return newBuilder();
   }

   public static BookmarksProto$Bookmarks$Builder newBuilder(BookmarksProto$Bookmarks prototype) {
      // Returns a fresh builder with prototype's fields merged into it.
      return newBuilder().mergeFrom(prototype);
   }

   public BookmarksProto$Bookmarks$Builder toBuilder() {
      return newBuilder(this);
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
   }

   static {
      // Fills the default instance's fields after every static field, including PARSER, has been
      // set up.
      defaultInstance.initFields();
   }
}
