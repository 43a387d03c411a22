package com.elnovel.reader;

import android.graphics.Bitmap;

import com.elnovel.util.ImageHolder;

/** Gives the {@link ReaderTestActivity}'s downloaded thumbnails to its reader as the pages. */
class ReaderTestImageListener implements ReaderView.ImageListener {
    private final ReaderTestActivity activity;

    ReaderTestImageListener(ReaderTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getPageImage(int page) {
        // The reader recycles the images it is given, so it gets a copy.
        Bitmap thumbnail = ((ImageHolder) activity.thumbnails.get(page)).getBitmap();
        return thumbnail == null ? null : thumbnail.copy(thumbnail.getConfig(), false);
    }
}
