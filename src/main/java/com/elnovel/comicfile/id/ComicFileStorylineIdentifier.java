package com.elnovel.comicfile.id;

/** The identifier of a storyline in a comic file. */
public class ComicFileStorylineIdentifier extends ComicFileIdentifier {
  public ComicFileStorylineIdentifier(String id) {
    super(id);
  }
}
