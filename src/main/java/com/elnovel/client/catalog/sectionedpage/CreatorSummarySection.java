/*
 * Fixes Section's item type to CreatorSummary and passes every argument through unchanged, so
 * visibleRows becomes the section's number of items to display.
 */
package com.elnovel.client.catalog.sectionedpage;

import com.elnovel.client.catalog.CreatorSummary;

import java.util.List;

/**
 * A section of creator summaries.
 */
public class CreatorSummarySection extends Section<CreatorSummary> {
  public CreatorSummarySection(String title, String key, List<CreatorSummary> items, int visibleRows,
      boolean numbered) {
    super(title, key, items, visibleRows, numbered);
  }
}
