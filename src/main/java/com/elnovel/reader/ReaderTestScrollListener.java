package com.elnovel.reader;

import com.elnovel.util.Logger;

/** Closes the {@link ReaderTestActivity} past its last page and logs the pages that fail to load. */
class ReaderTestScrollListener implements BookReaderView.Listener {
    private final ReaderTestActivity activity;

    ReaderTestScrollListener(ReaderTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEndReached() {
        activity.finish();
    }

    @Override
    public void onPageLoadFailed(int page) {
        Logger.log("ReaderTest", "No image for page " + page);
    }
}
