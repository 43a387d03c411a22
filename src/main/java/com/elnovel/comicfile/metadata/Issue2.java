package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.image.ComicFileImages;
import com.elnovel.model.AgeRating;
import com.elnovel.model.Date;

import java.util.List;

/** The issue described by a comic file: its titles, publisher, credits, dates and cover. */
public class Issue2 {
  private final String name;
  private final String collationTitle;
  private final ComicFileSeriesEntry publisherEntry;
  private final List<Genre2> genres;
  private final AgeRating ageRating;
  private final Date printPublishDate;
  private final Date digitalReleaseDate;
  private final String description;
  private final String copyright;
  private final List<CreatorSection> creatorSections;
  private final ComicFileImages coverImages;
  private final boolean borrowable;

  public Issue2(String name, String collationTitle, ComicFileSeriesEntry publisherEntry,
      List<Genre2> genres, AgeRating ageRating, Date printPublishDate, Date digitalReleaseDate,
      String description, String copyright, List<CreatorSection> creatorSections,
      ComicFileImages coverImages, boolean borrowable) {
    this.name = name;
    this.collationTitle = collationTitle;
    this.publisherEntry = publisherEntry;
    this.genres = genres;
    this.ageRating = ageRating;
    this.printPublishDate = printPublishDate;
    this.digitalReleaseDate = digitalReleaseDate;
    this.description = description;
    this.copyright = copyright;
    this.creatorSections = creatorSections;
    this.coverImages = coverImages;
    this.borrowable = borrowable;
  }

  /** @return the issue's title. */
  public String getName() {
    return name;
  }

  /** @return the publisher, or null when the file names none. */
  public ComicFileSeriesEntry getPublisherEntry() {
    return publisherEntry;
  }

  public List<Genre2> getGenres() {
    return genres;
  }

  /** @return the age rating. */
  public AgeRating getShipped() {
    return ageRating;
  }

  /** @return the print publish date, or null. */
  public Date getOnSaleDate() {
    return printPublishDate;
  }

  /** @return the digital release date, or null. */
  public Date getReleaseDate() {
    return digitalReleaseDate;
  }

  public String getDescription() {
    return description;
  }

  public String getCopyright() {
    return copyright;
  }

  public List<CreatorSection> getCreatorSections() {
    return creatorSections;
  }

  public ComicFileImages getCoverImages() {
    return coverImages;
  }

  /** @return true when the issue can be borrowed. */
  public boolean getAttributes() {
    return borrowable;
  }
}
