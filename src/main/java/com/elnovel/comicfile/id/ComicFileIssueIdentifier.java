package com.elnovel.comicfile.id;

/** The identifier of a issue in a comic file. */
public class ComicFileIssueIdentifier extends ComicFileIdentifier {
  public ComicFileIssueIdentifier(String id) {
    super(id);
  }
}
