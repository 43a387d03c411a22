package com.elnovel.comicfile.id;

/** The identifier of a creator in a comic file. */
public class ComicFileCreatorIdentifier extends ComicFileIdentifier {
  public ComicFileCreatorIdentifier(String id) {
    super(id);
  }
}
