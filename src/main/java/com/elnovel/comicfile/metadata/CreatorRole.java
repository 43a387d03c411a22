package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileCreatorRoleIdentifier;

/** The role of the creators of one credit section (writer, artist, ...), with its label. */
public class CreatorRole {
  private final ComicFileCreatorRoleIdentifier identifier;
  private final String attributionLabel;

  public CreatorRole(ComicFileCreatorRoleIdentifier identifier, String attributionLabel) {
    this.identifier = identifier;
    this.attributionLabel = attributionLabel;
  }
}
