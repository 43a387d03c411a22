/*
 * Pairs a creator's identifier with a name, both returned as given. Display text comes from
 * PersonName.getValue.
 */
package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileCreatorIdentifier;

/** A creator credited in a comic file. */
public class Creator {
  private final ComicFileCreatorIdentifier identifier;
  private final PersonName name;

  public Creator(ComicFileCreatorIdentifier identifier, PersonName name) {
    this.identifier = identifier;
    this.name = name;
  }

  public ComicFileCreatorIdentifier getIdentifier() {
    return identifier;
  }

  public PersonName getName() {
    return name;
  }
}
