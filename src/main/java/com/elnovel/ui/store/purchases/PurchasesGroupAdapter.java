package com.elnovel.ui.store.purchases;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.list.DefaultSelectionAdapter;
import com.elnovel.ui.widget.NetworkImageView;

import java.util.List;

/**
 * Rows of the purchases list, each a group of purchased books (a series, a month or a letter):
 * a cover, the group's title and its number of books. The first row is the default selection.
 */
abstract class PurchasesGroupAdapter<T> extends BaseAdapter implements DefaultSelectionAdapter {
  private final List<T> rows;
  private final ImageLoader imageLoader;

  PurchasesGroupAdapter(List<T> rows, ImageLoader imageLoader) {
    this.rows = rows;
    this.imageLoader = imageLoader;
  }

  abstract String getTitle(T row, Resources resources);

  abstract int getBookCount(T row);

  /** The URL of the row's cover at the given size, or null for none. */
  abstract String getCoverUrl(T row, int width, int height);

  /** @return the row's position, or -1 when the list does not hold it. */
  int getPosition(T row) {
    return rows.indexOf(row);
  }

  @Override
  public int getDefaultPosition() {
    return rows.isEmpty() ? -1 : 0;
  }

  @Override
  public int getCount() {
    return rows.size();
  }

  @Override
  public T getItem(int position) {
    return rows.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_purchases_group, parent, false);
    T row = getItem(position);
    Resources resources = parent.getResources();
    int count = getBookCount(row);
    ((TextView) view.findViewById(R.id.title)).setText(getTitle(row, resources));
    ((TextView) view.findViewById(R.id.subtitle)).setText(
        resources.getQuantityString(R.plurals.n_books, count, count));
    NetworkImageView thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
    thumbnail.setImageUrl(getCoverUrl(row, thumbnail.getLayoutParams().width,
        thumbnail.getLayoutParams().height), imageLoader);
    return view;
  }
}
