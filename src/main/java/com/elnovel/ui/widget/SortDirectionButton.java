package com.elnovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elnovel.R;
import com.elnovel.list.SortOrder;

/**
 * A button that shows a sort direction, ascending at first, and turns it to the other direction
 * when clicked, telling its listener.
 */
public class SortDirectionButton extends CXButton implements View.OnClickListener {
  private SortOrder sortDirection = SortOrder.ASCENDING;
  private OnSortDirectionChangedListener listener;

  public SortDirectionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
    showSortDirection();
  }

  public SortOrder getSortDirection() {
    return sortDirection;
  }

  /** Shows the given direction, without telling the listener; null keeps the current one. */
  public void setSortDirection(SortOrder sortDirection) {
    if (sortDirection != null) {
      this.sortDirection = sortDirection;
      showSortDirection();
    }
  }

  public void setOnSortDirectionChangedListener(OnSortDirectionChangedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    setSortDirection(sortDirection == SortOrder.ASCENDING
        ? SortOrder.DESCENDING : SortOrder.ASCENDING);
    if (listener != null) {
      listener.onSortDirectionChanged(sortDirection);
    }
  }

  private void showSortDirection() {
    setText(sortDirection == SortOrder.ASCENDING
        ? R.string.sort_ascending : R.string.sort_descending);
  }
}
