/*
 * Decodes bitmaps from streams, optionally through an XorInputStream, scales drawables into new
 * bitmaps, and hands out one shared Volley ImageLoader backed by BitmapLruCache. decodeWithKey
 * wraps the source in a buffer and the XOR stream, then defers to decodeWithStats, which logs
 * dimensions when Logger is enabled; decodeStream uses the RGB_565 options from
 * createDecodeOptions. scaleDrawable fits a drawable inside a box and allocates through
 * createBitmapSafely, which turns an OutOfMemoryError into null.
 */
package com.elnovel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.cache.BitmapLruCache;
import com.elnovel.retry.VolleyUtils;
import com.elnovel.xor.XorInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for caching and loading embedded images.
 */
public class ImageUtil {
    /**
     * Created lazily by getImageLoader under the class lock and kept in this static field for
     * every later call.
     */
    private static ImageLoader imageLoader;

    /**
     * Creates a new bitmap stream, applying an XOR filter.
     *
     * @param source          The source stream to XOR
     * @param opt             Options for use during decoding. Null is acceptable.
     * @param key             The XOR key to use.
     * @return The decoded Bitmap stream
     */
    public static Bitmap decodeWithKey(InputStream source, Options opt, byte[] key) {
        // Stays null if wrapping or decoding throws, so callers get null both for undecodable data
        // and for stream errors.
        Bitmap bitmapImage = null;
        // The outermost stream opened so far, closed when done.
        InputStream outer = source;
        try {
            InputStream bis = new BufferedInputStream(source, 8192);
            outer = bis;
            InputStream is = new XorInputStream(bis, key);
            outer = is;
            bitmapImage = decodeWithStats(is, opt);
        } catch (Exception e) {
            // Exceptions are logged rather than rethrown; Errors such as OutOfMemoryError are not
            // caught here and still propagate after the finally block closes the stream.
            Logger.logError("Images", "Error reading image file", e);
        } finally {
            try {
                outer.close();
            } catch (IOException e) {
                // nothing
            }
        }
        return bitmapImage;
    }

    /**
     * Creates a new bitmap stream, logging stats once decoding is complete.
     *
     * @param input The stream to decode
     * @return The decoded Bitmap stream
     */
    public static Bitmap decodeStream(InputStream input) {
        return decodeWithStats(input, createDecodeOptions());
    }

    @SuppressWarnings("deprecation")
    public static Bitmap decodeWithStats(InputStream is, Options opts) {
        Bitmap bitmap = null;
        // A null padding rect means no padding is reported; opts may be null, in which case
        // BitmapFactory uses its defaults.
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        if (Logger.isEnabled() && bitmap != null) {
            // The byte figure counts two bytes per pixel, the RGB_565 size requested by
            // createDecodeOptions, without reading the real config: a 100x50 bitmap logs
            // bytes=10000.
            Logger.logVerbose(
                    "Images",
                    "   stats: w=" + bitmap.getWidth() + " h=" + bitmap.getHeight() + " config="
                            + bitmap.getConfig() + " bytes="
                            + (bitmap.getWidth() * bitmap.getHeight() * 2));
        }
        return bitmap;
    }

    /**
     * Create new decode options for BitmapFactory.
     *
     * @return Options for creating a bitmap
     */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 16 KB scratch buffer for the decoder; RGB_565 uses half the memory of ARGB_8888 but
        // has no alpha channel.
        options.inTempStorage = new byte[16 * 1024];
        options.inPreferredConfig = Config.RGB_565;
        return options;
    }

    /**
     * Create a volley ImageLoader using the BitmapLruCache to cache bitmaps.
     *
     * @param ctx The context from which to create the ImageLoader
     * @return An ImageLoader that reads from the BitmapLruCache.
     */
    public static synchronized ImageLoader getImageLoader(Context ctx) {
        if (imageLoader == null) {
            // The first caller's context configures the request queue and cache; later calls
            // return the same loader whatever context they pass.
            imageLoader = new ImageLoader(
                    VolleyUtils.createRequestQueue(ctx, true, 4, ctx.getPackageName()),
                    BitmapLruCache.getInstance(ctx));
            // Responses arriving within 300 ms of each other are delivered together in one batch.
            imageLoader.setBatchedResponseDelay(300);
        }
        return imageLoader;
    }

    public static BitmapDrawable scaleDrawable(Drawable src, int maxWidth, int maxHeight) {
        // Takes the unfiltered path: the output is one bitmap sized to fit, drawn without enabling
        // bitmap filtering.
        return scaleDrawableFiltered(src, maxWidth, maxHeight, false);
    }

    private static BitmapDrawable scaleDrawableFiltered(Drawable src, int maxWidth, int maxHeight, boolean hq) {

        int srcW = src.getIntrinsicWidth();
        int srcH = src.getIntrinsicHeight();

        // The smaller ratio keeps the aspect ratio while meeting both limits: a 200x100 source in
        // a 50x50 box gives scale 0.25 and a 50x25 result. Ratios above 1 enlarge the source.
        final float scale = Math.min((float) maxWidth / srcW, (float) maxHeight /
                srcH);
        final int dstW = Math.round(srcW * scale);
        final int dstH = Math.round(srcH * scale);
        if (hq && srcW > dstW && srcH > dstH) {
            Bitmap progressiveBitmap = null;
            while (srcW / 2 > dstW && srcH / 2 > dstH) {
                final Bitmap prevBitmap = progressiveBitmap;
                final Bitmap bitmap = createBitmapSafely(maxWidth, maxHeight, isOpaque(src));
                if (bitmap == null) {
                    return null;
                }
                bitmap.setDensity(0);
                final Canvas canvas = new Canvas(bitmap);
                canvas.setDensity(0);

                final Rect savedBounds = src.getBounds();
                src.setBounds(0, 0, maxWidth, maxHeight);
                src.setFilterBitmap(true);
                src.draw(canvas);
                src.setBounds(savedBounds);
                if (prevBitmap != null) {
                    prevBitmap.recycle();
                }

                srcW = bitmap.getWidth();
                srcH = bitmap.getHeight();
                src = new BitmapDrawable(bitmap);
                progressiveBitmap = bitmap;
            }
        }

        // The result is RGB_565 when the drawable reports itself opaque, otherwise ARGB_8888; a
        // failed allocation makes this method return null.
        final Bitmap bitmap = createBitmapSafely(dstW, dstH, isOpaque(src));
        if (bitmap != null) {
            // Density 0 on both bitmap and canvas turns off density scaling, so the drawable fills
            // exactly dstW by dstH pixels.
            bitmap.setDensity(0);
            final Canvas canvas = new Canvas(bitmap);
            canvas.setDensity(0);

            // The drawable's own bounds are borrowed for drawing and restored afterwards, so a
            // drawable shared with a view keeps its layout.
            final Rect savedBounds = src.getBounds();
            final int left = 0;
            final int top = 0;
            src.setBounds(left, top, left + dstW, top + dstH);
            if (hq) {
                src.setFilterBitmap(true);
            }
            src.draw(canvas);
            src.setBounds(savedBounds);

            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    public static Bitmap createBitmapSafely(int width, int height, boolean isOpaque) {
        try {
            // A garbage collection is requested before each allocation; an OutOfMemoryError is
            // logged and mapped to null, so callers must check the result.
            System.gc();
            return Bitmap.createBitmap(width, height, isOpaque ? Config.RGB_565 : Config.ARGB_8888);
        } catch (OutOfMemoryError memoryError) {
            Logger.logError("Images", "OutOfMemoryError in createBitmap, returning null",
                    memoryError);
        }
        return null;
    }

    private static boolean isOpaque(Drawable drawable) {
        return drawable.getOpacity() == PixelFormat.OPAQUE;
    }
}
