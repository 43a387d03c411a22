/*
 * Holds a series' details as fields set once by the constructor and read through getters.
 * getVolume and getEdition give the volume number and volume title. getLogoImages gives the
 * series' images, from which ComicFileImages can pick a primary full-size one.
 */
package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileSeriesIdentifier;
import com.elnovel.comicfile.image.ComicFileImages;

/** The series of the issue in a comic file. */
public class Series2 {
  private final ComicFileSeriesIdentifier identifier;
  private final long modificationDate;
  private final String title;
  private final String collationTitle;
  private final String description;
  private final String volumeNumber;
  private final String volumeTitle;
  /**
   * Empty when the file had no descriptor set, since ComicFileImages then adds nothing; its
   * getPrimaryImage then returns null.
   */
  private final ComicFileImages logoImages;
  private final int totalBorrowableComics;

  public Series2(ComicFileSeriesIdentifier identifier, long modificationDate, String title,
      String collationTitle, String description, String volumeNumber, String volumeTitle,
      ComicFileImages logoImages, int totalBorrowableComics) {
    this.identifier = identifier;
    this.modificationDate = modificationDate;
    this.title = title;
    this.collationTitle = collationTitle;
    this.description = description;
    this.volumeNumber = volumeNumber;
    this.volumeTitle = volumeTitle;
    this.logoImages = logoImages;
    this.totalBorrowableComics = totalBorrowableComics;
  }

  /**
   * Identifiers compare by class and id, so a series identifier never equals a different kind's
   * identifier holding the same id.
   */
  public ComicFileSeriesIdentifier getIdentifier() {
    return identifier;
  }

  public String getTitle() {
    return title;
  }

  public String getCollationTitle() {
    return collationTitle;
  }

  /** @return the volume number. */
  public String getVolume() {
    return volumeNumber;
  }

  /** @return the volume title. */
  public String getEdition() {
    return volumeTitle;
  }

  /** @return the series' square images. */
  public ComicFileImages getLogoImages() {
    return logoImages;
  }
}
