/*
 * Shows every section of the itemGroups map as one tile in a GridView. State comes in through
 * buildArguments or saved state under the same keys and is read in onCreate. onActivityCreated and
 * update call populate, which flattens the map's lists and starts a TileLoadTask. That task
 * fetches a series summary or the first issues for each section, then installs a TileAdapter and
 * the click handlers and scrolls to focusedGroup. Taps and series actions go out as local
 * broadcasts, and a new populate or onDestroyView cancels a load still running.
 */
package com.elnovel.ui.mybooks.grid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.BaseMyBooksFragment;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.mybooks.grid.selection.BookSelectionCallback;
import com.elnovel.ui.widget.CXButton;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.SmartCoverNetworkImageView;
import com.elnovel.ui.widget.StackedIssueThumbnailsView;
import com.elnovel.util.AlertDialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The My Books grid: one tile for each section of the groups, in their order. Sorted by series a
 * tile is a series, with its cover and its options; otherwise it is a month or a letter, with the
 * covers of its first books. A tap opens the section's books; a long tap on a series selects
 * series for an action on all their books. Pulling the grid down fetches the library again.
 */
public class MyBooksGridFragment extends BaseMyBooksFragment {
  /**
   * Only the map's values are used here: tiles follow the map's iteration order, and the keys play
   * no part in the grid.
   */
  protected Map<String, List<SortableList<String, String>>> itemGroups;
  protected SortMode sortMode;
  protected SortOrder sortOrder;
  protected FilterMode filterMode;
  /**
   * The id of the section to scroll to once tiles show; it is saved under the key "groupIndex".
   */
  protected String focusedGroup;

  protected GridView gridView;
  protected CXSwipeRefreshLayout refreshLayout;
  /**
   * The load started by the latest populate; a new populate cancels it and replaces it.
   */
  private TileLoadTask loadTask;

  public static MyBooksGridFragment newInstance(
      Map<String, List<SortableList<String, String>>> itemGroups, SortMode sortMode,
      SortOrder sortOrder, FilterMode filterMode, String focusedGroup) {
    MyBooksGridFragment fragment = new MyBooksGridFragment();
    fragment.setArguments(buildArguments(itemGroups, sortMode, sortOrder, filterMode, focusedGroup));
    return fragment;
  }

  protected static Bundle buildArguments(
      Map<String, List<SortableList<String, String>>> itemGroups, SortMode sortMode,
      SortOrder sortOrder, FilterMode filterMode, String focusedGroup) {
    Bundle args = new Bundle();
    // The map object itself must be Serializable or this cast throws; a null map passes.
    args.putSerializable("itemGroups", (Serializable) itemGroups);
    args.putSerializable("sortMode", sortMode);
    args.putSerializable("sortOrder", sortOrder);
    args.putSerializable("filterMode", filterMode);
    // Stored under "groupIndex", the key onCreate reads it back from.
    args.putString("groupIndex", focusedGroup);
    return args;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state wins over the arguments because onSaveInstanceState writes the same keys with
    // newer values, such as the group scrolled to.
    Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
    itemGroups = (Map<String, List<SortableList<String, String>>>) args.getSerializable("itemGroups");
    sortMode = (SortMode) args.getSerializable("sortMode");
    sortOrder = (SortOrder) args.getSerializable("sortOrder");
    filterMode = (FilterMode) args.getSerializable("filterMode");
    focusedGroup = args.getString("groupIndex");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_books_grid, container, false);
    gridView = (GridView) view.findViewById(R.id.grid);
    refreshLayout = (CXSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The refresh indicator is turned off in TileLoadTask.onPostExecute once new tiles are
        // shown.
        requestLibraryRefresh();
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // populate needs gridView, which onCreateView has set by now.
    populate();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // getFocusedGroup gives the section of the first visible tile, so a restored grid scrolls back
    // to where the user was.
    outState.putAll(buildArguments(itemGroups, sortMode, sortOrder, filterMode, getFocusedGroup()));
  }

  @Override
  public void onDestroyView() {
    if (loadTask != null) {
      // Stops the tile load when the view goes, so it does not keep fetching for a grid that is
      // gone.
      loadTask.cancel(true);
    }
    super.onDestroyView();
  }

  /** Shows new groups in place of the ones shown, focused on the given group. */
  public void update(FilterMode filterMode, Map<String, List<SortableList<String, String>>> itemGroups,
      SortMode sortMode, SortOrder sortOrder, String focusedGroup) {
    this.filterMode = filterMode;
    this.itemGroups = itemGroups;
    this.sortMode = sortMode;
    this.sortOrder = sortOrder;
    this.focusedGroup = focusedGroup;
    // Before onCreateView there is no grid; the new values are kept, and populate runs later from
    // onActivityCreated.
    if (gridView != null) {
      populate();
    }
  }

  /** Scrolls to the section with the key, once it shows. */
  public void setFocusedGroup(String groupKey) {
    focusedGroup = groupKey;
    // With no adapter yet this returns early, and onPostExecute scrolls to the stored key once the
    // tiles are in.
    showFocusedGroup();
  }

  @Override
  public void setFocus(String groupIndex, int bookIndex, SortableList<String, String> group) {
    setFocusedGroup(groupIndex);
  }

  @Override
  public String getFocusedGroup() {
    // Before tiles exist the stored key is the answer; after that it is the id of the section of
    // the first visible tile.
    if (gridView == null || gridView.getAdapter() == null || gridView.getCount() == 0) {
      return focusedGroup;
    }
    return sectionAt(gridView.getFirstVisiblePosition()).getId();
  }

  @Override
  public int getFocusedBookIndex() {
    // Tiles are whole sections, so there is no book position to report.
    return 0;
  }

  /** Loads the covers of the tiles, then shows them. */
  protected void populate() {
    // A load from an earlier call is cancelled before the new one starts, so an older result
    // cannot follow a newer one.
    if (loadTask != null) {
      loadTask.cancel(true);
    }
    // Flattens the groups, e.g. A=[s1, s2] then B=[s3] gives the tiles s1, s2, s3. A null map
    // gives an empty grid.
    List<SortableList<String, String>> sections = new ArrayList<>();
    if (itemGroups != null) {
      for (List<SortableList<String, String>> group : itemGroups.values()) {
        sections.addAll(group);
      }
    }
    // The tile kind is fixed by the sort mode at this call: series tiles only when sorting by
    // series.
    loadTask = new TileLoadTask(sections, sortMode == SortMode.SERIES);
    loadTask.execute();
  }

  @SuppressWarnings("unchecked")
  private SortableList<String, String> sectionAt(int position) {
    // getItemAtPosition returns TileAdapter.getItem, which is the tile's section.
    return (SortableList<String, String>) gridView.getItemAtPosition(position);
  }

  protected void showFocusedGroup() {
    if (gridView == null || gridView.getAdapter() == null || focusedGroup == null) {
      return;
    }
    // Linear search for the first section with the id; if none matches, the grid does not scroll.
    for (int i = 0; i < gridView.getCount(); i++) {
      if (focusedGroup.equals(sectionAt(i).getId())) {
        gridView.setSelection(i);
        return;
      }
    }
  }

  /** Tells My Books that the user opened the section: a series, or a month or letter group. */
  private void sendSectionClicked(SortableList<String, String> section) {
    // The action string tells the receiver whether the section is a series or a month or letter
    // group.
    Intent intent = new Intent(sortMode == SortMode.SERIES
        ? "notifySeriesItemClicked" : "notifyGroupItemClicked");
    // The section must be Parcelable at runtime for this cast to pass.
    intent.putExtra("itemGroup", (Parcelable) section);
    // Position 0 opens the section at its first book.
    intent.putExtra("position", 0);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  /** Asks My Books to act on all books of the series; removing them asks the user first. */
  private void showSeriesOptions(View anchor, final SortableList<String, String> series) {
    PopupMenu popup = new PopupMenu(getActivity(), anchor);
    popup.inflate(R.menu.my_books_series);
    // Removed from the popup because selecting series starts from a long tap instead.
    popup.getMenu().removeItem(R.id.select);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        final SeriesAction action = toSeriesAction(item.getItemId());
        // Only removing from the device asks the user first; every other action is sent at once.
        if (action == SeriesAction.REMOVE_FROM_DEVICE) {
          AlertDialogs.showRemoveFromDeviceDialog(getActivity(), series.getTitle(),
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  sendSeriesAction(series, action);
                }
              });
        } else {
          sendSeriesAction(series, action);
        }
        return true;
      }
    });
    popup.show();
  }

  private static SeriesAction toSeriesAction(int menuItemId) {
    if (menuItemId == R.id.download) {
      return SeriesAction.DOWNLOAD;
    } else if (menuItemId == R.id.remove_from_device) {
      return SeriesAction.REMOVE_FROM_DEVICE;
    } else if (menuItemId == R.id.return_book) {
      return SeriesAction.RETURN_BOOK;
    } else if (menuItemId == R.id.archive) {
      return SeriesAction.ARCHIVE;
    }
    // Any other item id, the series detail item among them, maps to SERIES_DETAIL.
    return SeriesAction.SERIES_DETAIL;
  }

  private void sendSeriesAction(SortableList<String, String> series, SeriesAction action) {
    Intent intent = new Intent("ACTION_SERIES_OPTION_SELECTED");
    intent.putExtra("seriesSummary", (Parcelable) series);
    intent.putExtra("action", action);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  /** Selects series for an action on all their books, starting with the one long tapped. */
  private void startSeriesSelection(int position) {
    // When the selection ends, archiving or returning asks My Books to reload the library through
    // "requestReload"; any other action only rebuilds the tiles from the groups already held.
    BookSelectionCallback callback = new BookSelectionCallback(null, "MyBooks_gridview", gridView,
        new BookSelectionCallback.SelectionFinishedRunnable() {
          @Override
          public void run() {
            if (actionId == R.id.archive || actionId == R.id.return_book) {
              LocalBroadcastManager.getInstance(getActivity())
                  .sendBroadcast(new Intent("requestReload"));
            } else {
              populate();
            }
          }
        }, refreshLayout, filterMode);
    // Checks the long tapped tile so the selection starts with it.
    gridView.setItemChecked(position, true);
    ((AppCompatActivity) getActivity()).startSupportActionMode(callback);
  }

  /** A section with what its tile shows of it: the series cover, or its first issues. */
  private static class Tile {
    /**
     * The load task sets at most one of series and issues; issues being null is what makes getView
     * draw a series tile.
     */
    final SortableList<String, String> section;
    SeriesSummary series;
    List<IssueSummary> issues;

    Tile(SortableList<String, String> section) {
      this.section = section;
    }
  }

  private class TileLoadTask extends BaseAsyncTask<Void, Void, List<Tile>> {
    private final List<SortableList<String, String>> sections;
    private final boolean seriesTiles;

    TileLoadTask(List<SortableList<String, String>> sections, boolean seriesTiles) {
      this.sections = sections;
      this.seriesTiles = seriesTiles;
    }

    @Override
    protected List<Tile> doInBackground(Void... params) {
      List<Tile> tiles = new ArrayList<>();
      for (SortableList<String, String> section : sections) {
        Tile tile = new Tile(section);
        if (seriesTiles) {
          // One catalog request for each section, so a grid of N series makes N requests in the
          // background.
          List<SeriesSummary> series = catalogClient.getSeriesSummaries(
              java.util.Collections.singletonList(section.getId()));
          // A null or empty answer leaves series null, and the tile then shows a cover without an
          // image.
          tile.series = series == null || series.isEmpty() ? null : series.get(0);
        } else {
          // At most the first five book ids: a section of 3 asks for subList(0, 3), and a section
          // of 12 asks for subList(0, 5).
          tile.issues = catalogClient.getIssueSummaries(section.subList(0, Math.min(5, section.size())));
        }
        tiles.add(tile);
      }
      return tiles;
    }

    @Override
    protected void onPostExecute(List<Tile> tiles) {
      // The view is gone, so there is nothing to show the tiles in.
      if (gridView == null) {
        return;
      }
      gridView.setAdapter(new TileAdapter(tiles));
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          sendSectionClicked(sectionAt(position));
        }
      });
      // Only series tiles take a long tap; null clears a listener left from an earlier series
      // load.
      gridView.setOnItemLongClickListener(!seriesTiles ? null : new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          startSeriesSelection(position);
          return true;
        }
      });
      // Ends the pull-to-refresh indicator started in onCreateView's listener.
      refreshLayout.setRefreshing(false);
      // Scrolls only now, because showFocusedGroup needs the adapter set just above.
      showFocusedGroup();
      showContent();
    }
  }

  private class TileAdapter extends BaseAdapter {
    private final List<Tile> tiles;

    TileAdapter(List<Tile> tiles) {
      this.tiles = tiles;
    }

    @Override
    public int getCount() {
      return tiles.size();
    }

    /** @return the tile's section, the book ids that the series selection acts on */
    @Override
    public SortableList<String, String> getItem(int position) {
      return tiles.get(position).section;
    }

    @Override
    public long getItemId(int position) {
      // Positions serve as ids; they change whenever a new adapter replaces this one.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled tile view when the grid offers one.
      View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
          .inflate(R.layout.grid_item_my_books_group, parent, false);
      final Tile tile = tiles.get(position);
      SmartCoverNetworkImageView cover = (SmartCoverNetworkImageView) view.findViewById(R.id.thumbnail);
      StackedIssueThumbnailsView thumbnails =
          (StackedIssueThumbnailsView) view.findViewById(R.id.stackedThumbnails);
      CXButton options = (CXButton) view.findViewById(R.id.series_options);
      ((CXTextView) view.findViewById(R.id.title)).setText(tile.section.getTitle());
      ((CXTextView) view.findViewById(R.id.subtitle)).setText(getResources().getQuantityString(
          R.plurals.n_books, tile.section.size(), tile.section.size()));
      // Visibility is set in both directions because a recycled view may still show the other tile
      // kind.
      cover.setVisibility(tile.issues == null ? View.VISIBLE : View.GONE);
      thumbnails.setVisibility(tile.issues == null ? View.GONE : View.VISIBLE);
      options.setVisibility(tile.issues == null ? View.VISIBLE : View.GONE);
      if (tile.issues == null) {
        // With no summary the image is null and only the title goes to the cover view.
        cover.setCover(tile.series == null ? null : tile.series.getImage(), tile.section.getTitle());
        options.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View anchor) {
            showSeriesOptions(anchor, tile.section);
          }
        });
      } else {
        thumbnails.setIssues(tile.issues);
      }
      return view;
    }
  }
}
