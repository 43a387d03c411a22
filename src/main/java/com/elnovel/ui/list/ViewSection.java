package com.elnovel.ui.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A section of a {@link SectionAdapter} that is one view of its own, not a list of rows.
 */
public class ViewSection extends BaseAdapter {

    private final View view;

    public ViewSection(View view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return view;
    }
}
