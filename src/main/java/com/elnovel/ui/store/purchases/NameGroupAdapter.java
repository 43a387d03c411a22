/*
 * Adapter rows for the letter groups of purchased issues. Each row shows the letter, the group's
 * book count and the cover of the group's first issue. The rows come from the map's keys in its
 * iteration order, which for IssueFilterTask's map is the sort order.
 */
package com.elnovel.ui.store.purchases;

import android.content.res.Resources;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.client.catalog.IssueSummary;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

/** The letters that the purchased books' titles begin with, one row each. */
class NameGroupAdapter extends PurchasesGroupAdapter<PurchasedIssuesNameGroup> {
  private final Map<PurchasedIssuesNameGroup, List<IssueSummary>> nameGroups;

  NameGroupAdapter(Map<PurchasedIssuesNameGroup, List<IssueSummary>> nameGroups,
      ImageLoader imageLoader) {
    super(Lists.newArrayList(nameGroups.keySet()), imageLoader);
    this.nameGroups = nameGroups;
  }

  @Override
  String getTitle(PurchasedIssuesNameGroup group, Resources resources) {
    return group.getName();
  }

  @Override
  int getBookCount(PurchasedIssuesNameGroup group) {
    // Every row comes from the map's keys, so the lookup finds a list.
    return nameGroups.get(group).size();
  }

  @Override
  String getCoverUrl(PurchasedIssuesNameGroup group, int width, int height) {
    // Lists built by IssueFilterTask always hold at least one issue, so the first issue exists.
    return nameGroups.get(group).get(0).getCoverUrl(width, height);
  }
}
