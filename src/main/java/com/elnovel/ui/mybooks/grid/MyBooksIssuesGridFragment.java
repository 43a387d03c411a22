/*
 * Shows the books of one My Books section as a grid through a SelectableBookAdapter, reusing the
 * parent's grid, refresh layout and saved keys. The section is either given whole as group or
 * named by seriesId. populate, finding no group but a seriesId, runs a SeriesIssuesTask, stores
 * its result as group and calls itself again to show it. The group, series id, filter query and
 * book position are saved next to the parent's keys, and a long tap starts a selection whose
 * archive, return or remove-from-device action reloads the grid.
 */
package com.elnovel.ui.mybooks.grid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.elnovel.R;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.grid.selection.SelectableGridFragment;
import com.elnovel.ui.mybooks.tasks.SeriesIssuesTask;
import com.elnovel.ui.smartlists.fragments.BookItemsActionModeCallback;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.views.BookItemView;

/**
 * The books of one My Books section as a grid: a group given whole, or the purchased issues of a
 * series, loaded here. A long tap selects books for an action on them.
 */
public class MyBooksIssuesGridFragment extends MyBooksGridFragment {
  private SortableList<String, String> group;
  private String seriesId;
  private String filterQuery;
  private int bookIndex;
  private SeriesIssuesTask seriesTask;

  public static MyBooksIssuesGridFragment newInstance(SortableList<String, String> group,
      String seriesId, SortOrder sortOrder, FilterMode filterMode, String filterQuery, int bookIndex) {
    MyBooksIssuesGridFragment fragment = new MyBooksIssuesGridFragment();
    // The parent's keys with no groups, sort mode or focused group; super.onCreate reads them back
    // as nulls.
    Bundle args = buildArguments(null, null, sortOrder, filterMode, null);
    args.putString("seriesId", seriesId);
    args.putParcelable("itemGroup", group);
    args.putString("filterQuery", filterQuery);
    args.putInt("bookIndex", bookIndex);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
    group = args.getParcelable("itemGroup");
    seriesId = args.getString("seriesId");
    filterQuery = args.getString("filterQuery");
    bookIndex = args.getInt("bookIndex");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("seriesId", seriesId);
    outState.putParcelable("itemGroup", group);
    outState.putString("filterQuery", filterQuery);
    // Saves the first visible book, so a restored grid opens at the same place.
    outState.putInt("bookIndex", getFocusedBookIndex());
  }

  @Override
  public void onDestroyView() {
    if (seriesTask != null) {
      seriesTask.cancel(true);
    }
    super.onDestroyView();
  }

  /** Loads and shows the purchased issues of the series that match the filter. */
  public void loadSeries(String seriesId, SortOrder sortOrder, FilterMode filterMode, String filter) {
    this.seriesId = seriesId;
    this.sortOrder = sortOrder;
    this.filterMode = filterMode;
    this.filterQuery = filter;
    // Dropping the group makes populate load the series' issues instead of showing the old group.
    this.group = null;
    if (gridView != null) {
      populate();
    }
  }

  @Override
  protected void populate() {
    // Load path: the task's onPostExecute stores the issues and calls populate again, which then
    // takes the display path below.
    if (group == null && seriesId != null) {
      if (seriesTask != null) {
        seriesTask.cancel(true);
      }
      // The progress view shows until the issues arrive.
      showProgress();
      seriesTask = new SeriesIssuesTask(filterMode, catalogClient, sortOrder, filterQuery) {
        @Override
        protected void onPostExecute(SortableList<String, String> issues) {
          group = issues;
          populate();
        }
      };
      seriesTask.execute(seriesId);
      return;
    }
    // A null or empty result from the series load also ends here, with the no-matching-issues
    // message.
    if (group == null || group.isEmpty()) {
      showMessage(R.string.purchases_no_matching_issues);
      return;
    }
    SelectableBookAdapter adapter = new SelectableBookAdapter(group, "MyBooks_gridview");
    adapter.setOnItemClickListener(BookItemView.getOnItemClickListener());
    adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        startBookSelection(position);
        return true;
      }
    });
    gridView.setAdapter(adapter);
    // A negative index is clamped, e.g. -1 selects book 0.
    gridView.setSelection(Math.max(0, bookIndex));
    // The subtitle names the group and is cleared again in onDetach.
    getSupportActionBar().setSubtitle(group.getTitle());
    refreshLayout.setRefreshing(false);
    showContent();
  }

  @Override
  public void setFocus(String groupIndex, int bookIndex, SortableList<String, String> group) {
    this.bookIndex = bookIndex;
    // Before the adapter exists only the index is stored; populate scrolls to it when the grid is
    // filled.
    if (gridView != null && gridView.getAdapter() != null) {
      gridView.setSelection(Math.max(0, bookIndex));
    }
  }

  @Override
  public String getFocusedGroup() {
    // The group's id when one is held, otherwise the series id it is loaded from.
    return group != null ? group.getId() : seriesId;
  }

  @Override
  public int getFocusedBookIndex() {
    // The first visible book once shown, otherwise the stored index.
    return gridView != null && gridView.getAdapter() != null
        ? gridView.getFirstVisiblePosition() : bookIndex;
  }

  @Override
  public void onDetach() {
    getSupportActionBar().setSubtitle(null);
    super.onDetach();
  }

  /** Selects books of the group for an action on them, starting with the one long tapped. */
  private void startBookSelection(int position) {
    SelectableBookAdapter adapter = (SelectableBookAdapter) gridView.getAdapter();
    // Selects the long tapped book so the selection starts with it.
    adapter.select(adapter.getItem(position));
    BookList books = new BookList(group, BookList.BookListType.RECENTLY_PURCHASED,
        group.getTitle(), group.size(), -1, 0);
    ((AppCompatActivity) getActivity()).startSupportActionMode(new SelectableGridFragment(gridView,
        refreshLayout, new BookItemsActionModeCallback.ActionModeFinishCallback() {
          @Override
          public void run() {
            // Only archive, return and remove from device change which books the group holds. For
            // a series the group is dropped so populate loads it again; a group given whole is
            // redrawn as it is.
            if (lastActionId == R.id.archive || lastActionId == R.id.return_book
                || lastActionId == R.id.remove_from_device) {
              if (seriesId != null) {
                group = null;
              }
              populate();
            }
          }
        }, books, "MyBooks_gridview", group.getTitle(), filterMode));
  }
}
