package com.elnovel.comics.standalone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.elnovel.comics.reader.BaseComicReaderActivity;
import com.elnovel.comics.reader.ComicReaderView;
import com.elnovel.comics.secure.UserSettings;

/** Displays a comic from the app's assets. If launched from a menu, the book is specified by a static field. */
public class StandaloneReaderActivity extends BaseComicReaderActivity {

  private static final String EXTRA_BOOK_IDENTIFIER =
      "StandaloneReaderActivity.EXTRA_BOOK_IDENTIFIER";
  private static String bookIdentifier;

  // helper static method to launch the reader from another activity
  public static void start(Context context, String bookIdentifier) {
    StandaloneReaderActivity.bookIdentifier = bookIdentifier;

    Intent readerIntent = new Intent(context, StandaloneReaderActivity.class);
    readerIntent.putExtra(EXTRA_BOOK_IDENTIFIER, bookIdentifier);
    readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
    context.startActivity(readerIntent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Hide the window title and notification bar.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    String bookIdentifier;
    if (StandaloneReaderActivity.bookIdentifier != null) {
      bookIdentifier = StandaloneReaderActivity.bookIdentifier;
    } else {
      bookIdentifier = getIntent().getStringExtra(EXTRA_BOOK_IDENTIFIER);
      if (bookIdentifier == null) {
        throw new InternalError("Book identifier must be specified in Intent");
      }
    }
    StandaloneBookSource source = StandaloneBookSource.fromAssets(getAssets(), bookIdentifier);
    UserSettings settingsProvider = new UserSettings(this);
    readerView = new ComicReaderView(this, source.getBook(), source, settingsProvider, null);
    setContentView(readerView);
  }

  /** Finishes the current Activity and returns control to the calling Activity. */
  @Override
  public final void closeReader() {
    finish();
  }

}
