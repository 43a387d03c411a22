package com.elnovel.comics.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.elnovel.cache.BitmapLruCache;
import com.elnovel.reader.ReaderView;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The preview pages of a comic for the {@link PreviewReaderActivity}'s reader: page i is the
 * image at the i-th URL (none for a null URL), kept in the app's image cache. A URL without a
 * scheme names an image in the app's assets.
 */
class PageSource implements ReaderView.ImageListener {
	final BitmapLruCache cache;
	private final String[] urls;
	private final AssetManager assets;

	PageSource(String[] urls, BitmapLruCache cache, Context context, AssetManager assets) {
		this.urls = urls;
		this.cache = cache;
		this.assets = assets;
	}

	@Override
	public Bitmap getPageImage(int page) {
		String url = urls[page];
		// A page without a preview image has no URL.
		Bitmap image = url == null ? null : cache.getBitmap(url);
		if (image == null && url != null) {
			try (InputStream in = url.contains("://") ? new URL(url).openStream() : assets.open(url)) {
				image = ImageUtil.decodeStream(in);
			} catch (IOException e) {
				Logger.logError("PageSource", "Cannot load the preview page " + url, e);
			}
			if (image != null) {
				cache.putBitmap(url, image);
			}
		}
		// The reader recycles the images it is given, so it gets a copy.
		return image == null ? null : image.copy(image.getConfig(), false);
	}
}
