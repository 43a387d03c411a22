/*
 * Holds summary data for one issue and converts it to and from the protobuf wire format through
 * the nano runtime. Values are filled either by the chained setters or by mergeFrom. mergeFrom
 * reads tags until a zero tag or a rejected unknown tag; it overwrites scalars, appends repeated
 * values and merges into nested messages. Each private scalar field has one bit in bitField0_. The
 * setters set that bit, the clear methods and clear() reset it, and writeTo and
 * computeSerializedSize read it to decide which fields to emit. Those two output methods must test
 * the same conditions, or the computed size will not match the bytes written.
 */
package com.elnovel.protobuf.network.nano;

import com.elnovel.protobuf.common.nano.IntRangeProto;
import com.elnovel.protobuf.common.nano.PriceDataProto;

/**
 * Serves only as a container for the message class and declares nothing else.
 */
public interface IssueSummaryProto {

  /**
   * Mutable, and has no synchronization outside emptyArray. Reusing one instance for several
   * parses keeps appending to availableFormat and merging into nested messages unless clear() is
   * called between them.
   */
  public final static class IssueSummary extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Declared volatile so that a thread seeing a non-null value also sees the finished array that
     * was assigned inside the lock.
     */
    private static volatile IssueSummary[] _emptyArray;
    /**
     * Double-checked locking: the unlocked test skips the lock once the array exists, and the
     * second test inside the lock stops two racing threads from each creating one. Every call
     * after the first returns the same zero-length instance.
     */
    public static IssueSummary[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // Locks on a static object held by InternalNano rather than on this class.
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new IssueSummary[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string comic_id = 1;
    public String comicId;

    // optional string series_id = 2;
    public String seriesId;

    // optional string title = 3;
    public String title;

    // optional string issue_num = 4;
    private String issueNum_;
    /**
     * <code>optional string issue_num = 4;</code>
     */
    public String getIssueNum() {
      // Returns the stored value whether or not hasIssueNum() is true. After clear() or
      // clearIssueNum() that value is the empty string, so use the has-method to tell an unset
      // field from one set to empty.
      return issueNum_;
    }
    /**
     * <code>optional string issue_num = 4;</code>
     */
    public IssueSummary setIssueNum(String value) {
      // Null is rejected before any state changes, so a failed call leaves both the field and its
      // bit as they were. An empty string is accepted and still marks the field present.
      if (value == null) {
        throw new NullPointerException();
      }
      issueNum_ = value;
      // Bit 0x1 marks field 4 as present. writeTo and computeSerializedSize emit the field only
      // while this bit is set, even if the value is empty.
      bitField0_ |= 0x00000001;
      // Returning this lets setters chain, e.g. new
      // IssueSummary().setIssueNum("3").setStarRating(4).
      return this;
    }
    /**
     * <code>optional string issue_num = 4;</code>
     */
    public boolean hasIssueNum() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional string issue_num = 4;</code>
     */
    public IssueSummary clearIssueNum() {
      // Resets the value as well as the bit, so a later getIssueNum() returns empty rather than
      // the old text.
      issueNum_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    // optional string volume_num = 5;
    private String volumeNum_;
    /**
     * <code>optional string volume_num = 5;</code>
     */
    public String getVolumeNum() {
      return volumeNum_;
    }
    /**
     * <code>optional string volume_num = 5;</code>
     */
    public IssueSummary setVolumeNum(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      volumeNum_ = value;
      // Bits follow the declaration order of tracked fields, not field numbers: field 5 is the
      // second tracked field, so it gets 0x2.
      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional string volume_num = 5;</code>
     */
    public boolean hasVolumeNum() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional string volume_num = 5;</code>
     */
    public IssueSummary clearVolumeNum() {
      volumeNum_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    // optional string volume_title = 6;
    private String volumeTitle_;
    /**
     * <code>optional string volume_title = 6;</code>
     */
    public String getVolumeTitle() {
      return volumeTitle_;
    }
    /**
     * <code>optional string volume_title = 6;</code>
     */
    public IssueSummary setVolumeTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      volumeTitle_ = value;
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * <code>optional string volume_title = 6;</code>
     */
    public boolean hasVolumeTitle() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional string volume_title = 6;</code>
     */
    public IssueSummary clearVolumeTitle() {
      volumeTitle_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    // optional string collation_letter = 7;
    private String collationLetter_;
    /**
     * <code>optional string collation_letter = 7;</code>
     */
    public String getCollationLetter() {
      return collationLetter_;
    }
    /**
     * <code>optional string collation_letter = 7;</code>
     */
    public IssueSummary setCollationLetter(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      collationLetter_ = value;
      bitField0_ |= 0x00000008;
      return this;
    }
    /**
     * <code>optional string collation_letter = 7;</code>
     */
    public boolean hasCollationLetter() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional string collation_letter = 7;</code>
     */
    public IssueSummary clearCollationLetter() {
      collationLetter_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    // optional int32 star_rating = 8;
    private int starRating_;
    /**
     * <code>optional int32 star_rating = 8;</code>
     */
    public int getStarRating() {
      return starRating_;
    }
    /**
     * <code>optional int32 star_rating = 8;</code>
     */
    public IssueSummary setStarRating(int value) {
      // There is no range check: any int, including zero and negatives, is stored and marks the
      // field present.
      starRating_ = value;
      // Presence is kept in a bit rather than inferred from the value. So setStarRating(0) still
      // causes field 8 to be written, while a cleared field holding 0 is not written.
      bitField0_ |= 0x00000010;
      return this;
    }
    /**
     * <code>optional int32 star_rating = 8;</code>
     */
    public boolean hasStarRating() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional int32 star_rating = 8;</code>
     */
    public IssueSummary clearStarRating() {
      starRating_ = 0;
      bitField0_ = (bitField0_ & ~0x00000010);
      return this;
    }

    // optional int32 star_rating_count = 9;
    private int starRatingCount_;
    /**
     * <code>optional int32 star_rating_count = 9;</code>
     */
    public int getStarRatingCount() {
      return starRatingCount_;
    }
    /**
     * <code>optional int32 star_rating_count = 9;</code>
     */
    public IssueSummary setStarRatingCount(int value) {
      starRatingCount_ = value;
      bitField0_ |= 0x00000020;
      return this;
    }
    /**
     * <code>optional int32 star_rating_count = 9;</code>
     */
    public boolean hasStarRatingCount() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional int32 star_rating_count = 9;</code>
     */
    public IssueSummary clearStarRatingCount() {
      starRatingCount_ = 0;
      bitField0_ = (bitField0_ & ~0x00000020);
      return this;
    }

    // optional string sku = 10;
    private String sku_;
    /**
     * <code>optional string sku = 10;</code>
     */
    public String getSku() {
      return sku_;
    }
    /**
     * <code>optional string sku = 10;</code>
     */
    public IssueSummary setSku(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      sku_ = value;
      // Field 10 takes the seventh bit, 0x40, because fields 8 and 9 took 0x10 and 0x20 before it.
      bitField0_ |= 0x00000040;
      return this;
    }
    /**
     * <code>optional string sku = 10;</code>
     */
    public boolean hasSku() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional string sku = 10;</code>
     */
    public IssueSummary clearSku() {
      sku_ = "";
      bitField0_ = (bitField0_ & ~0x00000040);
      return this;
    }

    // optional .ImageSet cover_image = 11;
    public ImageSetProto.ImageSet coverImage;

    // optional .IntRange collected_issues = 12;
    public IntRangeProto.IntRange collectedIssues;

    // optional int32 usd_price_in_cents = 13;
    private int usdPriceInCents_;
    /**
     * <code>optional int32 usd_price_in_cents = 13;</code>
     */
    public int getUsdPriceInCents() {
      return usdPriceInCents_;
    }
    /**
     * <code>optional int32 usd_price_in_cents = 13;</code>
     */
    public IssueSummary setUsdPriceInCents(int value) {
      // Stored exactly as given, with no conversion or range check, and written the same way.
      usdPriceInCents_ = value;
      bitField0_ |= 0x00000080;
      return this;
    }
    /**
     * <code>optional int32 usd_price_in_cents = 13;</code>
     */
    public boolean hasUsdPriceInCents() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>optional int32 usd_price_in_cents = 13;</code>
     */
    public IssueSummary clearUsdPriceInCents() {
      usdPriceInCents_ = 0;
      bitField0_ = (bitField0_ & ~0x00000080);
      return this;
    }

    // repeated field 14; only the values 1 and 2 are kept when parsing
    public int[] availableFormat;

    // optional string share_url = 15;
    private String shareUrl_;
    /**
     * <code>optional string share_url = 15;</code>
     */
    public String getShareUrl() {
      return shareUrl_;
    }
    /**
     * <code>optional string share_url = 15;</code>
     */
    public IssueSummary setShareUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      shareUrl_ = value;
      // Field 15 uses 0x100, the ninth bit. The public strings (fields 1–3), the nested messages
      // (11, 12) and availableFormat (14) take no bit, so only eight tracked fields come before
      // it.
      bitField0_ |= 0x00000100;
      return this;
    }
    /**
     * <code>optional string share_url = 15;</code>
     */
    public boolean hasShareUrl() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional string share_url = 15;</code>
     */
    public IssueSummary clearShareUrl() {
      shareUrl_ = "";
      bitField0_ = (bitField0_ & ~0x00000100);
      return this;
    }

    // optional int32 page_count = 16;
    private int pageCount_;
    /**
     * <code>optional int32 page_count = 16;</code>
     */
    public int getPageCount() {
      return pageCount_;
    }
    /**
     * <code>optional int32 page_count = 16;</code>
     */
    public IssueSummary setPageCount(int value) {
      pageCount_ = value;
      bitField0_ |= 0x00000200;
      return this;
    }
    /**
     * <code>optional int32 page_count = 16;</code>
     */
    public boolean hasPageCount() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional int32 page_count = 16;</code>
     */
    public IssueSummary clearPageCount() {
      pageCount_ = 0;
      bitField0_ = (bitField0_ & ~0x00000200);
      return this;
    }

    // optional int32 age_rating = 17;
    private int ageRating_;
    /**
     * <code>optional int32 age_rating = 17;</code>
     */
    public int getAgeRating() {
      return ageRating_;
    }
    /**
     * <code>optional int32 age_rating = 17;</code>
     */
    public IssueSummary setAgeRating(int value) {
      ageRating_ = value;
      bitField0_ |= 0x00000400;
      return this;
    }
    /**
     * <code>optional int32 age_rating = 17;</code>
     */
    public boolean hasAgeRating() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    /**
     * <code>optional int32 age_rating = 17;</code>
     */
    public IssueSummary clearAgeRating() {
      ageRating_ = 0;
      bitField0_ = (bitField0_ & ~0x00000400);
      return this;
    }

    // optional bool force_guided = 18;
    private boolean forceGuided_;
    /**
     * <code>optional bool force_guided = 18;</code>
     */
    public boolean getForceGuided() {
      return forceGuided_;
    }
    /**
     * <code>optional bool force_guided = 18;</code>
     */
    public IssueSummary setForceGuided(boolean value) {
      // Presence and value are separate: hasForceGuided() may be true while getForceGuided()
      // returns false, and that false is still written.
      forceGuided_ = value;
      bitField0_ |= 0x00000800;
      return this;
    }
    /**
     * <code>optional bool force_guided = 18;</code>
     */
    public boolean hasForceGuided() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    /**
     * <code>optional bool force_guided = 18;</code>
     */
    public IssueSummary clearForceGuided() {
      forceGuided_ = false;
      bitField0_ = (bitField0_ & ~0x00000800);
      return this;
    }

    // field 19
    private int mangaFormat_;
    /**
     * Field 19 has a presence bit, 0x1000, like the documented fields. This getter returns 0 while
     * the field is unset.
     */
    public int getMangaFormat() {
      return mangaFormat_;
    }
    public IssueSummary setMangaFormat(int value) {
      // Any int is stored. Unlike availableFormat, no set of allowed values is checked, either
      // here or in mergeFrom.
      mangaFormat_ = value;
      bitField0_ |= 0x00001000;
      return this;
    }
    public boolean hasMangaFormat() {
      return ((bitField0_ & 0x00001000) != 0);
    }
    public IssueSummary clearMangaFormat() {
      mangaFormat_ = 0;
      bitField0_ = (bitField0_ & ~0x00001000);
      return this;
    }

    // optional string language = 20;
    private String language_;
    /**
     * <code>optional string language = 20;</code>
     */
    public String getLanguage() {
      return language_;
    }
    /**
     * <code>optional string language = 20;</code>
     */
    public IssueSummary setLanguage(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      language_ = value;
      bitField0_ |= 0x00002000;
      return this;
    }
    /**
     * <code>optional string language = 20;</code>
     */
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00002000) != 0);
    }
    /**
     * <code>optional string language = 20;</code>
     */
    public IssueSummary clearLanguage() {
      language_ = "";
      bitField0_ = (bitField0_ & ~0x00002000);
      return this;
    }

    // optional .PriceData price_data = 21;
    public PriceDataProto.PriceData priceData;

    // field 22
    private int issuePosition_;
    /**
     * Field 22 uses bit 0x4000. This getter returns 0 while the field is unset.
     */
    public int getIssuePosition() {
      return issuePosition_;
    }
    public IssueSummary setIssuePosition(int value) {
      issuePosition_ = value;
      bitField0_ |= 0x00004000;
      return this;
    }
    public boolean hasIssuePosition() {
      return ((bitField0_ & 0x00004000) != 0);
    }
    public IssueSummary clearIssuePosition() {
      issuePosition_ = 0;
      bitField0_ = (bitField0_ & ~0x00004000);
      return this;
    }

    // optional string seller_of_record = 23;
    private String sellerOfRecord_;
    /**
     * <code>optional string seller_of_record = 23;</code>
     */
    public String getSellerOfRecord() {
      return sellerOfRecord_;
    }
    /**
     * <code>optional string seller_of_record = 23;</code>
     */
    public IssueSummary setSellerOfRecord(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      sellerOfRecord_ = value;
      bitField0_ |= 0x00008000;
      return this;
    }
    /**
     * <code>optional string seller_of_record = 23;</code>
     */
    public boolean hasSellerOfRecord() {
      return ((bitField0_ & 0x00008000) != 0);
    }
    /**
     * <code>optional string seller_of_record = 23;</code>
     */
    public IssueSummary clearSellerOfRecord() {
      sellerOfRecord_ = "";
      bitField0_ = (bitField0_ & ~0x00008000);
      return this;
    }

    // optional bool is_restricted = 24;
    private boolean isRestricted_;
    /**
     * <code>optional bool is_restricted = 24;</code>
     */
    public boolean getIsRestricted() {
      return isRestricted_;
    }
    /**
     * <code>optional bool is_restricted = 24;</code>
     */
    public IssueSummary setIsRestricted(boolean value) {
      isRestricted_ = value;
      bitField0_ |= 0x00010000;
      return this;
    }
    /**
     * <code>optional bool is_restricted = 24;</code>
     */
    public boolean hasIsRestricted() {
      return ((bitField0_ & 0x00010000) != 0);
    }
    /**
     * <code>optional bool is_restricted = 24;</code>
     */
    public IssueSummary clearIsRestricted() {
      isRestricted_ = false;
      bitField0_ = (bitField0_ & ~0x00010000);
      return this;
    }

    // field 25
    private int restrictionType_;
    /**
     * Field 25 uses bit 0x20000. In mergeFrom it is read the same way as field 22.
     */
    public int getRestrictionType() {
      return restrictionType_;
    }
    public IssueSummary setRestrictionType(int value) {
      restrictionType_ = value;
      bitField0_ |= 0x00020000;
      return this;
    }
    public boolean hasRestrictionType() {
      return ((bitField0_ & 0x00020000) != 0);
    }
    public IssueSummary clearRestrictionType() {
      restrictionType_ = 0;
      bitField0_ = (bitField0_ & ~0x00020000);
      return this;
    }

    // optional bool is_borrowable = 26;
    private boolean isBorrowable_;
    /**
     * <code>optional bool is_borrowable = 26;</code>
     */
    public boolean getIsBorrowable() {
      return isBorrowable_;
    }
    /**
     * <code>optional bool is_borrowable = 26;</code>
     */
    public IssueSummary setIsBorrowable(boolean value) {
      // 0x40000 is the last tracked bit, so bitField0_ uses 19 of its 32 bits.
      isBorrowable_ = value;
      bitField0_ |= 0x00040000;
      return this;
    }
    /**
     * <code>optional bool is_borrowable = 26;</code>
     */
    public boolean hasIsBorrowable() {
      return ((bitField0_ & 0x00040000) != 0);
    }
    /**
     * <code>optional bool is_borrowable = 26;</code>
     */
    public IssueSummary clearIsBorrowable() {
      isBorrowable_ = false;
      bitField0_ = (bitField0_ & ~0x00040000);
      return this;
    }

    /**
     * Presence bits for the 19 private scalar fields, from 0x1 (issue_num) to 0x40000
     * (is_borrowable). The public strings are written on every call, nested messages whenever they
     * are non-null, and availableFormat whenever it is non-empty.
     */
    private int bitField0_;

    /**
     * Calls clear(), so every field starts at its default and no bit is set.
     */
    public IssueSummary() {
      clear();
    }
    /**
     * Returns every field to its default and zeroes all presence bits, so a reused instance parses
     * as if it were new. Nested messages are dropped by setting them to null, not cleared in
     * place.
     */
    public IssueSummary clear() {
      // Zeroing the bit word first clears presence for all 19 tracked fields at once; the
      // assignments below only reset the values.
      bitField0_ = 0;
      comicId = "";
      seriesId = "";
      title = "";
      issueNum_ = "";
      volumeNum_ = "";
      volumeTitle_ = "";
      collationLetter_ = "";
      starRating_ = 0;
      starRatingCount_ = 0;
      sku_ = "";
      coverImage = null;
      collectedIssues = null;
      usdPriceInCents_ = 0;
      // availableFormat takes a value held by WireFormatNano instead of a newly allocated array.
      availableFormat = com.google.protobuf.nano.WireFormatNano.a;
      shareUrl_ = "";
      pageCount_ = 0;
      ageRating_ = 0;
      forceGuided_ = false;
      mangaFormat_ = 0;
      language_ = "";
      priceData = null;
      issuePosition_ = 0;
      sellerOfRecord_ = "";
      isRestricted_ = false;
      restrictionType_ = 0;
      isBorrowable_ = false;
      // cachedSize is inherited from MessageNano and is reset here together with the fields.
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields in ascending field-number order, then calls super.writeTo. Each condition here
     * must match the one in computeSerializedSize for the same field; a field tested in only one
     * of them makes the computed size disagree with the bytes written.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields 1 to 3 have no presence bit and are passed to output on every call, whatever their
      // value.
      output.a(1, this.comicId);
      output.a(2, this.seriesId);
      output.a(3, this.title);
      // From here on, each scalar is written only when its bit is set, not when its value differs
      // from the default.
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(4, this.issueNum_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(5, this.volumeNum_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        output.a(6, this.volumeTitle_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        output.a(7, this.collationLetter_);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        output.b(8, this.starRating_);
      }
      if ((bitField0_ & 0x00000020) != 0) {
        output.b(9, this.starRatingCount_);
      }
      if ((bitField0_ & 0x00000040) != 0) {
        output.a(10, this.sku_);
      }
      // Nested messages are written whenever they are non-null. That includes an instance that
      // mergeFrom created and that is still empty.
      if (this.coverImage != null) {
        output.a(11, this.coverImage);
      }
      if (this.collectedIssues != null) {
        output.a(12, this.collectedIssues);
      }
      if ((bitField0_ & 0x00000080) != 0) {
        output.b(13, this.usdPriceInCents_);
      }
      // Each element is passed to output on its own with field number 14. This matches the one tag
      // byte per element counted in computeSerializedSize.
      if (this.availableFormat != null && this.availableFormat.length > 0) {
        for (int i = 0; i < this.availableFormat.length; i++) {
          output.a(14, this.availableFormat[i]);
        }
      }
      if ((bitField0_ & 0x00000100) != 0) {
        output.a(15, this.shareUrl_);
      }
      if ((bitField0_ & 0x00000200) != 0) {
        output.b(16, this.pageCount_);
      }
      if ((bitField0_ & 0x00000400) != 0) {
        output.b(17, this.ageRating_);
      }
      if ((bitField0_ & 0x00000800) != 0) {
        output.a(18, this.forceGuided_);
      }
      if ((bitField0_ & 0x00001000) != 0) {
        output.b(19, this.mangaFormat_);
      }
      if ((bitField0_ & 0x00002000) != 0) {
        output.a(20, this.language_);
      }
      if (this.priceData != null) {
        output.a(21, this.priceData);
      }
      if ((bitField0_ & 0x00004000) != 0) {
        // Fields 22 and 25 go through output.a here, while the other int fields use output.b. The
        // matching size lines use c instead of e, so a change to one method must be paired with
        // the other.
        output.a(22, this.issuePosition_);
      }
      if ((bitField0_ & 0x00008000) != 0) {
        output.a(23, this.sellerOfRecord_);
      }
      if ((bitField0_ & 0x00010000) != 0) {
        output.a(24, this.isRestricted_);
      }
      if ((bitField0_ & 0x00020000) != 0) {
        output.a(25, this.restrictionType_);
      }
      if ((bitField0_ & 0x00040000) != 0) {
        output.a(26, this.isBorrowable_);
      }
      // Called last, so whatever the base class writes follows the known fields.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Starts from the base class amount, so whatever super.writeTo emits is counted too.
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(1, this.comicId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(2, this.seriesId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(3, this.title);
      // Each bit test from here mirrors the test for the same field in writeTo.
      if ((bitField0_ & 0x00000001) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(4, this.issueNum_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(5, this.volumeNum_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(6, this.volumeTitle_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(7, this.collationLetter_);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(8, this.starRating_);
      }
      if ((bitField0_ & 0x00000020) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(9, this.starRatingCount_);
      }
      if ((bitField0_ & 0x00000040) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(10, this.sku_);
      }
      if (this.coverImage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(11, this.coverImage);
      }
      if (this.collectedIssues != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(12, this.collectedIssues);
      }
      if ((bitField0_ & 0x00000080) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(13, this.usdPriceInCents_);
      }
      // Adds up the amounts from g for every element, then one tag byte per element. For [1, 2]
      // the total is g(1) + g(2) + 2.
      if (this.availableFormat != null && this.availableFormat.length > 0) {
        int dataSize = 0;
        for (int i = 0; i < this.availableFormat.length; i++) {
          dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
              .g(this.availableFormat[i]);
        }
        size += dataSize;
        // Tag 112 (14 << 3 | 0) is below 128, so its varint takes a single byte. That is why the
        // factor here is 1.
        size += 1 * this.availableFormat.length;
      }
      if ((bitField0_ & 0x00000100) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(15, this.shareUrl_);
      }
      if ((bitField0_ & 0x00000200) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(16, this.pageCount_);
      }
      if ((bitField0_ & 0x00000400) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(17, this.ageRating_);
      }
      if ((bitField0_ & 0x00000800) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(18, this.forceGuided_);
      }
      if ((bitField0_ & 0x00001000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(19, this.mangaFormat_);
      }
      if ((bitField0_ & 0x00002000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(20, this.language_);
      }
      if (this.priceData != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(21, this.priceData);
      }
      if ((bitField0_ & 0x00004000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(22, this.issuePosition_);
      }
      if ((bitField0_ & 0x00008000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(23, this.sellerOfRecord_);
      }
      if ((bitField0_ & 0x00010000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(24, this.isRestricted_);
      }
      if ((bitField0_ & 0x00020000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(25, this.restrictionType_);
      }
      if ((bitField0_ & 0x00040000) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(26, this.isBorrowable_);
      }
      return size;
    }

    /**
     * Never resets fields first, so merging into a used instance overwrites scalars, appends to
     * availableFormat and merges into existing nested messages. Each case label is a protobuf tag,
     * computed as field number << 3 | wire type.
     */
    @Override
    public IssueSummary mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Java selects a case by value, not by position, so the default label placed first still
        // handles only tags that are not listed below.
        switch (tag) {
          case 0:
            return this;
          default: {
            // Tags with no case are passed to WireFormatNano.a. When it returns false, parsing
            // stops and the message keeps whatever was read so far.
            if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // 10 = 1 << 3 | 2: field 1 with the length-delimited wire type. These three public
          // strings set no bit.
          case 10: {
            this.comicId = input.i();
            break;
          }
          case 18: {
            this.seriesId = input.i();
            break;
          }
          case 26: {
            this.title = input.i();
            break;
          }
          // 34 = 4 << 3 | 2. Reading sets the same bit as setIssueNum, so a parsed field is
          // written back out by writeTo.
          case 34: {
            this.issueNum_ = input.i();
            bitField0_ |= 0x00000001;
            break;
          }
          case 42: {
            this.volumeNum_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }
          case 50: {
            this.volumeTitle_ = input.i();
            bitField0_ |= 0x00000004;
            break;
          }
          case 58: {
            this.collationLetter_ = input.i();
            bitField0_ |= 0x00000008;
            break;
          }
          // 64 = 8 << 3 | 0: field 8 read as a varint.
          case 64: {
            this.starRating_ = input.k();
            bitField0_ |= 0x00000010;
            break;
          }
          case 72: {
            this.starRatingCount_ = input.k();
            bitField0_ |= 0x00000020;
            break;
          }
          case 82: {
            this.sku_ = input.i();
            bitField0_ |= 0x00000040;
            break;
          }
          // 90 = 11 << 3 | 2. An existing coverImage is reused, so a second occurrence of field 11
          // merges into the first instead of replacing it.
          case 90: {
            if (this.coverImage == null) {
              this.coverImage = new ImageSetProto.ImageSet();
            }
            input.a(this.coverImage);
            break;
          }
          case 98: {
            if (this.collectedIssues == null) {
              this.collectedIssues = new IntRangeProto.IntRange();
            }
            input.a(this.collectedIssues);
            break;
          }
          case 104: {
            this.usdPriceInCents_ = input.k();
            bitField0_ |= 0x00000080;
            break;
          }
          // 112 = 14 << 3 | 0: field-14 values sent one per tag. WireFormatNano.b sets how many
          // values this pass reads. Values other than 1 and 2 are skipped, but i still counts
          // them.
          case 112: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .b(input, 112);
            int[] newarray = new int[arrayLength];
            int i = 0;
            int j = 0;
            while (i < arrayLength) {
              // The first value's tag was already taken by the input.a() call at the top of
              // mergeFrom, so another call is made here only before each later value.
              if (i != 0) {
                input.a();
              }
              int val = input.g();
              switch (val) {
                case 1:
                case 2: {
                  newarray[j++] = val;
                  break;
                }
              }
              i++;
            }
            // Only kept values are appended. For example, values 1, 5, 2 give j = 2 and newarray
            // [1, 2, 0]; because j is less than newarray.length, the copy below keeps only [1, 2].
            if (j != 0) {
              int i0 = this.availableFormat == null ? 0 : this.availableFormat.length;
              // newarray is used directly only when there are no existing elements and every value
              // was kept. i0 == 0 covers both a null and a zero-length array.
              if (i0 == 0 && j == newarray.length) {
                this.availableFormat = newarray;
                break;
              }
              int[] newValues = new int[i0 + j];
              if (i0 != 0) {
                System.arraycopy(this.availableFormat, 0, newValues, 0, i0);
              }
              System.arraycopy(newarray, 0, newValues, i0, j);
              this.availableFormat = newValues;
            }
            break;
          }
          // 114 = 14 << 3 | 2: field 14 sent as one length-delimited packed list.
          case 114: {
            // limit and startPos are saved before the first loop. That loop reads the values only
            // to count those equal to 1 or 2, and runs while input.p() is positive.
            int limit = input.c(input.l());
            int arrayLength = 0;
            int startPos = input.r();
            while (input.p() > 0) {
              switch (input.g()) {
                case 1:
                case 2: {
                  arrayLength++;
                  break;
                }
              }
            }
            // If no values are kept, the array is left untouched and the second pass is skipped.
            // Otherwise startPos goes back to input, and the values are read again and copied
            // after any existing elements. For example, existing [2] plus packed 1, 7, 1 gives
            // arrayLength 2 and the result [2, 1, 1].
            if (arrayLength != 0) {
              input.e(startPos);
              int i = this.availableFormat == null ? 0 : this.availableFormat.length;
              int[] newarray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.availableFormat, 0, newarray, 0, i);
              }
              while (input.p() > 0) {
                int val = input.g();
                switch (val) {
                  case 1:
                  case 2: {
                    newarray[i++] = val;
                    break;
                  }
                }
              }
              this.availableFormat = newarray;
            }
            // limit is handed back to input on both paths, including when nothing was kept.
            input.d(limit);
            break;
          }
          case 122: {
            this.shareUrl_ = input.i();
            bitField0_ |= 0x00000100;
            break;
          }
          // 128 = 16 << 3 | 0 is the first tag at or above 128. From field 16 on, the varint for
          // the tag takes two bytes on the wire.
          case 128: {
            this.pageCount_ = input.k();
            bitField0_ |= 0x00000200;
            break;
          }
          case 136: {
            this.ageRating_ = input.k();
            bitField0_ |= 0x00000400;
            break;
          }
          case 144: {
            // 144 = 18 << 3 | 0. The bool fields 18, 24 and 26 are each read with input.h().
            this.forceGuided_ = input.h();
            bitField0_ |= 0x00000800;
            break;
          }
          case 152: {
            this.mangaFormat_ = input.k();
            bitField0_ |= 0x00001000;
            break;
          }
          case 162: {
            this.language_ = input.i();
            bitField0_ |= 0x00002000;
            break;
          }
          // 170 = 21 << 3 | 2. As with coverImage, repeated occurrences merge into one PriceData.
          case 170: {
            if (this.priceData == null) {
              this.priceData = new PriceDataProto.PriceData();
            }
            input.a(this.priceData);
            break;
          }
          // 176 = 22 << 3 | 0. This case and 200 (field 25) read with input.g(), where the other
          // int fields use input.k().
          case 176: {
            this.issuePosition_ = input.g();
            bitField0_ |= 0x00004000;
            break;
          }
          case 186: {
            this.sellerOfRecord_ = input.i();
            bitField0_ |= 0x00008000;
            break;
          }
          case 192: {
            this.isRestricted_ = input.h();
            bitField0_ |= 0x00010000;
            break;
          }
          case 200: {
            this.restrictionType_ = input.g();
            bitField0_ |= 0x00020000;
            break;
          }
          // 208 = 26 << 3 | 0 is the highest listed tag. Any tag not listed, including those above
          // 208, falls to default.
          case 208: {
            this.isBorrowable_ = input.h();
            bitField0_ |= 0x00040000;
            break;
          }
        }
      }
    }

    /**
     * Fills a fresh instance through MessageNano.mergeFrom, so no state from earlier parses
     * carries over.
     */
    public static IssueSummary parseFrom(byte[] data) {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new IssueSummary(), data);
    }

    /**
     * Parses from an existing input buffer into a new instance. Reading stops under the same
     * conditions as mergeFrom.
     */
    public static IssueSummary parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new IssueSummary().mergeFrom(input);
    }
  }
}
