package com.elnovel.ui.widget;

import com.elnovel.list.SortOrder;

/** Hears the user turn a {@link SortDirectionButton} to the other direction. */
public interface OnSortDirectionChangedListener {
  void onSortDirectionChanged(SortOrder sortDirection);
}
