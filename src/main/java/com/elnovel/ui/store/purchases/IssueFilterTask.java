/*
 * Filters a list of purchased issue summaries by title against the search query. It then sorts
 * them by title, ignoring case, in the requested direction and groups them by their titles' first
 * letter. A LinkedHashMap keeps the groups in the order the sort produces. For example, ascending
 * titles "apple", "Batman", "avatar" sort to apple, avatar, Batman and group as A [apple, avatar],
 * B [Batman]. Descending, they give B before A.
 */
package com.elnovel.ui.store.purchases;

import android.content.Context;
import android.content.res.Resources;

import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.list.SortOrder;
import com.elnovel.task.ListenerTask;
import com.elnovel.task.TaskListener;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the purchased issues whose titles match the search, orders them by title in the sort
 * direction and groups them by the letter their titles begin with.
 */
class IssueFilterTask
    extends ListenerTask<List, Map<PurchasedIssuesNameGroup, List<IssueSummary>>> {
  private final Resources resources;
  private final SortOrder sortDirection;
  private final String query;

  IssueFilterTask(Context context, SortOrder sortDirection, String query,
      TaskListener<Map<PurchasedIssuesNameGroup, List<IssueSummary>>> listener) {
    super(listener);
    this.resources = context.getResources();
    this.sortDirection = sortDirection;
    this.query = query;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected Map<PurchasedIssuesNameGroup, List<IssueSummary>> run(List... params) {
    List<IssueSummary> issues = Lists.newArrayList();
    // params[0] must be the list of IssueSummary, and it must not be null.
    for (IssueSummary issue : (List<IssueSummary>) params[0]) {
      if (SeriesFilterTask.matches(issue.getTitle(resources), query)) {
        issues.add(issue);
      }
    }
    // Titles are resolved through the resources on every comparison, so the sort key follows the
    // current locale's titles.
    Comparator<IssueSummary> byTitle =
        Comparator.comparing(issue -> issue.getTitle(resources), String.CASE_INSENSITIVE_ORDER);
    Collections.sort(issues, sortDirection == SortOrder.DESCENDING ? byTitle.reversed() : byTitle);

    // A group's place in the map is where its first sorted title falls. Titles that start with a
    // digit sort before letters when ascending, so "#" then comes first.
    Map<PurchasedIssuesNameGroup, List<IssueSummary>> groups = new LinkedHashMap<>();
    for (IssueSummary issue : issues) {
      groups.computeIfAbsent(PurchasedIssuesNameGroup.of(issue.getTitle(resources)),
          group -> Lists.newArrayList()).add(issue);
    }
    return groups;
  }
}
