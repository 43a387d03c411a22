package com.elnovel.library.model;

import com.elnovel.protobuf.fileformat.BinaryComicProto;

import java.util.Collections;
import java.util.List;

/**
 * An immutable representation of a Page within a Book, made of offsets,
 * region information and a collection of image representations.
 */
public class Page
{
  /**
   * Either offset may be null; equals and hashCode treat null as a value of its own.
   */
  private final Revision startOffset;
  private final Revision endOffset;
  private final List<Region> regions;
  private final List<Representation> representations;

  /**
   * flow is not part of equals or hashCode, so pages that differ only in flow compare equal.
   */
  public final BinaryComicProto.BookInfo.Page.PageFlow flow;

  /**
   * Creates a new immutable Page object using the given offsets, regions and representations.
   *
   * @param startOffset The start offset for this page
   * @param endOffset The end offset for this page
   * @param regions A list of region objects describing the hit regions for this page.
   * @param representations A list of Representation objects with image
   *                        renditions for this page, cannot be null or empty.
   * @param flow The flow of the page.
   * @throws IllegalArgumentException if the given list of representations is null or empty
   */
  public Page(Revision startOffset, Revision endOffset, List<Region> regions,
      List<Representation> representations, BinaryComicProto.BookInfo.Page.PageFlow flow)
  {
    // We will not allow null or empty lists of representations.
    if (representations == null || representations.isEmpty()) {
      throw new IllegalArgumentException("representations must be non-null and non-empty");
    }

    this.startOffset = startOffset;
    this.endOffset = endOffset;
    // regions may stay null, in which case getRegionCount reports 0. Both lists are wrapped
    // without copying.
    this.regions = (regions != null ? Collections.unmodifiableList(regions) : null);
    this.representations = Collections.unmodifiableList(representations);
    this.flow = flow;
  }

  /**
   * Returns the Revision for the Start Offset value for the Page
   *
   * @return Start Offset
   */
  public Revision getStartOffset() {
    return this.startOffset;
  }

  /**
   * Returns the Revision for the End Offset value for the Page
   *
   * @return End Offset
   */
  public Revision getEndOffset() {
    return this.endOffset;
  }

  /**
   * Returns the List of Region objects describing the page's hit regions,
   * may be null.
   *
   * @return The list of Regions.
   */
  public List<Region> getRegions()
  {
    return regions;
  }

  /**
   * Returns the amount of regions in the Page data structure.
   *
   * @return The count of Regions within the Page.
   */
  public int getRegionCount()
  {
    //we are going to be returning 0 vs null to indicate no regions
    return regions != null ? regions.size() : 0;
  }

  /**
   * Returns the list of Representation objects describing this page's
   * image data.
   *
   * @return The list of Representations.
   */
  public List<Representation> getRepresentations()
  {
    return representations;
  }

  /**
   * Returns a representation matching the specified kind, or null if none found.
   * @param kind The kind of representation to return
   * @return The representation, or null if none found matching the specified kind
   */
  public Representation findRepresentation(Representation.Kind kind) {
    // The first match in list order is returned. Representations never have a null kind, so a null
    // argument returns null.
    for (Representation rep : representations) {
      if (kind == rep.getKind()) {
        return rep;
      }
    }

    return null;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((startOffset == null) ? 0 : startOffset.hashCode());
    result = prime * result + ((endOffset == null) ? 0 : endOffset.hashCode());
    result = prime * result + ((regions == null) ? 0 : regions.hashCode());
    result = prime * result + ((representations == null) ? 0 : representations.hashCode());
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
    Page other = (Page) obj;
    if (startOffset == null) {
      if (other.startOffset != null) {
        return false;
      }
    } else if (!startOffset.equals(other.startOffset)) {
      return false;
    }
    if (endOffset == null) {
      if (other.endOffset != null) {
        return false;
      }
    } else if (!endOffset.equals(other.endOffset)) {
      return false;
    }
    if (regions == null) {
      if (other.regions != null) {
        return false;
      }
    } else if (!regions.equals(other.regions)) {
      return false;
    }
    if (representations == null) {
      if (other.representations != null) {
        return false;
      }
    } else if (!representations.equals(other.representations)) {
      return false;
    }
    return true;
  }
}
