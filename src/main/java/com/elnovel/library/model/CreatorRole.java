package com.elnovel.library.model;

/**
 * The part a creator had in a comic, as the comic detail's credits list them.
 */
public enum CreatorRole {
  GENERIC,
  WRITER,
  PENCILER,
  INKER,
  COLORIST,
  COVER,
  ART,
  LETTERER,
  ADAPTATION,
  OTHER;

  /**
   * The role a credit label of the catalog names ("Writer", "Artist", "Cover Artist"), by its
   * first word's first three letters; GENERIC without a label, OTHER for a label of no role here.
   */
  public static CreatorRole fromLabel(String label) {
    if (label == null || label.trim().length() < 3) {
      return GENERIC;
    }
    String start = label.trim().substring(0, 3).toUpperCase();
    for (CreatorRole role : values()) {
      if (role.name().startsWith(start)) {
        return role;
      }
    }
    return OTHER;
  }
}
