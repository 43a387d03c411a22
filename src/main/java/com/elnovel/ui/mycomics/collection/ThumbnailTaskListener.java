package com.elnovel.ui.mycomics.collection;

import android.graphics.Bitmap;

import com.elnovel.task.TaskListener;

/** Shows a collection cell's thumbnail once it has loaded; the loading image stays without one. */
class ThumbnailTaskListener implements TaskListener<Bitmap> {
    private final CollectionsGridItemView view;

    ThumbnailTaskListener(CollectionsGridItemView view) {
        this.view = view;
    }

    @Override
    public void onTaskStarted() {
    }

    @Override
    public void onTaskFinished(Bitmap thumbnail) {
        if (thumbnail != null) {
            view.thumbnailView.setImageBitmap(thumbnail);
        }
    }
}
