package com.elnovel.library;

import com.elnovel.client.catalog.ComicFormat;
import com.elnovel.client.catalog.IssueSummary;
import com.google.common.collect.Lists;

/**
 * An issue summary read from the library's own tables for a downloaded comic. It carries the
 * series' sort title, and library summaries sort by it and then by their place in the series,
 * as the library query orders them.
 */
public class LibraryIssueSummary extends IssueSummary {
  private final String collationTitle;

  /**
   * @param collationTitle the series' sort title; its first letter is the collation letter.
   * @param extraTitle the volume title.
   * @param price the price in cents; zero or less is no price.
   * @param hdFormat whether the comic is in the HD format rather than the legacy one.
   * @param comicPosition the issue's position in its series.
   * @param isPreview whether the comic is restricted.
   */
  public LibraryIssueSummary(String comicId, String seriesId, String baseTitle,
      String collationTitle, String issueNumber, String volumeNumber, String extraTitle, int price,
      int pageCount, int ageRating, boolean forceGuided, boolean hdFormat, boolean mangaFormat,
      int comicPosition, boolean isPreview, int restrictionType, boolean unlimitedEligible) {
    super(comicId, seriesId, baseTitle, issueNumber, volumeNumber, extraTitle,
        collationTitle.substring(0, 1), null, 0, null, price > 0 ? price : null, null, ageRating,
        forceGuided,
        Lists.newArrayList(hdFormat ? ComicFormat.IPAD_PROVISIONAL_HD : ComicFormat.LEGACY_SD),
        null, pageCount, mangaFormat, null, null, comicPosition, null, null, isPreview,
        restrictionType, unlimitedEligible);
    this.collationTitle = collationTitle;
  }

  /**
   * Between library summaries: series sort title, ignoring case, then position in the series.
   */
  @Override
  public int compareTo(IssueSummary other) {
    if (!(other instanceof LibraryIssueSummary)) {
      return super.compareTo(other);
    }
    int result = collationTitle.compareToIgnoreCase(((LibraryIssueSummary) other).collationTitle);
    return (result != 0) ? result : comparePositions(other);
  }
}
