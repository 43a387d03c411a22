/*
 * Opens a reader over a comic's page images. launch copies every page URL into an array and stores
 * it both in a static field and as an intent extra. onCreate builds a PageSource and ReaderView
 * from that array, and onDestroy releases the reader and evicts the bitmap cache the pages were
 * loaded into.
 */
package com.elnovel.comics.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnovel.cache.BitmapLruCache;
import com.elnovel.library.model.ComicData;
import com.elnovel.reader.ReaderView;

public class PreviewReaderActivity extends Activity {
	private static String[] previewUrls;

	public static void launch(Context context, ComicData comic)
	{
		int count = comic.getPageCount();
		String[] urls = new String[count];
		
		for (int i = 0; i < count; i++)
		{
			urls[i] = comic.getPageUrl(i);
		}
		
		// The static copy is used in onCreate only when the intent carries no URL extra. It holds
		// the URLs of the most recent launch.
		previewUrls = urls;
		
		// Launch
		Intent intent = new Intent(context, PreviewReaderActivity.class);
		intent.putExtra("PreviewReaderActivity.EXTRA_PREVIEW_URLS", urls);
		
		context.startActivity(intent);
	}

	private PageSource pageSource;
	private ReaderView readerView;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Extract the image URLs from the intent
		String[] imageUrls = null;
		// The intent extra wins when present; the static copy is used only without it, and with
		// neither, InternalError is thrown.
		if (!getIntent().hasExtra("PreviewReaderActivity.EXTRA_PREVIEW_URLS") && previewUrls != null)
		{
			imageUrls = previewUrls;
		} else  {
			Intent intent = getIntent();
			
			if (intent.hasExtra("PreviewReaderActivity.EXTRA_PREVIEW_URLS"))
			{
				imageUrls = intent.getStringArrayExtra("PreviewReaderActivity.EXTRA_PREVIEW_URLS");
			}
			else
			{
				throw new InternalError("Must specify EXTRA_PREVIEW_URLS value");
			}
		}
		
		BitmapLruCache cache = BitmapLruCache.getInstance(this);
		pageSource = new PageSource(imageUrls, cache, this, getAssets());
		PageListener pageListener = new PageListener(this);
		int endPosition = imageUrls.length;
		// The end position passed to the reader is the URL count, for example 10 for a ten-page
		// comic.
		readerView = new ReaderView(this, endPosition, 0, -1, false, false, true, pageSource, pageListener);
		setContentView(readerView);
	}

	@Override
	protected void onDestroy() {
		readerView.release();
		
		// Clear the page cache
		pageSource.cache.evictAll();
		
		super.onDestroy();
	}
}
