/*
 * Shows each ComicItem's title as a platform single-text row, backed directly by the list the
 * caller passes in; removeItem removes from that same list and tells the view to redraw, so the
 * list must allow removal and is shared with whoever made it.
 */
package com.elnovel.comics.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The delete screen's list: one row with the title of each book on the device.
 */
class ComicsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ComicItem> items;

    ComicsListAdapter(Context context, List<ComicItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift after removeItem and identify a row, not a book.
        return position;
    }

    void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because simple_list_item_1 is a single
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(items.get(position).title);
        return row;
    }
}
