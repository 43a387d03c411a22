package com.elnovel.client.catalog;

import android.content.res.Resources;

import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.model.Date;
import com.elnovel.protobuf.network.ImageSetProto;
import com.elnovel.protobuf.network.IssueProto;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * The full details of one issue (IssueProto): its summary, series, publisher, credits and genres.
 */
public class Issue implements CatalogItem {
  private final IssueSummary issueSummary;
  private final SeriesSummary seriesSummary;
  private final PublisherSummary publisher;
  private final List<CreatorSection> creatorSections;
  private final List<Genre> genres;
  private final String shareLink;
  private final String summary;
  private final List<String> previewUrls;
  private final Date releaseDate;

  /**
   * The summary takes the issue's fields as IssueSummary reads them from its own proto, with the
   * series' id and collation letter.
   */
  public Issue(IssueProto proto) {
    issueSummary = new IssueSummary(proto.comic_id,
        proto.series == null ? null : proto.series.series_id, proto.title, proto.issue_num,
        proto.volume_num, proto.volume_title,
        proto.series == null ? null : proto.series.collation_letter, proto.star_rating,
        Wire.get(proto.star_rating_count, 0), proto.sku,
        Wire.get(proto.usd_price_in_cents, 0) <= 0 ? null : proto.usd_price_in_cents,
        new ImageDescriptor(proto.cover_image), proto.age_rating,
        Wire.get(proto.force_guided, IssueProto.DEFAULT_FORCE_GUIDED),
        ComicFormat.fromProtoList(proto.available_format), proto.share_url, proto.page_count,
        Wire.get(proto.manga_format, IssueProto.DEFAULT_MANGA_FORMAT) == 1, proto.language,
        new PriceData(proto.price_data), proto.issue_position, proto.seller_of_record, null,
        Wire.get(proto.is_restricted, IssueProto.DEFAULT_IS_RESTRICTED),
        Wire.get(proto.restriction_type, IssueProto.DEFAULT_RESTRICTION_TYPE),
        Wire.get(proto.is_borrowable, IssueProto.DEFAULT_IS_BORROWABLE));
    seriesSummary = (proto.series == null) ? null : new SeriesSummary(proto.series);
    publisher = (proto.publisher == null) ? null : new PublisherSummary(
        proto.publisher.company_id, proto.publisher.imprint_id, proto.publisher.name, 0, null);
    creatorSections = new ArrayList<>(proto.creator_section.size());
    for (IssueProto.CreatorSection section : proto.creator_section) {
      creatorSections.add(new CreatorSection(section));
    }
    genres = new ArrayList<>(proto.genre.size());
    for (IssueProto.Genre genre : proto.genre) {
      genres.add(new Genre(genre.genre_id, genre.name));
    }
    shareLink = proto.share_url;
    summary = proto.summary;
    previewUrls = new ArrayList<>(proto.preview_image.size());
    for (ImageSetProto image : proto.preview_image) {
      previewUrls.add(new ImageDescriptor(image).getUrl(600, 900));
    }
    releaseDate = (proto.digital_release_date == null)
        ? null : new Date(proto.digital_release_date);
  }

  public IssueSummary getIssueSummary() {
    return issueSummary;
  }

  @Override
  public String getProductId() {
    return issueSummary.getId();
  }

  /**
   * The issue's series, or null when the issue names none.
   */
  public SeriesSummary getSeriesSummary() {
    return seriesSummary;
  }

  /**
   * The publisher or imprint, or null.
   */
  public PublisherSummary getPublisher() {
    return publisher;
  }

  public List<CreatorSection> getCreatorSections() {
    return creatorSections;
  }

  public List<Genre> getGenres() {
    return genres;
  }

  /**
   * The full title, as the issue's summary gives it.
   */
  public String getDisplayTitle(Resources resources) {
    return issueSummary.getTitle(resources);
  }

  /**
   * The text that tells what the issue is about, or null.
   */
  public String getSummary() {
    return summary;
  }

  /**
   * The web address to share the issue by, or null.
   */
  public String getShareLink() {
    return shareLink;
  }

  /**
   * The addresses of the preview pages' images, in page order; empty when the issue has none.
   */
  public List<String> getPreviewUrls() {
    return previewUrls;
  }

  /**
   * The day the issue came out in digital form, or null when the catalog gives none.
   */
  public Date getReleaseDate() {
    return releaseDate;
  }

  /**
   * The creators credited under one role, such as "Writer".
   */
  public static class CreatorSection {
    /** The role's label; null when the section names none. */
    public final String role;
    public final List<Creator> creators;

    CreatorSection(IssueProto.CreatorSection proto) {
      role = (proto.role == null) ? null : proto.role.attribution_label;
      creators = new ArrayList<>(proto.creator.size());
      for (IssueProto.Creator creator : proto.creator) {
        creators.add(new Creator(creator.creator_id, creator.name));
      }
    }
  }

  /**
   * A credited creator: id and name.
   */
  public static class Creator {
    public final String id;
    public final String name;

    Creator(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }

  /**
   * A genre the issue is listed under: id and name.
   */
  public static class Genre {
    public final String id;
    public final String name;

    Genre(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }
}
