/*
 * Shows the books of one group by hosting a child grid or list fragment in issuesContainer, chosen
 * from the fragment's arguments. All three factories fill the same base bundle and then add one of
 * seriesId, itemGroup or headerType, so onCreate reads back null for the two that were not given.
 * Focus, the focused index and search are forwarded to the child once it exists; before that, the
 * stored values answer. A search reloads the child only when this screen shows a series.
 */
package com.elnovel.ui.mybooks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.grid.MyBooksIssuesGridFragment;
import com.elnovel.ui.mybooks.list.MyBooksGroupsListFragment.HeaderType;
import com.elnovel.ui.mybooks.list.MyBooksIssuesListFragment;

/**
 * The books of one My Books group, shown as the menu showed the groups: a series, whose purchased
 * issues are loaded and searched here, a section given whole, or the download queue.
 */
public class MyBooksIssuesDisplayFragment extends BaseMyBooksFragment {
  private String seriesId;
  private SortableList<String, String> group;
  private HeaderType headerType;
  private MyBooksMenuView.DisplayConfig displayConfig;
  private String filterQuery;
  private int bookIndex;

  public static MyBooksIssuesDisplayFragment newInstance(String seriesId,
      MyBooksMenuView.DisplayConfig displayConfig, String filterQuery, int bookIndex) {
    MyBooksIssuesDisplayFragment fragment = new MyBooksIssuesDisplayFragment();
    Bundle args = buildArguments(displayConfig, filterQuery, bookIndex);
    args.putString("seriesId", seriesId);
    fragment.setArguments(args);
    return fragment;
  }

  public static MyBooksIssuesDisplayFragment newInstance(SortableList<String, String> group,
      MyBooksMenuView.DisplayConfig displayConfig, String filterQuery, int bookIndex) {
    MyBooksIssuesDisplayFragment fragment = new MyBooksIssuesDisplayFragment();
    Bundle args = buildArguments(displayConfig, filterQuery, bookIndex);
    args.putParcelable("itemGroup", group);
    fragment.setArguments(args);
    return fragment;
  }

  public static MyBooksIssuesDisplayFragment newInstance(HeaderType headerType,
      MyBooksMenuView.DisplayConfig displayConfig) {
    MyBooksIssuesDisplayFragment fragment = new MyBooksIssuesDisplayFragment();
    // A header screen has no query and no focused book, so -1 stands for the index.
    Bundle args = buildArguments(displayConfig, null, -1);
    args.putSerializable("headerType", headerType);
    fragment.setArguments(args);
    return fragment;
  }

  private static Bundle buildArguments(MyBooksMenuView.DisplayConfig displayConfig,
      String filterQuery, int bookIndex) {
    Bundle args = new Bundle();
    args.putParcelable("displayConfig", displayConfig);
    args.putString("filterQuery", filterQuery);
    args.putInt("bookIndex", bookIndex);
    return args;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // Only one of these three keys was set by the factory used; the missing ones come back null.
    seriesId = args.getString("seriesId");
    group = args.getParcelable("itemGroup");
    headerType = (HeaderType) args.getSerializable("headerType");
    displayConfig = args.getParcelable("displayConfig");
    filterQuery = args.getString("filterQuery");
    bookIndex = args.getInt("bookIndex");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_my_books_issues_display, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // After recreation the child fragment is restored by the child fragment manager, so adding
    // another here would duplicate it.
    if (getChildFragmentManager().findFragmentById(R.id.issuesContainer) != null) {
      return;
    }
    BaseMyBooksFragment issues;
    // Order of choice: a header always gets a list, any grid-mode group or series gets a grid,
    // then a given group gets a list, and otherwise a list that loads the series.
    if (headerType != null) {
      issues = MyBooksIssuesListFragment.newForHeader(headerType);
    } else if (displayConfig.displayMode == DisplayMode.GRID) {
      // The grid receives both group and seriesId, and one of the two is null.
      issues = MyBooksIssuesGridFragment.newInstance(group, seriesId, displayConfig.sortOrder,
          displayConfig.filterMode, filterQuery, bookIndex);
    } else if (group != null) {
      issues = MyBooksIssuesListFragment.newForItems(group, displayConfig.sortMode,
          displayConfig.sortOrder, displayConfig.filterMode, bookIndex);
    } else {
      MyBooksIssuesListFragment list = MyBooksIssuesListFragment.newForBook(bookIndex);
      // The list is told which series to load before the transaction adds it.
      list.loadSeries(seriesId, displayConfig.sortOrder, displayConfig.filterMode, filterQuery);
      issues = list;
    }
    // commit() is not run at once, so getIssues() may return null for a while; the methods below
    // check for that.
    getChildFragmentManager().beginTransaction().add(R.id.issuesContainer, issues).commit();
  }

  private BaseMyBooksFragment getIssues() {
    return (BaseMyBooksFragment) getChildFragmentManager().findFragmentById(R.id.issuesContainer);
  }

  @Override
  public void setFocus(String groupIndex, int bookIndex, SortableList<String, String> group) {
    // Stored so that getFocusedBookIndex has an answer before the child exists.
    this.bookIndex = bookIndex;
    if (getIssues() != null) {
      getIssues().setFocus(groupIndex, bookIndex, group);
    }
  }

  @Override
  public String getFocusedGroup() {
    // A group's id takes precedence over the series id; a header screen has neither and returns
    // null.
    return group != null ? group.getId() : seriesId;
  }

  @Override
  public int getFocusedBookIndex() {
    return getIssues() != null ? getIssues().getFocusedBookIndex() : bookIndex;
  }

  @Override
  public String getSearchQuery() {
    return filterQuery;
  }

  /** Searches the series' issues; the books of a section or the queue are shown whole. */
  @Override
  public void onSearchQueryChanged(String query) {
    // Returns early when there is no series or the query is unchanged, and treats null and "" as
    // equal, so closing the search (null) after an empty query loads nothing.
    if (seriesId == null || TextUtils.equals(filterQuery, query)
        || (TextUtils.isEmpty(filterQuery) && TextUtils.isEmpty(query))) {
      return;
    }
    // Stored first so that getSearchQuery reports the new query while the child reloads.
    filterQuery = query;
    BaseMyBooksFragment issues = getIssues();
    // Only a grid or list child reloads; for any other child the query is only stored.
    if (issues instanceof MyBooksIssuesGridFragment) {
      ((MyBooksIssuesGridFragment) issues).loadSeries(seriesId, displayConfig.sortOrder,
          displayConfig.filterMode, query);
    } else if (issues instanceof MyBooksIssuesListFragment) {
      ((MyBooksIssuesListFragment) issues).loadSeries(seriesId, displayConfig.sortOrder,
          displayConfig.filterMode, query);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The search item is shown only on series screens; setHasContent also updates contentLoaded
    // each time the menu is prepared.
    setHasContent(seriesId != null);
  }
}
