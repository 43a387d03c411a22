package com.elnovel.library.model;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * An immutable data object describing various attributes of a Comic Book.
 */
public class Book2
{
  private final String identifier;
  private final String version;
  private final String title;
  private final Revision primaryRevision;
  private final Revision secondaryRevision;
  private final boolean fixedLayout;
  private final boolean fullPage;
  private final boolean dualPage;
  private final int orientation;
  private final List<Page> pages;

  /**
   * Creates a new Book2 object with all of the given fields.
   *
   * @param identifier The ID of this book, cannot be null.
   * @param version The version of this book, cannot be null.
   * @param title The title of this book.
   * @param primaryRevision The primary revision, may be null.
   * @param secondaryRevision The secondary revision, may be null.
   * @param fixedLayout Whether the book is fixed layout or not.
   * @param dualPage Whether this is a dual-page spread.
   * @param fullPage Whether we have a full page image.
   * @param orientation The expected orientation of this comic.
   * @param pages A list of page objects describing the pages within this book, cannot
   *              be null or empty.
   */
  public Book2(String identifier, String version, String title, Revision primaryRevision,
      Revision secondaryRevision, boolean fixedLayout, boolean dualPage, boolean fullPage,
      int orientation, List<Page> pages)
  {
    // Only identifier and version are required here; title and both revisions may be null.
    Preconditions.checkNotNull(identifier, "identifier must be non-null");
    Preconditions.checkNotNull(version, "version must be non-null");

    // No null or empty lists allowed for pages.
    if (pages == null || pages.size() == 0) {
      throw new IllegalArgumentException("List of pages must be non-null and non-empty");
    }

    this.identifier = identifier;
    this.version = version;
    this.title = title;
    this.primaryRevision = primaryRevision;
    this.secondaryRevision = secondaryRevision;
    // The constructor takes dualPage before fullPage, the reverse of the field order here. Both
    // are boolean, so a swap at a call site still compiles.
    this.fixedLayout = fixedLayout;
    this.fullPage = fullPage;
    this.dualPage = dualPage;
    this.orientation = orientation;
    // The list is wrapped without copying, so changes the caller makes to it later show through
    // getPages.
    this.pages = Collections.unmodifiableList(pages);
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public String getVersion()
  {
    return version;
  }

  public String getTitle()
  {
    return title;
  }


  public Revision getPrimaryRevision()
  {
    return primaryRevision;
  }

  public Revision getSecondaryRevision()
  {
    return secondaryRevision;
  }

  public boolean isFixedLayout()
  {
    return fixedLayout;
  }

  public boolean isDualPage()
  {
    return dualPage;
  }

  public int getOrientation()
  {
    return orientation;
  }

  public List<Page> getPages()
  {
    return pages;
  }

  /**
   * The constructor rejects an empty list, so this is always at least 1.
   */
  public int getPageCount() { return pages.size(); }

  public boolean hasFullPage()
  {
    return fullPage;
  }

  @Override
  public int hashCode()
  {
    // This covers the same fields as equals; keep the two in step. Each flag adds its own pair of
    // constants. Orientation is offset by one so 0 still contributes: (0 + 1) * 8191 = 8191.
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((primaryRevision == null) ? 0 : primaryRevision.hashCode());
    result = prime * result
        + ((identifier == null) ? 0 : identifier.hashCode());
    result = prime * result + (dualPage ? 1031 : 1033);
    result = prime * result + (fixedLayout ? 1231 : 1237);
    result = prime * result + (fullPage ? 881 : 883);
    result = prime * result + ((orientation + 1) * 8191);
    result = prime * result
        + ((secondaryRevision == null) ? 0 : secondaryRevision.hashCode());
    result = prime * result + ((pages == null) ? 0 : pages.hashCode());
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    result = prime * result + ((version == null) ? 0 : version.hashCode());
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
    if (getClass() != obj.getClass()) {
      return false;
    }
    Book2 other = (Book2) obj;
    // Every field is compared, including title and each page. Two books with the same identifier
    // and version but different pages are not equal.
    if (primaryRevision == null) {
      if (other.primaryRevision != null) {
        return false;
      }
    } else if (!primaryRevision.equals(other.primaryRevision)) {
      return false;
    }
    if (identifier == null) {
      if (other.identifier != null) {
        return false;
      }
    } else if (!identifier.equals(other.identifier)) {
      return false;
    }
    if (dualPage != other.dualPage) {
      return false;
    }
    if (fixedLayout != other.fixedLayout) {
      return false;
    }
    if (fullPage != other.fullPage) {
      return false;
    }
    if (orientation != other.orientation) {
      return false;
    }
    if (secondaryRevision == null) {
      if (other.secondaryRevision != null) {
        return false;
      }
    } else if (!secondaryRevision.equals(other.secondaryRevision)) {
      return false;
    }
    if (pages == null) {
      if (other.pages != null) {
        return false;
      }
    } else if (!pages.equals(other.pages)) {
      return false;
    }
    if (version == null) {
      if (other.version != null) {
        return false;
      }
    } else if (!version.equals(other.version)) {
      return false;
    }
    if (title == null) {
      if (other.title != null) {
        return false;
      }
    } else if (!title.equals(other.title)) {
      return false;
    }
    return true;
  }

}
