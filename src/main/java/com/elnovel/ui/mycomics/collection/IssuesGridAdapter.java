/*
 * Gives each issue of the data a MyComicsIssuesGridItemView bound to the library and image loader,
 * which shows its title and loads its cover.
 */
package com.elnovel.ui.mycomics.collection;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryIssueSummary;

import java.util.List;

/** Issues of the library, one grid cell each. */
class IssuesGridAdapter extends MyComicsAdapter<LibraryIssueSummary> {
    IssuesGridAdapter(ComicLibrary library, List<LibraryIssueSummary> data,
            ImageLoader imageCache) {
        super(library, data, imageCache);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled issue grid cell is reused; otherwise a new one is made, and bind
        // restarts its cover loading for the issue at this position.
        MyComicsIssuesGridItemView view = convertView instanceof MyComicsIssuesGridItemView
                ? (MyComicsIssuesGridItemView) convertView
                : new MyComicsIssuesGridItemView(parent.getContext());
        view.bind(library, getItem(position), imageCache);
        return view;
    }
}
