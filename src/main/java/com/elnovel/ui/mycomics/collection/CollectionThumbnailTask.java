/*
 * The cover is found in two steps: run asks the library for the cover of a downloaded issue, and
 * onPostExecute, when that gives nothing and a source URL exists, asks the image loader instead.
 * Each answer reaches the listener through the superclass's onPostExecute. The image callbacks
 * call it in the qualified CollectionThumbnailTask.super form, because a plain super inside the
 * anonymous listener would not reach the task's superclass.
 */
package com.elnovel.ui.mycomics.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elnovel.comicfile.id.ComicFileIdentifier;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryException;
import com.elnovel.task.ListenerTask;
import com.elnovel.task.TaskListener;
import com.elnovel.util.Logger;

/**
 * Loads the thumbnail of a My Comics cell at the given size: the cover of a downloaded issue from
 * the library, else the image at the source URL through the app's image loader. The listener gets
 * the bitmap, or null when there is neither; a cancelled task gives it nothing.
 */
class CollectionThumbnailTask extends ListenerTask<Void, Bitmap> {
    private final ComicFileIdentifier identifier;
    private final String source;
    private final ComicLibrary library;
    private final int width;
    private final int height;
    private final ImageLoader imageCache;

    CollectionThumbnailTask(Context context, ComicFileIdentifier identifier, String source,
            ComicLibrary library, int width, int height, ImageLoader imageCache,
            TaskListener<Bitmap> listener) {
        super(listener);
        this.identifier = identifier;
        this.source = source;
        this.library = library;
        this.width = width;
        this.height = height;
        this.imageCache = imageCache;
    }

    @Override
    protected Bitmap run(Void... params) {
        // Only an issue identifier that the library marks as downloaded has a local cover;
        // collections and issues not downloaded go straight to null, and so to the URL.
        if (identifier instanceof ComicFileIssueIdentifier
                && library.isDownloaded(identifier.getId())) {
            try {
                return library.getCoverImage((ComicFileIssueIdentifier) identifier, width, height);
            } catch (LibraryException e) {
                Logger.logWarning("CollectionThumbnailTask", "No cover for " + identifier.getId(), e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap cover) {
        // With a cover, or with no URL to try, the listener gets the result at once; here a null
        // means there is no image at all.
        if (cover != null || TextUtils.isEmpty(source)) {
            super.onPostExecute(cover);
            return;
        }
        imageCache.get(source, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's image loader first answers at once with a null bitmap when the image is
                // not cached, then again when it arrives, so only a real bitmap for a task not
                // cancelled is passed on.
                if (response.getBitmap() != null && !isCancelled()) {
                    CollectionThumbnailTask.super.onPostExecute(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logWarning("CollectionThumbnailTask", "No image at " + source, error);
                if (!isCancelled()) {
                    CollectionThumbnailTask.super.onPostExecute(null);
                }
            }
        }, width, height);
    }
}
