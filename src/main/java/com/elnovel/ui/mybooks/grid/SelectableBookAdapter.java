package com.elnovel.ui.mybooks.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elnovel.ui.mybooks.BooksAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A grid of books in which books can be selected. The book views take their own clicks, so the
 * adapter hands a click or a long click on a book to its listeners; while selection is enabled a
 * click also selects the book or lets it go. A selected book's view shows as selected.
 */
public class SelectableBookAdapter extends BooksAdapter {
  private final Set<String> selectedIds = new LinkedHashSet<>();
  private boolean selectionEnabled;
  private AdapterView.OnItemClickListener clickListener;
  private AdapterView.OnItemLongClickListener longClickListener;

  public SelectableBookAdapter(List<String> bookIds, String location) {
    super(bookIds, DisplayMode.GRID, location);
  }

  public void setSelectionEnabled(boolean enabled) {
    selectionEnabled = enabled;
    if (!enabled) {
      deselectAll();
    }
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    clickListener = listener;
  }

  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
    longClickListener = listener;
  }

  public Set<String> getSelectedIds() {
    return selectedIds;
  }

  /** Selects the book, as a long click that starts a selection does. */
  public void select(String bookId) {
    selectedIds.add(bookId);
    notifyDataSetChanged();
  }

  public void selectAll() {
    selectedIds.addAll(bookIds);
    notifyDataSetChanged();
  }

  public void deselectAll() {
    selectedIds.clear();
    notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final View view = super.getView(position, convertView, parent);
    view.setSelected(selectedIds.contains(getItem(position)));
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        if (selectionEnabled && !selectedIds.remove(getItem(position))) {
          selectedIds.add(getItem(position));
        }
        if (clickListener != null) {
          clickListener.onItemClick((AdapterView<?>) parent, view, position, position);
        }
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return longClickListener != null
            && longClickListener.onItemLongClick((AdapterView<?>) parent, view, position, position);
      }
    });
    return view;
  }
}
