/*
 * Turns a grid whose adapter is a SelectableBookAdapter into a check-marking action mode on top of
 * the book action-mode callback. The selection lives in the adapter: each click or select-all/none
 * changes it there, refreshSelection copies the adapter's ids into selectedIds, and the title and
 * menu are refreshed from that set. Actions other than select go to the superclass.
 * onDestroyActionMode gives the adapter back the BookItemView listeners and turns selection off
 * before the superclass tears the mode down.
 */
package com.elnovel.ui.mybooks.grid.selection;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.grid.SelectableBookAdapter;
import com.elnovel.ui.smartlists.fragments.BookItemsActionModeCallback;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;

/**
 * A multiselection fragment that implements the check-marking action mode.
 * This requires a SelectableBookAdapter as the AbsListView's adapter.
 */
@TargetApi(11)
public class SelectableGridFragment extends BookItemsActionModeCallback {

  /**
   * Only FilterMode.DEVICE adds storage-size text to the title or subtitle.
   */
  private FilterMode source;

  public SelectableGridFragment(
      AbsListView listView,
      CXSwipeRefreshLayout refreshLayout,
      ActionModeFinishCallback finishListener,
      BookList bookList,
      String location,
      String title,
      FilterMode source) {
    super(listView, refreshLayout, finishListener, bookList, location);
    this.source = source;
    this.title = title;
    this.keepSelection = true;
    // Seeds selectedIds with whatever the adapter already had selected, before selection is
    // switched on.
    refreshSelection();
    getAdapter().setSelectionEnabled(true);
    // Clicks are routed through the adapter rather than the list, so they reach onItemClick here.
    getAdapter().setOnItemClickListener(this);
    getAdapter().setOnItemLongClickListener((AdapterView.OnItemLongClickListener) null);
  }

  /**
   * Cast the current adapter to a SelectableBookAdapter and return it.
   */
  private SelectableBookAdapter getAdapter() {
    return (SelectableBookAdapter) listView.getAdapter();
  }

  private void refreshSelection() {
    // A fresh copy each time, so later adapter changes don't show up here until the next refresh.
    selectedIds = Sets.newHashSet(getAdapter().getSelectedIds());
  }

  /**
   * When an item is clicked (not long-clicked), toggle its selection.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Flips the view's state, then re-reads the adapter's ids; the title and menu follow that set.
    view.setSelected(!view.isSelected());
    refreshSelection();
    refreshActionModeTitle();
    startMenuUpdate();
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    if (item.getItemId() == R.id.select) {
      Resources r = listView.getResources();
      // The item's current title decides: Select all selects every book in the adapter, and Select
      // none clears them.
      boolean select = item.getTitle().equals(r.getString(R.string.option_select_all));

      if (select) {
        getAdapter().selectAll();
      } else {
        getAdapter().deselectAll();
      }
      refreshSelection();

      selectItem.setTitle(select ? R.string.option_select_none : R.string.option_select_all);
      refreshActionModeTitle();
      startMenuUpdate();
      return true;
    } else {
      return super.onActionItemClicked(mode, item);
    }
  }

  @Override
  public void refreshActionModeTitle() {
    if (actionMode != null) {
      // Counts selected book ids, not rows.
      int checkCount = selectedIds.size();
      String storageDetails = null;
      if (source == FilterMode.DEVICE) {
        String bookIdsCheckedSizeText =  ApiFactory.getBookStorage(context).getSizeDescription(selectedIds);
        if (!TextUtils.isEmpty(bookIdsCheckedSizeText)) {
          storageDetails =
              context.getString(R.string.storage_occupancy, checkCount,
                                bookIdsCheckedSizeText);
        }
      }
      // With no fixed title, the storage text or the count becomes the title; otherwise it goes in
      // the subtitle.
      if (TextUtils.isEmpty(title)) {
        if (!TextUtils.isEmpty(storageDetails)) {
          actionMode.setTitle(storageDetails);
        } else {
          actionMode.setTitle(
              listView.getResources().getQuantityString(
                  R.plurals.n_selected, checkCount, checkCount));
        }
        actionMode.setSubtitle(null);
      } else {
        if (!TextUtils.isEmpty(storageDetails)) {
          actionMode.setSubtitle(storageDetails);
        } else {
          actionMode.setSubtitle(
              listView.getResources().getQuantityString(
                  R.plurals.n_selected, checkCount, checkCount));
        }
      }

      // Example: 12 selected ids against 12 list rows shows Select none, while 11 shows Select
      // all.
      int visibleCount = listView.getCount();
      selectItem.setTitle(
          checkCount == visibleCount ? R.string.option_select_none
              : R.string.option_select_all);
    }
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    // Restores the default BookItemView click handlers and turns off check-marking before the
    // shared teardown runs.
    getAdapter().setOnItemClickListener(BookItemView.getOnItemClickListener());
    getAdapter().setOnItemLongClickListener(BookItemView.getOnItemLongClickListener());
    getAdapter().setSelectionEnabled(false);
    super.onDestroyActionMode(mode);
  }
}
