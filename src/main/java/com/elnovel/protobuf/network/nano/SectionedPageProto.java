/*
 * Defines the message types for a page made of sections: SectionedPage holds repeated Section
 * entries (field 1), an optional title (field 2) and an optional Style (field 3), and Style in
 * turn nests a BackgroundStyle. Every type here follows the same cycle. Its constructor runs
 * clear() to set defaults, and writeTo emits fields in ascending field order.
 * computeSerializedSize adds up the same fields under the same conditions, and mergeFrom reads
 * tags until tag 0 or an unknown tag that WireFormatNano.a refuses. Only SectionedPage tracks
 * presence with a bit field; the other types write their scalar fields even at default values and
 * mark unset submessages with null.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.ColorProto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SectionedPageProto {

  public static final class SectionedPage extends
      MessageNano {
    
    /**
     * Shared zero-length array, created once on the first emptyArray() call; volatile so the
     * unlocked null check sees a fully assigned reference.
     */
    private static volatile SectionedPage[] _emptyArray;
    public static SectionedPage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The second null check inside the lock keeps two threads that both saw null from each
        // creating their own array.
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new SectionedPage[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * Holds "" when no title is set; whether a title is present is tracked separately in bit 0 of
     * bitField0_, not by emptiness.
     */
    private String title_;
    
    public Section[] section;
    
    public Style style;
    
    public String getTitle() {
      return title_;
    }
    
    /**
     * Rejects null and sets presence bit 0, so writeTo will emit field 2 even when value is "".
     */
    public SectionedPage setTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      title_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }
    
    public boolean hasTitle() {
      return (bitField0_ & 0x00000001) != 0;
    }
    
    /**
     * Restores "" and drops bit 0, so the title is no longer serialized.
     */
    public SectionedPage clearTitle() {
      title_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    /**
     * Presence bits for optional scalar fields; only bit 0x1, the title, is used.
     */
    private int bitField0_;
    
    public SectionedPage() {
      clear();
    }
    
    /**
     * Resets every field; section gets the shared empty array rather than null, and cachedSize -1
     * marks the serialized size as not yet computed.
     */
    public SectionedPage clear() {
      bitField0_ = 0;
      section = Section.emptyArray();
      title_ = "";
      style = null;
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Null entries inside the array are skipped, so a section array of [a, null, b] produces two
      // field-1 records.
      if (section != null && section.length > 0) {
        for (int i = 0; i < section.length; i++) {
          Section element = section[i];
          if (element != null) {
            output.a(1, element);
          }
        }
      }
      // Title output depends on the presence bit alone, not on the string's content.
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(2, title_);
      }
      if (style != null) {
        output.a(3, style);
      }
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      // Must test the same conditions as writeTo field by field, or the computed size would not
      // match the bytes written.
      int size = super.computeSerializedSize();
      if (section != null && section.length > 0) {
        for (int i = 0; i < section.length; i++) {
          Section element = section[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.c(1, element);
          }
        }
      }
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.b(2, title_);
      }
      if (style != null) {
        size += CodedOutputByteBufferNano.c(3, style);
      }
      return size;
    }
    
    @Override
    public SectionedPage mergeFrom(
            CodedInputByteBufferNano input) {
      // Known fields are merged into the current state rather than replacing the message; tag 0
      // ends parsing, and an unknown tag for which WireFormatNano.a returns false also returns the
      // message as filled so far.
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
            // Tag 10 is field 1 with length-delimited wire type (1<<3|2). The array grows by
            // arrayLength. With 2 sections already present and arrayLength 3, newArray has 5
            // slots: 0-1 keep the old sections, 2-3 are read in the loop, and 4 is read after it.
            int arrayLength = WireFormatNano.b(input, 10);
            int i = section == null ? 0 : section.length;
            Section[] newArray = new Section[i + arrayLength];
            if (i != 0) {
              System.arraycopy(section, 0, newArray, 0, i);
            }
            // After each element but the last, input.a(), the same call that yields tags at the
            // top of the loop, is made with its result dropped.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Section();
              input.a(newArray[i]);
              input.a();
            }
            // Last one without readTag.
            newArray[i] = new Section();
            input.a(newArray[i]);
            section = newArray;
            break;
          }
          case 18: {
            // Tag 18 is field 2, length-delimited; setting bit 0 here means a parsed empty title
            // is still written back out.
            title_ = input.i();
            bitField0_ |= 0x00000001;
            break;
          }
          case 26: {
            // Tag 26 is field 3; a Style is created only when null and reused otherwise, so
            // repeated field-3 records land in one object.
            if (style == null) {
              style = new Style();
            }
            input.a(style);
            break;
          }
        }
      }
    }
    
    /**
     * Builds a fresh SectionedPage and fills it from the whole byte array through
     * MessageNano.mergeFrom.
     */
    public static SectionedPage parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new SectionedPage(), data);
    }
    
    /**
     * Parses into a new instance from the stream's current position, using the same tag loop as
     * mergeFrom.
     */
    public static SectionedPage parseFrom(
            CodedInputByteBufferNano input) {
      return new SectionedPage()
          .mergeFrom(input);
    }
    
    public static final class Section extends
        MessageNano {
      
      private static volatile Section[] _emptyArray;
      public static Section[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new Section[0];
            }
          }
        }
        return _emptyArray;
      }
      
      /**
       * Allowed contentType values; mergeFrom stores exactly 0 through 6, and clear() uses 5
       * (UNKNOWN) as the default.
       */
      public static final int ISSUES = 0;
      public static final int SERIES = 1;
      public static final int STORYLINES = 2;
      public static final int CREATORS = 3;
      public static final int PUBLISHERS = 4;
      public static final int UNKNOWN = 5;
      public static final int GENRES = 6;
      
      /**
       * Source-retained IntDef lets Android lint check ints against these constants; it has no
       * effect at runtime.
       */
      @Retention(RetentionPolicy.SOURCE)
      @IntDef({
          ISSUES,
          SERIES,
          STORYLINES,
          CREATORS,
          PUBLISHERS,
          UNKNOWN,
          GENRES,
      })
      public @interface ContentType {}
      
      public String title;
      
      public int contentType;
      
      /**
       * Each entry is a separate byte payload written as its own field-3 record, in array order.
       */
      public byte[][] item;
      
      public int visibleRows;
      
      public boolean numbered;
      
      public Section() {
        clear();
      }
      
      /**
       * Defaults are an empty title, contentType 5 (UNKNOWN), the item array taken from
       * WireFormatNano.g, zero rows and not numbered.
       */
      public Section clear() {
        title = "";
        contentType = 5;
        item = WireFormatNano.g;
        visibleRows = 0;
        numbered = false;
        cachedSize = -1;
        return this;
      }
      
      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Title, contentType, visibleRows and numbered are written unconditionally, so a freshly
        // cleared Section still emits field 1 as "" and field 2 as 5.
        output.a(1, title);
        output.a(2, contentType);
        // Null byte arrays are skipped; empty but non-null ones are still written.
        if (item != null && item.length > 0) {
          for (int i = 0; i < item.length; i++) {
            byte[] element = item[i];
            if (element != null) {
              output.a(3, element);
            }
          }
        }
        output.b(4, visibleRows);
        output.a(5, numbered);
        super.writeTo(output);
      }
      
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.b(1, title);
        size += CodedOutputByteBufferNano.c(2, contentType);
        // Adds each non-null payload's size plus one tag byte apiece, since tag 26 is below 128
        // and fits in a single varint byte. For two non-null items, dataCount is 2 and 2 bytes are
        // added on top of dataSize.
        if (item != null && item.length > 0) {
          int dataSize = 0;
          int dataCount = 0;
          for (int i = 0; i < item.length; i++) {
            byte[] element = item[i];
            if (element != null) {
              dataCount++;
              dataSize += CodedOutputByteBufferNano.c(element);
            }
          }
          size += dataSize;
          size += 1 * dataCount;
        }
        size += CodedOutputByteBufferNano.e(4, visibleRows);
        size += CodedOutputByteBufferNano.b(5, numbered);
        return size;
      }
      
      @Override
      public Section mergeFrom(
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
              title = input.i();
              break;
            }
            // Tag 16 is field 2 with varint wire type (2<<3|0). Values outside 0..6 are dropped
            // without error and leave contentType unchanged; reading 9 after clear() leaves 5.
            case 16: {
              int value = input.g();
              switch (value) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                  contentType = value;
                  break;
              }
              break;
            }
            case 26: {
              // Same batch-extend pattern as sections in SectionedPage, but each slot receives a
              // byte array from input.j() instead of a nested message.
              int arrayLength = WireFormatNano.b(input, 26);
              int i = item == null ? 0 : item.length;
              byte[][] newArray = new byte[i + arrayLength][];
              if (i != 0) {
                System.arraycopy(item, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.j();
                input.a();
              }
              // Last one without readTag.
              newArray[i] = input.j();
              item = newArray;
              break;
            }
            // Tags 32 and 40 are fields 4 and 5 with varint wire type.
            case 32: {
              visibleRows = input.k();
              break;
            }
            case 40: {
              numbered = input.h();
              break;
            }
          }
        }
      }
      
      public static Section parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new Section(), data);
      }
      
      public static Section parseFrom(
              CodedInputByteBufferNano input) {
        return new Section()
            .mergeFrom(input);
      }
    }
    
    public static final class Style extends
        MessageNano {
      
      private static volatile Style[] _emptyArray;
      public static Style[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new Style[0];
            }
          }
        }
        return _emptyArray;
      }
      
      /**
       * Optional submessages stay null when unset and are written only when non-null;
       * bannerAlignment is the one scalar and is always written.
       */
      public ImageSetProto.ImageSet bannerImage;
      
      public int bannerAlignment;
      
      public ColorProto.Color backgroundTintColorLegacy;
      
      public ColorProto.Color ratingStarTintColor;
      
      public ColorProto.Color actionButtonTintColor;
      
      public Style.BackgroundStyle backgroundStyle;
      
      public BannerAdvertisementProto.BannerAdvertisement bannerAd;
      
      public Style() {
        clear();
      }
      
      /**
       * Clearing drops submessage references instead of clearing those objects, so instances
       * obtained earlier keep their contents.
       */
      public Style clear() {
        bannerImage = null;
        bannerAlignment = 0;
        backgroundTintColorLegacy = null;
        ratingStarTintColor = null;
        actionButtonTintColor = null;
        backgroundStyle = null;
        bannerAd = null;
        cachedSize = -1;
        return this;
      }
      
      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (bannerImage != null) {
          output.a(1, bannerImage);
        }
        output.a(2, bannerAlignment);
        if (backgroundTintColorLegacy != null) {
          output.a(3, backgroundTintColorLegacy);
        }
        if (ratingStarTintColor != null) {
          output.a(4, ratingStarTintColor);
        }
        if (actionButtonTintColor != null) {
          output.a(5, actionButtonTintColor);
        }
        if (backgroundStyle != null) {
          output.a(6, backgroundStyle);
        }
        if (bannerAd != null) {
          output.a(7, bannerAd);
        }
        super.writeTo(output);
      }
      
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (bannerImage != null) {
          size += CodedOutputByteBufferNano.c(1, bannerImage);
        }
        size += CodedOutputByteBufferNano.c(2, bannerAlignment);
        if (backgroundTintColorLegacy != null) {
          size += CodedOutputByteBufferNano.c(3, backgroundTintColorLegacy);
        }
        if (ratingStarTintColor != null) {
          size += CodedOutputByteBufferNano.c(4, ratingStarTintColor);
        }
        if (actionButtonTintColor != null) {
          size += CodedOutputByteBufferNano.c(5, actionButtonTintColor);
        }
        if (backgroundStyle != null) {
          size += CodedOutputByteBufferNano.c(6, backgroundStyle);
        }
        if (bannerAd != null) {
          size += CodedOutputByteBufferNano.c(7, bannerAd);
        }
        return size;
      }
      
      @Override
      public Style mergeFrom(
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
              if (bannerImage == null) {
                bannerImage = new ImageSetProto.ImageSet();
              }
              input.a(bannerImage);
              break;
            }
            // Tag 16 carries bannerAlignment; only 0 through 9 are stored, and any other value
            // leaves the current one in place.
            case 16: {
              int value = input.g();
              switch (value) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                  bannerAlignment = value;
                  break;
              }
              break;
            }
            // Tags 26 through 58 are fields 3 to 7, each length-delimited (n<<3|2, e.g. 7<<3|2 =
            // 58); each case reuses an existing submessage or creates one when null before
            // merging.
            case 26: {
              if (backgroundTintColorLegacy == null) {
                backgroundTintColorLegacy = new ColorProto.Color();
              }
              input.a(backgroundTintColorLegacy);
              break;
            }
            case 34: {
              if (ratingStarTintColor == null) {
                ratingStarTintColor = new ColorProto.Color();
              }
              input.a(ratingStarTintColor);
              break;
            }
            case 42: {
              if (actionButtonTintColor == null) {
                actionButtonTintColor = new ColorProto.Color();
              }
              input.a(actionButtonTintColor);
              break;
            }
            case 50: {
              if (backgroundStyle == null) {
                backgroundStyle = new Style.BackgroundStyle();
              }
              input.a(backgroundStyle);
              break;
            }
            case 58: {
              if (bannerAd == null) {
                bannerAd = new BannerAdvertisementProto.BannerAdvertisement();
              }
              input.a(bannerAd);
              break;
            }
          }
        }
      }
      
      public static Style parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new Style(), data);
      }
      
      public static Style parseFrom(
              CodedInputByteBufferNano input) {
        return new Style()
            .mergeFrom(input);
      }
      
      /**
       * A pair of optional colors, tintColor as field 1 and textColor as field 2, each null until
       * set or parsed.
       */
      public static final class BackgroundStyle extends
          MessageNano {
        
        private static volatile BackgroundStyle[] _emptyArray;
        public static BackgroundStyle[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
            synchronized (
                InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new BackgroundStyle[0];
              }
            }
          }
          return _emptyArray;
        }
        
        public ColorProto.Color tintColor;
        
        public ColorProto.Color textColor;
        
        public BackgroundStyle() {
          clear();
        }
        
        public BackgroundStyle clear() {
          tintColor = null;
          textColor = null;
          cachedSize = -1;
          return this;
        }
        
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          if (tintColor != null) {
            output.a(1, tintColor);
          }
          if (textColor != null) {
            output.a(2, textColor);
          }
          super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          if (tintColor != null) {
            size += CodedOutputByteBufferNano.c(1, tintColor);
          }
          if (textColor != null) {
            size += CodedOutputByteBufferNano.c(2, textColor);
          }
          return size;
        }
        
        @Override
        public BackgroundStyle mergeFrom(
                CodedInputByteBufferNano input) {
          // Tag 10 fills tintColor and tag 18 fills textColor, creating each object only when it
          // is null.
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
                if (tintColor == null) {
                  tintColor = new ColorProto.Color();
                }
                input.a(tintColor);
                break;
              }
              case 18: {
                if (textColor == null) {
                  textColor = new ColorProto.Color();
                }
                input.a(textColor);
                break;
              }
            }
          }
        }
        
        /**
         * Builds a fresh BackgroundStyle and fills it from the whole byte array.
         */
        public static BackgroundStyle parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new BackgroundStyle(), data);
        }
        
        public static BackgroundStyle parseFrom(
                CodedInputByteBufferNano input) {
          return new BackgroundStyle()
              .mergeFrom(input);
        }
      }
    }
  }

}
