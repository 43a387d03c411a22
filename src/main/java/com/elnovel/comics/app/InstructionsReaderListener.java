package com.elnovel.comics.app;

import android.app.Activity;
import android.content.Context;

import com.elnovel.reader.BookReaderView;
import com.elnovel.util.Logger;

/**
 * Past the last page of the instructions, opens the comic that was to follow them (the comics
 * screen when none was) and closes the instructions reader.
 */
class InstructionsReaderListener implements BookReaderView.Listener {
  private final Context context;
  private final Activity reader;
  private final int nextComicIdentifier;

  InstructionsReaderListener(Context context, Activity reader, int nextComicIdentifier) {
    this.context = context;
    this.reader = reader;
    this.nextComicIdentifier = nextComicIdentifier;
  }

  @Override
  public void onEndReached() {
    ComicsActivity.openComicById(context, nextComicIdentifier);
    reader.finish();
  }

  @Override
  public void onPageLoadFailed(int page) {
    Logger.logWarning("InstructionsReader", "Cannot show the instructions' page " + page);
  }
}
