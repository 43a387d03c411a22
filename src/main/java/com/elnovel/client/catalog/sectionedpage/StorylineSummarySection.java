/*
 * Fixes Section's item type to StorylineSummary and hands every argument straight to Section, so
 * visibleRows becomes the section's number of items to display.
 */
package com.elnovel.client.catalog.sectionedpage;

import com.elnovel.client.catalog.StorylineSummary;

import java.util.List;

/**
 * A section of storyline summaries.
 */
public class StorylineSummarySection extends Section<StorylineSummary> {
  public StorylineSummarySection(String title, String key, List<StorylineSummary> items, int visibleRows,
      boolean numbered) {
    super(title, key, items, visibleRows, numbered);
  }
}
