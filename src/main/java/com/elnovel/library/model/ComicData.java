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
  private final List<String> genres = new ArrayList<>();
  private final long date;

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
    for (Issue.Genre genre : issue.getGenres()) {
      genres.add(genre.name);
    }
    date = issue.getReleaseDate() == null ? -1 : issue.getReleaseDate().getTime() / 1000;
  }

  public int getIdentifier() {
    return Integer.parseInt(summary.getId());
  }

  public String getSeriesId() {
    return summary.getSeriesId();
  }

  /** The comic's number in its series, or null. */
  public String getSeriesSequence() {
    return summary.getIssueNumber();
  }

  /** The day of its digital release in seconds since the epoch, or -1 when the catalog has none. */
  public long getDate() {
    return date;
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

  /** Every name credited, role by role, joined by the separator. */
  public String getAuthors(String separator) {
    List<String> names = new ArrayList<>();
    for (List<String> roleNames : credits.values()) {
      names.addAll(roleNames);
    }
    return String.join(separator, names);
  }

  /** The names of the comic's genres, joined by the separator. */
  public String getGenres(String separator) {
    return String.join(separator, genres);
  }

  /** The catalog gives its comics no ISBN, so this is empty. */
  public String getIsbn() {
    return "";
  }

  /** The names credited under the role, in the catalog's order; empty when none is. */
  public String[] getCreators(CreatorRole role) {
    List<String> names = credits.get(role);
    return names == null ? new String[0] : names.toArray(new String[names.size()]);
  }
}
