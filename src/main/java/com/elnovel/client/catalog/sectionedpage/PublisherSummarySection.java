/*
 * Fixes Section's item type to PublisherSummary and hands every argument straight to Section, so
 * visibleRows becomes the section's number of items to display.
 */
package com.elnovel.client.catalog.sectionedpage;

import com.elnovel.client.catalog.PublisherSummary;

import java.util.List;

/**
 * A section of publisher summaries.
 */
public class PublisherSummarySection extends Section<PublisherSummary> {
  public PublisherSummarySection(String title, String key, List<PublisherSummary> items, int visibleRows,
      boolean numbered) {
    super(title, key, items, visibleRows, numbered);
  }
}
