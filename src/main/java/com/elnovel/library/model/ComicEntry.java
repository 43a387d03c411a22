package com.elnovel.library.model;

import android.content.res.Resources;

import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.protobuf.network.SectionedPageProto;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * One comic in a list of the old screens (a store listing, a search, the recent ones): its
 * identifier, full title, cover and price, taken from the catalog's {@link IssueSummary}.
 */
public class ComicEntry implements Serializable {

  private final int identifier;
  private final String title;
  private final String coverUrl;
  private final int price;

  public ComicEntry(IssueSummary summary, Resources resources) {
    identifier = Integer.parseInt(summary.getId());
    title = summary.getTitle(resources);
    coverUrl = summary.getCoverUrl(150, 225);
    price = summary.getPriceInCents() == null ? 0 : summary.getPriceInCents();
  }

  public int getIdentifier() {
    return identifier;
  }

  public String getTitle() {
    return title;
  }

  /** The cover's address, or null without a cover. */
  public String getCoverUrl() {
    return coverUrl;
  }

  /** The price in cents; 0 for a free comic. */
  public int getPrice() {
    return price;
  }

  /** The entries of the summaries, in their order. */
  public static List<ComicEntry> fromSummaries(List<IssueSummary> summaries, Resources resources) {
    List<ComicEntry> entries = new ArrayList<>(summaries.size());
    for (IssueSummary summary : summaries) {
      entries.add(new ComicEntry(summary, resources));
    }
    return entries;
  }

  /** The entries of the comics in the page's sections of issues, in page order. */
  public static List<ComicEntry> fromPage(SectionedPageProto page, Resources resources)
      throws IOException {
    List<IssueSummary> summaries = new ArrayList<>();
    for (SectionedPageProto.Section section : page.section) {
      if (section.content_type == SectionedPageProto.Section.ContentType.ISSUES) {
        for (ByteString item : section.item) {
          summaries.add(new IssueSummary(IssueSummaryProto.ADAPTER.decode(item)));
        }
      }
    }
    return fromSummaries(summaries, resources);
  }
}
