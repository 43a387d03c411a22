package com.elnovel.library.model;

import android.content.res.Resources;

import com.elnovel.client.catalog.Issue;
import com.elnovel.client.catalog.IssueSummary;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A comic's full details for the old screens, taken from the catalog's {@link Issue}: its title,
 * price, pages and preview pages, cover, publisher, summary and credits by role.
 */
public class ComicData {

  private final IssueSummary summary;
  private final String title;
  private final String publisher;
  private final String description;
  private final List<String> previewUrls;
  private final Map<CreatorRole, List<String>> credits = new EnumMap<>(CreatorRole.class);

  public ComicData(Issue issue, Resources resources) {
    summary = issue.getIssueSummary();
    title = issue.getDisplayTitle(resources);
    publisher = issue.getPublisher() == null ? null : issue.getPublisher().getName();
    description = issue.getSummary();
    previewUrls = issue.getPreviewUrls();
    for (Issue.CreatorSection section : issue.getCreatorSections()) {
      CreatorRole role = CreatorRole.fromLabel(section.role);
      if (!credits.containsKey(role)) {
        credits.put(role, new ArrayList<String>());
      }
      for (Issue.Creator creator : section.creators) {
        credits.get(role).add(creator.name);
      }
    }
  }

  public int getIdentifier() {
    return Integer.parseInt(summary.getId());
  }

  /** The catalog's summary of the comic, as the cart and the purchase take it. */
  public IssueSummary getIssueSummary() {
    return summary;
  }

  public String getTitle() {
    return title;
  }

  /** The price in cents; 0 for a free comic. */
  public int getPrice() {
    return summary.getPriceInCents() == null ? 0 : summary.getPriceInCents();
  }

  public String getSku() {
    return summary.getSku();
  }

  public int getPageCount() {
    return summary.getPageCount() == null ? 0 : summary.getPageCount();
  }

  /** The address of the preview image of the given page, or null when that page has none. */
  public String getPageUrl(int index) {
    return index < previewUrls.size() ? previewUrls.get(index) : null;
  }

  public String getCoverImageUrl() {
    return summary.getCoverUrl(300, 450);
  }

  /** The publisher's name, or null. */
  public String getPublisher() {
    return publisher;
  }

  /** The text that tells what the comic is about, or null. */
  public String getDescription() {
    return description;
  }

  /** The names credited under the role, in the catalog's order; empty when none is. */
  public String[] getCreators(CreatorRole role) {
    List<String> names = credits.get(role);
    return names == null ? new String[0] : names.toArray(new String[names.size()]);
  }
}
