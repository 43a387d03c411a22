/*
 * Gives each collection of the adapter's data a CollectionsGridItemView bound to the shared
 * library and image loader.
 */
package com.elnovel.ui.mycomics.collection;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryCollectionSummary;

import java.util.List;

/** The collections of the library, one grid cell each. */
class CollectionsGridAdapter extends MyComicsAdapter<LibraryCollectionSummary> {
    CollectionsGridAdapter(ComicLibrary library, List<LibraryCollectionSummary> data,
            ImageLoader imageCache) {
        super(library, data, imageCache);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a collection cell; any other view passed in is
        // dropped and a new cell is made, and bind then shows the item at this position.
        CollectionsGridItemView view = convertView instanceof CollectionsGridItemView
                ? (CollectionsGridItemView) convertView
                : new CollectionsGridItemView(parent.getContext());
        view.bind(library, getItem(position), imageCache);
        return view;
    }
}
