package com.elnovel.ui.widget.sectionedpage;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.analytics.Event.AnalyticsEvent;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.series.SeriesDetailActivity;
import com.elnovel.catalog.series.SeriesSummaryListItemView;
import com.elnovel.catalog.storyarcs.StoryArcDetailActivity;
import com.elnovel.catalog.storyarcs.StoryArcsSummaryListItemView;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.catalog.StorylineSummary;
import com.elnovel.client.catalog.sectionedpage.Section;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.client.catalog.sectionedpage.Style;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.ui.store.issues.IssueSummaryCellView;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static java.util.Optional.ofNullable;

/**
 * Binds a {@link com.elnovel.client.catalog.sectionedpage.SectionedPage} to a sectioned page
 * view.
 */
public class SectionedPageAdapter<T extends Parcelable> extends BaseAdapter {

    /**
     * Internal interface for expressing a fully encapsulated list of extendable view items, where
     * each item is held in a {@code SectionedPageListItemView} delegated to a
     * {@link com.elnovel.ui.widget.sectionedpage.SectionedPageAdapter.RowAdapter}.
     */
    private static interface RowAdapter<T extends Parcelable> {
        /**
         * The convertView may be of another type or null. In that case the implementation creates
         * a new view rather than casting it.
         */
        View bindView(T item, View convertView, ViewGroup parent);
    }

    private boolean showAll;

    /**
     * The "column" count for rows in this adapter - the number of items to add to each row view.
     */
    private int columns;

    private Style style;
    private List<String> selectedIds;
    private List<Section<T>> sections;

    /**
     * Holds the combined "rows" of items for this view. Each row will be rendered into a separate
     * group or column of items in the view.
     */
    private List<ItemRow<T>> rows;

    private DialogHost navigationDelegate;
    private PurchaseManager purchaseManager;
    private ComicClient comicClient;

    private ImageLoader imageLoader;
    private boolean selectionMode;
    private View.OnLongClickListener longClickListener;
    private SectionedPageView.SelectionListener selectionListener;

    /**
     * Defines the runtime behavior and layout of the series summary item view.
     */
    private class SeriesAdapter implements RowAdapter<SeriesSummary> {
        @Override
        public View bindView(final SeriesSummary item, View convertView, ViewGroup parent) {
            SeriesSummaryListItemView seriesSummaryView;
            if (convertView == null || !(convertView instanceof SeriesSummaryListItemView)) {
                seriesSummaryView = new SeriesSummaryListItemView(parent.getContext());
            } else {
                seriesSummaryView = (SeriesSummaryListItemView)convertView;
            }
            // The checked state is set from selectedIds on every bind, because a recycled view may
            // still show another item's state.
            seriesSummaryView.setChecked(selectedIds.contains(item.getId()));
            seriesSummaryView.bind(item, comicClient, imageLoader);

            // In selection mode a click toggles the check and keeps selectedIds in step with it.
            // Outside selection mode, a click opens the series detail screen.
            seriesSummaryView.setOnClickListener(v -> {
                if (selectionMode) {
                    Checkable checkable = (Checkable)v;
                    checkable.toggle();
                    if (checkable.isChecked()) {
                        selectedIds.add(item.getId());
                    } else {
                        selectedIds.remove(item.getId());
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(v);
                    }
                } else {
                    SeriesDetailActivity.start(v.getContext(), item.getId());
                }
            });
            seriesSummaryView.setOnLongClickListener(longClickListener);

            return seriesSummaryView;
        }
    }

    /**
     * Defines the runtime behavior and layout of the storyline summary item view.
     */
    private class StorylineAdapter implements RowAdapter<StorylineSummary> {
        @Override
        public View bindView(final StorylineSummary item, View convertView, ViewGroup parent) {
            StoryArcsSummaryListItemView storylineSummaryView;
            if (convertView == null || !(convertView instanceof StoryArcsSummaryListItemView)) {
                storylineSummaryView = new StoryArcsSummaryListItemView(parent.getContext());
            } else {
                storylineSummaryView = (StoryArcsSummaryListItemView)convertView;
            }
            storylineSummaryView.setChecked(selectedIds.contains(item.getId()));
            storylineSummaryView.bind(item, getComicClient(), imageLoader);
            // This follows the same selection rules as series items. Outside selection mode, a
            // click opens the story arc detail screen.
            storylineSummaryView.setOnClickListener(v -> {
                if (selectionMode) {
                    Checkable checkable = (Checkable)v;
                    checkable.toggle();
                    if (checkable.isChecked()) {
                        selectedIds.add(item.getId());
                    } else {
                        selectedIds.remove(item.getId());
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(v);
                    }
                } else {
                    StoryArcDetailActivity.start(v.getContext(), item.getId());
                }
            });
            storylineSummaryView.setOnLongClickListener(longClickListener);

            return storylineSummaryView;
        }
    }

    /**
     * Defines the runtime behavior and layout of the issue summary item view.
     */
    private RowAdapter<IssueSummary> issueAdapter = new RowAdapter<IssueSummary>() {
        @Override
        public View bindView(final IssueSummary item, View convertView, ViewGroup parent) {
            IssueSummaryCellView summaryView;
            if (convertView == null || !(convertView instanceof IssueSummaryCellView)) {
                summaryView = new IssueSummaryCellView(parent.getContext());
            } else {
                summaryView = (IssueSummaryCellView)convertView;
            }
            summaryView.setChecked(selectedIds.contains(item.getId()));
            summaryView.bind(item, getNavigationDelegate(), getPurchaseManager(), imageLoader);
            // This follows the same selection rules as series items. Outside selection mode, a
            // click opens the issue detail screen with the whole summary rather than only its id.
            summaryView.setOnClickListener(v -> {

                if (selectionMode) {
                    Checkable checkable = (Checkable)v;
                    checkable.toggle();
                    if (checkable.isChecked()) {
                        selectedIds.add(item.getId());
                    } else {
                        selectedIds.remove(item.getId());
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(v);
                    }
                } else {
                    IssueDetailActivity.start(v.getContext(), item);
                }
            });
            summaryView.setOnLongClickListener(longClickListener);

            return summaryView;
        }
    };

    private RowAdapter<SeriesSummary> seriesAdapter = new SeriesAdapter();
    private RowAdapter<StorylineSummary> storylineAdapter = new StorylineAdapter();

    /**
     * A new adapter to render a {@link SectionedPage section page} for the given parent, and
     * enclosing navigation delegate. Column counts below {@code 1} are raised to {@code 1}.
     *
     * @param sectionedPage the sectioned page to render.
     * @param navigationDelegate a navigation delegate for handling item selection.
     * @param purchaseManager the purchase manager.
     * @param columns the number of columns to render in the given sectioned page.
     * @param imageLoader the image loader for item artwork.
     */
    SectionedPageAdapter(SectionedPage sectionedPage,
                         DialogHost navigationDelegate,
                         PurchaseManager purchaseManager,
                         int columns,
                         ImageLoader imageLoader) {
        Preconditions.checkNotNull(navigationDelegate, "Cannot instantiate a sectioned page adapter with a " +
                "null navigation delegate.");
        Preconditions.checkNotNull(purchaseManager, "Cannot instantiate a sectioned page adapter with a " +
                "null purchase manager.");
        Preconditions.checkNotNull(purchaseManager.getComicClient(), "Cannot instantiate a sectioned page adapter with a " +
                "null comic client.");
        Preconditions.checkNotNull(sectionedPage, "Cannot instantiate a sectioned page adapter with a " +
                "null sectioned page.");
        Preconditions.checkNotNull(sectionedPage, "Cannot instantiate a sectioned page adapter with a " +
                "null sections.");
        Preconditions.checkNotNull(imageLoader, "Cannot instantiate a sectioned page adapter with a " +
                "null image loader.");

        showAll = false;

        this.imageLoader = imageLoader;
        this.navigationDelegate = navigationDelegate;
        this.purchaseManager = purchaseManager;
        // The comic client is read once here. A later change on the purchase manager does not
        // reach this adapter.
        this.comicClient = purchaseManager.getComicClient();

        this.sections = sectionedPage;
        this.style = sectionedPage.getStyle();

        this.selectedIds = Lists.newArrayList();

        // Column counts of zero or less become 1, so each row holds at least one item.
        if (columns < 1) {
            columns = 1;
        }
        this.columns = columns;

        // Generate the flattened lists of items that we will render in the view.
        rows = buildRows(sections, this.columns, showAll);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the Section for header rows and a List of items for item rows.
        return rows.get(position).getItems();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id. Rows are rebuilt on every data change, so ids are not
        // stable across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // The cast below depends on isSection: header rows wrap a Section, and item rows wrap a
        // List.
        ItemRow<T> row = rows.get(position);
        if (row.isSection()) {
            v = bindSectionView((Section<T>) row.getItems(), convertView, parent);
        } else {
            v = bindRowView((List<T>) row.getItems(), convertView, parent);
        }

        return v;
    }

    /**
     * Only header rows whose section hides some items are enabled, so the list treats them as
     * clickable ("see all"). Item rows are never enabled here; their cells handle clicks with
     * their own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        ItemRow<T> row = rows.get(position);
        boolean display = false;
        if (row.isSection()) {
            Section<T> section = (Section<T>) row.getItems();
            display = visibleCount(section) < section.size();
        }

        return display;
    }

    /**
     * Clears all selected item IDs.
     */
    void clearSelection() {
        // This replaces the list instead of emptying it. A list returned earlier by getSelectedIds
        // keeps the old ids.
        selectedIds = Lists.newArrayList();
    }

    /**
     * Returns all selected item IDs.
     * @return a list of all selected item IDs.
     */
    List<String> getSelectedIds() {
        // The returned list is the adapter's own, and clicks in selection mode keep changing it.
        return selectedIds;
    }

    /**
     * Returns the currently visible item count for the given section.
     *
     * @param section the section to get a count for.
     * @return the visible item count for the given section.
     */
    private int visibleCount(Section<T> section) {
        // With 3 columns and 2 display rows, a 10 item section reports 6, and a 4 item section
        // reports 4. When showAll is set, or no row count is set, the full size is reported, as
        // buildRows shows the whole section then.
        return showAll || section.getNumItemsToDisplay() <= 0 ? section.size()
                : Math.min(section.size(), section.getNumItemsToDisplay() * columns);
    }

    protected ComicClient getComicClient() {
        return comicClient;
    }

    private DialogHost getNavigationDelegate() {
        return navigationDelegate;
    }

    protected PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    /**
     * Defines a new list of rows to be rendered in this adapter.
     */
    private List<ItemRow<T>> buildRows(
            List<Section<T>> sections, int columns, boolean showAll) {
        // Build up a column of visible item groups in the view.
        List<ItemRow<T>> rows = Lists.newArrayList();
        // Each non-empty section produces one header row followed by its item rows, so positions
        // run header, items, header, items. Empty sections produce no rows at all, not even a
        // header.
        for (Section<T> section : sections) {
            if (section.size() < 1) {
                continue;
            }

            // Initialize the row by visible count.
            int visibleCount = section.getNumItemsToDisplay() * columns;

            rows.add(new ItemRow<>(section));

            List<T> partitionedItems = section;

            // If the section might have too many items, trim the item list down, accounting for
            // a negative numItemsToDisplay setting.
            if (!showAll && visibleCount <= section.size() && visibleCount > 0) {
                partitionedItems = section.subList(0, visibleCount);
            }

            // The visible count is display rows times columns. For example, 2 rows to display with
            // 3 columns allows 6 items, so a 10 item section is cut to 6 here unless showAll is
            // set. When numItemsToDisplay is zero or negative, the product is not positive, the
            // cut is skipped, and the whole section is shown.
            if (partitionedItems.size() <= columns) {
                rows.add(new ItemRow<>(partitionedItems));
            } else {
                // Partitioning 7 items into 3 columns gives rows of 3, 3 and 1. Only the last
                // group can be short, and bindRowView pads it with blank slots. Every group is
                // non-empty, which getRowAdapter relies on when it reads the first item.
                List<List<T>> itemGroups = Lists.partition(partitionedItems, columns);

                for (List<T> itemGroup : itemGroups) {
                    rows.add(new ItemRow<>(itemGroup));
                }
            }
        }

        return rows;
    }

    private View bindSectionView(Section<T> section, View convertView, ViewGroup parent) {
        SectionedPageHeaderItemView headerView;
        if (convertView == null || !(convertView instanceof SectionedPageHeaderItemView)) {
            headerView = new SectionedPageHeaderItemView(parent.getContext());
        } else {
            headerView = (SectionedPageHeaderItemView) convertView;
        }

        headerView.setTitle(section.getTitle());

        int visibleCount = visibleCount(section);
        int actualCount = section.size();

        Resources resources = parent.getResources();
        String headerSubtitle = resources.getString(
                R.string.sectioned_page_header_item_subtitle,
                visibleCount,
                actualCount
        );
        headerView.setSubtitle(headerSubtitle);

        boolean showSeeAll = visibleCount < actualCount;
        headerView.setShowSeeAll(showSeeAll);

        // Add-all-to-cart is offered only when nothing in the section is hidden, purchasing is
        // enabled in config, and the first item is an issue.
        if (!showSeeAll && resources.getBoolean(R.bool.app_config_cmx_purchasing_enabled)
                && canAddAllToCart(section)) {
            headerView.setShowAddAllToCart(true);
            headerView.setAddAllToCartClickListener(v -> {
                ComicsApp application = (ComicsApp)v.getContext().getApplicationContext();
                // Without device account credentials, the click only logs a warning. Nothing is
                // added and no analytics event is sent.
                if (application.getPurchaseManager().getCartKey() == null) {
                    Logger.logWarning("AddAllToCart", "deviceAccountCredentials is null");
                } else {
                    AddAllToCartRequest request = new AddAllToCartRequest();
                    request.purchaseManager = application.getPurchaseManager();
                    request.account = application.getPurchaseManager().getCartKey();
                    request.activity = getNavigationDelegate().getHostActivity();
                    // This cast relies on canAddAllToCart having found an IssueSummary as the
                    // first item, and on the section holding only issues.
                    request.issues = (List<IssueSummary>)section;

                    new AddAllToCartTask().execute(request);

                    AnalyticsEvent event = new AnalyticsEvent("Added All to Cart");
                    event.addAttribute("Header", section.getTitle().toString());

                    application.getAnalytics().track(event.build());
                }
            });
        } else{
            // Header views are recycled, so the button and its listener must be cleared here.
            // Otherwise a previous section's cart action would carry over.
            headerView.setShowAddAllToCart(false);
            headerView.setAddAllToCartClickListener(null);
        }

        // The text color is set only when the style provides one. Otherwise the header keeps
        // whatever color it already has.
        if (style != null && style.getTextColor() != null) {
            headerView.setTextColor(style.getTextColor().getValue());
        }

        return headerView;
    }

    private View bindRowView(List<T> items, View convertView, ViewGroup parent) {
        SectionedPageListItemView rowView;
        if (convertView == null || !(convertView instanceof SectionedPageListItemView)) {
            rowView = new SectionedPageListItemView(parent.getContext());
        } else {
            rowView = (SectionedPageListItemView)convertView;
        }

        RowAdapter rowAdapter = getRowAdapter(items);

        // The loop runs over every column slot, not over the items, so a short final row still
        // fills all slots and keeps equal widths.
        for (int i = 0; i < columns; ++i) {
            View existingItemView = rowView.getItemView(i);

            View view;
            // Slots past the last item get an empty FrameLayout as a placeholder. An existing
            // FrameLayout in that slot is reused.
            if (i >= items.size()) {
                if (existingItemView == null
                        || !(existingItemView instanceof FrameLayout)) {
                    view = new FrameLayout(parent.getContext());
                } else {
                    view = existingItemView;
                }
            } else {
                view = rowAdapter.bindView(items.get(i), existingItemView, rowView);
            }

            // A recycled child view comes back as the same instance and stays where it is. Only a
            // new view replaces the old child, which must first be detached from its parent before
            // the new one is inserted at the same index.
            if (view != existingItemView) {
                if (existingItemView != null) {
                    ((ViewGroup)existingItemView.getParent()).removeView(existingItemView);
                }
                // Zero width with weight 1 splits the row width equally across all column slots.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.weight = 1f;

                rowView.addItemView(view, i, layoutParams);
            }
        }

        return rowView;
    }

    /**
     * Gets the row adapter for rendering the items encapsulated by this sectioned page. This method
     * assumes that the items on this page share a runtime type (homogeneous items).
     */
    private RowAdapter getRowAdapter(List<T> items) {
        Preconditions.checkNotNull(items, "Cannot get row adapter for a null collection of items.");

        // The adapter is chosen from the first item only, so every item in the list must share its
        // type. Any type other than issue, series or storyline throws IllegalArgumentException.
        final Parcelable sample = items.get(0);
        RowAdapter rowAdapter;
        if (sample instanceof IssueSummary) {
            rowAdapter = issueAdapter;
        } else if (sample instanceof SeriesSummary) {
            rowAdapter = seriesAdapter;
        } else if (sample instanceof StorylineSummary) {
            rowAdapter = storylineAdapter;
        } else {
            throw new IllegalArgumentException("Cannot get row adapter for item: " +
                    sample.toString());
        }

        return rowAdapter;
    }

    /**
     * Returns whether or not the ability to add items in that section to the cart should be enabled.
     *
     * @param section The section to check
     * @return True if "Add All To Cart" is enabled.
     */
    private boolean canAddAllToCart(Section<T> section) {
        return section != null && !section.isEmpty() && section.get(0) instanceof IssueSummary;
    }

    void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;

        // Leaving selection mode drops every selected id. Entering it keeps the current ones.
        if (!selectionMode) {
            selectedIds = new ArrayList<>();
        }
    }

    /**
     * Sets whether or not this adapter will render all items for each section. If {@code true}
     * is passed to this method, all items of every section are rendered; otherwise only
     * items as defined by {@link Section#getNumItemsToDisplay numItemsToDisplay} are rendered.
     */
    void setShowAll(boolean showAll) {
        // The rows are rebuilt only when the flag actually changes.
        if (this.showAll != showAll) {
            this.showAll = showAll;
            rows = buildRows(sections, columns, this.showAll);
            // This call rebuilds the rows a second time through the override below.
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rows = buildRows(sections, columns, showAll);
        super.notifyDataSetChanged();
    }

    void setSelectionListener(SectionedPageView.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Wrapper class to encapsulate a distinct row of items in the adapter. Handles the case where a
     * section should render itself as a header view in the current layout.
     */
    private static class ItemRow<T extends Parcelable> {
        /**
         * Exactly one of section or items is set, depending on which constructor was used.
         */
        private Section<T> section;
        private List<T> items;

        ItemRow(List<T> items) {
            this.items = items;
        }

        ItemRow(Section<T> section) {
            this.section = section;
        }

        public Object getItems() {
            // Item rows return their list. Header rows return the section, and a row holding
            // neither throws IllegalStateException.
            return (items != null) ? items : ofNullable(section).orElseThrow(
                    () -> new IllegalStateException("No wrapped value."));
        }

        public boolean isSection() {
            return section != null;
        }
    }

    private static class AddAllToCartRequest {
        PurchaseManager purchaseManager;
        Activity activity;
        List<IssueSummary> issues;
        Account account;
    }

    private static class AddAllToCartTask extends BaseAsyncTask<AddAllToCartRequest, Void, Void> {

        @Override
        protected Void doInBackground(AddAllToCartRequest... addAllToCartRequests) {
            // The try surrounds the whole loop, so an exception in one request is logged and the
            // remaining requests are skipped. The task always returns null.
            try {
                for (AddAllToCartRequest request : addAllToCartRequests) {
                    request.purchaseManager.addToCart(request.activity, request.issues, request.account,
                            "store");
                }
            } catch (Exception e) {
                Logger.logError("AddAllToCart", "error", e);
            }
            return null;
        }
    }
}
