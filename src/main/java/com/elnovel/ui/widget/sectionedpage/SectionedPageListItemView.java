package com.elnovel.ui.widget.sectionedpage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** A row of a sectioned page: the item views of one row, side by side in their columns. */
public class SectionedPageListItemView extends LinearLayout {
    public SectionedPageListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** @return the item view in the column, or null while the row has none there. */
    public View getItemView(int column) {
        return column < getChildCount() ? getChildAt(column) : null;
    }

    /** Puts the item view in the column. */
    public void addItemView(View view, int column, LayoutParams params) {
        addView(view, column, params);
    }
}
