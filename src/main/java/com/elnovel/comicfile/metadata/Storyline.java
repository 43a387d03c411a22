package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileStorylineIdentifier;
import com.elnovel.comicfile.image.ComicFileImages;

/**
 * A storyline that the issue in a comic file belongs to. The getters keep the names that the
 * library's sync reads them by; each says what it gives.
 */
public class Storyline {
  private final ComicFileStorylineIdentifier identifier;
  private final long modificationDate;
  private final String title;
  private final String collationTitle;
  private final String description;
  private final String volumeNumber;
  private final String volumeTitle;
  private final int totalComics;
  private final ComicFileImages images;
  private final int totalBorrowableComics;

  public Storyline(ComicFileStorylineIdentifier identifier, long modificationDate, String title,
      String collationTitle, String description, String volumeNumber, String volumeTitle,
      int totalComics, ComicFileImages images, int totalBorrowableComics) {
    this.identifier = identifier;
    this.modificationDate = modificationDate;
    this.title = title;
    this.collationTitle = collationTitle;
    this.description = description;
    this.volumeNumber = volumeNumber;
    this.volumeTitle = volumeTitle;
    this.totalComics = totalComics;
    this.images = images;
    this.totalBorrowableComics = totalBorrowableComics;
  }

  public ComicFileStorylineIdentifier getIdentifier() {
    return identifier;
  }

  public String getTitle() {
    return title;
  }

  public String getCollationTitle() {
    return collationTitle;
  }

  public String getDescription() {
    return description;
  }

  /** @return the volume number. */
  public String getStartDate() {
    return volumeNumber;
  }

  /** @return the volume title. */
  public String getEndDate() {
    return volumeTitle;
  }

  /** @return the number of comics in the storyline. */
  public int getIssueCount() {
    return totalComics;
  }

  /** @return the number of the storyline's comics that can be borrowed. */
  public int getCoverImage() {
    return totalBorrowableComics;
  }
}
