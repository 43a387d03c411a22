/*
 * Wraps a Bitmap with a manual reference count that starts at one. Each extra holder calls retain,
 * each holder calls release when done, and the last release recycles the bitmap. Once the count
 * reaches zero, getBitmap, retain and release all throw IllegalStateException, so a released
 * object cannot be revived.
 */
package com.elnovel.cache;

import android.graphics.Bitmap;
import android.os.Debug;

import com.google.common.base.Preconditions;
import com.elnovel.util.Logger;

/**
 * Simple reference-counted {@link Bitmap}.
 */
public class BitmapRef {
    /**
     * Used only in log messages to identify the image.
     */
    private String tag;
    /**
     * Number of live holders; zero means the bitmap has been recycled and nulled.
     */
    private int refCount;
    private Bitmap bitmap;

    public BitmapRef(Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap, "Bitmap must be non-null.");
        this.bitmap = bitmap;
        this.refCount = 1;
    }

    public Bitmap getBitmap() {
        if (refCount == 0) {
            throw new IllegalStateException("Reference count is already zero!");
        }

        return bitmap;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns this so the new holder can take the same object, e.g. count 1, retain gives 2, and
     * two releases bring it to 0 and recycle.
     */
    public BitmapRef retain() {
        if (refCount == 0) {
            throw new IllegalStateException("Reference count is already zero!");
        }

        refCount++;
        return this;
    }

    // Decrements the reference count; when it reaches zero the bitmap is
    // recycled and the reference to it is nulled out.
    public void release() {
        // Declared outside the logging blocks so the after-recycle message can print the change in
        // native heap figures.
        long before_alloc = 0, before_free = 0, before_total = 0;

        if (refCount == 0) {
            throw new IllegalStateException("Reference count is already zero!");
        }

        refCount--;

        if (refCount == 0) {
            Logger.logVerbose("BitmapRef",
                    "recycling image: tag=" + tag + " w=" + bitmap.getWidth()
                    + " h=" + bitmap.getHeight());

            if (Logger.isEnabled()) {
                before_alloc = Debug.getNativeHeapAllocatedSize();
                before_free = Debug.getNativeHeapFreeSize();
                before_total = Debug.getNativeHeapSize();

                Logger.logVerbose("BitmapRef",
                        "before recycle: alloc=" + before_alloc + " free="
                                + before_free + " total=" + before_total);
            }

            // Nulling after recycle drops the last reference here; getBitmap cannot return it
            // because the count is already zero.
            bitmap.recycle();
            bitmap = null;

            if (Logger.isEnabled()) {
                long after_alloc = Debug.getNativeHeapAllocatedSize();
                long after_free = Debug.getNativeHeapFreeSize();
                long after_total = Debug.getNativeHeapSize();

                Logger.logVerbose("BitmapRef",
                        "recycled image: tag=" + tag + "\tafter recycle: alloc="
                         + after_alloc + " free="
                                + after_free + " total=" + after_total
                                + "\tdiff: alloc=" + (after_alloc - before_alloc) + " free="
                                + (after_free - before_free) + " total="
                                + (after_total - before_total));
            }
        }
    }
}
