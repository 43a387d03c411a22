package com.elnovel.ui.mybooks.list;

import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.SortMode;

import java.util.List;
import java.util.Map;

/** The list display of My Books: its groups, shown again as the menu's choices change. */
public class MyBooksListFragment extends MyBooksGroupsListFragment {

  public static MyBooksListFragment newInstance(
      Map<String, List<SortableList<String, String>>> itemGroups, SortMode sortMode,
      SortOrder sortOrder, FilterMode filterMode, String filterQuery, String focusedGroup,
      int bookIndex) {
    MyBooksListFragment fragment = new MyBooksListFragment();
    fragment.setArguments(
        buildArguments(itemGroups, sortMode, sortOrder, filterMode, filterQuery, focusedGroup));
    return fragment;
  }

  /** Shows new groups in place of the ones shown, focused on the given group. */
  public void update(Map<String, List<SortableList<String, String>>> itemGroups, SortMode sortMode,
      SortOrder sortOrder, FilterMode filterMode, String filterQuery, String focusedGroup) {
    this.itemGroups = itemGroups;
    this.sortMode = sortMode;
    this.sortOrder = sortOrder;
    this.filterMode = filterMode;
    this.filterQuery = filterQuery;
    this.focusedGroup = focusedGroup;
    if (listView != null) {
      populate();
    }
  }

  public void setFocusedGroup(String groupKey) {
    setFocus(groupKey, 0, null);
  }
}
