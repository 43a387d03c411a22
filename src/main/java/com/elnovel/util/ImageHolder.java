package com.elnovel.util;

import android.graphics.Bitmap;

/**
 * Holds one image, or null where it could not be had, so that a list keeps one entry per image.
 */
public class ImageHolder {
    private final Bitmap bitmap;

    public ImageHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
