package com.elnovel.ui.mycomics.collection;

import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.comicfile.id.ComicFileIdentifier;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryCollectionSummary;
import com.elnovel.library.LibraryIssueSummary;

import java.util.List;

/**
 * The items of a {@link CollectionsView} grid or list: collections, issues, or issues under
 * headers. New data replaces the old only when it differs, so that the same data keeps its cells.
 */
abstract class MyComicsAdapter<T> extends BaseAdapter {
    final ComicLibrary library;
    final ImageLoader imageCache;
    private List<T> data;

    MyComicsAdapter(ComicLibrary library, List<T> data, ImageLoader imageCache) {
        this.library = library;
        this.data = data;
        this.imageCache = imageCache;
    }

    /**
     * Shows the given data.
     *
     * @return true when it differs from the data shown, false when the cells may stay
     */
    boolean updateData(List<T> newData) {
        if (newData == null ? data == null : newData.equals(data)) {
            return false;
        }
        data = newData;
        notifyDataSetChanged();
        return true;
    }

    /** @return the position of the item with the identifier, or -1. */
    int positionOf(ComicFileIdentifier identifier) {
        for (int i = 0; i < getCount(); i++) {
            if (identifier.equals(identify(getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The identifier of a collection or an issue; null for other items. */
    private static ComicFileIdentifier identify(Object item) {
        if (item instanceof LibraryCollectionSummary) {
            return ((LibraryCollectionSummary) item).getIdentifier();
        } else if (item instanceof LibraryIssueSummary) {
            return new ComicFileIssueIdentifier(((LibraryIssueSummary) item).getId());
        }
        return null;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
