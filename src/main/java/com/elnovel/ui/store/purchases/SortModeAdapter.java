/*
 * Backs the sort spinner with a given list of sort modes. Each row is a platform TextView showing
 * the mode's label resource, with one platform layout for the closed spinner and another for its
 * dropdown.
 */
package com.elnovel.ui.store.purchases;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The sort modes of the purchases list, for its spinner. */
class SortModeAdapter extends BaseAdapter {
  private final List<PurchasesListFragment.SortMode> sortModes;

  SortModeAdapter(List<PurchasesListFragment.SortMode> sortModes) {
    this.sortModes = sortModes;
  }

  @Override
  public int getCount() {
    return sortModes.size();
  }

  @Override
  public PurchasesListFragment.SortMode getItem(int position) {
    return sortModes.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so ids stay meaningful only while the list is not changed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
  }

  private View bind(int position, View convertView, ViewGroup parent, int layout) {
    // A recycled view is reused as is, so the cast relies on the spinner passing back views from
    // the same layout; both platform layouts have a TextView as their root.
    TextView view = (TextView) (convertView != null ? convertView
        : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    view.setText(getItem(position).getLabelResId());
    return view;
  }
}
