/*
 * Shows the My Books groups in a ListView whose state comes from fragment arguments or, after
 * recreation, from saved state written under the same keys. onCreate reads that state,
 * onCreateView builds the list with its downloads header and pull-to-refresh, and
 * onActivityCreated fills the list through populate. The focused group drives scrolling on the way
 * in and is read back from the scroll position on the way out. Taps are sent as local broadcasts,
 * so the surrounding My Books screen reacts to them.
 */
package com.elnovel.ui.mybooks.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.BaseMyBooksFragment;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The My Books groups as a list: the download queue's row first, then under each group's header
 * a row for each of its sections, a series or a month or a letter, with its cover or its first
 * books. A tap opens the row's books. Pulling the list down fetches the library again.
 */
public class MyBooksGroupsListFragment extends BaseMyBooksFragment {

  /**
   * The sections and their labels of header items in this list.
   */
  public enum HeaderType implements Parcelable {

    /**
     * The list's header row carries this constant as its data, so a tap on the header hands it to
     * sendItemClicked as a Parcelable extra.
     */
    DOWNLOADS(R.string.purchases_item_downloads),

    RECENT_PURCHASES(R.string.purchases_item_recently_purchased);

    /**
     * Android reads a Parcelable back through a static field that must be named CREATOR.
     */
    public static final Parcelable.Creator CREATOR =
        new EnumHeaderTypeCreator();

    private final int labelResId;

    private HeaderType(int labelResId) {
      this.labelResId = labelResId;
    }

    public int getLabelResId() {
      return labelResId;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int index) {
      // Only the ordinal is written, and the reader indexes values() with it, so the constants'
      // order is the parcel format: RECENT_PURCHASES writes 1.
      dest.writeInt(ordinal());
    }

    /** Reads a header back from its ordinal. */
    private static class EnumHeaderTypeCreator implements Parcelable.Creator<HeaderType> {
      @Override
      public HeaderType createFromParcel(Parcel source) {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return values()[source.readInt()];
      }

      @Override
      public HeaderType[] newArray(int size) {
        return new HeaderType[size];
      }
    }
  }

  /**
   * Keyed by group name, each holding that group's sections; shown and saved as handed in.
   */
  protected Map<String, List<SortableList<String, String>>> itemGroups;
  protected SortMode sortMode;
  protected SortOrder sortOrder;
  protected FilterMode filterMode;
  protected String filterQuery;
  protected String focusedGroup;

  protected ListView listView;
  protected CXSwipeRefreshLayout refreshLayout;
  private MyBooksListAdapter adapter;

  /**
   * onCreate reads these keys back and onSaveInstanceState writes them again, so all three must
   * agree; the focused group travels under "groupIndex".
   */
  protected static Bundle buildArguments(
      Map<String, List<SortableList<String, String>>> itemGroups, SortMode sortMode,
      SortOrder sortOrder, FilterMode filterMode, String filterQuery, String focusedGroup) {
    Bundle args = new Bundle();
    // The map's class must itself be Serializable, or this cast throws ClassCastException.
    args.putSerializable("itemGroups", (Serializable) itemGroups);
    args.putSerializable("sortMode", sortMode);
    args.putSerializable("sortOrder", sortOrder);
    args.putSerializable("filterMode", filterMode);
    args.putString("filterQuery", filterQuery);
    args.putString("groupIndex", focusedGroup);
    return args;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state wins over the arguments, because it holds the group scrolled to rather than the
    // one first asked for.
    Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
    itemGroups = (Map<String, List<SortableList<String, String>>>) args.getSerializable("itemGroups");
    sortMode = (SortMode) args.getSerializable("sortMode");
    sortOrder = (SortOrder) args.getSerializable("sortOrder");
    filterMode = (FilterMode) args.getSerializable("filterMode");
    filterQuery = args.getString("filterQuery");
    focusedGroup = args.getString("groupIndex");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_books_list, container, false);
    listView = (ListView) view.findViewById(R.id.list);
    refreshLayout = (CXSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        requestLibraryRefresh();
      }
    });
    // The header goes in here, before populate gives the list its adapter in onActivityCreated.
    TextView downloads = (TextView) inflater.inflate(R.layout.list_item_simple, listView, false);
    downloads.setText(HeaderType.DOWNLOADS.getLabelResId());
    listView.addHeaderView(downloads, HeaderType.DOWNLOADS, true);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header, and getItemAtPosition resolves it, so position 0 yields
        // HeaderType.DOWNLOADS.
        sendItemClicked(parent.getItemAtPosition(position));
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    populate();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Asks getFocusedGroup rather than reading the field, so the section scrolled to is the one
    // restored.
    outState.putAll(buildArguments(itemGroups, sortMode, sortOrder, filterMode, filterQuery,
        getFocusedGroup()));
  }

  protected void populate() {
    // A view made anew, as on the way back from another screen, has no adapter yet.
    if (listView.getAdapter() == null) {
      adapter = new MyBooksListAdapter(itemGroups, sortMode, catalogClient);
      listView.setAdapter(adapter);
      listView.setFastScrollEnabled(true);
    } else {
      adapter.updateData(itemGroups, sortMode);
    }
    // Clears the spinner whether or not a pull started this fill.
    refreshLayout.setRefreshing(false);
    showFocusedGroup();
    showContent();
  }

  protected void showFocusedGroup() {
    if (adapter != null && focusedGroup != null) {
      for (int i = 0; i < adapter.getCount(); i++) {
        if (focusedGroup.equals(adapter.sectionName(i))) {
          // Adapter indexes exclude headers: with one header, the section at adapter index 3 is
          // list position 4.
          listView.setSelection(i + listView.getHeaderViewsCount());
          return;
        }
      }
    }
  }

  @Override
  public void setFocus(String groupIndex, int bookIndex, SortableList<String, String> group) {
    focusedGroup = groupIndex;
    showFocusedGroup();
  }

  /** @return the key of the first section row shown, or of the group to focus before that */
  @Override
  public String getFocusedGroup() {
    if (adapter == null || listView == null) {
      return focusedGroup;
    }
    // Turns a list position into an adapter index; when the header is the first row visible, 0
    // minus one header gives -1, clamped to 0.
    int first = Math.max(0, listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
    for (int i = first; i < adapter.getCount(); i++) {
      String name = adapter.sectionName(i);
      // Null names and names beginning "section " are passed over, so the next section below is
      // returned instead.
      if (name != null && !name.startsWith("section ")) {
        return name;
      }
    }
    // No qualifying row at or below the top, or no view yet, leaves the group last set.
    return focusedGroup;
  }

  @Override
  public int getFocusedBookIndex() {
    // Rows here are sections, not books, so no book index is kept.
    return 0;
  }

  /** Tells My Books that the user opened a row: the download queue, a series or a section. */
  private void sendItemClicked(Object item) {
    // A series broadcast goes only under series sorting for a section list; the downloads header
    // and every other row go as a group click.
    Intent intent = new Intent(sortMode == SortMode.SERIES && item instanceof SortableList
        ? "notifySeriesItemClicked" : "notifyGroupItemClicked");
    // Every row's item must be Parcelable, or this cast throws ClassCastException.
    intent.putExtra("itemGroup", (Parcelable) item);
    intent.putExtra("position", 0);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }
}
