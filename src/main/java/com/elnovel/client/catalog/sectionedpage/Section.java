package com.elnovel.client.catalog.sectionedpage;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled section of a sectioned page: its items, how many rows of them show before "see
 * all", and whether they are numbered as a ranking.
 */
public class Section<T extends Parcelable> extends ArrayList<T> {
  private final String title;
  private final String key;
  private final int numItemsToDisplay;
  private final boolean numbered;

  /**
   * @param key names the section within its page, such as for analytics.
   * @param visibleRows the rows of items shown before the rest is asked for.
   */
  public Section(String title, String key, List<T> items, int visibleRows, boolean numbered) {
    super(items);
    this.title = title;
    this.key = key;
    this.numItemsToDisplay = visibleRows;
    this.numbered = numbered;
  }

  public String getTitle() {
    return title;
  }

  /**
   * The rows of items shown before the rest is asked for.
   */
  public int getNumItemsToDisplay() {
    return numItemsToDisplay;
  }
}
