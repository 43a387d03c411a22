/*
 * Holds one publisher entry as fields set once by the constructor. The parent field links to
 * another entry, so code reaches the publisher above an imprint by following getParent.
 */
package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFilePublisherIdentifier;

/**
 * The publisher of the issue in a comic file; an imprint has its publisher as parent.
 */
public class ComicFileSeriesEntry {
  private final ComicFilePublisherIdentifier identifier;
  /**
   * The parent's identifier is kept beside the parent entry, and the constructor does not check
   * that the two match.
   */
  private final ComicFilePublisherIdentifier parentIdentifier;
  private final String publisherName;
  private final ComicFileSeriesEntry parent;

  public ComicFileSeriesEntry(ComicFilePublisherIdentifier identifier,
      ComicFilePublisherIdentifier parentIdentifier, String publisherName,
      ComicFileSeriesEntry parent) {
    this.identifier = identifier;
    this.parentIdentifier = parentIdentifier;
    this.publisherName = publisherName;
    this.parent = parent;
  }

  public ComicFilePublisherIdentifier getIdentifier() {
    return identifier;
  }

  public String getPublisherName() {
    return publisherName;
  }

  public ComicFileSeriesEntry getParent() {
    return parent;
  }
}
