package com.elnovel.comicfile.id;

/** The identifier of a creator role in a comic file. */
public class ComicFileCreatorRoleIdentifier extends ComicFileIdentifier {
  public ComicFileCreatorRoleIdentifier(String id) {
    super(id);
  }
}
