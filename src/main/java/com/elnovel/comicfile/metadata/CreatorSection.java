/*
 * Groups a role with its creators. getCreators hands back the constructor's own list, so changes
 * to that list show here.
 */
package com.elnovel.comicfile.metadata;

import java.util.List;

/** The creators credited in one role. */
public class CreatorSection {
  private final CreatorRole role;
  private final List<Creator> creators;

  public CreatorSection(CreatorRole role, List<Creator> creators) {
    this.role = role;
    this.creators = creators;
  }

  public List<Creator> getCreators() {
    return creators;
  }
}
