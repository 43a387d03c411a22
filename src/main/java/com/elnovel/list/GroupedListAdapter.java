package com.elnovel.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnovel.R;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A list adapter of groups: for each entry of the map, in its iteration order, one header row
 * and then one row per item. The header is a {@link SortableList} keyed and titled by the
 * entry's key, holding its items. Headers cannot be selected.
 */
public abstract class GroupedListAdapter<T> extends BaseAdapter {
  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_ITEM = 1;

  private final List<Object> rows = new ArrayList<>();
  private final BitSet headers = new BitSet();

  public GroupedListAdapter(Map<String, ? extends Collection<T>> items) {
    setItems(items);
  }

  public void setItems(Map<String, ? extends Collection<T>> items) {
    rows.clear();
    headers.clear();
    for (Map.Entry<String, ? extends Collection<T>> entry : items.entrySet()) {
      SortableList<String, T> header = new SortableList<>(entry.getKey(), entry.getKey());
      header.addAll(entry.getValue());
      headers.set(rows.size());
      rows.add(header);
      rows.addAll(entry.getValue());
    }
    notifyDataSetChanged();
  }

  protected abstract View getItemView(T item, View convertView, ViewGroup parent);

  /** A text row with the section's title. */
  protected View getHeaderView(SortableList<String, T> header, View convertView, ViewGroup parent) {
    TextView view = (TextView) (convertView != null ? convertView : LayoutInflater
        .from(parent.getContext()).inflate(R.layout.list_item_simple, parent, false));
    view.setText(header.getTitle());
    return view;
  }

  @Override
  public int getCount() {
    return rows.size();
  }

  @Override
  public Object getItem(int position) {
    return rows.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return headers.get(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return !headers.get(position);
  }

  @Override
  @SuppressWarnings("unchecked")
  public View getView(int position, View convertView, ViewGroup parent) {
    return headers.get(position)
        ? getHeaderView((SortableList<String, T>) rows.get(position), convertView, parent)
        : getItemView((T) rows.get(position), convertView, parent);
  }

  /**
   * The sections of a grouped list for fast scrolling: one per map entry, named by its key, each
   * starting at its header row. Positions and sections out of range are clipped.
   */
  public static class SectionIndex<T> {
    private final String[] sections;
    private final int[] headerPositions;

    public SectionIndex(Map<String, ? extends Collection<T>> items) {
      sections = items.keySet().toArray(new String[0]);
      headerPositions = new int[sections.length];
      int section = 0;
      int position = 0;
      for (Collection<T> group : items.values()) {
        headerPositions[section++] = position;
        position += 1 + group.size();
      }
    }

    public Object[] getSections() {
      return sections;
    }

    public int getPositionForSection(int section) {
      if (headerPositions.length == 0) {
        return 0;
      }
      return headerPositions[Math.max(0, Math.min(section, headerPositions.length - 1))];
    }

    public int getSectionForPosition(int position) {
      int section = 0;
      while (section + 1 < headerPositions.length && headerPositions[section + 1] <= position) {
        section++;
      }
      return section;
    }
  }
}
