/*
 * Defines protocol buffer messages for the nano runtime: an Issue record and its nested
 * CreatorSection, Role, Creator, Genre, Storyline and Publisher. Every class follows the same
 * cycle. The constructor calls clear to set defaults. mergeFrom reads tags in a loop and
 * dispatches on each one. computeSerializedSize and writeTo visit the fields in the same order and
 * apply the same presence tests. Issue and Publisher record which optional fields are set in a
 * private bit mask, which the setters, clear methods, parser and writers all read or update.
 * Repeated fields start as shared zero-length arrays and grow by copying each time matching
 * entries are parsed.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.DateProto;
import com.elnovel.protobuf.common.nano.PriceDataProto;

/**
 * Acts only as a container for the message classes and declares no members of its own; classes
 * nested in an interface are implicitly public and static, so Issue is reachable as
 * IssueProto.Issue without a public modifier.
 */
public interface IssueProto {

    /**
     * A mutable message with two kinds of fields. Public fields are assigned by callers directly
     * and have no presence tracking. Private fields have get, set, has and clear methods and
     * record presence in bitField0_. The class has no locking of its own.
     */
    static final class Issue extends MessageNano {

        /**
         * Holds the shared zero-length array once emptyArray has created it; volatile means a
         * thread whose unlocked check sees a non-null reference also sees the fully built array.
         */
        private static volatile Issue[] _emptyArray;

        /**
         * Returns the same zero-length instance on every call after the first, so clear can reset
         * repeated fields without allocating a new array each time.
         */
        public static Issue[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // Every emptyArray method in this file locks on the same InternalNano.c object, so
                // first-time creation in any of them is serialized.
                synchronized (InternalNano.c) {
                    // The check is repeated under the lock because another thread may have
                    // assigned the array between the outer check and acquiring the lock.
                    if (_emptyArray == null) {
                        _emptyArray = new Issue[0];
                    }
                }
            }
            return _emptyArray;
        }

        private int bitField0_;

        /**
         * Field 1 (tag 10). It has no presence bit, so writeTo passes it to the writer on every
         * call; clear resets it to "".
         */
        public String comicId;

        /**
         * Field 2 (tag 18). Null means absent: writeTo and the size computation skip it, and
         * mergeFrom creates an instance the first time tag 18 appears.
         */
        public SeriesSummaryProto.SeriesSummary series;

        /**
         * Field 3 (tag 26). Like comicId and title, it is written with no presence check.
         */
        public String bookVersion;

        /**
         * Field 4 (tag 34), written with no presence check.
         */
        public String title;

        /**
         * Field 5 (tag 42), bit 0x1. Whether it is written depends on the bit, not the value: an
         * empty string set through setIssueNum is still written, and clearIssueNum stops it being
         * written.
         */
        private String issueNum_;

        /**
         * Returns "" when the field is unset; hasIssueNum is the only way to tell an unset field
         * from one set to "".
         */
        public String getIssueNum() {
            return issueNum_;
        }

        /**
         * The null check runs before any assignment, so a rejected call leaves both the value and
         * the presence bit unchanged.
         */
        public Issue setIssueNum(String value) {
            if (value == null)
                throw new NullPointerException();
            issueNum_ = value;
            // Setting this bit is what makes writeTo and computeSerializedSize include field 5;
            // assigning issueNum_ alone would not.
            bitField0_ |= 0x00000001;
            return this;
        }

        /**
         * True after setIssueNum or after parsing tag 42; false after construction, clear() or
         * clearIssueNum().
         */
        public boolean hasIssueNum() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Resets the value and the presence bit together, so a later getIssueNum returns "" and
         * field 5 is no longer written.
         */
        public Issue clearIssueNum() {
            issueNum_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        /**
         * Field 6 (tag 50), bit 0x2; the accessors behave like the issueNum_ accessors.
         */
        private String volumeNum_;

        public String getVolumeNum() {
            return volumeNum_;
        }

        public Issue setVolumeNum(String value) {
            if (value == null)
                throw new NullPointerException();
            volumeNum_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasVolumeNum() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public Issue clearVolumeNum() {
            volumeNum_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        /**
         * Field 7 (tag 58), bit 0x4; same accessor pattern as issueNum_.
         */
        private String volumeTitle_;

        public String getVolumeTitle() {
            return volumeTitle_;
        }

        public Issue setVolumeTitle(String value) {
            if (value == null)
                throw new NullPointerException();
            volumeTitle_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }

        public boolean hasVolumeTitle() {
            return (bitField0_ & 0x00000004) != 0;
        }

        public Issue clearVolumeTitle() {
            volumeTitle_ = "";
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        /**
         * Field 8 (tag 66), a nested Publisher; null means absent, and repeated occurrences during
         * parsing merge into the same instance.
         */
        public Publisher publisher;

        /**
         * Field 9 (tag 72 = 9<<3 | 0). It has no has-method, so 0 and "never set" cannot be told
         * apart, and writeTo writes it unconditionally.
         */
        public int pageCount;

        /**
         * Field 10 (tag 80), bit 0x8. Unlike pageCount, an unset value is left out of the output
         * even though the getter also returns 0.
         */
        private int starRating_;

        public int getStarRating() {
            return starRating_;
        }

        public Issue setStarRating(int value) {
            starRating_ = value;
            bitField0_ |= 0x00000008;
            return this;
        }

        public boolean hasStarRating() {
            return (bitField0_ & 0x00000008) != 0;
        }

        public Issue clearStarRating() {
            starRating_ = 0;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        /**
         * Field 11 (tag 88), bit 0x10; same pattern as starRating_.
         */
        private int starRatingCount_;

        public int getStarRatingCount() {
            return starRatingCount_;
        }

        public Issue setStarRatingCount(int value) {
            starRatingCount_ = value;
            bitField0_ |= 0x00000010;
            return this;
        }

        public boolean hasStarRatingCount() {
            return (bitField0_ & 0x00000010) != 0;
        }

        public Issue clearStarRatingCount() {
            starRatingCount_ = 0;
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        /**
         * Field 12 (tag 96), written on every writeTo with no presence check.
         */
        public int ageRating;

        /**
         * Field 13 (tag 106); null means absent, and mergeFrom creates the Date on first sight,
         * then reuses it.
         */
        public DateProto.Date printPublishDate;

        /**
         * Field 14 (tag 114); handled the same way as printPublishDate.
         */
        public DateProto.Date digitalReleaseDate;

        /**
         * Field 15 (tag 122), bit 0x20; same accessor pattern as issueNum_.
         */
        private String sku_;

        public String getSku() {
            return sku_;
        }

        public Issue setSku(String value) {
            if (value == null)
                throw new NullPointerException();
            sku_ = value;
            bitField0_ |= 0x00000020;
            return this;
        }

        public boolean hasSku() {
            return (bitField0_ & 0x00000020) != 0;
        }

        public Issue clearSku() {
            sku_ = "";
            bitField0_ = (bitField0_ & ~0x00000020);
            return this;
        }

        /**
         * Field 16 (tag 130), bit 0x40. This is the first field whose tag exceeds 127: 16<<3 | 2 =
         * 130 needs two varint bytes.
         */
        private String summary_;

        public String getSummary() {
            return summary_;
        }

        public Issue setSummary(String value) {
            if (value == null)
                throw new NullPointerException();
            summary_ = value;
            bitField0_ |= 0x00000040;
            return this;
        }

        public boolean hasSummary() {
            return (bitField0_ & 0x00000040) != 0;
        }

        public Issue clearSummary() {
            summary_ = "";
            bitField0_ = (bitField0_ & ~0x00000040);
            return this;
        }

        /**
         * Field 17 (tag 138), bit 0x80.
         */
        private String copyright_;

        public String getCopyright() {
            return copyright_;
        }

        public Issue setCopyright(String value) {
            if (value == null)
                throw new NullPointerException();
            copyright_ = value;
            bitField0_ |= 0x00000080;
            return this;
        }

        public boolean hasCopyright() {
            return (bitField0_ & 0x00000080) != 0;
        }

        public Issue clearCopyright() {
            copyright_ = "";
            bitField0_ = (bitField0_ & ~0x00000080);
            return this;
        }

        /**
         * Field 18 (tag 146). The writers skip null elements and a null array, and mergeFrom
         * appends parsed entries after any existing ones.
         */
        public CreatorSection[] creatorSection;

        /**
         * Field 19 (tag 154); same repeated-message handling as creatorSection.
         */
        public Genre[] genre;

        /**
         * Field 20 (tag 162); same repeated-message handling as creatorSection.
         */
        public Storyline[] storyline;

        /**
         * Field 21 (tag 170). It shares the IssueSummary type with collectionItem but is a
         * separate field number.
         */
        public IssueSummaryProto.IssueSummary[] parentCollection;

        /**
         * Field 22 (tag 178); repeated SeriesSummary entries appended on parse.
         */
        public SeriesSummaryProto.SeriesSummary[] relatedSeries;

        /**
         * Field 23 (tag 186); repeated ImageSet entries, whereas coverImage is the single ImageSet
         * in field 24.
         */
        public ImageSetProto.ImageSet[] previewImage;

        /**
         * Field 24 (tag 194); null means absent.
         */
        public ImageSetProto.ImageSet coverImage;

        /**
         * Field 25 (tag 200), bit 0x100.
         */
        private int usdPriceInCents_;

        public int getUsdPriceInCents() {
            return usdPriceInCents_;
        }

        public Issue setUsdPriceInCents(int value) {
            usdPriceInCents_ = value;
            bitField0_ |= 0x00000100;
            return this;
        }

        public boolean hasUsdPriceInCents() {
            return (bitField0_ & 0x00000100) != 0;
        }

        public Issue clearUsdPriceInCents() {
            usdPriceInCents_ = 0;
            bitField0_ = (bitField0_ & ~0x00000100);
            return this;
        }

        /**
         * Field 26. writeTo emits one field-26 entry per element. mergeFrom accepts both the
         * one-value-per-tag form (tag 208) and the packed form (tag 210). It keeps only the values
         * 1 and 2 and drops any other value read. clear resets the field to WireFormatNano.a.
         */
        public int[] availableFormat;

        /**
         * Field 27 (tag 218), bit 0x200.
         */
        private String shareUrl_;

        public String getShareUrl() {
            return shareUrl_;
        }

        public Issue setShareUrl(String value) {
            if (value == null)
                throw new NullPointerException();
            shareUrl_ = value;
            bitField0_ |= 0x00000200;
            return this;
        }

        public boolean hasShareUrl() {
            return (bitField0_ & 0x00000200) != 0;
        }

        public Issue clearShareUrl() {
            shareUrl_ = "";
            bitField0_ = (bitField0_ & ~0x00000200);
            return this;
        }

        /**
         * Field 28 (tag 226), bit 0x400.
         */
        private String customId_;

        public String getCustomId() {
            return customId_;
        }

        public Issue setCustomId(String value) {
            if (value == null)
                throw new NullPointerException();
            customId_ = value;
            bitField0_ |= 0x00000400;
            return this;
        }

        public boolean hasCustomId() {
            return (bitField0_ & 0x00000400) != 0;
        }

        public Issue clearCustomId() {
            customId_ = "";
            bitField0_ = (bitField0_ & ~0x00000400);
            return this;
        }

        /**
         * Field 29 (tag 232), bit 0x800.
         */
        private int fullUsdPriceInCents_;

        public int getFullUsdPriceInCents() {
            return fullUsdPriceInCents_;
        }

        public Issue setFullUsdPriceInCents(int value) {
            fullUsdPriceInCents_ = value;
            bitField0_ |= 0x00000800;
            return this;
        }

        public boolean hasFullUsdPriceInCents() {
            return (bitField0_ & 0x00000800) != 0;
        }

        public Issue clearFullUsdPriceInCents() {
            fullUsdPriceInCents_ = 0;
            bitField0_ = (bitField0_ & ~0x00000800);
            return this;
        }

        /**
         * Field 30 (tag 242), bit 0x1000.
         */
        private String language_;

        public String getLanguage() {
            return language_;
        }

        public Issue setLanguage(String value) {
            if (value == null)
                throw new NullPointerException();
            language_ = value;
            bitField0_ |= 0x00001000;
            return this;
        }

        public boolean hasLanguage() {
            return (bitField0_ & 0x00001000) != 0;
        }

        public Issue clearLanguage() {
            language_ = "";
            bitField0_ = (bitField0_ & ~0x00001000);
            return this;
        }

        /**
         * Field 31 (tag 248), bit 0x2000. false and unset are distinguished only by
         * hasForceGuided.
         */
        private boolean forceGuided_;

        public boolean getForceGuided() {
            return forceGuided_;
        }

        public Issue setForceGuided(boolean value) {
            forceGuided_ = value;
            bitField0_ |= 0x00002000;
            return this;
        }

        public boolean hasForceGuided() {
            return (bitField0_ & 0x00002000) != 0;
        }

        public Issue clearForceGuided() {
            forceGuided_ = false;
            bitField0_ = (bitField0_ & ~0x00002000);
            return this;
        }

        /**
         * Field 32 (tag 256 = 32<<3 | 0), bit 0x4000.
         */
        private int mangaFormat_;

        public int getMangaFormat() {
            return mangaFormat_;
        }

        public Issue setMangaFormat(int value) {
            mangaFormat_ = value;
            bitField0_ |= 0x00004000;
            return this;
        }

        public boolean hasMangaFormat() {
            return (bitField0_ & 0x00004000) != 0;
        }

        public Issue clearMangaFormat() {
            mangaFormat_ = 0;
            bitField0_ = (bitField0_ & ~0x00004000);
            return this;
        }

        /**
         * Field 33 (tag 266); null means absent, and it is merged in place on repeated
         * occurrences.
         */
        public PriceDataProto.PriceData priceData;

        /**
         * Field 34 (tag 272), bit 0x8000.
         */
        private int issuePosition_;

        public int getIssuePosition() {
            return issuePosition_;
        }

        public Issue setIssuePosition(int value) {
            issuePosition_ = value;
            bitField0_ |= 0x00008000;
            return this;
        }

        public boolean hasIssuePosition() {
            return (bitField0_ & 0x00008000) != 0;
        }

        public Issue clearIssuePosition() {
            issuePosition_ = 0;
            bitField0_ = (bitField0_ & ~0x00008000);
            return this;
        }

        /**
         * Field 35 (tag 282), bit 0x10000.
         */
        private String sellerOfRecord_;

        public String getSellerOfRecord() {
            return sellerOfRecord_;
        }

        public Issue setSellerOfRecord(String value) {
            if (value == null)
                throw new NullPointerException();
            sellerOfRecord_ = value;
            bitField0_ |= 0x00010000;
            return this;
        }

        public boolean hasSellerOfRecord() {
            return (bitField0_ & 0x00010000) != 0;
        }

        public Issue clearSellerOfRecord() {
            sellerOfRecord_ = "";
            bitField0_ = (bitField0_ & ~0x00010000);
            return this;
        }

        /**
         * Field 36 (tag 288), bit 0x20000; false and unset are distinguished only by
         * hasIsRestricted.
         */
        private boolean isRestricted_;

        public boolean getIsRestricted() {
            return isRestricted_;
        }

        public Issue setIsRestricted(boolean value) {
            isRestricted_ = value;
            bitField0_ |= 0x00020000;
            return this;
        }

        public boolean hasIsRestricted() {
            return (bitField0_ & 0x00020000) != 0;
        }

        public Issue clearIsRestricted() {
            isRestricted_ = false;
            bitField0_ = (bitField0_ & ~0x00020000);
            return this;
        }

        /**
         * Field 37 (tag 296), bit 0x40000.
         */
        private int restrictionType_;

        public int getRestrictionType() {
            return restrictionType_;
        }

        public Issue setRestrictionType(int value) {
            restrictionType_ = value;
            bitField0_ |= 0x00040000;
            return this;
        }

        public boolean hasRestrictionType() {
            return (bitField0_ & 0x00040000) != 0;
        }

        public Issue clearRestrictionType() {
            restrictionType_ = 0;
            bitField0_ = (bitField0_ & ~0x00040000);
            return this;
        }

        /**
         * Field 38 (tag 306); the same element type and append-on-parse handling as
         * parentCollection.
         */
        public IssueSummaryProto.IssueSummary[] collectionItem;

        /**
         * Field 39 (tag 312), bit 0x80000; this is the highest bit used in bitField0_.
         */
        private boolean isBorrowable_;

        public boolean getIsBorrowable() {
            return isBorrowable_;
        }

        public Issue setIsBorrowable(boolean value) {
            isBorrowable_ = value;
            bitField0_ |= 0x00080000;
            return this;
        }

        public boolean hasIsBorrowable() {
            return (bitField0_ & 0x00080000) != 0;
        }

        public Issue clearIsBorrowable() {
            isBorrowable_ = false;
            bitField0_ = (bitField0_ & ~0x00080000);
            return this;
        }

        /**
         * Delegates to clear, so clear is the single place that defines defaults; the fields have
         * no initializers of their own.
         */
        public Issue() {
            clear();
        }

        /**
         * Resets every field, including the presence mask, and returns this. Message fields go to
         * null, while repeated fields go to the shared empty arrays rather than null, so the
         * writers' length checks see zero.
         */
        public Issue clear() {
            bitField0_ = 0;
            comicId = "";
            series = null;
            bookVersion = "";
            title = "";
            issueNum_ = "";
            volumeNum_ = "";
            volumeTitle_ = "";
            publisher = null;
            pageCount = 0;
            starRating_ = 0;
            starRatingCount_ = 0;
            ageRating = 0;
            printPublishDate = null;
            digitalReleaseDate = null;
            sku_ = "";
            summary_ = "";
            copyright_ = "";
            creatorSection = CreatorSection.emptyArray();
            genre = Genre.emptyArray();
            storyline = Storyline.emptyArray();
            parentCollection = IssueSummaryProto.IssueSummary.emptyArray();
            relatedSeries = SeriesSummaryProto.SeriesSummary.emptyArray();
            previewImage = ImageSetProto.ImageSet.emptyArray();
            coverImage = null;
            usdPriceInCents_ = 0;
            availableFormat = WireFormatNano.a;
            shareUrl_ = "";
            customId_ = "";
            fullUsdPriceInCents_ = 0;
            language_ = "";
            forceGuided_ = false;
            mangaFormat_ = 0;
            priceData = null;
            issuePosition_ = 0;
            sellerOfRecord_ = "";
            isRestricted_ = false;
            restrictionType_ = 0;
            collectionItem = IssueSummaryProto.IssueSummary.emptyArray();
            isBorrowable_ = false;
            // -1 drops any size cached before the reset, so the next size query recomputes it for
            // the cleared content.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in ascending field-number order. Masked fields are written when their bit
         * is set, message fields when non-null, and repeated fields when the array is non-null and
         * non-empty, skipping null elements. comicId, bookVersion, title, pageCount and ageRating
         * are written unconditionally. Any guard added or changed here needs the same change in
         * computeSerializedSize so the two stay consistent.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            // No presence check, so a cleared message still passes comicId ("") to the writer.
            output.a(1, comicId);
            if (series != null) {
                output.a(2, series);
            }
            output.a(3, bookVersion);
            output.a(4, title);
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(5, issueNum_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(6, volumeNum_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.a(7, volumeTitle_);
            }
            if (publisher != null) {
                output.a(8, publisher);
            }
            output.b(9, pageCount);
            if ((bitField0_ & 0x00000008) != 0) {
                output.b(10, starRating_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                output.b(11, starRatingCount_);
            }
            output.b(12, ageRating);
            if (printPublishDate != null) {
                output.a(13, printPublishDate);
            }
            if (digitalReleaseDate != null) {
                output.a(14, digitalReleaseDate);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                output.a(15, sku_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                output.a(16, summary_);
            }
            if ((bitField0_ & 0x00000080) != 0) {
                output.a(17, copyright_);
            }
            // The array null check matters because creatorSection is a public field a caller can
            // set to null; individual null elements are skipped rather than written.
            if (creatorSection != null && creatorSection.length > 0) {
                for (int i = 0; i < creatorSection.length; i++) {
                    CreatorSection element = creatorSection[i];
                    if (element != null) {
                        output.a(18, element);
                    }
                }
            }
            if (genre != null && genre.length > 0) {
                for (int i = 0; i < genre.length; i++) {
                    Genre element = genre[i];
                    if (element != null) {
                        output.a(19, element);
                    }
                }
            }
            if (storyline != null && storyline.length > 0) {
                for (int i = 0; i < storyline.length; i++) {
                    Storyline element = storyline[i];
                    if (element != null) {
                        output.a(20, element);
                    }
                }
            }
            if (parentCollection != null && parentCollection.length > 0) {
                for (int i = 0; i < parentCollection.length; i++) {
                    IssueSummaryProto.IssueSummary element =
                            parentCollection[i];
                    if (element != null) {
                        output.a(21, element);
                    }
                }
            }
            if (relatedSeries != null && relatedSeries.length > 0) {
                for (int i = 0; i < relatedSeries.length; i++) {
                    SeriesSummaryProto.SeriesSummary element =
                            relatedSeries[i];
                    if (element != null) {
                        output.a(22, element);
                    }
                }
            }
            if (previewImage != null && previewImage.length > 0) {
                for (int i = 0; i < previewImage.length; i++) {
                    ImageSetProto.ImageSet element = previewImage[i];
                    if (element != null) {
                        output.a(23, element);
                    }
                }
            }
            if (coverImage != null) {
                output.a(24, coverImage);
            }
            if ((bitField0_ & 0x00000100) != 0) {
                output.b(25, usdPriceInCents_);
            }
            // Each element goes out under its own field-26 tag rather than as one packed block,
            // which is why the size computation adds a tag per element.
            if (availableFormat != null && availableFormat.length > 0) {
                for (int i = 0; i < availableFormat.length; i++) {
                    output.a(26, availableFormat[i]);
                }
            }
            if ((bitField0_ & 0x00000200) != 0) {
                output.a(27, shareUrl_);
            }
            if ((bitField0_ & 0x00000400) != 0) {
                output.a(28, customId_);
            }
            if ((bitField0_ & 0x00000800) != 0) {
                output.b(29, fullUsdPriceInCents_);
            }
            if ((bitField0_ & 0x00001000) != 0) {
                output.a(30, language_);
            }
            if ((bitField0_ & 0x00002000) != 0) {
                output.a(31, forceGuided_);
            }
            if ((bitField0_ & 0x00004000) != 0) {
                output.b(32, mangaFormat_);
            }
            if (priceData != null) {
                output.a(33, priceData);
            }
            if ((bitField0_ & 0x00008000) != 0) {
                output.a(34, issuePosition_);
            }
            if ((bitField0_ & 0x00010000) != 0) {
                output.a(35, sellerOfRecord_);
            }
            if ((bitField0_ & 0x00020000) != 0) {
                output.a(36, isRestricted_);
            }
            if ((bitField0_ & 0x00040000) != 0) {
                output.a(37, restrictionType_);
            }
            if (collectionItem != null && collectionItem.length > 0) {
                for (int i = 0; i < collectionItem.length; i++) {
                    IssueSummaryProto.IssueSummary element =
                            collectionItem[i];
                    if (element != null) {
                        output.a(38, element);
                    }
                }
            }
            if ((bitField0_ & 0x00080000) != 0) {
                output.a(39, isBorrowable_);
            }
            // Called after every declared field has been written, so it comes last in the output.
            super.writeTo(output);
        }

        /**
         * Starts from the superclass size and adds each field under exactly the guard writeTo
         * uses; both methods also use the same field numbers, so changing one without the other
         * makes them disagree.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Unconditional, matching the unconditional write of comicId.
            size += CodedOutputByteBufferNano.b(1, comicId);
            if (series != null) {
                size += CodedOutputByteBufferNano.c(2, series);
            }
            size +=
                    CodedOutputByteBufferNano.b(3, bookVersion)
                            + CodedOutputByteBufferNano.b(4, title);
            // Same bit test as writeTo, so an unset issueNum_ adds nothing.
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.b(5, issueNum_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.b(6, volumeNum_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano.b(7, volumeTitle_);
            }
            if (publisher != null) {
                size += CodedOutputByteBufferNano.c(8, publisher);
            }
            size += CodedOutputByteBufferNano.e(9, pageCount);
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano.e(10, starRating_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                size += CodedOutputByteBufferNano.e(11, starRatingCount_);
            }
            size += CodedOutputByteBufferNano.e(12, ageRating);
            if (printPublishDate != null) {
                size += CodedOutputByteBufferNano.c(13, printPublishDate);
            }
            if (digitalReleaseDate != null) {
                size += CodedOutputByteBufferNano.c(14, digitalReleaseDate);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                size += CodedOutputByteBufferNano.b(15, sku_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                size += CodedOutputByteBufferNano.b(16, summary_);
            }
            if ((bitField0_ & 0x00000080) != 0) {
                size += CodedOutputByteBufferNano.b(17, copyright_);
            }
            // Null elements add nothing, matching writeTo, which skips them.
            if (creatorSection != null && creatorSection.length > 0) {
                for (int i = 0; i < creatorSection.length; i++) {
                    CreatorSection element = creatorSection[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(18, element);
                    }
                }
            }
            if (genre != null && genre.length > 0) {
                for (int i = 0; i < genre.length; i++) {
                    Genre element = genre[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(19, element);
                    }
                }
            }
            if (storyline != null && storyline.length > 0) {
                for (int i = 0; i < storyline.length; i++) {
                    Storyline element = storyline[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(20, element);
                    }
                }
            }
            if (parentCollection != null && parentCollection.length > 0) {
                for (int i = 0; i < parentCollection.length; i++) {
                    IssueSummaryProto.IssueSummary element =
                            parentCollection[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(21, element);
                    }
                }
            }
            if (relatedSeries != null && relatedSeries.length > 0) {
                for (int i = 0; i < relatedSeries.length; i++) {
                    SeriesSummaryProto.SeriesSummary element =
                            relatedSeries[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(22, element);
                    }
                }
            }
            if (previewImage != null && previewImage.length > 0) {
                for (int i = 0; i < previewImage.length; i++) {
                    ImageSetProto.ImageSet element = previewImage[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(23, element);
                    }
                }
            }
            if (coverImage != null) {
                size += CodedOutputByteBufferNano.c(24, coverImage);
            }
            if ((bitField0_ & 0x00000100) != 0) {
                size += CodedOutputByteBufferNano.e(25, usdPriceInCents_);
            }
            // The field-26 tag is 26<<3 | 0 = 208, which exceeds 127 and so takes two varint
            // bytes. For three elements the tags add 6 bytes on top of dataSize.
            if (availableFormat != null && availableFormat.length > 0) {
                // Sums only the encoded values; the per-element tags are added after the loop.
                int dataSize = 0;
                for (int i = 0; i < availableFormat.length; i++) {
                    dataSize +=
                            CodedOutputByteBufferNano
                                    .g(availableFormat[i]);
                }
                size += dataSize;
                // Each element carries a two-byte tag for field 26
                size += availableFormat.length * 2;
            }
            if ((bitField0_ & 0x00000200) != 0) {
                size += CodedOutputByteBufferNano.b(27, shareUrl_);
            }
            if ((bitField0_ & 0x00000400) != 0) {
                size += CodedOutputByteBufferNano.b(28, customId_);
            }
            if ((bitField0_ & 0x00000800) != 0) {
                size += CodedOutputByteBufferNano.e(29, fullUsdPriceInCents_);
            }
            if ((bitField0_ & 0x00001000) != 0) {
                size += CodedOutputByteBufferNano.b(30, language_);
            }
            if ((bitField0_ & 0x00002000) != 0) {
                size += CodedOutputByteBufferNano.b(31, forceGuided_);
            }
            if ((bitField0_ & 0x00004000) != 0) {
                size += CodedOutputByteBufferNano.e(32, mangaFormat_);
            }
            if (priceData != null) {
                size += CodedOutputByteBufferNano.c(33, priceData);
            }
            if ((bitField0_ & 0x00008000) != 0) {
                size += CodedOutputByteBufferNano.c(34, issuePosition_);
            }
            if ((bitField0_ & 0x00010000) != 0) {
                size += CodedOutputByteBufferNano.b(35, sellerOfRecord_);
            }
            if ((bitField0_ & 0x00020000) != 0) {
                size += CodedOutputByteBufferNano.b(36, isRestricted_);
            }
            if ((bitField0_ & 0x00040000) != 0) {
                size += CodedOutputByteBufferNano.c(37, restrictionType_);
            }
            if (collectionItem != null && collectionItem.length > 0) {
                for (int i = 0; i < collectionItem.length; i++) {
                    IssueSummaryProto.IssueSummary element =
                            collectionItem[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(38, element);
                    }
                }
            }
            if ((bitField0_ & 0x00080000) != 0) {
                size += CodedOutputByteBufferNano.b(39, isBorrowable_);
            }
            // Sums only the encoded values; the per-element tags are added after the loop.
            return size;
        }

        /**
         * Reads tags until a tag of 0 appears or WireFormatNano.a returns false, then returns
         * this. It does not call clear, so parsing into a used instance merges: scalars and
         * strings are overwritten, message fields are merged into the existing object, and
         * repeated fields are appended. Each known tag is field number << 3 | wire type.
         */
        @Override
        public Issue mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    // Tag 0 ends the loop and returns the message filled so far.
                    case 0:
                        return this;
                    // Java matches case labels by value, so placing default first does not shadow
                    // the numbered cases. Unrecognized tags go to WireFormatNano.a, and a false
                    // result stops the parse.
                    default: {
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 = 1<<3 | 2, a length-delimited field 1.
                    case 10: {
                        comicId = input.i();
                        break;
                    }
                    // The existing series is reused if present, so a second tag 18 is passed to
                    // input.a with an object still holding earlier values.
                    case 18: {
                        if (series == null) {
                            series = new SeriesSummaryProto.SeriesSummary();
                        }
                        input.a(series);
                        break;
                    }
                    case 26: {
                        bookVersion = input.i();
                        break;
                    }
                    case 34: {
                        title = input.i();
                        break;
                    }
                    // Sets the same bit as setIssueNum, so a parsed value counts as present and is
                    // written back by writeTo.
                    case 42: {
                        issueNum_ = input.i();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 50: {
                        volumeNum_ = input.i();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    case 58: {
                        volumeTitle_ = input.i();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 66: {
                        if (publisher == null) {
                            publisher = new Publisher();
                        }
                        input.a(publisher);
                        break;
                    }
                    // 72 = 9<<3 | 0, a varint; no bit is set because pageCount has no presence
                    // tracking.
                    case 72: {
                        pageCount = input.k();
                        break;
                    }
                    case 80: {
                        starRating_ = input.k();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                    case 88: {
                        starRatingCount_ = input.k();
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    case 96: {
                        ageRating = input.k();
                        break;
                    }
                    case 106: {
                        if (printPublishDate == null) {
                            printPublishDate = new DateProto.Date();
                        }
                        input.a(printPublishDate);
                        break;
                    }
                    case 114: {
                        if (digitalReleaseDate == null) {
                            digitalReleaseDate = new DateProto.Date();
                        }
                        input.a(digitalReleaseDate);
                        break;
                    }
                    case 122: {
                        sku_ = input.i();
                        bitField0_ |= 0x00000020;
                        break;
                    }
                    case 130: {
                        summary_ = input.i();
                        bitField0_ |= 0x00000040;
                        break;
                    }
                    case 138: {
                        copyright_ = input.i();
                        bitField0_ |= 0x00000080;
                        break;
                    }
                    // The repeated-message pattern used for every repeated message field. The
                    // array grows by the count returned from WireFormatNano.b, old entries are
                    // copied to the front, and new instances fill the rest. For example, with 2
                    // existing creatorSection entries and a count of 3, newArray has length 5:
                    // indices 0-1 are copied, 2-3 are parsed in the loop, and 4 is parsed after
                    // it.
                    case 146: {
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 146);
                        int i = creatorSection == null ? 0 : creatorSection.length;
                        CreatorSection newArray[] =
                                new CreatorSection[i + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(creatorSection, 0, newArray, 0, i);
                        }
                        // Stops one short of the end because only the elements between entries get
                        // the extra input.a() call.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new CreatorSection();
                            input.a(newArray[i]);
                            // The same call that yields each tag at the top of mergeFrom; it runs
                            // between elements and not after the last one.
                            input.a();
                        }
                        // The final element is parsed outside the loop without a following
                        // input.a(), which leaves the next tag to the while loop.
                        newArray[i] = new CreatorSection();
                        input.a(newArray[i]);
                        // The field is replaced only after all elements are parsed, so the
                        // previous array object itself is not modified.
                        creatorSection = newArray;
                        break;
                    }
                    case 154: {
                        // Same pattern as tag 146, for genre (field 19).
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 154);
                        int i = genre == null ? 0 : genre.length;
                        Genre newArray[] = new Genre[i + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(genre, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Genre();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new Genre();
                        input.a(newArray[i]);
                        genre = newArray;
                        break;
                    }
                    case 162: {
                        // Same pattern as tag 146, for storyline (field 20).
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 162);
                        int i = storyline == null ? 0 : storyline.length;
                        Storyline newArray[] =
                                new Storyline[i + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(storyline, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Storyline();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new Storyline();
                        input.a(newArray[i]);
                        storyline = newArray;
                        break;
                    }
                    case 170: {
                        // Same pattern as tag 146, for parentCollection (field 21).
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 170);
                        int i = parentCollection == null ? 0 : parentCollection.length;
                        IssueSummaryProto.IssueSummary newArray[] = new IssueSummaryProto.IssueSummary[i
                                + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(parentCollection, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new IssueSummaryProto.IssueSummary();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new IssueSummaryProto.IssueSummary();
                        input.a(newArray[i]);
                        parentCollection = newArray;
                        break;
                    }
                    case 178: {
                        // Same pattern as tag 146, for relatedSeries (field 22).
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 178);
                        int i = relatedSeries == null ? 0 : relatedSeries.length;
                        SeriesSummaryProto.SeriesSummary newArray[] =
                                new SeriesSummaryProto.SeriesSummary[i
                                        + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(relatedSeries, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SeriesSummaryProto.SeriesSummary();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new SeriesSummaryProto.SeriesSummary();
                        input.a(newArray[i]);
                        relatedSeries = newArray;
                        break;
                    }
                    case 186: {
                        // Same pattern as tag 146, for previewImage (field 23).
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 186);
                        int i = previewImage == null ? 0 : previewImage.length;
                        ImageSetProto.ImageSet newArray[] =
                                new ImageSetProto.ImageSet[i + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(previewImage, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ImageSetProto.ImageSet();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new ImageSetProto.ImageSet();
                        input.a(newArray[i]);
                        previewImage = newArray;
                        break;
                    }
                    // Singular ImageSet: created when null, otherwise merged into the existing
                    // instance.
                    case 194: {
                        if (coverImage == null) {
                            coverImage = new ImageSetProto.ImageSet();
                        }
                        input.a(coverImage);
                        break;
                    }
                    case 200: {
                        usdPriceInCents_ = input.k();
                        bitField0_ |= 0x00000100;
                        break;
                    }
                    // Unpacked field 26 (208 = 26<<3 | 0). For example, with availableFormat
                    // empty, a count of 3 and values 1, 5, 2: k ends at 2 and firstPass is [1, 2,
                    // 0], so a new array of length 2 receives [1, 2]. With values 2, 1, 2, k
                    // equals 3 and firstPass is used as is.
                    case 208: {
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 208);
                        // Sized for the worst case where every value is kept; k counts the slots
                        // actually filled.
                        int[] firstPass = new int[repeatedFieldArrayLength];
                        int j = 0;
                        int k = 0;
                        for (; j < repeatedFieldArrayLength; j++) {
                            // The first value follows the tag already read at the top of
                            // mergeFrom; input.a() is called only before each later value,
                            // matching the repeated-message loops.
                            if (j != 0) {
                                input.a();
                            }
                            int e = input.g();
                            // Only 1 and 2 are stored; any other value is read and discarded.
                            switch (e) {
                                case 1:
                                case 2: {
                                    firstPass[k++] = e;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        // When no value passed the filter, availableFormat is left exactly as it
                        // was.
                        if (k != 0) {
                            int i = availableFormat == null ? 0 : availableFormat.length;
                            // firstPass is adopted directly only when there is nothing to append
                            // to and it has no unused slots; otherwise only its first k entries
                            // are copied after the existing ones.
                            if (i == 0 && k == firstPass.length) {
                                availableFormat = firstPass;
                            } else {
                            int[] newArray = new int[i + k];
                            if (i != 0) {
                                System.arraycopy(availableFormat, 0, newArray, 0,
                                        i);
                            }
                            System.arraycopy(firstPass, 0, newArray, i, k);
                            availableFormat = newArray;
                            }
                        }
                        break;
                    }
                    // Packed field 26 (210 = 26<<3 | 2). The first loop only counts the accepted
                    // values; the second fills the array. For example, with availableFormat [1]
                    // and packed values 2, 7, 1, the count is 2 and the result is [1, 2, 1].
                    case 210: {
                        int length = input.l();
                        // limit is obtained before reading the packed values and passed to input.d
                        // at the end of this case, whether or not any values were kept.
                        int limit = input.c(length);
                        int firstPassArrayLength = 0;
                        // The position recorded here is passed to input.e before the filling loop,
                        // which then runs under the same loop condition as the counting loop.
                        int startPos = input.r();
                        while (input.p() > 0) {
                            int e = input.g();
                            switch (e) {
                                case 1:
                                case 2: {
                                    firstPassArrayLength++;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        // Both loops use the same 1-or-2 filter, so the second loop fills exactly
                        // firstPassArrayLength new slots; a change to one switch must be mirrored
                        // in the other, or newArray will be overfilled or left with trailing
                        // zeros.
                        if (firstPassArrayLength != 0) {
                            input.e(startPos);
                            int i = availableFormat == null ? 0 : availableFormat.length;
                            int[] newArray = new int[i + firstPassArrayLength];
                            if (i != 0) {
                                System.arraycopy(availableFormat, 0, newArray, 0,
                                        i);
                            }
                            while (input.p() > 0) {
                                int e = input.g();
                                switch (e) {
                                    case 1:
                                    case 2: {
                                        newArray[i++] = e;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            availableFormat = newArray;
                        }
                        // Reached even when nothing was kept, so the limit obtained at the start
                        // of this case is always passed on.
                        input.d(limit);
                        break;
                    }
                    case 218: {
                        shareUrl_ = input.i();
                        bitField0_ |= 0x00000200;
                        break;
                    }
                    case 226: {
                        customId_ = input.i();
                        bitField0_ |= 0x00000400;
                        break;
                    }
                    case 232: {
                        fullUsdPriceInCents_ = input.k();
                        bitField0_ |= 0x00000800;
                        break;
                    }
                    case 242: {
                        language_ = input.i();
                        bitField0_ |= 0x00001000;
                        break;
                    }
                    // 248 = 31<<3 | 0; a varint read as a boolean, with the presence bit set as
                    // setForceGuided does.
                    case 248: {
                        forceGuided_ = input.h();
                        bitField0_ |= 0x00002000;
                        break;
                    }
                    // 256 = 32<<3 | 0; the tag is two varint bytes, like every tag from field 16
                    // on.
                    case 256: {
                        mangaFormat_ = input.k();
                        bitField0_ |= 0x00004000;
                        break;
                    }
                    // Singular PriceData, merged into an existing instance when one is present.
                    case 266: {
                        if (priceData == null) {
                            priceData = new PriceDataProto.PriceData();
                        }
                        input.a(priceData);
                        break;
                    }
                    // 272 = 34<<3 | 0.
                    case 272: {
                        issuePosition_ = input.g();
                        bitField0_ |= 0x00008000;
                        break;
                    }
                    case 282: {
                        sellerOfRecord_ = input.i();
                        bitField0_ |= 0x00010000;
                        break;
                    }
                    // 288 = 36<<3 | 0.
                    case 288: {
                        isRestricted_ = input.h();
                        bitField0_ |= 0x00020000;
                        break;
                    }
                    // 296 = 37<<3 | 0.
                    case 296: {
                        restrictionType_ = input.g();
                        bitField0_ |= 0x00040000;
                        break;
                    }
                    // Same append pattern as tag 146, for collectionItem (field 38, 306 = 38<<3 |
                    // 2).
                    case 306: {
                        int repeatedFieldArrayLength = WireFormatNano.b(input, 306);
                        int i = collectionItem == null ? 0 : collectionItem.length;
                        IssueSummaryProto.IssueSummary newArray[] = new IssueSummaryProto.IssueSummary[i
                                + repeatedFieldArrayLength];
                        if (i != 0) {
                            System.arraycopy(collectionItem, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new IssueSummaryProto.IssueSummary();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new IssueSummaryProto.IssueSummary();
                        input.a(newArray[i]);
                        collectionItem = newArray;
                        break;
                    }
                    // 312 = 39<<3 | 0, the highest tag this parser recognizes.
                    case 312: {
                        isBorrowable_ = input.h();
                        bitField0_ |= 0x00080000;
                        break;
                    }
                }
            }
        }

        /**
         * Starts from a fresh Issue, so the result holds only the decoded fields plus clear's
         * defaults.
         */
        public static Issue parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new Issue(), data);
        }

        /**
         * Builds a fresh Issue and reads from the stream until mergeFrom returns.
         */
        public static Issue parseFrom(CodedInputByteBufferNano input) {
            return new Issue().mergeFrom(input);
        }

        /**
         * Pairs an optional Role (field 1) with a list of Creator entries (field 2); an Issue
         * holds these in creatorSection.
         */
        public static final class CreatorSection extends MessageNano {

            private static volatile CreatorSection[] _emptyArray;

            /**
             * Same lazy double-checked creation as Issue.emptyArray; Issue.clear uses it to reset
             * creatorSection.
             */
            public static CreatorSection[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new CreatorSection[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 1 (tag 10); null means absent.
             */
            public Role role;

            /**
             * Field 2 (tag 18); starts as the shared empty Creator array and grows on parse.
             */
            public Creator[] creator;

            public CreatorSection() {
                clear();
            }

            /**
             * Resets role to null and creator to the shared empty array, then drops the cached
             * size.
             */
            public CreatorSection clear() {
                role = null;
                creator = Creator.emptyArray();
                cachedSize = -1;
                return this;
            }

            /**
             * Writes role if non-null, then each non-null creator, in field order.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                if (role != null) {
                    output.a(1, role);
                }
                if (creator != null && creator.length > 0) {
                    for (int i = 0; i < creator.length; i++) {
                        Creator element = creator[i];
                        if (element != null) {
                            output.a(2, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo's null checks so the computed size matches what is written.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (role != null) {
                    size += CodedOutputByteBufferNano.c(1, role);
                }
                if (creator != null && creator.length > 0) {
                    for (int i = 0; i < creator.length; i++) {
                        Creator element = creator[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.c(2, element);
                        }
                    }
                }
                return size;
            }

            /**
             * Merges into this instance: a repeated tag 10 merges into the existing Role, and tag
             * 18 entries are appended to creator.
             */
            @Override
            public CreatorSection mergeFrom(CodedInputByteBufferNano input) {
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
                            if (role == null) {
                                role = new Role();
                            }
                            input.a(role);
                            break;
                        }
                        case 18: {
                            // Same growth pattern as Issue's repeated fields. For example, with no
                            // existing creators and a count of 2, the loop parses index 0 and
                            // index 1 is parsed after the loop.
                            int repeatedFieldArrayLength = WireFormatNano.b(input, 18);
                            int i = creator == null ? 0 : creator.length;
                            Creator newArray[] = new Creator[i + repeatedFieldArrayLength];
                            if (i != 0) {
                                System.arraycopy(creator, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Creator();
                                input.a(newArray[i]);
                                input.a();
                            }
                            newArray[i] = new Creator();
                            input.a(newArray[i]);
                            creator = newArray;
                            break;
                        }
                    }
                }
            }

            /**
             * Decodes into a fresh CreatorSection.
             */
            public static CreatorSection parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new CreatorSection(), data);
            }

            public static CreatorSection parseFrom(CodedInputByteBufferNano input) {
                return new CreatorSection().mergeFrom(input);
            }
        }


        /**
         * A single-string message; attributionLabel has no presence bit and is written on every
         * writeTo.
         */
        public static final class Role extends MessageNano {

            private static volatile Role[] _emptyArray;

            /**
             * Same lazy double-checked creation as Issue.emptyArray.
             */
            public static Role[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Role[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public String attributionLabel;

            public Role() {
                clear();
            }

            /**
             * Resets the label to "" and drops the cached size.
             */
            public Role clear() {
                attributionLabel = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                output.a(1, attributionLabel);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.b(1, attributionLabel);
                return size;
            }

            /**
             * A later tag 10 overwrites an earlier one, so the last occurrence wins.
             */
            @Override
            public Role mergeFrom(CodedInputByteBufferNano input) {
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
                            attributionLabel = input.i();
                            break;
                        }
                    }
                }
            }

            public static Role parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new Role(), data);
            }

            public static Role parseFrom(CodedInputByteBufferNano input) {
                return new Role().mergeFrom(input);
            }
        }


        /**
         * Two strings, creatorId (field 1, tag 10) and name (field 2, tag 18), both written with
         * no presence check.
         */
        public static final class Creator extends MessageNano {

            private static volatile Creator[] _emptyArray;

            /**
             * Same lazy double-checked creation as Issue.emptyArray; CreatorSection.clear uses it
             * to reset creator.
             */
            public static Creator[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Creator[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public String creatorId;

            public String name;

            public Creator() {
                clear();
            }

            public Creator clear() {
                creatorId = "";
                name = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                output.a(1, creatorId);
                output.a(2, name);
                super.writeTo(output);
            }

            /**
             * Adds both string fields unconditionally, matching writeTo.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size +=
                        CodedOutputByteBufferNano.b(1, creatorId)
                                + CodedOutputByteBufferNano.b(2, name);
                return size;
            }

            /**
             * Each known tag overwrites its string; unknown tags go to WireFormatNano.a.
             */
            @Override
            public Creator mergeFrom(CodedInputByteBufferNano input) {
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
                            creatorId = input.i();
                            break;
                        }
                        case 18: {
                            name = input.i();
                            break;
                        }
                    }
                }
            }

            public static Creator parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new Creator(), data);
            }

            public static Creator parseFrom(CodedInputByteBufferNano input) {
                return new Creator().mergeFrom(input);
            }
        }


        /**
         * Two strings, genreId (field 1) and name (field 2), with the same layout and handling as
         * Creator.
         */
        public static final class Genre extends MessageNano {

            private static volatile Genre[] _emptyArray;

            /**
             * Same lazy double-checked creation as Issue.emptyArray; Issue.clear uses it to reset
             * genre.
             */
            public static Genre[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Genre[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public String genreId;

            public String name;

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
                output.a(1, genreId);
                output.a(2, name);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size +=
                        CodedOutputByteBufferNano.b(1, genreId)
                                + CodedOutputByteBufferNano.b(2, name);
                return size;
            }

            /**
             * A later tag 10 or 18 overwrites the earlier value.
             */
            @Override
            public Genre mergeFrom(CodedInputByteBufferNano input) {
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
                            genreId = input.i();
                            break;
                        }
                        case 18: {
                            name = input.i();
                            break;
                        }
                    }
                }
            }

            public static Genre parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new Genre(), data);
            }

            public static Genre parseFrom(CodedInputByteBufferNano input) {
                return new Genre().mergeFrom(input);
            }
        }

        /**
         * Two strings, storylineId (field 1) and title (field 2), with the same layout and
         * handling as Creator.
         */
        public static final class Storyline extends MessageNano {

            private static volatile Storyline[] _emptyArray;

            /**
             * Same lazy double-checked creation as Issue.emptyArray; Issue.clear uses it to reset
             * storyline.
             */
            public static Storyline[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Storyline[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public String storylineId;

            public String title;

            public Storyline() {
                clear();
            }

            public Storyline clear() {
                storylineId = "";
                title = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                output.a(1, storylineId);
                output.a(2, title);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size +=
                        CodedOutputByteBufferNano.b(1, storylineId)
                                + CodedOutputByteBufferNano.b(2, title);
                return size;
            }

            /**
             * A later tag 10 or 18 overwrites the earlier value.
             */
            @Override
            public Storyline mergeFrom(CodedInputByteBufferNano input) {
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
                            storylineId = input.i();
                            break;
                        }
                        case 18: {
                            title = input.i();
                            break;
                        }
                    }
                }
            }

            public static Storyline parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new Storyline(), data);
            }

            public static Storyline parseFrom(CodedInputByteBufferNano input) {
                return new Storyline().mergeFrom(input);
            }
        }

        /**
         * Holds companyId and name, which are always written, plus imprintId_, which is tracked
         * for presence.
         */
        public static final class Publisher extends MessageNano {

            private static volatile Publisher[] _emptyArray;

            /**
             * Same lazy double-checked creation as Issue.emptyArray.
             */
            public static Publisher[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Publisher[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Only bit 0x1 is used, marking imprintId_ as present.
             */
            private int bitField0_;

            /**
             * Field 1 (tag 10), written on every writeTo.
             */
            public String companyId;

            /**
             * Field 2 (tag 18), bit 0x1; written only after setImprintId or parsing, regardless of
             * its value.
             */
            private String imprintId_;

            public String getImprintId() {
                return imprintId_;
            }

            /**
             * Rejects null before changing state, so the presence bit is set only together with a
             * non-null value.
             */
            public Publisher setImprintId(String value) {
                if (value == null)
                    throw new NullPointerException();
                imprintId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasImprintId() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public Publisher clearImprintId() {
                imprintId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Field 3 (tag 26), written on every writeTo.
             */
            public String name;

            public Publisher() {
                clear();
            }

            /**
             * Clears the presence bit along with all three strings, so a reused Publisher does not
             * keep writing an old imprintId_.
             */
            public Publisher clear() {
                bitField0_ = 0;
                companyId = "";
                imprintId_ = "";
                name = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                // Output order is companyId, then imprintId_ if its bit is set, then name, which
                // is ascending field order.
                output.a(1, companyId);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.a(2, imprintId_);
                }
                output.a(3, name);
                super.writeTo(output);
            }

            /**
             * Uses the same bit test as writeTo for imprintId_, so the size and the output agree.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.b(1, companyId);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.b(2, imprintId_);
                }
                size += CodedOutputByteBufferNano.b(3, name);
                return size;
            }

            /**
             * Tag 18 sets the presence bit, so an imprint read from input is written back out.
             */
            @Override
            public Publisher mergeFrom(CodedInputByteBufferNano input) {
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
                            companyId = input.i();
                            break;
                        }
                        case 18: {
                            imprintId_ = input.i();
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 26: {
                            name = input.i();
                            break;
                        }
                    }
                }
            }

            /**
             * Decodes into a fresh Publisher, whose presence bit starts cleared.
             */
            public static Publisher parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new Publisher(), data);
            }

            public static Publisher parseFrom(CodedInputByteBufferNano input) {
                return new Publisher().mergeFrom(input);
            }
        }
    }
}
