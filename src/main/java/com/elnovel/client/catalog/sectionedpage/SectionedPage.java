package com.elnovel.client.catalog.sectionedpage;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A store page made of titled sections of one kind of item, with the page's title and style.
 */
public class SectionedPage<T extends Parcelable> extends ArrayList<Section<T>> {
  /**
   * The fixed lists of issues the store offers as sectioned pages.
   */
  public enum SectionType {
    FREE,
    POPULAR,
    RECENT,
    TOP_RATED
  }

  private final String title;
  private final Style style;

  /**
   * @param style the page's look, or null for the default one.
   */
  public SectionedPage(List<Section<T>> sections, String title, Style style) {
    super(sections);
    this.title = title;
    this.style = style;
  }

  /**
   * The page's look, or null for the default one.
   */
  public Style getStyle() {
    return style;
  }
}
