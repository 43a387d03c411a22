package com.elnovel.comicfile.id;

/** The identifier of a publisher in a comic file. */
public class ComicFilePublisherIdentifier extends ComicFileIdentifier {
  public ComicFilePublisherIdentifier(String id) {
    super(id);
  }
}
