package com.elnovel.ui.store.purchases;

import android.content.res.Resources;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

/** The purchased series, one row each, in the order of their groups and of each group. */
class SeriesAdapter extends PurchasesGroupAdapter<PurchasedSeriesSummary> {
  SeriesAdapter(Map<String, List<PurchasedSeriesSummary>> groups, ImageLoader imageLoader) {
    super(Lists.newArrayList(Iterables.concat(groups.values())), imageLoader);
  }

  /** @return the position of the series with the given id, or -1. */
  int getPosition(String seriesId) {
    for (int i = 0; i < getCount(); i++) {
      if (getItem(i).getId().equals(seriesId)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  String getTitle(PurchasedSeriesSummary series, Resources resources) {
    return series.getDisplayName(resources);
  }

  @Override
  int getBookCount(PurchasedSeriesSummary series) {
    return series.getIssueIds().size();
  }

  @Override
  String getCoverUrl(PurchasedSeriesSummary series, int width, int height) {
    return series.getCoverUrl(width, height);
  }
}
