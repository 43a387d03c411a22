package com.elnovel.comics.settings;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.calderex.comics.R;

/**
 * The context menu of a book in the delete screen's list: its title and item 0, Delete, which
 * DeleteComicsActivity.onContextItemSelected handles.
 */
class DeleteComicContextListener implements View.OnCreateContextMenuListener {
    private final DeleteComicsActivity activity;

    DeleteComicContextListener(DeleteComicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        menu.setHeaderTitle(((ComicItem) activity.comicsList.getAdapter().getItem(position)).title);
        menu.add(0, 0, 0, R.string.delete_comic);
    }
}
