package com.elnovel.client.guides;

/**
 * The kinds of guides the catalog offers, by the value the server knows each by.
 */
public enum GuideType {
  SERIES("series"),
  CREATOR("creator"),
  GENRE("genre"),
  STORYLINE("storyline");

  private final String value;

  GuideType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
