package com.elnovel.comics.app;

import android.app.Activity;

import com.elnovel.reader.BookReaderView;
import com.elnovel.util.Logger;

/** Closes the preview reader past its last page and logs the pages that fail to load. */
class PageListener implements BookReaderView.Listener {
	private final Activity reader;

	PageListener(Activity reader) {
		this.reader = reader;
	}

	@Override
	public void onEndReached() {
		reader.finish();
	}

	@Override
	public void onPageLoadFailed(int page) {
		Logger.logWarning("PreviewReader", "Cannot show the preview page " + page);
	}
}
