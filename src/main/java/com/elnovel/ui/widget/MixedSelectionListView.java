/*
 * ListView subclass that keeps its own header and footer FixedViewInfo lists, so each fixed view
 * carries its own selectable flag. Whenever either list is non-empty, setAdapter wraps the given
 * adapter in a HeaderViewListAdapter built from those lists. Adding a header after an adapter is
 * set rewraps the inner adapter; adding a footer triggers no rewrap. Each constructor applies the
 * selection color.
 */
package com.elnovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.util.ViewUtil;

import java.util.ArrayList;

/*
 * Subclass of android.widget.ListView that enables/disables selection on header and footer views.
*/

public class MixedSelectionListView extends ListView {

    private ArrayList headerViews = Lists.newArrayList();
    private ArrayList footerViews = Lists.newArrayList();

    public MixedSelectionListView(Context context) {
        super(context);
        applySelectionColor();
    }
    public MixedSelectionListView(Context context, AttributeSet attr) {
        super(context, attr);
        applySelectionColor();
    }
    public MixedSelectionListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        applySelectionColor();
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        info.view = v;
        info.data = data;
        info.isSelectable = isSelectable;
        footerViews.add(info);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        ListAdapter adapter = getAdapter();
        // An adapter that is set but not wrapped was set while both lists were empty, so there is
        // no wrapper to rebuild around it.
        if (adapter != null && !(adapter instanceof HeaderViewListAdapter)) {
            throw new IllegalStateException(
                    "Cannot add header view to list -- setAdapter has already been called.");
        }

        FixedViewInfo info = new FixedViewInfo();
        info.view = v;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViews.add(info);
        if (adapter != null) {
            // Passing the inner adapter back through setAdapter builds a fresh wrapper that
            // includes the new header.
            setAdapter(((HeaderViewListAdapter) adapter).getWrappedAdapter());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no fixed views the adapter is passed through unwrapped, which is what later makes
        // addHeaderView throw.
        if (headerViews.size() > 0 || footerViews.size() > 0) {
            HeaderViewListAdapter adapterWrapper = new HeaderViewListAdapter(headerViews, footerViews, adapter);
            super.setAdapter(adapterWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    private void applySelectionColor() {
        ViewUtil.applySelectorColor(this, getResources().getColor(R.color.selection_color));
    }
}
