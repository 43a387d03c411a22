/*
 * Mixes two kinds of rows in one list: each SortableList item is a header showing its title, and
 * every other item is taken as an issue summary. The two view types keep the recycled views apart,
 * so each kind of row gets back a view of its own kind.
 */
package com.elnovel.ui.mycomics.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryIssueSummary;
import com.elnovel.list.SortableList;

import java.util.List;

/** Issues of the library, one row each, under the headers of their groups (sortable lists). */
class IssuesListAdapter extends MyComicsAdapter<Object> {
    private static final int TYPE_ISSUE = 0;
    private static final int TYPE_HEADER = 1;

    IssuesListAdapter(ComicLibrary library, List<Object> data, ImageLoader imageCache) {
        super(library, data, imageCache);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof SortableList ? TYPE_HEADER : TYPE_ISSUE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Headers are disabled, so the list neither highlights them nor reports taps on them.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ISSUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof SortableList) {
            TextView header = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_simple, parent, false));
            header.setText(((SortableList<?, ?>) item).getTitle());
            return header;
        }
        // The cast relies on the view types: the list only passes back a view of the type this
        // position reports, so a non-null view here is an issue row.
        MyComicsIssuesListItemView view = convertView != null
                ? (MyComicsIssuesListItemView) convertView
                : new MyComicsIssuesListItemView(parent.getContext());
        view.bind(library, (LibraryIssueSummary) item, imageCache);
        return view;
    }
}
