/*
 * Pages through one group's issues as Coverview views and removes single issues on request.
 * loadIssue searches the list for an id on a background task. On the main thread the match is
 * removed and remembered in removedIssues so getItemPosition drops its page. The remaining count
 * is reported to the listener at most once per request, and notifyDataSetChanged then lays the
 * pages out again.
 */
package com.elnovel.ui.mybooks.coverview;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.ui.mybooks.MyBooksMenuView;

import java.util.List;

public class IssuePagerAdapter extends PagerAdapter {

  private final MyBooksMenuView.DisplayConfig displayConfig;
  private final String groupTitle;
  /**
   * Shrinks as issues are removed; getCount and page positions follow it.
   */
  private final List<IssueSummary> issues;
  /**
   * Issues already taken out, so a Coverview still attached for one of them is reported as
   * POSITION_NONE.
   */
  private final List<IssueSummary> removedIssues;
  private final View decorView;
  private final boolean isImmersive;

  private RemainingCountListener removalListener;
  private BaseAsyncTask<?, ?, ?> issueLookupTask;

  public IssuePagerAdapter(
      MyBooksMenuView.DisplayConfig displayConfig,
      String groupTitle,
      List<IssueSummary> issues,
      View decorView,
      boolean isImmersive) {
    this.displayConfig = displayConfig;
    this.groupTitle = groupTitle;
    this.issues = issues;
    this.removedIssues = Lists.newArrayList();
    this.decorView = decorView;
    this.isImmersive = isImmersive;
  }

  @Override
  public int getCount() {
    return issues.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    Coverview issue = (Coverview) LayoutInflater.from(container.getContext()).inflate(
        R.layout.coverview,
        container,
        false);
    // Each view receives its own position and the group's size at bind time.
    issue.bindIssue(displayConfig,
        issues.get(position),
        groupTitle,
        position,
        issues.size(),
        decorView,
        isImmersive);
    container.addView(issue, 0);

    return issue;
  }

  @Override public int getItemPosition(Object object) {
    Coverview coverview = (Coverview) object;
    IssueSummary issue = coverview.getIssue();

    // Example: with A, B, C and B removed, B's view gets POSITION_NONE, A stays at 0 and C moves
    // from 2 to 1.
    return (removedIssues.contains(issue) ? POSITION_NONE
        : issues.indexOf(issue));
  }

  @Override public void destroyItem (ViewGroup container, int position, Object object) {
    container.removeView((Coverview) object);
  }

  public void loadIssue(String comicId, RemainingCountListener listener) {
    // A new request replaces the earlier listener and cancels the earlier lookup, so only the
    // latest id is reported.
    removalListener = listener;
    if (issueLookupTask != null) {
      issueLookupTask.cancel(true);
    }
    issueLookupTask = new IssueLookupTask().execute(comicId);
  }

  private class IssueLookupTask extends BaseAsyncTask<String, Void, IssueSummary> {

    @Override protected IssueSummary doInBackground(String... params) {
      String issueId = params[0];
      return findIssueById(issueId);
    }

    @Override protected void onPostExecute(IssueSummary issue) {
      if (issue != null) {
        // remove returns false if the issue was already taken out, so the listener and refresh do
        // not run twice for it.
        if (issues.remove(issue)) {
          removedIssues.add(issue);
          if (removalListener != null) {
            removalListener.onRemainingCount(issues.size());
            // Cleared after one report so the callback runs at most once per loadIssue call.
            removalListener = null;
          }
          notifyDataSetChanged();
        }
      }
    }

    private IssueSummary findIssueById(String comicId) {
      // Returns the first issue whose id equals the given string, or null when none match, in
      // which case onPostExecute does nothing.
      IssueSummary match = null;
      for (IssueSummary issue : issues) {
        if (issue.getId().equals(comicId)) {
          match = issue;
          break;
        }
      }
      return match;
    }
  }

  static interface RemainingCountListener {

    void onRemainingCount(int remaining);
  }
}
