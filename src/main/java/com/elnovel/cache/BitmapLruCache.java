package com.elnovel.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.DeviceUtils;

/**
 * {@link LruCache}-based Bitmap cache
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    private static BitmapLruCache sInstance;

    /**
     * Takes the memory class available to this application and divides it by
     * 8 (or about 12%). The result is in kilobytes.
     */
    private static int calculateCacheSize(Context context) {
        // Kilobytes, to match the sizeOf units. For example, a capped memory class of 64 MB gives
        // 65536 / 8 = 8192 KB.
        return (DeviceUtils.getCappedMemoryClass(context) * 1024) / 8;
    }

    /**
     * Constructs a new BitmapLruCache based on a percentage of the
     * application's memory class.
     *
     * @see DeviceUtils#getCappedMemoryClass(
     * android.content.Context)
     */
    private BitmapLruCache(Context context) {
        this(calculateCacheSize(context));
    }

    /**
     * Constructs a new cache with a fixed maximum size
     *
     * @param maxSize The maximum sum of the sizes of the Bitmaps in the cache
     *            (in kilobytes)
     */
    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Returns the size of the bitmap in kilobytes.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return getBitmapSize(key, bitmap);
    }

    protected int getBitmapSize(String key, Bitmap bitmap) {
        if (BuildUtil.isSdkAtLeast(19)) {
            // The allocation count can exceed getByteCount when a larger buffer is reused, so it
            // counts the real memory held.
            return bitmap.getAllocationByteCount() / 1024;
        } else if (BuildUtil.isSdkAtLeast(12)) {
            return bitmap.getByteCount() / 1024;
        } else {
            // Integer division means a bitmap under 1 KB counts as 0 and never adds to the cache
            // budget.
            return (bitmap.getRowBytes() * bitmap.getHeight() / 1024);
        }
    }

    /**
     * Gets the {@link BitmapLruCache} singleton.
     */
    public static BitmapLruCache getInstance(Context context) {
        // Only the first caller's context sets the cache size. Later calls return the same
        // instance and ignore their context.
        if (sInstance == null) {
            sInstance = new BitmapLruCache(context);
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
