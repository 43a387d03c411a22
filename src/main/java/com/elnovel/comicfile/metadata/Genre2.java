/*
 * Pairs a genre's identifier with its name, fixed at construction. Genre2 keeps Object's equals,
 * so genres match only through their identifiers' class-and-id equality.
 */
package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileGenreIdentifier;

/** A genre of the issue in a comic file. */
public class Genre2 {
  private final ComicFileGenreIdentifier identifier;
  private final String name;

  public Genre2(ComicFileGenreIdentifier identifier, String name) {
    this.identifier = identifier;
    this.name = name;
  }

  public ComicFileGenreIdentifier getIdentifier() {
    return identifier;
  }

  public String getName() {
    return name;
  }
}
