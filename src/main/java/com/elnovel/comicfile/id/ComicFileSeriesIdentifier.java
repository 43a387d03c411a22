package com.elnovel.comicfile.id;

/** The identifier of a series in a comic file. */
public class ComicFileSeriesIdentifier extends ComicFileIdentifier {
  public ComicFileSeriesIdentifier(String id) {
    super(id);
  }
}
