/*
 * Fixes Section's item type to SeriesSummary and passes every argument through unchanged, so
 * visibleRows becomes the section's number of items to display.
 */
package com.elnovel.client.catalog.sectionedpage;

import com.elnovel.client.catalog.SeriesSummary;

import java.util.List;

/**
 * A section of series summaries.
 */
public class SeriesSummarySection extends Section<SeriesSummary> {
  public SeriesSummarySection(String title, String key, List<SeriesSummary> items, int visibleRows,
      boolean numbered) {
    super(title, key, items, visibleRows, numbered);
  }
}
