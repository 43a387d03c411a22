/*
 * Fixes Section's item type to IssueSummary and hands every argument to Section as given, so
 * visibleRows becomes its number of items to display.
 */
package com.elnovel.client.catalog.sectionedpage;

import com.elnovel.client.catalog.IssueSummary;

import java.util.List;

/**
 * A section of issue summaries.
 */
public class IssueSummarySection extends Section<IssueSummary> {
  public IssueSummarySection(String title, String key, List<IssueSummary> items, int visibleRows,
      boolean numbered) {
    super(title, key, items, visibleRows, numbered);
  }
}
