package com.elnovel.client.catalog;

import java.util.List;

/**
 * What the catalog tells about a comic once it is read (PostComicSummaryProto): the comic's own
 * summary, the next issues in its series and storyline, and related series.
 */
public class CatalogEntry {
  private final IssueSummary current;
  private final IssueSummary nextInSeries;
  private final String storylineTitle;
  private final IssueSummary nextInStoryline;
  private final List<SeriesSummary> relatedSeries;

  public CatalogEntry(IssueSummary current, IssueSummary nextInSeries, String storylineTitle,
      IssueSummary nextInStoryline, List<SeriesSummary> relatedSeries) {
    this.current = current;
    this.nextInSeries = nextInSeries;
    this.storylineTitle = storylineTitle;
    this.nextInStoryline = nextInStoryline;
    this.relatedSeries = relatedSeries;
  }

  /**
   * The summary of the comic itself, or null.
   */
  public IssueSummary getPrimarySummary() {
    return current;
  }

  /**
   * The summary of the next issue in the comic's series, or null.
   */
  public IssueSummary getSecondarySummary() {
    return nextInSeries;
  }
}
