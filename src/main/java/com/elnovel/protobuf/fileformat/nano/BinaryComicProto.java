/*
 * Defines the protobuf-nano message classes for a binary comic record. A BinaryComic root carries
 * ids, an IssueInfo tree of issue metadata (publisher, series, creators, genres, storylines, cover
 * images) and a BookInfo tree of page and panel layout, with ImageDescriptorSet and
 * ImageDescriptor used by both. Every class follows one cycle: the constructor calls clear() to
 * set defaults, writeTo and computeSerializedSize walk the fields in ascending field-number order
 * under the same presence tests, and mergeFrom loops over wire tags until a zero tag or a false
 * result from its default branch ends it. Static parseFrom methods build a fresh instance and
 * merge input into it. Optional scalars keep presence in a private bitField0_ of has-bits behind
 * get/set/has/clear methods, while plain public fields are handed to the output on every write.
 */
package com.elnovel.protobuf.fileformat.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.ColorProto;
import com.elnovel.protobuf.common.nano.DateProto;
import com.elnovel.protobuf.common.nano.DigestProto;
import com.elnovel.protobuf.common.nano.PersonNameProto;
import com.elnovel.protobuf.common.nano.TimestampProto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Acts only as a namespace: every message class is a static nested type, with BinaryComic at the
 * top holding IssueInfo, BookInfo, ImageDescriptorSet and ImageDescriptor, and those holding the
 * smaller messages.
 */
public interface BinaryComicProto {
  /**
   * Root message: comicId and version are fields 1 and 2, issueInfo and bookInfo are nested
   * messages 3 and 4, and format and infiniteScroll are enum-valued optionals 5 and 6 whose
   * presence lives in bitField0_.
   */
  public static final class BinaryComic extends
      MessageNano {

    /**
     * Has no has-bit: clear() resets it and writeTo passes it to the output on every call, so
     * there is no way to mark it absent.
     */
    public String comicId;

    public String version;

    /**
     * Stays null until assigned or until mergeFrom meets tag 26; while null, field 3 is left out
     * of both writeTo and computeSerializedSize.
     */
    public IssueInfo issueInfo;

    public BookInfo bookInfo;

    /**
     * Besides naming a format, 1 is the value clear() and clearFormat() store, so getFormat()
     * returns LEGACY_SD whenever hasFormat() is false.
     */
    @Format
    public static final int LEGACY_SD = 1;

    @Format
    public static final int PROVISIONAL_IPAD_HD = 2;

    /**
     * Private so that every write goes through setFormat, clearFormat, clear or mergeFrom, each of
     * which keeps bit 0x1 of bitField0_ in step with it.
     */
    @Format
    private int format_;

    /**
     * 0 is also the reset value of infiniteScroll_, so getInfiniteScroll() reports NONE when
     * hasInfiniteScroll() is false.
     */
    @InfiniteScroll
    public static final int NONE = 0;

    @InfiniteScroll
    public static final int VERTICAL = 1;

    @InfiniteScroll
    public static final int HORIZONTAL = 2;

    @InfiniteScroll
    public static final int MIXED = 3;

    @InfiniteScroll
    private int infiniteScroll_;

    /**
     * Has-bits for this message: 0x1 marks format_ as present and 0x2 marks infiniteScroll_; only
     * a set bit makes writeTo and computeSerializedSize include fields 5 and 6.
     */
    private int bitField0_;

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
     * built array; the array has length zero, so one instance can be shared by all callers.
     */
    private static volatile BinaryComic[] _emptyArray;

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the array exists,
     * and the second test inside the block stops two threads that both saw null from each
     * installing a separate array.
     */
    public static BinaryComic[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new BinaryComic[0];
          }
        }
      }
      return _emptyArray;
    }

    @Format
    public int getFormat() {
      return format_;
    }

    
    public BinaryComic setFormat(@Format int value) {
      format_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }

    
    public boolean hasFormat() {
      return (bitField0_ & 0x00000001) != 0;
    }

    
    /**
     * Restores 1, not 0, because LEGACY_SD is the default, and clears bit 0x1 so field 5 is no
     * longer written.
     */
    public BinaryComic clearFormat() {
      format_ = 1;
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    @InfiniteScroll
    public int getInfiniteScroll() {
      return infiniteScroll_;
    }

    
    /**
     * Setting the bit means field 6 is written even for NONE (0); only clearInfiniteScroll() or
     * clear() takes it out of the output.
     */
    public BinaryComic setInfiniteScroll(@InfiniteScroll int value) {
      infiniteScroll_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }

    
    public boolean hasInfiniteScroll() {
      return (bitField0_ & 0x00000002) != 0;
    }

    
    public BinaryComic clearInfiniteScroll() {
      infiniteScroll_ = 0;
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    /**
     * Delegating to clear() keeps the default values in one place, shared by new instances and by
     * reuse of old ones.
     */
    public BinaryComic() {
      clear();
    }

    /**
     * Resets every field and every has-bit at once and returns this for chaining; nested messages
     * go back to null rather than being cleared in place.
     */
    public BinaryComic clear() {
      bitField0_ = 0;
      comicId = "";
      version = "";
      issueInfo = null;
      bookInfo = null;
      format_ = 1;
      infiniteScroll_ = 0;
      // cachedSize of -1 stops a size computed before the reset from being reused for the cleared
      // content.
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 to 6 in order; comicId and version go out unconditionally, nested messages
     * only when non-null, and the enum fields only when their has-bit is set.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.comicId);
      output.a(2, this.version);
      if (this.issueInfo != null) {
        output.a(3, this.issueInfo);
      }
      if (this.bookInfo != null) {
        output.a(4, this.bookInfo);
      }
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(5, this.format_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(6, this.infiniteScroll_);
      }
      super.writeTo(output);
    }

    /**
     * Must stay in step with writeTo field for field, with the same null and has-bit tests, or the
     * computed size will not match the bytes written.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(1, this.comicId);
      size += CodedOutputByteBufferNano.b(2, this.version);
      if (this.issueInfo != null) {
        size += CodedOutputByteBufferNano.c(3, this.issueInfo);
      }
      if (this.bookInfo != null) {
        size += CodedOutputByteBufferNano.c(4, this.bookInfo);
      }
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.c(5, this.format_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.c(6, this.infiniteScroll_);
      }
      return size;
    }

    @Override
    public BinaryComic mergeFrom(
            CodedInputByteBufferNano input) {
      // Each tag is the field number shifted left by three, OR-ed with the wire type: 10 is field
      // 1 with type 2 (length-delimited), 40 is field 5 with type 0 (varint), 48 is field 6 with
      // type 0.
      while (true) {
        int tag = input.a();
        switch (tag) {
          // No valid protobuf field has number 0, so a zero tag is treated as the end of this
          // message and the partly or fully filled instance is returned.
          case 0:
            return this;
          // Any tag not listed, whatever its place in the switch, lands here and goes to
          // WireFormatNano.a; a false result ends the merge and returns this instance as filled so
          // far.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // A repeated occurrence of field 1 simply overwrites comicId, so the last value in the
          // input wins.
          case 10: {
            this.comicId = input.i();
            break;
          }
          case 18: {
            this.version = input.i();
            break;
          }
          // Creates IssueInfo only when absent and then hands the existing instance to input.a, so
          // a second tag 26 reuses the object built by the first instead of replacing it.
          case 26: {
            if (this.issueInfo == null) {
              this.issueInfo = new IssueInfo();
            }
            input.a(this.issueInfo);
            break;
          }
          case 34: {
            if (this.bookInfo == null) {
              this.bookInfo = new BookInfo();
            }
            input.a(this.bookInfo);
            break;
          }
          // Only 1 and 2 are accepted: a 7 read from input is dropped, format_ keeps its earlier
          // value, and the has-bit is not set, so hasFormat() stays false on a fresh message.
          case 40: {
            int value = input.g();
            switch (value) {
              case 1:
              case 2:
                this.format_ = value;
                bitField0_ |= 0x00000001;
                break;
              default:
                break;
            }
            break;
          }
          // Accepts 0 to 3, matching NONE through MIXED; a 4 is ignored without error and leaves
          // infiniteScroll_ and bit 0x2 as they were.
          case 48: {
            int value = input.g();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                this.infiniteScroll_ = value;
                bitField0_ |= 0x00000002;
                break;
              default:
                break;
            }
            break;
          }
        }
      }
    }

    /**
     * Builds an instance with clear() defaults and merges the whole byte array into it through
     * MessageNano.mergeFrom.
     */
    public static BinaryComic parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new BinaryComic(), data);
    }

    /**
     * Merges from the stream's current position until this message's mergeFrom returns, so the
     * caller controls where in a larger input the message starts.
     */
    public static BinaryComic parseFrom(
            CodedInputByteBufferNano input) {
      return new BinaryComic().mergeFrom(input);
    }

    /**
     * Source retention means this annotation has no effect at run time; the switch in mergeFrom is
     * what actually limits parsed values to 1 and 2.
     */
    @IntDef({LEGACY_SD, PROVISIONAL_IPAD_HD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Format {}

    /**
     * Lists the four values mergeFrom's tag-48 switch accepts; both must change together for a new
     * scroll mode to survive parsing.
     */
    @IntDef({NONE, VERTICAL, HORIZONTAL, MIXED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InfiniteScroll {}

    public static final class IssueInfo extends
        MessageNano {

      
      public String title;

      
      public Publisher publisher;

      
      public Series series;

      
      /**
       * Plain int with no has-bit: writeTo passes it as field 4 on every call, including when it
       * is 0.
       */
      public int ageRating;

      
      public DateProto.Date printPublishDate;

      
      public DateProto.Date digitalReleaseDate;

      
      /**
       * Private with has-bit 0x1 so that an explicitly set value can be told apart from an unset
       * one; field 7 is written only while the bit is set.
       */
      private String synopsis_;

      
      private String copyright_;

      
      /**
       * clear() sets this to a shared zero-length array, never null; mergeFrom replaces it with a
       * longer copy rather than growing it.
       */
      public CreatorSection[] creatorSection;

      
      public Genre[] genre;

      
      public Storyline[] storyline;

      
      /**
       * Filled on parse from either tag 96 (one value per tag) or tag 98 (a packed run); both
       * append to whatever values are already here.
       */
      public int[] previewPageNumber;

      
      public ImageDescriptorSet coverImage;

      
      private String collationTitle_;

      
      private boolean isBorrowable_;

      private int bitField0_;

      private static volatile IssueInfo[] _emptyArray;

      public static IssueInfo[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new IssueInfo[0];
            }
          }
        }
        return _emptyArray;
      }

      
      public String getSynopsis() {
        return synopsis_;
      }

      
      /**
       * Rejects null up front; the public fields such as title carry no such guard, so a null
       * assigned directly to them reaches writeTo unchecked.
       */
      public IssueInfo setSynopsis(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        synopsis_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }

      
      public boolean hasSynopsis() {
        return (bitField0_ & 0x00000001) != 0;
      }

      
      /**
       * Dropping bit 0x1 is what removes field 7 from writeTo and from the size; the stored value
       * is reset only so that getSynopsis returns the default.
       */
      public IssueInfo clearSynopsis() {
        synopsis_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      
      public String getCopyright() {
        return copyright_;
      }

      
      /**
       * Has-bit 0x2 gates field 8; after a successful call, hasCopyright() is true even if the
       * string passed in matches the default.
       */
      public IssueInfo setCopyright(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        copyright_ = value;
        bitField0_ |= 0x00000002;
        return this;
      }

      
      public boolean hasCopyright() {
        return (bitField0_ & 0x00000002) != 0;
      }

      
      public IssueInfo clearCopyright() {
        copyright_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      
      public String getCollationTitle() {
        return collationTitle_;
      }

      
      /**
       * Has-bit 0x4 gates field 14, which writeTo emits after coverImage.
       */
      public IssueInfo setCollationTitle(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        collationTitle_ = value;
        bitField0_ |= 0x00000004;
        return this;
      }

      
      public boolean hasCollationTitle() {
        return (bitField0_ & 0x00000004) != 0;
      }

      
      public IssueInfo clearCollationTitle() {
        collationTitle_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      
      public boolean getIsBorrowable() {
        return isBorrowable_;
      }

      
      /**
       * Even setIsBorrowable(false) sets bit 0x8, so false is then written as field 15; only
       * clearIsBorrowable() or clear() leaves the field out.
       */
      public IssueInfo setIsBorrowable(boolean value) {
        isBorrowable_ = value;
        bitField0_ |= 0x00000008;
        return this;
      }

      
      public boolean hasIsBorrowable() {
        return (bitField0_ & 0x00000008) != 0;
      }

      
      public IssueInfo clearIsBorrowable() {
        isBorrowable_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public IssueInfo() {
        clear();
      }

      /**
       * Repeated fields are reset to the shared empty arrays rather than null, so writeTo's length
       * checks and mergeFrom's append logic start from zero elements without allocating.
       */
      public IssueInfo clear() {
        bitField0_ = 0;
        title = "";
        publisher = null;
        series = null;
        ageRating = 0;
        printPublishDate = null;
        digitalReleaseDate = null;
        synopsis_ = "";
        copyright_ = "";
        creatorSection = CreatorSection.emptyArray();
        genre = Genre.emptyArray();
        storyline = Storyline.emptyArray();
        previewPageNumber = WireFormatNano.a;
        coverImage = null;
        collationTitle_ = "";
        isBorrowable_ = false;
        cachedSize = -1;
        return this;
      }

      /**
       * Writes fields 1 to 15 in ascending order; title and ageRating go out on every call, while
       * nested messages, repeated entries and has-bit fields go out only when present.
       */
      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        output.a(1, this.title);
        if (this.publisher != null) {
          output.a(2, this.publisher);
        }
        if (this.series != null) {
          output.a(3, this.series);
        }
        output.b(4, this.ageRating);
        if (this.printPublishDate != null) {
          output.a(5, this.printPublishDate);
        }
        if (this.digitalReleaseDate != null) {
          output.a(6, this.digitalReleaseDate);
        }
        if ((bitField0_ & 0x00000001) != 0) {
          output.a(7, this.synopsis_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          output.a(8, this.copyright_);
        }
        // Null entries are skipped here and in computeSerializedSize alike, so an array of three
        // with one null produces two field-9 entries and a size that counts exactly those two.
        if (this.creatorSection != null && this.creatorSection.length > 0) {
          for (int i = 0; i < this.creatorSection.length; i++) {
            CreatorSection element = this.creatorSection[i];
            if (element != null) {
              output.a(9, element);
            }
          }
        }
        if (this.genre != null && this.genre.length > 0) {
          for (int i = 0; i < this.genre.length; i++) {
            Genre element = this.genre[i];
            if (element != null) {
              output.a(10, element);
            }
          }
        }
        if (this.storyline != null && this.storyline.length > 0) {
          for (int i = 0; i < this.storyline.length; i++) {
            Storyline element = this.storyline[i];
            if (element != null) {
              output.a(11, element);
            }
          }
        }
        // Each preview number gets its own output.b(12, value) call, so every value carries its
        // own field-12 tag rather than being packed.
        if (this.previewPageNumber != null && this.previewPageNumber.length > 0) {
          for (int i = 0; i < this.previewPageNumber.length; i++) {
            output.b(12, this.previewPageNumber[i]);
          }
        }
        if (this.coverImage != null) {
          output.a(13, this.coverImage);
        }
        if ((bitField0_ & 0x00000004) != 0) {
          output.a(14, this.collationTitle_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
          output.a(15, this.isBorrowable_);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.b(1, this.title);
        if (this.publisher != null) {
          size += CodedOutputByteBufferNano.c(2, this.publisher);
        }
        if (this.series != null) {
          size += CodedOutputByteBufferNano.c(3, this.series);
        }
        size += CodedOutputByteBufferNano.e(4, this.ageRating);
        if (this.printPublishDate != null) {
          size += CodedOutputByteBufferNano.c(5, this.printPublishDate);
        }
        if (this.digitalReleaseDate != null) {
          size += CodedOutputByteBufferNano.c(6, this.digitalReleaseDate);
        }
        if ((bitField0_ & 0x00000001) != 0) {
          size += CodedOutputByteBufferNano.b(7, this.synopsis_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          size += CodedOutputByteBufferNano.b(8, this.copyright_);
        }
        // The repeated-message loops here test the same non-null and non-empty conditions as
        // writeTo; any change to one must be made in the other.
        if (this.creatorSection != null && this.creatorSection.length > 0) {
          for (int i = 0; i < this.creatorSection.length; i++) {
            CreatorSection element = this.creatorSection[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.c(9, element);
            }
          }
        }
        if (this.genre != null && this.genre.length > 0) {
          for (int i = 0; i < this.genre.length; i++) {
            Genre element = this.genre[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.c(10, element);
            }
          }
        }
        if (this.storyline != null && this.storyline.length > 0) {
          for (int i = 0; i < this.storyline.length; i++) {
            Storyline element = this.storyline[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.c(11, element);
            }
          }
        }
        // Counts the values through CodedOutputByteBufferNano.i, then adds one tag byte per
        // element because tag 96 (field 12, wire type 0) is below 128 and so fits in one varint
        // byte; four values add four tag bytes on top of dataSize.
        if (this.previewPageNumber != null && this.previewPageNumber.length > 0) {
          int dataSize = 0;
          for (int i = 0; i < this.previewPageNumber.length; i++) {
            dataSize += CodedOutputByteBufferNano.i(this.previewPageNumber[i]);
          }
          size += dataSize;
          size += 1 * this.previewPageNumber.length;
        }
        if (this.coverImage != null) {
          size += CodedOutputByteBufferNano.c(13, this.coverImage);
        }
        if ((bitField0_ & 0x00000004) != 0) {
          size += CodedOutputByteBufferNano.b(14, this.collationTitle_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
          size += CodedOutputByteBufferNano.b(15, this.isBorrowable_);
        }
        return size;
      }

      /**
       * Dispatches on tags for fields 1 to 15; field 12 appears twice, as 96 and 98, so that both
       * unpacked and packed encodings of the preview numbers are read.
       */
      @Override
      public IssueInfo mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              this.title = input.i();
              break;
            }
            case 18: {
              if (this.publisher == null) {
                this.publisher = new Publisher();
              }
              input.a(this.publisher);
              break;
            }
            case 26: {
              if (this.series == null) {
                this.series = new Series();
              }
              input.a(this.series);
              break;
            }
            // Tag 32 is field 4 with wire type 0; a later occurrence overwrites ageRating, as no
            // has-bit is involved.
            case 32: {
              this.ageRating = input.k();
              break;
            }
            case 42: {
              if (this.printPublishDate == null) {
                this.printPublishDate = new DateProto.Date();
              }
              input.a(this.printPublishDate);
              break;
            }
            case 50: {
              if (this.digitalReleaseDate == null) {
                this.digitalReleaseDate = new DateProto.Date();
              }
              input.a(this.digitalReleaseDate);
              break;
            }
            // Tag 58 is field 7, length-delimited; reading it both stores the synopsis and sets
            // bit 0x1, so a parsed synopsis is written back out.
            case 58: {
              this.synopsis_ = input.i();
              bitField0_ |= 0x00000001;
              break;
            }
            case 66: {
              this.copyright_ = input.i();
              bitField0_ |= 0x00000002;
              break;
            }
            // Appends creator sections: with 2 already present and an arrayLength of 3, newArray
            // holds 5, the old 2 are copied, and slots 2 to 4 are filled from input.
            case 74: {
              int arrayLength = WireFormatNano.b(input, 74);
              int i = this.creatorSection == null ? 0 : this.creatorSection.length;
              CreatorSection[] newArray = new CreatorSection[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.creatorSection, 0, newArray, 0, i);
              }
              // Between elements it calls input.a(), the same call that produces tag at the loop
              // head, and ignores the result; the last element is handled after the loop with no
              // such call, so the loop head sees the next tag.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new CreatorSection();
                input.a(newArray[i]);
                input.a();
              }
              // The store after the loop writes index newArray.length - 1, so this block relies on
              // arrayLength being at least 1; with 0 the index would fall past the end of
              // newArray.
              newArray[i] = new CreatorSection();
              input.a(newArray[i]);
              this.creatorSection = newArray;
              break;
            }
            // Same append pattern as tag 74, for genres carried as field 10 (tag 82 = 10 shifted
            // left by three, OR-ed with 2).
            case 82: {
              int arrayLength = WireFormatNano.b(input, 82);
              int i = this.genre == null ? 0 : this.genre.length;
              Genre[] newArray = new Genre[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.genre, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Genre();
                input.a(newArray[i]);
                input.a();
              }
              newArray[i] = new Genre();
              input.a(newArray[i]);
              this.genre = newArray;
              break;
            }
            // Same append pattern for storylines, field 11 (tag 90); elements are fresh Storyline
            // instances, never reused from the old array.
            case 90: {
              int arrayLength = WireFormatNano.b(input, 90);
              int i = this.storyline == null ? 0 : this.storyline.length;
              Storyline[] newArray = new Storyline[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.storyline, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Storyline();
                input.a(newArray[i]);
                input.a();
              }
              newArray[i] = new Storyline();
              input.a(newArray[i]);
              this.storyline = newArray;
              break;
            }
            // Tag 96 is field 12 as a varint; it uses the array-append pattern with int values
            // read by input.k() in place of nested messages.
            case 96: {
              int arrayLength = WireFormatNano.b(input, 96);
              int i = this.previewPageNumber == null ? 0 : this.previewPageNumber.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.previewPageNumber, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.k();
                input.a();
              }
              newArray[i] = input.k();
              this.previewPageNumber = newArray;
              break;
            }
            // Tag 98 is field 12 with wire type 2, the protobuf packed encoding; it makes one pass
            // to count the values and a second to read them, so the array is sized exactly once.
            case 98: {
              int length = input.l();
              int limit = input.c(length);
              int arrayLength = 0;
              int startPos = input.r();
              // The counting pass reads and discards values while input.p() stays positive,
              // incrementing arrayLength once per value.
              while (input.p() > 0) {
                input.k();
                arrayLength++;
              }
              // Passing startPos back to input.e makes the second pass begin where the counting
              // pass began, so the same values are read twice.
              input.e(startPos);
              // Appends after any values from earlier tags: 2 existing plus 3 counted gives a
              // 5-slot array with the new values at indices 2 to 4.
              int i = this.previewPageNumber == null ? 0 : this.previewPageNumber.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.previewPageNumber, 0, newArray, 0, i);
              }
              // Unlike the tag-96 loop, no tag is read between values, because packed values
              // follow one another under the single tag 98.
              for (; i < newArray.length; i++) {
                newArray[i] = input.k();
              }
              this.previewPageNumber = newArray;
              // Calls input.d with the value that input.c returned before counting began, once the
              // packed values have been read.
              input.d(limit);
              break;
            }
            case 106: {
              if (this.coverImage == null) {
                this.coverImage = new ImageDescriptorSet();
              }
              input.a(this.coverImage);
              break;
            }
            case 114: {
              this.collationTitle_ = input.i();
              bitField0_ |= 0x00000004;
              break;
            }
            // Tag 120 is field 15 with wire type 0; it sets bit 0x8 so the parsed flag survives a
            // round trip even when false.
            case 120: {
              this.isBorrowable_ = input.h();
              bitField0_ |= 0x00000008;
              break;
            }
          }
        }
      }

      public static IssueInfo parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new IssueInfo(), data);
      }

      public static IssueInfo parseFrom(
              CodedInputByteBufferNano input) {
        return new IssueInfo().mergeFrom(input);
      }

      /**
       * Publisher with an id, a name and an optional parent publisher of the same type, forming a
       * chain that writeTo, size and mergeFrom each follow recursively.
       */
      public static final class Publisher extends
          MessageNano {

        
        public String companyId;

        
        public String name;

        
        /**
         * The parent chain must end in null: writeTo and computeSerializedSize recurse into it, so
         * a publisher that is made its own ancestor in memory would recurse without end.
         */
        public Publisher parent;

        private static volatile Publisher[] _emptyArray;

        public static Publisher[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Publisher[0];
              }
            }
          }
          return _emptyArray;
        }

        public Publisher() {
          clear();
        }

        /**
         * Has no has-bits, so clear() only resets the three fields and cachedSize.
         */
        public Publisher clear() {
          companyId = "";
          name = "";
          parent = null;
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          output.a(1, this.companyId);
          output.a(2, this.name);
          if (this.parent != null) {
            output.a(3, this.parent);
          }
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.b(1, this.companyId);
          size += CodedOutputByteBufferNano.b(2, this.name);
          if (this.parent != null) {
            size += CodedOutputByteBufferNano.c(3, this.parent);
          }
          return size;
        }

        @Override
        public Publisher mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                this.companyId = input.i();
                break;
              }
              case 18: {
                this.name = input.i();
                break;
              }
              // Tag 26 builds the parent only when absent; nested parents found inside that
              // message are handled by the parent's own mergeFrom, one level per call.
              case 26: {
                if (this.parent == null) {
                  this.parent = new Publisher();
                }
                input.a(this.parent);
                break;
              }
            }
          }
        }

        public static Publisher parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Publisher(), data);
        }

        public static Publisher parseFrom(
                CodedInputByteBufferNano input) {
          return new Publisher().mergeFrom(input);
        }
      }

      /**
       * Groups the creators that share one role: an optional Role message as field 1 and any
       * number of Creator messages as field 2.
       */
      public static final class CreatorSection extends
          MessageNano {

        
        public Role role;

        
        public Creator[] creator;

        private static volatile CreatorSection[] _emptyArray;

        public static CreatorSection[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new CreatorSection[0];
              }
            }
          }
          return _emptyArray;
        }

        public CreatorSection() {
          clear();
        }

        public CreatorSection clear() {
          role = null;
          creator = Creator.emptyArray();
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          // Role is written only when non-null, yet creators are still written, so a section can
          // exist with no role attached.
          if (this.role != null) {
            output.a(1, this.role);
          }
          if (this.creator != null && this.creator.length > 0) {
            for (int i = 0; i < this.creator.length; i++) {
              Creator element = this.creator[i];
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
          if (this.role != null) {
            size += CodedOutputByteBufferNano.c(1, this.role);
          }
          if (this.creator != null && this.creator.length > 0) {
            for (int i = 0; i < this.creator.length; i++) {
              Creator element = this.creator[i];
              if (element != null) {
                size += CodedOutputByteBufferNano.c(2, element);
              }
            }
          }
          return size;
        }

        @Override
        public CreatorSection mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                if (this.role == null) {
                  this.role = new Role();
                }
                input.a(this.role);
                break;
              }
              // Tag 18 is field 2, length-delimited; creators are appended as in IssueInfo's
              // tag-74 block, including the dependence on an arrayLength of at least 1.
              case 18: {
                int arrayLength = WireFormatNano.b(input, 18);
                int i = this.creator == null ? 0 : this.creator.length;
                Creator[] newArray = new Creator[i + arrayLength];
                if (i != 0) {
                  System.arraycopy(this.creator, 0, newArray, 0, i);
                }
                for (; i < newArray.length - 1; i++) {
                  newArray[i] = new Creator();
                  input.a(newArray[i]);
                  input.a();
                }
                newArray[i] = new Creator();
                input.a(newArray[i]);
                this.creator = newArray;
                break;
              }
            }
          }
        }

        public static CreatorSection parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new CreatorSection(), data);
        }

        public static CreatorSection parseFrom(
                CodedInputByteBufferNano input) {
          return new CreatorSection().mergeFrom(input);
        }
      }

      /**
       * A creator: an id string always written as field 1, and an optional PersonName written as
       * field 2 only when non-null.
       */
      public static final class Creator extends
          MessageNano {

        
        public String creatorId;

        
        public PersonNameProto.PersonName name;

        private static volatile Creator[] _emptyArray;

        public static Creator[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Creator[0];
              }
            }
          }
          return _emptyArray;
        }

        public Creator() {
          clear();
        }

        public Creator clear() {
          creatorId = "";
          name = null;
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          output.a(1, this.creatorId);
          if (this.name != null) {
            output.a(2, this.name);
          }
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.b(1, this.creatorId);
          if (this.name != null) {
            size += CodedOutputByteBufferNano.c(2, this.name);
          }
          return size;
        }

        @Override
        public Creator mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                this.creatorId = input.i();
                break;
              }
              // Reuses an existing PersonName, so two tag-18 entries for one creator feed the same
              // name object instead of the second replacing the first.
              case 18: {
                if (this.name == null) {
                  this.name = new PersonNameProto.PersonName();
                }
                input.a(this.name);
                break;
              }
            }
          }
        }

        public static Creator parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Creator(), data);
        }

        public static Creator parseFrom(
                CodedInputByteBufferNano input) {
          return new Creator().mergeFrom(input);
        }
      }

      /**
       * A role given as an id and an attribution label; both are plain strings without has-bits,
       * written on every call.
       */
      public static final class Role extends
          MessageNano {

        
        public String roleId;

        
        public String attributionLabel;

        private static volatile Role[] _emptyArray;

        public static Role[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Role[0];
              }
            }
          }
          return _emptyArray;
        }

        public Role() {
          clear();
        }

        public Role clear() {
          roleId = "";
          attributionLabel = "";
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          output.a(1, this.roleId);
          output.a(2, this.attributionLabel);
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.b(1, this.roleId);
          size += CodedOutputByteBufferNano.b(2, this.attributionLabel);
          return size;
        }

        @Override
        public Role mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                this.roleId = input.i();
                break;
              }
              case 18: {
                this.attributionLabel = input.i();
                break;
              }
            }
          }
        }

        public static Role parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Role(), data);
        }

        public static Role parseFrom(
                CodedInputByteBufferNano input) {
          return new Role().mergeFrom(input);
        }
      }

      /**
       * A genre given as an id and a name, both written on every call and overwritten by a later
       * duplicate tag on parse.
       */
      public static final class Genre extends
          MessageNano {

        
        public String genreId;

        
        public String name;

        private static volatile Genre[] _emptyArray;

        public static Genre[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Genre[0];
              }
            }
          }
          return _emptyArray;
        }

        public Genre() {
          clear();
        }

        public Genre clear() {
          genreId = "";
          name = "";
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          output.a(1, this.genreId);
          output.a(2, this.name);
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.b(1, this.genreId);
          size += CodedOutputByteBufferNano.b(2, this.name);
          return size;
        }

        @Override
        public Genre mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                this.genreId = input.i();
                break;
              }
              case 18: {
                this.name = input.i();
                break;
              }
            }
          }
        }

        public static Genre parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Genre(), data);
        }

        public static Genre parseFrom(
                CodedInputByteBufferNano input) {
          return new Genre().mergeFrom(input);
        }
      }

      /**
       * Storyline that one issue belongs to: 16 fields, nine of them optional strings or ints
       * tracked in bitField0_, plus an optional modification timestamp and square image.
       */
      public static final class Storyline extends
          MessageNano {

        
        public String storylineId;

        
        public TimestampProto.Timestamp modificationDate;

        
        public String title;

        
        private String volumeNum_;

        
        private String volumeTitle_;

        
        /**
         * Plain int written as field 6 on every call, even at 0.
         */
        public int totalComics;

        
        public ImageDescriptorSet squareImage;

        
        /**
         * Goes through a different call pair than totalComics (output.a and input.g rather than
         * output.b and input.k, sized by c rather than e), the same pair the enum fields use;
         * writeTo, size and mergeFrom must keep using one pair for this field.
         */
        public int issuePosition;

        
        private String issueNum_;

        
        private String nextComicId_;

        
        private String previousComicId_;

        
        public String synopsis;

        
        private String issueVolumeNum_;

        
        private String issueVolumeTitle_;

        
        private String collationTitle_;

        
        private int totalBorrowableComics_;

        /**
         * Has-bits: 0x1 volumeNum, 0x2 volumeTitle, 0x4 issueNum, 0x8 nextComicId, 0x10
         * previousComicId, 0x20 issueVolumeNum, 0x40 issueVolumeTitle, 0x80 collationTitle, 0x100
         * totalBorrowableComics.
         */
        private int bitField0_;

        private static volatile Storyline[] _emptyArray;

        public static Storyline[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Storyline[0];
              }
            }
          }
          return _emptyArray;
        }

        
        public String getVolumeNum() {
          return volumeNum_;
        }

        
        public Storyline setVolumeNum(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          volumeNum_ = value;
          bitField0_ |= 0x00000001;
          return this;
        }

        
        public boolean hasVolumeNum() {
          return (bitField0_ & 0x00000001) != 0;
        }

        
        public Storyline clearVolumeNum() {
          volumeNum_ = "";
          bitField0_ = (bitField0_ & ~0x00000001);
          return this;
        }

        
        public String getVolumeTitle() {
          return volumeTitle_;
        }

        
        public Storyline setVolumeTitle(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          volumeTitle_ = value;
          bitField0_ |= 0x00000002;
          return this;
        }

        
        public boolean hasVolumeTitle() {
          return (bitField0_ & 0x00000002) != 0;
        }

        
        public Storyline clearVolumeTitle() {
          volumeTitle_ = "";
          bitField0_ = (bitField0_ & ~0x00000002);
          return this;
        }

        
        public String getIssueNum() {
          return issueNum_;
        }

        
        public Storyline setIssueNum(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          issueNum_ = value;
          bitField0_ |= 0x00000004;
          return this;
        }

        
        public boolean hasIssueNum() {
          return (bitField0_ & 0x00000004) != 0;
        }

        
        public Storyline clearIssueNum() {
          issueNum_ = "";
          bitField0_ = (bitField0_ & ~0x00000004);
          return this;
        }

        
        public String getNextComicId() {
          return nextComicId_;
        }

        
        /**
         * Sets bit 0x8, which gates field 10 in writeTo; previousComicId has the mirror setter on
         * bit 0x10 and field 11.
         */
        public Storyline setNextComicId(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          nextComicId_ = value;
          bitField0_ |= 0x00000008;
          return this;
        }

        
        public boolean hasNextComicId() {
          return (bitField0_ & 0x00000008) != 0;
        }

        
        public Storyline clearNextComicId() {
          nextComicId_ = "";
          bitField0_ = (bitField0_ & ~0x00000008);
          return this;
        }

        
        public String getPreviousComicId() {
          return previousComicId_;
        }

        
        public Storyline setPreviousComicId(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          previousComicId_ = value;
          bitField0_ |= 0x00000010;
          return this;
        }

        
        public boolean hasPreviousComicId() {
          return (bitField0_ & 0x00000010) != 0;
        }

        
        public Storyline clearPreviousComicId() {
          previousComicId_ = "";
          bitField0_ = (bitField0_ & ~0x00000010);
          return this;
        }

        
        public String getIssueVolumeNum() {
          return issueVolumeNum_;
        }

        
        public Storyline setIssueVolumeNum(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          issueVolumeNum_ = value;
          bitField0_ |= 0x00000020;
          return this;
        }

        
        public boolean hasIssueVolumeNum() {
          return (bitField0_ & 0x00000020) != 0;
        }

        
        public Storyline clearIssueVolumeNum() {
          issueVolumeNum_ = "";
          bitField0_ = (bitField0_ & ~0x00000020);
          return this;
        }

        
        public String getIssueVolumeTitle() {
          return issueVolumeTitle_;
        }

        
        public Storyline setIssueVolumeTitle(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          issueVolumeTitle_ = value;
          bitField0_ |= 0x00000040;
          return this;
        }

        
        public boolean hasIssueVolumeTitle() {
          return (bitField0_ & 0x00000040) != 0;
        }

        
        public Storyline clearIssueVolumeTitle() {
          issueVolumeTitle_ = "";
          bitField0_ = (bitField0_ & ~0x00000040);
          return this;
        }

        
        public String getCollationTitle() {
          return collationTitle_;
        }

        
        public Storyline setCollationTitle(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          collationTitle_ = value;
          bitField0_ |= 0x00000080;
          return this;
        }

        
        public boolean hasCollationTitle() {
          return (bitField0_ & 0x00000080) != 0;
        }

        
        public Storyline clearCollationTitle() {
          collationTitle_ = "";
          bitField0_ = (bitField0_ & ~0x00000080);
          return this;
        }

        
        public int getTotalBorrowableComics() {
          return totalBorrowableComics_;
        }

        
        /**
         * Uses the ninth bit, 0x100; like the other int setters it sets the bit even for 0, so 0
         * is then written as field 16.
         */
        public Storyline setTotalBorrowableComics(int value) {
          totalBorrowableComics_ = value;
          bitField0_ |= 0x00000100;
          return this;
        }

        
        public boolean hasTotalBorrowableComics() {
          return (bitField0_ & 0x00000100) != 0;
        }

        
        public Storyline clearTotalBorrowableComics() {
          totalBorrowableComics_ = 0;
          bitField0_ = (bitField0_ & ~0x00000100);
          return this;
        }

        public Storyline() {
          clear();
        }

        /**
         * Resets the nine has-bits in one assignment to bitField0_, then each value; nested
         * messages go back to null.
         */
        public Storyline clear() {
          bitField0_ = 0;
          storylineId = "";
          modificationDate = null;
          title = "";
          volumeNum_ = "";
          volumeTitle_ = "";
          totalComics = 0;
          squareImage = null;
          issuePosition = 0;
          issueNum_ = "";
          nextComicId_ = "";
          previousComicId_ = "";
          synopsis = "";
          issueVolumeNum_ = "";
          issueVolumeTitle_ = "";
          collationTitle_ = "";
          totalBorrowableComics_ = 0;
          cachedSize = -1;
          return this;
        }

        /**
         * Writes fields 1 to 16 in order; storylineId, title, totalComics, issuePosition and
         * synopsis go out on every call, the nine has-bit fields only when set.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          output.a(1, this.storylineId);
          if (this.modificationDate != null) {
            output.a(2, this.modificationDate);
          }
          output.a(3, this.title);
          if ((bitField0_ & 0x00000001) != 0) {
            output.a(4, this.volumeNum_);
          }
          if ((bitField0_ & 0x00000002) != 0) {
            output.a(5, this.volumeTitle_);
          }
          output.b(6, this.totalComics);
          if (this.squareImage != null) {
            output.a(7, this.squareImage);
          }
          output.a(8, this.issuePosition);
          if ((bitField0_ & 0x00000004) != 0) {
            output.a(9, this.issueNum_);
          }
          if ((bitField0_ & 0x00000008) != 0) {
            output.a(10, this.nextComicId_);
          }
          if ((bitField0_ & 0x00000010) != 0) {
            output.a(11, this.previousComicId_);
          }
          output.a(12, this.synopsis);
          if ((bitField0_ & 0x00000020) != 0) {
            output.a(13, this.issueVolumeNum_);
          }
          if ((bitField0_ & 0x00000040) != 0) {
            output.a(14, this.issueVolumeTitle_);
          }
          if ((bitField0_ & 0x00000080) != 0) {
            output.a(15, this.collationTitle_);
          }
          if ((bitField0_ & 0x00000100) != 0) {
            output.b(16, this.totalBorrowableComics_);
          }
          super.writeTo(output);
        }

        /**
         * Kept parallel to writeTo: totalComics and totalBorrowableComics are sized with e and
         * issuePosition with c, matching their write calls b and a.
         */
        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.b(1, this.storylineId);
          if (this.modificationDate != null) {
            size += CodedOutputByteBufferNano.c(2, this.modificationDate);
          }
          size += CodedOutputByteBufferNano.b(3, this.title);
          if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.b(4, this.volumeNum_);
          }
          if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.b(5, this.volumeTitle_);
          }
          size += CodedOutputByteBufferNano.e(6, this.totalComics);
          if (this.squareImage != null) {
            size += CodedOutputByteBufferNano.c(7, this.squareImage);
          }
          size += CodedOutputByteBufferNano.c(8, this.issuePosition);
          if ((bitField0_ & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.b(9, this.issueNum_);
          }
          if ((bitField0_ & 0x00000008) != 0) {
            size += CodedOutputByteBufferNano.b(10, this.nextComicId_);
          }
          if ((bitField0_ & 0x00000010) != 0) {
            size += CodedOutputByteBufferNano.b(11, this.previousComicId_);
          }
          size += CodedOutputByteBufferNano.b(12, this.synopsis);
          if ((bitField0_ & 0x00000020) != 0) {
            size += CodedOutputByteBufferNano.b(13, this.issueVolumeNum_);
          }
          if ((bitField0_ & 0x00000040) != 0) {
            size += CodedOutputByteBufferNano.b(14, this.issueVolumeTitle_);
          }
          if ((bitField0_ & 0x00000080) != 0) {
            size += CodedOutputByteBufferNano.b(15, this.collationTitle_);
          }
          if ((bitField0_ & 0x00000100) != 0) {
            size += CodedOutputByteBufferNano.e(16, this.totalBorrowableComics_);
          }
          return size;
        }

        /**
         * Accepts tags for fields 1 to 16; string tags with a has-bit set the bit as they store,
         * and the plain strings just overwrite.
         */
        @Override
        public Storyline mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                this.storylineId = input.i();
                break;
              }
              case 18: {
                if (this.modificationDate == null) {
                  this.modificationDate = new TimestampProto.Timestamp();
                }
                input.a(this.modificationDate);
                break;
              }
              case 26: {
                this.title = input.i();
                break;
              }
              case 34: {
                this.volumeNum_ = input.i();
                bitField0_ |= 0x00000001;
                break;
              }
              case 42: {
                this.volumeTitle_ = input.i();
                bitField0_ |= 0x00000002;
                break;
              }
              case 48: {
                this.totalComics = input.k();
                break;
              }
              case 58: {
                if (this.squareImage == null) {
                  this.squareImage = new ImageDescriptorSet();
                }
                input.a(this.squareImage);
                break;
              }
              case 64: {
                this.issuePosition = input.g();
                break;
              }
              case 74: {
                this.issueNum_ = input.i();
                bitField0_ |= 0x00000004;
                break;
              }
              case 82: {
                this.nextComicId_ = input.i();
                bitField0_ |= 0x00000008;
                break;
              }
              case 90: {
                this.previousComicId_ = input.i();
                bitField0_ |= 0x00000010;
                break;
              }
              case 98: {
                this.synopsis = input.i();
                break;
              }
              case 106: {
                this.issueVolumeNum_ = input.i();
                bitField0_ |= 0x00000020;
                break;
              }
              case 114: {
                this.issueVolumeTitle_ = input.i();
                bitField0_ |= 0x00000040;
                break;
              }
              case 122: {
                this.collationTitle_ = input.i();
                bitField0_ |= 0x00000080;
                break;
              }
              // Tag 128 is field 16 with wire type 0 (16 shifted left by three); it is the largest
              // tag this class handles.
              case 128: {
                this.totalBorrowableComics_ = input.k();
                bitField0_ |= 0x00000100;
                break;
              }
            }
          }
        }

        public static Storyline parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Storyline(), data);
        }

        public static Storyline parseFrom(
                CodedInputByteBufferNano input) {
          return new Storyline().mergeFrom(input);
        }
      }

      /**
       * Series has the same field numbers, types and has-bit layout as Storyline, with seriesId in
       * place of storylineId, so bytes written by one parse field for field into the other.
       */
      public static final class Series extends
          MessageNano {

        
        public String seriesId;

        
        public TimestampProto.Timestamp modificationDate;

        
        public String title;

        
        private String volumeNum_;

        
        private String volumeTitle_;

        
        public int totalComics;

        
        public ImageDescriptorSet squareImage;

        
        public int issuePosition;

        
        private String issueNum_;

        
        private String nextComicId_;

        
        private String previousComicId_;

        
        public String synopsis;

        
        private String issueVolumeNum_;

        
        private String issueVolumeTitle_;

        
        private String collationTitle_;

        
        private int totalBorrowableComics_;

        private int bitField0_;

        private static volatile Series[] _emptyArray;

        public static Series[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Series[0];
              }
            }
          }
          return _emptyArray;
        }

        
        public String getVolumeNum() {
          return volumeNum_;
        }

        
        /**
         * Like Storyline.setVolumeNum: rejects null and sets bit 0x1, which gates field 4.
         */
        public Series setVolumeNum(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          volumeNum_ = value;
          bitField0_ |= 0x00000001;
          return this;
        }

        
        public boolean hasVolumeNum() {
          return (bitField0_ & 0x00000001) != 0;
        }

        
        public Series clearVolumeNum() {
          volumeNum_ = "";
          bitField0_ = (bitField0_ & ~0x00000001);
          return this;
        }

        
        public String getVolumeTitle() {
          return volumeTitle_;
        }

        
        public Series setVolumeTitle(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          volumeTitle_ = value;
          bitField0_ |= 0x00000002;
          return this;
        }

        
        public boolean hasVolumeTitle() {
          return (bitField0_ & 0x00000002) != 0;
        }

        
        public Series clearVolumeTitle() {
          volumeTitle_ = "";
          bitField0_ = (bitField0_ & ~0x00000002);
          return this;
        }

        
        public String getIssueNum() {
          return issueNum_;
        }

        
        public Series setIssueNum(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          issueNum_ = value;
          bitField0_ |= 0x00000004;
          return this;
        }

        
        public boolean hasIssueNum() {
          return (bitField0_ & 0x00000004) != 0;
        }

        
        public Series clearIssueNum() {
          issueNum_ = "";
          bitField0_ = (bitField0_ & ~0x00000004);
          return this;
        }

        
        public String getNextComicId() {
          return nextComicId_;
        }

        
        /**
         * Sets bit 0x8 for field 10; hasNextComicId() then stays true until clearNextComicId() or
         * clear().
         */
        public Series setNextComicId(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          nextComicId_ = value;
          bitField0_ |= 0x00000008;
          return this;
        }

        
        public boolean hasNextComicId() {
          return (bitField0_ & 0x00000008) != 0;
        }

        
        public Series clearNextComicId() {
          nextComicId_ = "";
          bitField0_ = (bitField0_ & ~0x00000008);
          return this;
        }

        
        public String getPreviousComicId() {
          return previousComicId_;
        }

        
        public Series setPreviousComicId(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          previousComicId_ = value;
          bitField0_ |= 0x00000010;
          return this;
        }

        
        public boolean hasPreviousComicId() {
          return (bitField0_ & 0x00000010) != 0;
        }

        
        public Series clearPreviousComicId() {
          previousComicId_ = "";
          bitField0_ = (bitField0_ & ~0x00000010);
          return this;
        }

        
        public String getIssueVolumeNum() {
          return issueVolumeNum_;
        }

        
        public Series setIssueVolumeNum(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          issueVolumeNum_ = value;
          bitField0_ |= 0x00000020;
          return this;
        }

        
        public boolean hasIssueVolumeNum() {
          return (bitField0_ & 0x00000020) != 0;
        }

        
        public Series clearIssueVolumeNum() {
          issueVolumeNum_ = "";
          bitField0_ = (bitField0_ & ~0x00000020);
          return this;
        }

        
        public String getIssueVolumeTitle() {
          return issueVolumeTitle_;
        }

        
        public Series setIssueVolumeTitle(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          issueVolumeTitle_ = value;
          bitField0_ |= 0x00000040;
          return this;
        }

        
        public boolean hasIssueVolumeTitle() {
          return (bitField0_ & 0x00000040) != 0;
        }

        
        public Series clearIssueVolumeTitle() {
          issueVolumeTitle_ = "";
          bitField0_ = (bitField0_ & ~0x00000040);
          return this;
        }

        
        public String getCollationTitle() {
          return collationTitle_;
        }

        
        public Series setCollationTitle(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          collationTitle_ = value;
          bitField0_ |= 0x00000080;
          return this;
        }

        
        public boolean hasCollationTitle() {
          return (bitField0_ & 0x00000080) != 0;
        }

        
        public Series clearCollationTitle() {
          collationTitle_ = "";
          bitField0_ = (bitField0_ & ~0x00000080);
          return this;
        }

        
        public int getTotalBorrowableComics() {
          return totalBorrowableComics_;
        }

        
        /**
         * Bit 0x100 gates field 16, which both writeTo and computeSerializedSize test last.
         */
        public Series setTotalBorrowableComics(int value) {
          totalBorrowableComics_ = value;
          bitField0_ |= 0x00000100;
          return this;
        }

        
        public boolean hasTotalBorrowableComics() {
          return (bitField0_ & 0x00000100) != 0;
        }

        
        public Series clearTotalBorrowableComics() {
          totalBorrowableComics_ = 0;
          bitField0_ = (bitField0_ & ~0x00000100);
          return this;
        }

        public Series() {
          clear();
        }

        /**
         * Restores every field to its default; the has-bits are reset first in a single store, so
         * no has-method reports a field as set after this returns.
         */
        public Series clear() {
          bitField0_ = 0;
          seriesId = "";
          modificationDate = null;
          title = "";
          volumeNum_ = "";
          volumeTitle_ = "";
          totalComics = 0;
          squareImage = null;
          issuePosition = 0;
          issueNum_ = "";
          nextComicId_ = "";
          previousComicId_ = "";
          synopsis = "";
          issueVolumeNum_ = "";
          issueVolumeTitle_ = "";
          collationTitle_ = "";
          totalBorrowableComics_ = 0;
          cachedSize = -1;
          return this;
        }

        /**
         * Field order and presence rules match Storyline.writeTo exactly; field 8 goes through
         * output.a, unlike the int field 6, which goes through output.b.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          output.a(1, this.seriesId);
          if (this.modificationDate != null) {
            output.a(2, this.modificationDate);
          }
          output.a(3, this.title);
          if ((bitField0_ & 0x00000001) != 0) {
            output.a(4, this.volumeNum_);
          }
          if ((bitField0_ & 0x00000002) != 0) {
            output.a(5, this.volumeTitle_);
          }
          output.b(6, this.totalComics);
          if (this.squareImage != null) {
            output.a(7, this.squareImage);
          }
          output.a(8, this.issuePosition);
          if ((bitField0_ & 0x00000004) != 0) {
            output.a(9, this.issueNum_);
          }
          if ((bitField0_ & 0x00000008) != 0) {
            output.a(10, this.nextComicId_);
          }
          if ((bitField0_ & 0x00000010) != 0) {
            output.a(11, this.previousComicId_);
          }
          output.a(12, this.synopsis);
          if ((bitField0_ & 0x00000020) != 0) {
            output.a(13, this.issueVolumeNum_);
          }
          if ((bitField0_ & 0x00000040) != 0) {
            output.a(14, this.issueVolumeTitle_);
          }
          if ((bitField0_ & 0x00000080) != 0) {
            output.a(15, this.collationTitle_);
          }
          if ((bitField0_ & 0x00000100) != 0) {
            output.b(16, this.totalBorrowableComics_);
          }
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.b(1, this.seriesId);
          if (this.modificationDate != null) {
            size += CodedOutputByteBufferNano.c(2, this.modificationDate);
          }
          size += CodedOutputByteBufferNano.b(3, this.title);
          if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.b(4, this.volumeNum_);
          }
          if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.b(5, this.volumeTitle_);
          }
          size += CodedOutputByteBufferNano.e(6, this.totalComics);
          if (this.squareImage != null) {
            size += CodedOutputByteBufferNano.c(7, this.squareImage);
          }
          // Field 8 is sized with c, matching the output.a call for issuePosition in writeTo.
          size += CodedOutputByteBufferNano.c(8, this.issuePosition);
          if ((bitField0_ & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.b(9, this.issueNum_);
          }
          if ((bitField0_ & 0x00000008) != 0) {
            size += CodedOutputByteBufferNano.b(10, this.nextComicId_);
          }
          if ((bitField0_ & 0x00000010) != 0) {
            size += CodedOutputByteBufferNano.b(11, this.previousComicId_);
          }
          size += CodedOutputByteBufferNano.b(12, this.synopsis);
          if ((bitField0_ & 0x00000020) != 0) {
            size += CodedOutputByteBufferNano.b(13, this.issueVolumeNum_);
          }
          if ((bitField0_ & 0x00000040) != 0) {
            size += CodedOutputByteBufferNano.b(14, this.issueVolumeTitle_);
          }
          if ((bitField0_ & 0x00000080) != 0) {
            size += CodedOutputByteBufferNano.b(15, this.collationTitle_);
          }
          if ((bitField0_ & 0x00000100) != 0) {
            size += CodedOutputByteBufferNano.e(16, this.totalBorrowableComics_);
          }
          return size;
        }

        /**
         * Same tag table as Storyline.mergeFrom; unknown tags go to the default branch, and a
         * false result there returns the partly read series.
         */
        @Override
        public Series mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                this.seriesId = input.i();
                break;
              }
              case 18: {
                if (this.modificationDate == null) {
                  this.modificationDate = new TimestampProto.Timestamp();
                }
                input.a(this.modificationDate);
                break;
              }
              case 26: {
                this.title = input.i();
                break;
              }
              case 34: {
                this.volumeNum_ = input.i();
                bitField0_ |= 0x00000001;
                break;
              }
              case 42: {
                this.volumeTitle_ = input.i();
                bitField0_ |= 0x00000002;
                break;
              }
              case 48: {
                this.totalComics = input.k();
                break;
              }
              case 58: {
                if (this.squareImage == null) {
                  this.squareImage = new ImageDescriptorSet();
                }
                input.a(this.squareImage);
                break;
              }
              // Tag 64 is field 8 with wire type 0; no value check is made, unlike the enum fields
              // that share this read call.
              case 64: {
                this.issuePosition = input.g();
                break;
              }
              case 74: {
                this.issueNum_ = input.i();
                bitField0_ |= 0x00000004;
                break;
              }
              case 82: {
                this.nextComicId_ = input.i();
                bitField0_ |= 0x00000008;
                break;
              }
              case 90: {
                this.previousComicId_ = input.i();
                bitField0_ |= 0x00000010;
                break;
              }
              case 98: {
                this.synopsis = input.i();
                break;
              }
              case 106: {
                this.issueVolumeNum_ = input.i();
                bitField0_ |= 0x00000020;
                break;
              }
              case 114: {
                this.issueVolumeTitle_ = input.i();
                bitField0_ |= 0x00000040;
                break;
              }
              case 122: {
                this.collationTitle_ = input.i();
                bitField0_ |= 0x00000080;
                break;
              }
              case 128: {
                this.totalBorrowableComics_ = input.k();
                bitField0_ |= 0x00000100;
                break;
              }
            }
          }
        }

        public static Series parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Series(), data);
        }

        public static Series parseFrom(
                CodedInputByteBufferNano input) {
          return new Series().mergeFrom(input);
        }
      }
    }

    /**
     * Layout data for the whole book: default background and mask colours, reading direction and
     * guided flags, the ordered pages, and two optional ints tracked by has-bits.
     */
    public static final class BookInfo extends
        MessageNano {

      
      public ColorProto.Color defaultBgColor;

      
      public ColorProto.Color defaultMaskColor;

      
      /**
       * Plain boolean without a has-bit, written as field 3 on every call, so false is written
       * explicitly rather than omitted.
       */
      public boolean rightToLeft;

      
      public boolean forceGuided;

      
      /**
       * Page order on parse follows input order: each tag-42 run is appended after the pages
       * already present.
       */
      public Page[] page;

      
      /**
       * Has-bit 0x1 but no IntDef and no value filter in mergeFrom, so any int read under tag 48
       * is stored, unlike the annotated enum fields.
       */
      private int mangaFormat_;

      
      /**
       * Has-bit 0x2; like mangaFormat_, any parsed value is kept as is.
       */
      private int encryption_;

      private int bitField0_;

      private static volatile BookInfo[] _emptyArray;

      public static BookInfo[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new BookInfo[0];
            }
          }
        }
        return _emptyArray;
      }

      
      public int getMangaFormat() {
        return mangaFormat_;
      }

      
      public BookInfo setMangaFormat(int value) {
        mangaFormat_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }

      
      public boolean hasMangaFormat() {
        return (bitField0_ & 0x00000001) != 0;
      }

      
      public BookInfo clearMangaFormat() {
        mangaFormat_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      
      public int getEncryption() {
        return encryption_;
      }

      
      public BookInfo setEncryption(int value) {
        encryption_ = value;
        bitField0_ |= 0x00000002;
        return this;
      }

      
      public boolean hasEncryption() {
        return (bitField0_ & 0x00000002) != 0;
      }

      
      public BookInfo clearEncryption() {
        encryption_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public BookInfo() {
        clear();
      }

      /**
       * Resets the two has-bits and all fields; page goes back to the shared empty array rather
       * than null.
       */
      public BookInfo clear() {
        bitField0_ = 0;
        defaultBgColor = null;
        defaultMaskColor = null;
        rightToLeft = false;
        forceGuided = false;
        page = Page.emptyArray();
        mangaFormat_ = 0;
        encryption_ = 0;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.defaultBgColor != null) {
          output.a(1, this.defaultBgColor);
        }
        if (this.defaultMaskColor != null) {
          output.a(2, this.defaultMaskColor);
        }
        // Both flags are written on every call, after the optional colours and before the pages,
        // keeping fields 3 and 4 in numeric order.
        output.a(3, this.rightToLeft);
        output.a(4, this.forceGuided);
        if (this.page != null && this.page.length > 0) {
          for (int i = 0; i < this.page.length; i++) {
            Page element = this.page[i];
            if (element != null) {
              output.a(5, element);
            }
          }
        }
        if ((bitField0_ & 0x00000001) != 0) {
          output.b(6, this.mangaFormat_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          output.b(7, this.encryption_);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.defaultBgColor != null) {
          size += CodedOutputByteBufferNano.c(1, this.defaultBgColor);
        }
        if (this.defaultMaskColor != null) {
          size += CodedOutputByteBufferNano.c(2, this.defaultMaskColor);
        }
        size += CodedOutputByteBufferNano.b(3, this.rightToLeft);
        size += CodedOutputByteBufferNano.b(4, this.forceGuided);
        if (this.page != null && this.page.length > 0) {
          for (int i = 0; i < this.page.length; i++) {
            Page element = this.page[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.c(5, element);
            }
          }
        }
        if ((bitField0_ & 0x00000001) != 0) {
          size += CodedOutputByteBufferNano.e(6, this.mangaFormat_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          size += CodedOutputByteBufferNano.e(7, this.encryption_);
        }
        return size;
      }

      @Override
      public BookInfo mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              if (this.defaultBgColor == null) {
                this.defaultBgColor = new ColorProto.Color();
              }
              input.a(this.defaultBgColor);
              break;
            }
            case 18: {
              if (this.defaultMaskColor == null) {
                this.defaultMaskColor = new ColorProto.Color();
              }
              input.a(this.defaultMaskColor);
              break;
            }
            case 24: {
              this.rightToLeft = input.h();
              break;
            }
            case 32: {
              this.forceGuided = input.h();
              break;
            }
            // Tag 42 is field 5, length-delimited; pages are appended as in the other
            // repeated-message blocks, with the same dependence on an arrayLength of at least 1.
            case 42: {
              int arrayLength = WireFormatNano.b(input, 42);
              int i = this.page == null ? 0 : this.page.length;
              Page[] newArray = new Page[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.page, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Page();
                input.a(newArray[i]);
                input.a();
              }
              newArray[i] = new Page();
              input.a(newArray[i]);
              this.page = newArray;
              break;
            }
            // Tag 48 is field 6 with wire type 0; the value is stored without a range check and
            // bit 0x1 is set.
            case 48: {
              this.mangaFormat_ = input.k();
              bitField0_ |= 0x00000001;
              break;
            }
            case 56: {
              this.encryption_ = input.k();
              bitField0_ |= 0x00000002;
              break;
            }
          }
        }
      }

      public static BookInfo parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new BookInfo(), data);
      }

      public static BookInfo parseFrom(
              CodedInputByteBufferNano input) {
        return new BookInfo().mergeFrom(input);
      }

      /**
       * One page: background and mask colours, an image descriptor set, its panels in order, and
       * an optional flow value whose default is SPREAD.
       */
      public static final class Page extends
          MessageNano {

        /**
         * COVER to SPREAD are 1 to 4; there is no 0 entry, so clear() and clearFlow() use 4
         * (SPREAD) as the default.
         */
        @PageFlow
        public static final int COVER = 1;

        @PageFlow
        public static final int LEFT = 2;

        @PageFlow
        public static final int RIGHT = 3;

        @PageFlow
        public static final int SPREAD = 4;

        
        public ColorProto.Color bgColor;

        
        public ColorProto.Color defaultMaskColor;

        
        public ImageDescriptorSet descriptorSet;

        
        public Panel[] panel;

        
        /**
         * Presence lives in bit 0x1 of this page's bitField0_; getFlow() returns 4 when hasFlow()
         * is false.
         */
        @PageFlow
        private int flow_;

        private int bitField0_;

        private static volatile Page[] _emptyArray;

        public static Page[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new Page[0];
              }
            }
          }
          return _emptyArray;
        }

        @PageFlow
        public int getFlow() {
          return flow_;
        }

        
        /**
         * Any int is stored and marks the field present; only values 1 to 4 would survive a parse
         * round trip, since mergeFrom drops the rest.
         */
        public Page setFlow(@PageFlow int value) {
          flow_ = value;
          bitField0_ |= 0x00000001;
          return this;
        }

        
        public boolean hasFlow() {
          return (bitField0_ & 0x00000001) != 0;
        }

        
        /**
         * Returns flow_ to 4, not 0, and clears bit 0x1 so field 5 is no longer written.
         */
        public Page clearFlow() {
          flow_ = 4;
          bitField0_ = (bitField0_ & ~0x00000001);
          return this;
        }

        public Page() {
          clear();
        }

        public Page clear() {
          bitField0_ = 0;
          bgColor = null;
          defaultMaskColor = null;
          descriptorSet = null;
          panel = Panel.emptyArray();
          flow_ = 4;
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          if (this.bgColor != null) {
            output.a(1, this.bgColor);
          }
          if (this.defaultMaskColor != null) {
            output.a(2, this.defaultMaskColor);
          }
          if (this.descriptorSet != null) {
            output.a(3, this.descriptorSet);
          }
          if (this.panel != null && this.panel.length > 0) {
            for (int i = 0; i < this.panel.length; i++) {
              Panel element = this.panel[i];
              if (element != null) {
                output.a(4, element);
              }
            }
          }
          // Field 5 is written through output.a, the same call BinaryComic uses for its enum
          // fields, and only while bit 0x1 is set.
          if ((bitField0_ & 0x00000001) != 0) {
            output.a(5, this.flow_);
          }
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          if (this.bgColor != null) {
            size += CodedOutputByteBufferNano.c(1, this.bgColor);
          }
          if (this.defaultMaskColor != null) {
            size += CodedOutputByteBufferNano.c(2, this.defaultMaskColor);
          }
          if (this.descriptorSet != null) {
            size += CodedOutputByteBufferNano.c(3, this.descriptorSet);
          }
          if (this.panel != null && this.panel.length > 0) {
            for (int i = 0; i < this.panel.length; i++) {
              Panel element = this.panel[i];
              if (element != null) {
                size += CodedOutputByteBufferNano.c(4, element);
              }
            }
          }
          if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.c(5, this.flow_);
          }
          return size;
        }

        @Override
        public Page mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              case 10: {
                if (this.bgColor == null) {
                  this.bgColor = new ColorProto.Color();
                }
                input.a(this.bgColor);
                break;
              }
              case 18: {
                if (this.defaultMaskColor == null) {
                  this.defaultMaskColor = new ColorProto.Color();
                }
                input.a(this.defaultMaskColor);
                break;
              }
              case 26: {
                if (this.descriptorSet == null) {
                  this.descriptorSet = new ImageDescriptorSet();
                }
                input.a(this.descriptorSet);
                break;
              }
              // Tag 34 is field 4, length-delimited; panels are appended after any already
              // present, preserving input order.
              case 34: {
                int arrayLength = WireFormatNano.b(input, 34);
                int i = this.panel == null ? 0 : this.panel.length;
                Panel[] newArray = new Panel[i + arrayLength];
                if (i != 0) {
                  System.arraycopy(this.panel, 0, newArray, 0, i);
                }
                for (; i < newArray.length - 1; i++) {
                  newArray[i] = new Panel();
                  input.a(newArray[i]);
                  input.a();
                }
                newArray[i] = new Panel();
                input.a(newArray[i]);
                this.panel = newArray;
                break;
              }
              // Accepts 1 to 4 only: a 0 read from input is dropped, so flow_ stays 4 and
              // hasFlow() stays false on a fresh page.
              case 40: {
                int value = input.g();
                switch (value) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                    this.flow_ = value;
                    bitField0_ |= 0x00000001;
                    break;
                  default:
                    break;
                }
                break;
              }
            }
          }
        }

        public static Page parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new Page(), data);
        }

        public static Page parseFrom(
                CodedInputByteBufferNano input) {
          return new Page().mergeFrom(input);
        }

        /**
         * A panel: an optional mask colour and four floats giving its position and size; the
         * floats have no has-bits and are written on every call.
         */
        public static final class Panel extends
            MessageNano {

          
          public ColorProto.Color maskColor;

          
          public float transformX;

          
          public float transformY;

          
          public float transformWidth;

          
          public float transformHeight;

          private static volatile Panel[] _emptyArray;

          public static Panel[] emptyArray() {
            if (_emptyArray == null) {
              synchronized (InternalNano.c) {
                if (_emptyArray == null) {
                  _emptyArray = new Panel[0];
                }
              }
            }
            return _emptyArray;
          }

          public Panel() {
            clear();
          }

          public Panel clear() {
            maskColor = null;
            transformX = 0F;
            transformY = 0F;
            transformWidth = 0F;
            transformHeight = 0F;
            cachedSize = -1;
            return this;
          }

          @Override
          public void writeTo(CodedOutputByteBufferNano output)
              throws CodedOutputByteBufferNano.OutOfSpaceException {
            if (this.maskColor != null) {
              output.a(1, this.maskColor);
            }
            // The four floats go out as fields 2 to 5 even when 0F, so a panel always carries all
            // four values.
            output.a(2, this.transformX);
            output.a(3, this.transformY);
            output.a(4, this.transformWidth);
            output.a(5, this.transformHeight);
            super.writeTo(output);
          }

          @Override
          protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.maskColor != null) {
              size += CodedOutputByteBufferNano.c(1, this.maskColor);
            }
            size += CodedOutputByteBufferNano.b(2, this.transformX);
            size += CodedOutputByteBufferNano.b(3, this.transformY);
            size += CodedOutputByteBufferNano.b(4, this.transformWidth);
            size += CodedOutputByteBufferNano.b(5, this.transformHeight);
            return size;
          }

          @Override
          public Panel mergeFrom(
                  CodedInputByteBufferNano input) {
            while (true) {
              int tag = input.a();
              switch (tag) {
                case 0:
                  return this;
                default: {
                  if (!WireFormatNano.a(input, tag)) {
                    return this;
                  }
                  break;
                }
                case 10: {
                  if (this.maskColor == null) {
                    this.maskColor = new ColorProto.Color();
                  }
                  input.a(this.maskColor);
                  break;
                }
                // Tag 21 is field 2 with wire type 5, a fixed 32-bit value; tags 29, 37 and 45 are
                // fields 3, 4 and 5 of the same wire type.
                case 21: {
                  this.transformX = input.d();
                  break;
                }
                case 29: {
                  this.transformY = input.d();
                  break;
                }
                case 37: {
                  this.transformWidth = input.d();
                  break;
                }
                case 45: {
                  this.transformHeight = input.d();
                  break;
                }
              }
            }
          }

          public static Panel parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new Panel(), data);
          }

          public static Panel parseFrom(
                  CodedInputByteBufferNano input) {
            return new Panel().mergeFrom(input);
          }
        }

        /**
         * The four flow values accepted in mergeFrom's tag-40 switch; changing one without the
         * other lets a value be set but lost on parse.
         */
        @IntDef({COVER, LEFT, RIGHT, SPREAD})
        @Retention(RetentionPolicy.SOURCE)
        public @interface PageFlow {}
      }
    }

    /**
     * Wraps a list of image descriptors as its only field, so a cover, square image or page can
     * carry several renditions.
     */
    public static final class ImageDescriptorSet extends
        MessageNano {

      
      public ImageDescriptor[] imageDescriptor;

      private static volatile ImageDescriptorSet[] _emptyArray;

      public static ImageDescriptorSet[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new ImageDescriptorSet[0];
            }
          }
        }
        return _emptyArray;
      }

      public ImageDescriptorSet() {
        clear();
      }

      public ImageDescriptorSet clear() {
        imageDescriptor = ImageDescriptor.emptyArray();
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Null entries in the array are skipped, and computeSerializedSize skips the same entries.
        if (this.imageDescriptor != null && this.imageDescriptor.length > 0) {
          for (int i = 0; i < this.imageDescriptor.length; i++) {
            ImageDescriptor element = this.imageDescriptor[i];
            if (element != null) {
              output.a(1, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.imageDescriptor != null && this.imageDescriptor.length > 0) {
          for (int i = 0; i < this.imageDescriptor.length; i++) {
            ImageDescriptor element = this.imageDescriptor[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.c(1, element);
            }
          }
        }
        return size;
      }

      @Override
      public ImageDescriptorSet mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            // Tag 10 is field 1, length-delimited; descriptors are appended to the existing array
            // using the same two-stage loop as the other repeated messages.
            case 10: {
              int arrayLength = WireFormatNano.b(input, 10);
              int i = this.imageDescriptor == null ? 0 : this.imageDescriptor.length;
              ImageDescriptor[] newArray = new ImageDescriptor[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.imageDescriptor, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new ImageDescriptor();
                input.a(newArray[i]);
                input.a();
              }
              newArray[i] = new ImageDescriptor();
              input.a(newArray[i]);
              this.imageDescriptor = newArray;
              break;
            }
          }
        }
      }

      public static ImageDescriptorSet parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new ImageDescriptorSet(), data);
      }

      public static ImageDescriptorSet parseFrom(
              CodedInputByteBufferNano input) {
        return new ImageDescriptorSet().mergeFrom(input);
      }
    }

    /**
     * One image rendition: uri and uti strings, pixel dimensions, an expected content length, an
     * optional type with its own has-bit, and an optional digest.
     */
    public static final class ImageDescriptor extends
        MessageNano {

      @Type
      public static final int UNKNOWN = 0;

      @Type
      public static final int THUMBNAIL = 1;

      @Type
      public static final int FULL = 2;

      
      public String uri;

      
      public String uti;

      
      public int pixelWidth;

      
      public int pixelHeight;

      
      /**
       * The only long in these messages; it is written with output.b, sized with d and read with
       * input.f, unlike the int fields beside it.
       */
      public long expectedContentLength;

      
      /**
       * Presence is bit 0x1; getType() returns 0 (UNKNOWN) when hasType() is false.
       */
      @Type
      private int type_;

      
      public DigestProto.Digest digest;

      private int bitField0_;

      private static volatile ImageDescriptor[] _emptyArray;

      public static ImageDescriptor[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new ImageDescriptor[0];
            }
          }
        }
        return _emptyArray;
      }

      @Type
      public int getType() {
        return type_;
      }

      
      /**
       * Stores any int and sets bit 0x1; a value outside 0 to 2 would be written out but ignored
       * by mergeFrom when read back.
       */
      public ImageDescriptor setType(@Type int value) {
        type_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }

      
      public boolean hasType() {
        return (bitField0_ & 0x00000001) != 0;
      }

      
      public ImageDescriptor clearType() {
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public ImageDescriptor() {
        clear();
      }

      /**
       * Resets both strings, the dimensions, the length, the type and its has-bit, and drops the
       * digest to null.
       */
      public ImageDescriptor clear() {
        bitField0_ = 0;
        uri = "";
        uti = "";
        pixelWidth = 0;
        pixelHeight = 0;
        expectedContentLength = 0L;
        type_ = 0;
        digest = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Fields 1 to 5 are written on every call, even when empty or zero; only type and digest
        // are optional.
        output.a(1, this.uri);
        output.a(2, this.uti);
        output.b(3, this.pixelWidth);
        output.b(4, this.pixelHeight);
        output.b(5, this.expectedContentLength);
        if ((bitField0_ & 0x00000001) != 0) {
          output.a(6, this.type_);
        }
        if (this.digest != null) {
          output.a(7, this.digest);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.b(1, this.uri);
        size += CodedOutputByteBufferNano.b(2, this.uti);
        size += CodedOutputByteBufferNano.e(3, this.pixelWidth);
        size += CodedOutputByteBufferNano.e(4, this.pixelHeight);
        // Uses d because the value is a long; the int dimensions use e, matching their output.b
        // calls in writeTo.
        size += CodedOutputByteBufferNano.d(5, this.expectedContentLength);
        if ((bitField0_ & 0x00000001) != 0) {
          size += CodedOutputByteBufferNano.c(6, this.type_);
        }
        if (this.digest != null) {
          size += CodedOutputByteBufferNano.c(7, this.digest);
        }
        return size;
      }

      @Override
      public ImageDescriptor mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              this.uri = input.i();
              break;
            }
            case 18: {
              this.uti = input.i();
              break;
            }
            case 24: {
              this.pixelWidth = input.k();
              break;
            }
            case 32: {
              this.pixelHeight = input.k();
              break;
            }
            // Tag 40 is field 5 with wire type 0; the read value is assigned straight to the long
            // field.
            case 40: {
              this.expectedContentLength = input.f();
              break;
            }
            // Accepts 0 to 2 (UNKNOWN, THUMBNAIL, FULL); a 3 is dropped and leaves type_ and bit
            // 0x1 unchanged.
            case 48: {
              int value = input.g();
              switch (value) {
                case 0:
                case 1:
                case 2:
                  this.type_ = value;
                  bitField0_ |= 0x00000001;
                  break;
                default:
                  break;
              }
              break;
            }
            // Builds the digest only when absent, so a later tag 58 merges into the same digest
            // object.
            case 58: {
              if (this.digest == null) {
                this.digest = new DigestProto.Digest();
              }
              input.a(this.digest);
              break;
            }
          }
        }
      }

      public static ImageDescriptor parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new ImageDescriptor(), data);
      }

      public static ImageDescriptor parseFrom(
              CodedInputByteBufferNano input) {
        return new ImageDescriptor().mergeFrom(input);
      }

      /**
       * Lists the three values mergeFrom's tag-48 switch accepts; as a source-retained annotation
       * it has no run-time effect.
       */
      @IntDef({UNKNOWN, THUMBNAIL, FULL})
      @Retention(RetentionPolicy.SOURCE)
      public @interface Type {}
    }
  }
}
