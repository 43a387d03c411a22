package com.elnovel.library.model.listing;

import com.elnovel.api.ApiFactory;
import com.elnovel.client.ApiClient;
import com.elnovel.client.catalog.FeaturedPage;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.sectionedpage.Section;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.protobuf.network.FeaturedPageProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.ui.fetcher.ComicFetcher;
import com.elnovel.ui.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's fixed listings of comics: the featured comics of its home page (DEFAULT), the
 * newest (RECENT), the popular and the free ones. Each fetches its comics from the store.
 */
public enum ListingType implements ComicFetcher {
  DEFAULT,
  RECENT,
  POPULAR,
  FREE;

  @Override
  public void fetch(ComicLibrary library, String userId, FetchCallback callback) {
    ApiClient api = ApiFactory.getComicClient(callback.getContext()).getDataClient();
    // An issue in several of the page's galleries is listed once.
    Map<String, IssueSummary> issues = new LinkedHashMap<>();
    try {
      if (this == DEFAULT) {
        FeaturedPageProto page = api.getDigitalFeatured(FeaturedPage.FeaturedType.HOME, 60000L);
        for (FeaturedPageProto.Gallery gallery : page.cover_gallery) {
          for (IssueSummaryProto issue : gallery.issue) {
            issues.put(issue.comic_id, new IssueSummary(issue));
          }
        }
      } else {
        SectionedPage<?> page =
            api.getSectionPage(SectionedPage.SectionType.valueOf(name()), 60000L);
        for (Section<?> section : page) {
          for (Object issue : section) {
            if (!(issue instanceof IssueSummary)) continue;
            issues.put(((IssueSummary) issue).getId(), (IssueSummary) issue);
          }
        }
      }
    } catch (RuntimeException e) {
      callback.onError(e);
      return;
    }
    callback.onFetched(
        ComicEntry.fromSummaries(new ArrayList<>(issues.values()), callback.getResources()));
  }
}
