package com.elnovel.ui.mycomics.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.google.common.collect.Lists;
import com.elnovel.comicfile.id.ComicFileIdentifier;
import com.elnovel.comics.R;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryCollectionSummary;
import com.elnovel.library.LibraryIssueSummary;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.DisplayMode;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;

import java.util.List;

/**
 * A view that can switch between a grid and a list of collections or issues.
 * 
 */
public class CollectionsView extends FrameLayout {

    /**
     * Decides which of gridView and listView is active. Every selection, position and scroll call
     * goes through getActiveListView.
     */
    private DisplayMode displayMode;
    private GridView gridView;
    private ListView listView;
    private ImageLoader imageCache;
    
    SelectionListener
            selectionListener;

    private AdapterView.OnItemClickListener gridItemClickListener = new GridItemClickListener(this);
    
    private AdapterView.OnItemClickListener listItemClickListener = new ListItemClickListener(this);

    public CollectionsView(Context context) {
        this(context, null);
    }

    public CollectionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before bindViews, which looks up the grid and list by id. Click
        // listeners can only be attached after that.
        LayoutInflater.from(context).inflate(R.layout.view_my_comics_collection, this);
        bindViews();
        gridView.setOnItemClickListener(gridItemClickListener);
        listView.setOnItemClickListener(listItemClickListener);
        // The mode is restored from preferences here. The grid or list is not shown until
        // updateVisibility runs from setDisplayMode or an update call.
        displayMode = loadDisplayMode();
        imageCache = ImageUtil.getImageLoader(context);
    } 
    
    public void addListHeader(View view) {
        // The header is added as non-selectable. Once a header exists, ListView wraps its adapter
        // in a HeaderViewListAdapter, and positionOf and isListAdapter depend on that form.
        listView.addHeaderView(view, null, false);
    }

    /**
     * Retrieves the number of items currently selected (checked) in the current
     * view.
     * 
     * @return The number of items currently selected (checked).
     */
    public int getCheckedItemCount() {
        return getActiveListView().getCheckedItemCount();
    }

    /**
     * Gets the data backing each of the checked items.
     * 
     * @return The data behind each checked item.
     */
    public List<Object> getCheckedItems() {
        List<Object> checkedItems = Lists.newArrayList();
        // Below API 11 no checked positions are read, so the result is always empty.
        if (BuildUtil.isSdkAtLeast(11)) {
            AbsListView activeView = getActiveListView();
            SparseBooleanArray checkedPositions =
                    activeView.getCheckedItemPositions();

            if (checkedPositions != null) {
                for (int i = 0; i < checkedPositions.size(); i++) {
                    int position = checkedPositions.keyAt(i);
                    // A SparseBooleanArray can keep entries whose value is false, so each value is
                    // tested and not just each key.
                    if (checkedPositions.get(position)) {
                        Object item = activeView.getItemAtPosition(position);
                        checkedItems.add(item);
                    }
                }
            }
        }
        return checkedItems;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public int getVisibleChildCount() {
        return getActiveListView().getChildCount();
    }

    /**
     * Determines if an adapter has a non-null backing data-set.
     * 
     * @param mode
     *            The type of adapter to check.
     * @return {@code true} if the adapter has back data, {@code false}
     *         otherwise.
     */
    public boolean hasAdapterFor(DisplayMode mode) {
        final AbsListView view = getListViewFor(mode);
        return view.getAdapter() != null && view.getCount() >= 0;
    }

    public void setMultiChoiceListener(AbsListView.MultiChoiceModeListener listener) {
        // Modal multiple choice exists only from Honeycomb on. On older devices the listener is
        // ignored and the choice mode is left unchanged.
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            gridView.setMultiChoiceModeListener(listener);
    
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(listener);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Sets the current display mode.
     * 
     * @param mode
     *            The mode to set the display to.
     */
    public void setDisplayMode(DisplayMode mode) {
        // A null mode is ignored, so both the current mode and the saved preference are kept.
        if (mode != null) {
            displayMode = mode;
            updateVisibility();
            saveDisplayMode(displayMode);
        }
    }

    public void setItemCheckedAt(int position, boolean checked) {
        final AbsListView view = getActiveListView();
        Object item = view.getItemAtPosition(position);
        // Empty positions and SortableList items are never checked.
        if (item != null && !(item instanceof SortableList)) {
            view.setItemChecked(position, checked);
        }
    }

    public void checkAll() {
        final AbsListView view = getActiveListView();
        // Each position goes through setItemCheckedAt, so items it skips stay unchecked.
        for (int i = 0; i < view.getCount(); i++) {
            setItemCheckedAt(i, true);
        }
    }

    /**
     * Updates the items of the current view.
     * 
     * @param items
     *            The items to update with.
     * @param library
     *            The collection to act on.
     * @param checkedIds
     *            A list of identifiers to check.
     */
    public void updateItems(List<LibraryCollectionSummary> items,
            ComicLibrary library,
            List<ComicFileIdentifier> checkedIds) {
        // The current checks are read before the adapter changes. They are merged with checkedIds
        // and then re-applied by restoreSelection once the new data is set. Duplicate identifiers
        // just check the same position twice.
        List<ComicFileIdentifier> ids = getCheckedIdentifiers();
        if (ids != null && checkedIds != null) {
            ids.addAll(checkedIds);
        }

        setGridCollectionAdapter(items, library, ids);
        updateVisibility();
    }

    /**
     * Updates the issues shown in the current display mode.
     * 
     * @param items
     *            The items to update with.
     * @param library
     *            The collection to act on.
     * @param checkedIds
     *            A list of identifiers to check.
     */
    @SuppressWarnings("unchecked")
    public void updateItemsForMode(final List<?> items,
            ComicLibrary library,
            List<ComicFileIdentifier> checkedIds) {
        List<ComicFileIdentifier> ids = getCheckedIdentifiers();
        if (ids != null && checkedIds != null) {
            ids.addAll(checkedIds);
        }

        // In grid mode every element must be a LibraryIssueSummary. The cast is unchecked, so a
        // wrong element type only fails when the adapter uses it.
        if (displayMode == DisplayMode.GRID) {
            setGridIssueAdapter((List<LibraryIssueSummary>) items, library, ids);
        } else {
            setListAdapter((List<Object>) items, library, ids);
        }

        updateVisibility();
    }

    public void clearSelection() {
        AbsListView view = getActiveListView();

        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            view.clearChoices();
        }

        // Requests a layout so the cleared checked state is redrawn.
        view.requestLayout();
    }

    private void showGrid() {
        listView.setVisibility(GONE);
        gridView.setVisibility(VISIBLE);
    }

    private void showList() {
        gridView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
    }

    /**
     * Returns the appropriate identifier for the item held by the view.
     * 
     * @param item
     *            An item held by one of the adapters.
     * @return The collection identifier, or {@code null} if the item is not a
     *         LibraryCollectionSummary.
     */
    private ComicFileIdentifier toIdentifier(Object item) {
        if (item instanceof LibraryCollectionSummary) {
            return ((LibraryCollectionSummary) item).getIdentifier();
        }

        return null;
    }

    private AbsListView getActiveListView() {
        return getListViewFor(displayMode);
    }

    private AbsListView getListViewFor(DisplayMode mode) {
        return mode == DisplayMode.GRID ? gridView : listView;
    }

    /**
     * Returns the position for the provided identifier in the current adapter.
     * 
     * @param identifier
     *            The identifier to search for.
     * @return The position in the current adapter that holds provided the
     *         identifier.
     */
    private int positionOf(ComicFileIdentifier identifier) {
        // -1 equals ListView.INVALID_POSITION. It is returned for a null identifier or an adapter
        // type not handled below.
        int position = -1;

        if (identifier != null) {
            final ListAdapter adapter = getActiveListView().getAdapter();
            if (adapter instanceof CollectionsGridAdapter) {
                position = ((CollectionsGridAdapter) adapter).positionOf(identifier);
            } else if (adapter instanceof IssuesGridAdapter) {
                position = ((IssuesGridAdapter) adapter).positionOf(identifier);
            } else if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter) adapter;
                // Positions in the wrapped adapter do not count headers. For example, one header
                // and a wrapped position of 3 give list position 4.
                IssuesListAdapter ca = (IssuesListAdapter) headerViewAdapter.getWrappedAdapter();
                position = ca.positionOf(identifier);

                int headerCount = headerViewAdapter.getHeadersCount();
                if (headerCount > 0) {
                    position += headerCount;
                }
            }
        }

        return position;
    }

    /**
     * Retrieves a list of identifiers marked as checked.
     * 
     * @return The identifiers of the checked items.
     */
    private List<ComicFileIdentifier> getCheckedIdentifiers() {
        List<ComicFileIdentifier> checkedIdentifiers = Lists.newArrayList();

        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            final AbsListView activeView = getActiveListView();
            final SparseBooleanArray checkedPositions =
                    activeView.getCheckedItemPositions();
            if (checkedPositions != null) {
                for (int i = 0; i < checkedPositions.size(); i++) {
                    int position = checkedPositions.keyAt(i);
                    if (checkedPositions.get(position)) {
                        Object item = activeView.getItemAtPosition(position);
                        // Items that are not collections add a null identifier. positionOf later
                        // maps that to -1, so restoreSelection skips it.
                        checkedIdentifiers.add(toIdentifier(item));
                    }
                }
            }
        }

        return checkedIdentifiers;
    }

    private void bindViews() {
        listView =
                (ListView) findViewById(R.id.MyComicsCollectionsView_list);
        gridView =
                (GridView) findViewById(R.id.MyComicsCollectionsView_grid);
    }

    /**
     * Determines whether or not the argument is an adapter of the type used for
     * the list-view.
     * 
     * @param adapter
     *            The adapter to validate.
     * @return True if the adapter is of the correct type, false otherwise.
     */
    private boolean isListAdapter(ListAdapter adapter) {
        // True only for an IssuesListAdapter inside a HeaderViewListAdapter, which is what
        // ListView returns once a header has been added.
        boolean isValid = adapter != null && adapter instanceof HeaderViewListAdapter;
        if (isValid) {
            isValid =
                    ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof IssuesListAdapter;
        }

        return isValid;
    }

    /**
     * Refreshes the data for the visible items in the grid.
     */
    private void refreshGridItems() {
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View item = gridView.getChildAt(i);
            // Collection cells only re-hide their badge; issue cells are refreshed.
            if (item != null && item instanceof CollectionsGridItemView) {
                ((CollectionsGridItemView) item).hideUnreadBadge();
            } else if (item != null
                    && item instanceof MyComicsIssuesGridItemView) {
                ((MyComicsIssuesGridItemView) item).refresh();
            }
        }
    }

    /**
     * Refreshes the data for the visible items in the list.
     */
    private void refreshListItems() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View item = listView.getChildAt(i);
            if (item != null && item instanceof MyComicsIssuesListItemView) {
                ((MyComicsIssuesListItemView) item).refresh();
            }
        }
    }

    private DisplayMode loadDisplayMode() {
        // The same key is used by saveDisplayMode. When nothing has been saved yet, 0 gives the
        // first mode, GRID.
        int lastDisplayMode =
                PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(
                        "MyComicsCollectionsView_savedDisplayMode",
                        0);
        return DisplayMode.values()[lastDisplayMode];
    }

    private void saveDisplayMode(DisplayMode mode) {
        final SharedPreferences.Editor edit =
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        edit.putInt("MyComicsCollectionsView_savedDisplayMode", mode.ordinal());
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    private void restoreSelection(List<ComicFileIdentifier> ids) {
        // Clearing first stops checks from the previous data from surviving. Identifiers with no
        // position in the new data are skipped.
        clearSelection();

        if (ids != null && !ids.isEmpty()) {
            AbsListView view = getActiveListView();
            for (ComicFileIdentifier id : ids) {
                int position = positionOf(id);
                if (position != ListView.INVALID_POSITION) {
                    view.setItemChecked(position, true);
                }
            }
        }
    }

    private void updateVisibility() {
        if (displayMode == DisplayMode.GRID) {
            showGrid();
        } else {
            showList();
        }
    }

    private void setGridCollectionAdapter(List<LibraryCollectionSummary> data,
            ComicLibrary library, List<ComicFileIdentifier> checkedItems) {
        final ListAdapter adapter = gridView.getAdapter();
        if (adapter != null && adapter instanceof CollectionsGridAdapter) {
            // When updateData returns false, the adapter is kept and the visible cells are
            // refreshed in place.
            if (!((CollectionsGridAdapter) adapter).updateData(data)) {
                refreshGridItems();
            }
        } else {
            // Any other adapter, including an IssuesGridAdapter, is replaced. Switching between
            // collections and issues therefore starts with a fresh adapter.
            CollectionsGridAdapter cc = new CollectionsGridAdapter(
                    library, data, imageCache);
            gridView.setAdapter(cc);
        }

        restoreSelection(checkedItems);
    }

    private void setGridIssueAdapter(List<LibraryIssueSummary> data,
            ComicLibrary library, List<ComicFileIdentifier> checkedItems) {
        final ListAdapter adapter = gridView.getAdapter();
        if (adapter != null && adapter instanceof IssuesGridAdapter) {
            if (!((IssuesGridAdapter) adapter).updateData(data)) {
                refreshGridItems();
            }
        } else {
            IssuesGridAdapter ic = new IssuesGridAdapter(
                    library, data, imageCache);
            gridView.setAdapter(ic);
        }

        restoreSelection(checkedItems);
    }

    private void setListAdapter(List<Object> data,
            ComicLibrary library, List<ComicFileIdentifier> checkedItems) {
        BaseAdapter adapter;

        // disable fast scroll thumb while we're updating the data
        listView.setFastScrollEnabled(false);

        final ListAdapter existingAdapter = listView.getAdapter();
        if (isListAdapter(existingAdapter)) {
            final HeaderViewListAdapter headerViewAdapter =
                    (HeaderViewListAdapter) existingAdapter;
            final IssuesListAdapter adapter2 =
                    (IssuesListAdapter) headerViewAdapter.getWrappedAdapter();
            adapter = adapter2;
            if (!adapter2.updateData(data)) {
                refreshListItems();
            }
        } else {
            adapter = new IssuesListAdapter(
                    library, data, imageCache);
            listView.setAdapter(adapter);
        }

        // re-enable fast scrolling after data update
        listView.setFastScrollEnabled(true);
        // Called on both paths, so a newly created adapter is also notified.
        adapter.notifyDataSetChanged();

        restoreSelection(checkedItems);
    }

    /**
     * Gets the identifier of the top visible item in the active view, if any.
     * 
     * @return The identifier of the top visible item in the active view.
     */
    public ComicFileIdentifier getSelectedIdentifier() {
        return displayMode == DisplayMode.GRID ? getFirstVisibleIdentifier(gridView)
                : getFirstVisibleIdentifier(listView);
    }

    /**
     * Gets the identifier in the given list view held by the top item.
     * 
     * @param view
     *            The list to find the identifier within.
     * @return The identifier for the top item.
     */
    public ComicFileIdentifier getFirstVisibleIdentifier(AdapterView view) {
        ComicFileIdentifier identifier = null;

        if (view.getAdapter() != null) {
            final int topListPosition = view.getFirstVisiblePosition();
            // The item is read from the view's own adapter. With a list header at the top, the
            // header's data is null and the result is null.
            Object item = view.getAdapter().getItem(topListPosition);
            identifier = toIdentifier(item);
        }

        return identifier;
    }

    /**
     * Sets the given identifier to position at the top of the visible list.
     * 
     * @param identifier
     *            The identifier to use.
     */
    public void scrollToIdentifier(ComicFileIdentifier identifier) {
        if (identifier != null) {
            final int position = positionOf(identifier);
            if (position != ListView.INVALID_POSITION) {
                // Positions at or beyond the number of items in the active view are only logged,
                // not scrolled to.
                if (position >= getActiveListView().getCount()) {
                    Logger.warn(
                            "CollectionsView",
                            "Attempted to set position beyond size of backing data, list position"
                                    + "will not be restored. [position=" + position + "]");
                } else if (getSelectedIdentifier() != identifier) {
                    if (displayMode == DisplayMode.GRID) {
                        gridView.setSelection(position);
                    } else {
                        listView.setSelection(position);
                    }
                }
            }
        }
    }

}
