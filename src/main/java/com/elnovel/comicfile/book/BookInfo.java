/*
 * Immutable holder for the book-level layout settings of a BinaryComic and its ordered list of
 * pages. All values are set once through the constructor, which BinaryComicParser.buildBookInfo
 * calls after deriving every flag, and are read back through getters. The encrypted and manga
 * flags arrive already reduced from integer fields, true only when the stored number is 1.
 * toString prints the background and mask colors, the forced-guided flag, the pages and the
 * right-to-left flag; it does not print encrypted, provisionalIpadHd or manga.
 */
package com.elnovel.comicfile.book;

import com.elnovel.model.Color;

import java.util.List;

/**
 * Holds information parsed from the BookInfo node of a BinaryComic file.
 */
public class BookInfo {
  private final boolean encrypted;
  private final Color defaultBackgroundColor;
  private final Color defaultMaskColor;
  private final boolean rightToLeft;
  private final boolean forcedGuided;
  /**
   * True only when the file's top-level format is exactly PROVISIONAL_IPAD_HD, as decided in
   * BinaryComicParser.parse.
   */
  private final boolean provisionalIpadHd;
  private final boolean manga;
  /**
   * Stored as the same list object the constructor received, so getPages hands out that object and
   * any change made through it shows in this BookInfo.
   */
  private final List<Page> pages;

  public BookInfo(
      boolean encrypted,
      Color defaultBackgroundColor,
      Color defaultMaskColor,
      boolean rightToLeft,
      boolean forcedGuided,
      boolean provisionalIpadHd,
      boolean manga,
      List<Page> pages) {
    this.encrypted = encrypted;
    this.defaultBackgroundColor = defaultBackgroundColor;
    this.defaultMaskColor = defaultMaskColor;
    this.rightToLeft = rightToLeft;
    this.forcedGuided = forcedGuided;
    this.provisionalIpadHd = provisionalIpadHd;
    this.manga = manga;
    this.pages = pages;
  }

  public boolean getEncrypted() {
    return encrypted;
  }

  public Color getDefaultBackgroundColor() {
    return defaultBackgroundColor;
  }

  public Color getDefaultMaskColor() {
    return defaultMaskColor;
  }

  public boolean getRightToLeft() {
    return rightToLeft;
  }

  public boolean getForcedGuided() {
    return forcedGuided;
  }

  public boolean getProvisionalIpadHd() {
    return provisionalIpadHd;
  }

  public boolean getManga() {
    return manga;
  }

  public List<Page> getPages() {
    return pages;
  }

  @Override public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("ComicFileBookInfo [");
    result.append("defaultBackgroundColor" + "=" + defaultBackgroundColor + ", ");
    result.append("defaultMaskColor" + "=" + defaultMaskColor + ", ");
    result.append("forcedGuidedView" + "=" + forcedGuided + ", ");
    result.append("pages" + "=" + pages + ", ");
    result.append("rightToLeft" + "=" + rightToLeft + "]");
    return result.toString();
  }

}
