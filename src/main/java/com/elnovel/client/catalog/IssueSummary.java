/*
 * Holds one issue's summary and builds it from a full argument list, from an IssueSummaryProto, or
 * from an Android parcel. The proto constructor normalizes the proto: Wire.get supplies defaults
 * for unset fields, a price of zero or below becomes null, manga_format is reduced to a boolean,
 * and collected_issues becomes an IntRange only when present. writeToParcel and the Parcel
 * constructor walk the same fields in the same order, sending nullable Integers through writeValue
 * and readValue and putting a presence flag before the collected range. compareTo sorts by base
 * title ignoring case, then by position in the series.
 */
package com.elnovel.client.catalog;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.model.IntRange;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.util.TitleUtil;
import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.squareup.wire.Wire;

import java.util.List;

/**
 * Summary of one issue as lists show it (IssueSummaryProto, the issue_summary table): ids,
 * numbering, rating, price, cover, formats and the restriction and borrowing flags.
 */
public class IssueSummary implements Parcelable, Comparable<IssueSummary>, CatalogItem {
  /**
   * Android looks up this static field by name when unparcelling; its creator hands the parcel to
   * the protected Parcel constructor.
   */
  public static final Creator<IssueSummary> CREATOR = new IssueSummaryCreator();

  private final String id;
  private final String seriesId;
  private final String title;
  private final String issueNumber;
  private final String volumeNumber;
  private final String volumeTitle;
  private final String collationLetter;
  /**
   * Null when the catalog gives no rating; it is parcelled with writeValue so that null survives
   * the trip instead of turning into 0.
   */
  private final Integer starRating;
  private final long starRatingCount;
  private final String sku;
  /**
   * Null when the proto's price is unset, zero or negative; for example, 0 cents gives null and
   * 199 cents stays 199.
   */
  private final Integer priceInCents;
  private final ImageDescriptor coverImage;
  private final Integer ageRating;
  private final boolean forceGuided;
  private final List<ComicFormat> formats;
  private final String shareUrl;
  private final Integer pageCount;
  private final boolean manga;
  private final String language;
  private final PriceData priceData;
  private final Integer issuePosition;
  private final String sellerOfRecord;
  /**
   * Null when the proto has no collected_issues; it is parcelled as a flag followed by start and
   * end.
   */
  private final IntRange collectedIssues;
  private final boolean restricted;
  private final int restrictionType;
  /**
   * Set from the proto's is_borrowable flag.
   */
  private final boolean unlimitedEligible;

  public IssueSummary(String id, String seriesId, String title, String issueNumber,
      String volumeNumber, String volumeTitle, String collationLetter, Integer starRating,
      long starRatingCount, String sku, Integer priceInCents, ImageDescriptor coverImage,
      Integer ageRating, boolean forceGuided, List<ComicFormat> formats, String shareUrl,
      Integer pageCount, boolean manga, String language, PriceData priceData,
      Integer issuePosition, String sellerOfRecord, IntRange collectedIssues, boolean restricted,
      int restrictionType, boolean unlimitedEligible) {
    this.id = id;
    this.seriesId = seriesId;
    this.title = title;
    this.issueNumber = issueNumber;
    this.volumeNumber = volumeNumber;
    this.volumeTitle = volumeTitle;
    this.collationLetter = collationLetter;
    this.starRating = starRating;
    this.starRatingCount = starRatingCount;
    this.sku = sku;
    this.priceInCents = priceInCents;
    this.coverImage = coverImage;
    this.ageRating = ageRating;
    this.forceGuided = forceGuided;
    this.formats = formats;
    this.shareUrl = shareUrl;
    this.pageCount = pageCount;
    this.manga = manga;
    this.language = language;
    this.priceData = priceData;
    this.issuePosition = issuePosition;
    this.sellerOfRecord = sellerOfRecord;
    this.collectedIssues = collectedIssues;
    this.restricted = restricted;
    this.restrictionType = restrictionType;
    this.unlimitedEligible = unlimitedEligible;
  }

  /**
   * Reads the proto as ClientProtoUtil.toIssueSummary does: a price of zero or less is no price,
   * and only a manga format of 1 marks a manga.
   */
  public IssueSummary(IssueSummaryProto proto) {
    // Wire.get(x, 0) turns an unset star count or price into 0, and the price check then maps
    // anything not above 0 to null. Only a manga_format of exactly 1 counts, so 0 or 2 gives
    // false. ImageDescriptor and PriceData are built with new even when their protos are unset, so
    // coverImage and priceData are non-null after this constructor.
    this(proto.comic_id, proto.series_id, proto.title, proto.issue_num, proto.volume_num,
        proto.volume_title, proto.collation_letter, proto.star_rating,
        Wire.get(proto.star_rating_count, 0), proto.sku,
        Wire.get(proto.usd_price_in_cents, 0) <= 0 ? null : proto.usd_price_in_cents,
        new ImageDescriptor(proto.cover_image), proto.age_rating,
        Wire.get(proto.force_guided, IssueSummaryProto.DEFAULT_FORCE_GUIDED),
        ComicFormat.fromProtoList(proto.available_format), proto.share_url, proto.page_count,
        Wire.get(proto.manga_format, IssueSummaryProto.DEFAULT_MANGA_FORMAT) == 1, proto.language,
        new PriceData(proto.price_data), proto.issue_position, proto.seller_of_record,
        proto.collected_issues == null ? null : new IntRange(proto.collected_issues),
        Wire.get(proto.is_restricted, IssueSummaryProto.DEFAULT_IS_RESTRICTED),
        Wire.get(proto.restriction_type, IssueSummaryProto.DEFAULT_RESTRICTION_TYPE),
        Wire.get(proto.is_borrowable, IssueSummaryProto.DEFAULT_IS_BORROWABLE));
  }

  /**
   * Reads the fields in the order writeToParcel writes them.
   */
  protected IssueSummary(Parcel in) {
    // Every read must mirror writeToParcel one for one; a single read out of step shifts every
    // later field onto the wrong data.
    id = in.readString();
    seriesId = in.readString();
    title = in.readString();
    issueNumber = in.readString();
    volumeNumber = in.readString();
    volumeTitle = in.readString();
    collationLetter = in.readString();
    // readValue returns the boxed Integer or the null that writeValue wrote, which keeps an absent
    // rating distinct from a rating of 0.
    starRating = (Integer) in.readValue(null);
    starRatingCount = in.readLong();
    sku = in.readString();
    priceInCents = (Integer) in.readValue(null);
    coverImage = in.readParcelable(ImageDescriptor.class.getClassLoader());
    ageRating = (Integer) in.readValue(null);
    forceGuided = in.readInt() != 0;
    // Pairs with writeTypedList, building each ComicFormat through its CREATOR.
    formats = in.createTypedArrayList(ComicFormat.CREATOR);
    shareUrl = in.readString();
    pageCount = (Integer) in.readValue(null);
    manga = in.readInt() != 0;
    language = in.readString();
    priceData = in.readParcelable(PriceData.class.getClassLoader());
    issuePosition = (Integer) in.readValue(null);
    sellerOfRecord = in.readString();
    // The presence flag is read first, and start and end are read only when it is nonzero, because
    // writeToParcel writes them only for a non-null range. The two readInt calls are evaluated
    // left to right, so start is read before end.
    collectedIssues = in.readInt() != 0 ? new IntRange(in.readInt(), in.readInt()) : null;
    restricted = in.readInt() != 0;
    restrictionType = in.readInt();
    unlimitedEligible = in.readInt() != 0;
  }

  public String getId() {
    return id;
  }

  @Override
  public String getProductId() {
    return id;
  }

  public String getSeriesId() {
    return seriesId;
  }

  /** The base title, without volume and issue. */
  public String getTitle() {
    return title;
  }

  public String getIssueNumber() {
    return issueNumber;
  }

  public String getVolumeNumber() {
    return volumeNumber;
  }

  public String getVolumeTitle() {
    return volumeTitle;
  }

  public String getCollationLetter() {
    return collationLetter;
  }

  public Integer getStarRating() {
    return starRating;
  }

  public long getStarRatingCount() {
    return starRatingCount;
  }

  public String getSku() {
    return sku;
  }

  public Integer getPriceInCents() {
    return priceInCents;
  }

  public ImageDescriptor getCoverImage() {
    return coverImage;
  }

  public Integer getAgeRating() {
    return ageRating;
  }

  public boolean isForceGuided() {
    return forceGuided;
  }

  public List<ComicFormat> getFormats() {
    return formats;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public Integer getPageCount() {
    return pageCount;
  }

  public boolean isManga() {
    return manga;
  }

  public String getLanguage() {
    return language;
  }

  public Integer getIssuePosition() {
    return issuePosition;
  }

  public IntRange getCollectedIssues() {
    return collectedIssues;
  }

  public boolean isRestricted() {
    return restricted;
  }

  public int getRestrictionType() {
    return restrictionType;
  }

  /**
   * The full title: the base title followed by volume, issue number and volume title.
   */
  public String getTitle(Resources resources) {
    return TitleUtil.buildFullTitle(resources, title, volumeNumber, volumeTitle, issueNumber);
  }

  /**
   * The URL of the cover for the given size, or null without a cover.
   */
  public String getCoverUrl(int width, int height) {
    // The proto constructor always sets a descriptor, so null here can come only from the field
    // constructor or from a parcel.
    return (coverImage == null) ? null : coverImage.getUrl(width, height);
  }

  public PriceData getPriceData() {
    return priceData;
  }

  public String getSellerOfRecord() {
    return sellerOfRecord;
  }

  /**
   * Whether members of the unlimited plan may borrow this issue.
   */
  public boolean isUnlimitedEligible() {
    return unlimitedEligible;
  }

  /**
   * Orders by base title, ignoring case, then by the issue's position in its series.
   */
  @Override
  public int compareTo(IssueSummary other) {
    // Strings.nullToEmpty makes a null title compare as an empty one, which sorts before any
    // non-empty title. For example, "batman" and "Batman" compare equal, so their order is decided
    // by position.
    int result = Strings.nullToEmpty(title).compareToIgnoreCase(Strings.nullToEmpty(other.title));
    return (result != 0) ? result : comparePositions(other);
  }

  /**
   * Compares the positions in the series; a missing position counts as 0.
   */
  protected int comparePositions(IssueSummary other) {
    // Wire.get maps a missing position to 0, so an issue without a position ties with position 0.
    // For example, positions 3 and null compare as 3 against 0, and the issue with no position
    // sorts first.
    return Ints.compare(Wire.get(issuePosition, 0), Wire.get(other.issuePosition, 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(seriesId);
    dest.writeString(title);
    dest.writeString(issueNumber);
    dest.writeString(volumeNumber);
    dest.writeString(volumeTitle);
    dest.writeString(collationLetter);
    // writeValue stores a type tag with the value, so a null Integer is written as null and the
    // matching readValue restores it.
    dest.writeValue(starRating);
    dest.writeLong(starRatingCount);
    dest.writeString(sku);
    dest.writeValue(priceInCents);
    dest.writeParcelable(coverImage, flags);
    dest.writeValue(ageRating);
    // Booleans go as 1 or 0; the reader treats any nonzero int as true.
    dest.writeInt(forceGuided ? 1 : 0);
    dest.writeTypedList(formats);
    dest.writeString(shareUrl);
    dest.writeValue(pageCount);
    dest.writeInt(manga ? 1 : 0);
    dest.writeString(language);
    dest.writeParcelable(priceData, flags);
    dest.writeValue(issuePosition);
    dest.writeString(sellerOfRecord);
    // Presence flag for the range; the reader reads start and end only after a nonzero flag, so
    // this write and the two below must stay together.
    dest.writeInt(collectedIssues != null ? 1 : 0);
    if (collectedIssues != null) {
      dest.writeInt(collectedIssues.getStart());
      dest.writeInt(collectedIssues.getEnd());
    }
    dest.writeInt(restricted ? 1 : 0);
    dest.writeInt(restrictionType);
    // The last write matches the last read in the Parcel constructor; a new field has to be added
    // at the same position in both methods.
    dest.writeInt(unlimitedEligible ? 1 : 0);
  }

  private static class IssueSummaryCreator implements Creator<IssueSummary> {
    @Override
    public IssueSummary createFromParcel(Parcel source) {
      return new IssueSummary(source);
    }

    @Override
    public IssueSummary[] newArray(int size) {
      return new IssueSummary[size];
    }
  }
}
