package com.elnovel.comicfile.id;

import java.util.Objects;

/**
 * The identifier of an item in a comic file (issue, series, creator, ...). Two identifiers are
 * equal when they are of the same kind and hold the same id.
 */
public abstract class ComicFileIdentifier {
  private final String id;

  protected ComicFileIdentifier(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass()
        && Objects.equals(id, ((ComicFileIdentifier) o).id);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }
}
