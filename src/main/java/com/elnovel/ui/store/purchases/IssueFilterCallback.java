/*
 * Receives the letter groups that IssueFilterTask produces and hands them to the fragment with its
 * forceRefresh flag.
 */
package com.elnovel.ui.store.purchases;

import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.task.TaskListener;

import java.util.List;
import java.util.Map;

/** Lists the letter groups of the issues that match the search. */
class IssueFilterCallback
    implements TaskListener<Map<PurchasedIssuesNameGroup, List<IssueSummary>>> {
  private final PurchasesListFragment fragment;

  IssueFilterCallback(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Unlike the period callback, nothing is shown while the titles are filtered.
   */
  @Override
  public void onTaskStarted() {
  }

  @Override
  public void onTaskFinished(Map<PurchasedIssuesNameGroup, List<IssueSummary>> nameGroups) {
    PurchasesListFragment.accessShowNameGroups(fragment, nameGroups, fragment.forceRefresh);
  }
}
