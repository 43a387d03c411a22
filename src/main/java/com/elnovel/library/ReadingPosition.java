/*
 * Immutable record of a reader's place in one issue: the issue ID, the page, the page count and a
 * millisecond timestamp that defaults to the creation time.
 */
package com.elnovel.library;

import com.google.common.base.Preconditions;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;

/** A value object for a reading position in an issue. */
@Deprecated
public class ReadingPosition
{
  private final ComicFileIssueIdentifier comicId;
  private final int page;
  private final int pageCount;
  private final long timestamp;

  @Deprecated
  public ReadingPosition(ComicFileIssueIdentifier comicId, int page, int pageCount, Long timestamp)
  {
    // The ID is required up front so that equals and hashCode can use it without null checks.
    Preconditions.checkNotNull(comicId, "comicId can not be null");

    this.comicId = comicId;
    this.page = page;
    this.pageCount = pageCount;

    // Use the current time if a timestamp was not provided.
    if (timestamp == null) {
      this.timestamp = System.currentTimeMillis();
    } else {
      this.timestamp = timestamp;
    }
  }

  public int getPage()
  {
    return page;
  }

  public int getPageCount()
  {
    return pageCount;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  /**
   * The timestamp is left out of both hash and equality, so positions on the same page of the same
   * issue match even when recorded at different times.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + comicId.hashCode();
    result = prime * result + page;
    result = prime * result + pageCount;
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Because getClass is compared rather than using instanceof, a subclass instance is never
    // equal to a plain ReadingPosition.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ReadingPosition other = (ReadingPosition) obj;
    if (!comicId.equals(other.comicId)) {
      return false;
    }
    if (page != other.page) {
      return false;
    }
    if (pageCount != other.pageCount) {
      return false;
    }
    return true;
  }
}
