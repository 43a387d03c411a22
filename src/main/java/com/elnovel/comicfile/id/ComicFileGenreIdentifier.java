package com.elnovel.comicfile.id;

/** The identifier of a genre in a comic file. */
public class ComicFileGenreIdentifier extends ComicFileIdentifier {
  public ComicFileGenreIdentifier(String id) {
    super(id);
  }
}
