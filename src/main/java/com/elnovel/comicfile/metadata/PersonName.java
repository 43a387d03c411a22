package com.elnovel.comicfile.metadata;

/** A person's name in its parts; the display form is its value. */
public class PersonName {
  private final String display;
  private final String nickname;
  private final String family;
  private final String given;
  private final String middle;
  private final String prefix;
  private final String suffix;

  public PersonName(String display, String nickname, String family, String given, String middle,
      String prefix, String suffix) {
    this.display = display;
    this.nickname = nickname;
    this.family = family;
    this.given = given;
    this.middle = middle;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  /** @return the name as it is displayed. */
  public String getValue() {
    return display;
  }
}
