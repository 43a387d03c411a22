package com.elnovel.ui.mybooks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnovel.R;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookList.BookListType;
import com.elnovel.ui.smartlists.views.BookItemView;

import java.util.List;

/** The books of a My Books group, by id, each shown as a {@link BookItemView}. */
public class BooksAdapter extends BaseAdapter {
  /** How the books are laid out: rows of a list or cells of a grid. */
  public enum DisplayMode {
    LIST,
    GRID
  }

  protected final List<String> bookIds;
  private final DisplayMode displayMode;
  private final String location;
  private final BookList list;

  /** @param location where the books are shown, for analytics */
  public BooksAdapter(List<String> bookIds, DisplayMode displayMode, String location) {
    this.bookIds = bookIds;
    // My Books shows the books the user bought: the action mode treats them as that device list.
    this.list = new BookList(bookIds, BookListType.RECENTLY_PURCHASED, null, bookIds.size(),
        bookIds.size(), 0);
    this.displayMode = displayMode;
    this.location = location;
  }

  @Override
  public int getCount() {
    return bookIds.size();
  }

  /** @return the id of the book at the position */
  @Override
  public String getItem(int position) {
    return bookIds.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BookItemView view = (BookItemView) convertView;
    if (view == null) {
      view = (BookItemView) LayoutInflater.from(parent.getContext()).inflate(
          displayMode == DisplayMode.GRID ? R.layout.grid_item_my_books_book
              : R.layout.list_item_my_books_book, parent, false);
    }
    view.setBook(getItem(position), list, location);
    return view;
  }
}
