package com.elnovel.comics.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.elnovel.comics.reader.BaseComicReaderActivity;
import com.elnovel.comics.reader.ComicReaderView;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.comics.standalone.StandaloneBookSource;
import com.elnovel.library.model.ComicData;

/**
 * Activity that shows the instructions in the comic reader.
 */
public class InstructionsReaderActivity extends BaseComicReaderActivity {
  private static ComicData pendingComic;

  /**
   * Opens the Instructions Reader Activity. If a ComicData instance is provided, then its
   * identifier is passed on as the next comic. Otherwise, -1 is used.
   * 
   * @param context The Context calling this method.
   * @param nextComic The next comic to open when the instructions are dismissed. This is optional.
   */
  public static void openInstructions(Context context, ComicData nextComic) {
    pendingComic = nextComic;
    Intent intent = new Intent(context, InstructionsReaderActivity.class);
    if (nextComic != null) {
      intent.putExtra(EXTRA_NEXT_COMIC_IDENTIFIER, nextComic.getIdentifier());
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    context.startActivity(intent);
  }

  ComicData nextComic;

  private static final String EXTRA_NEXT_COMIC_IDENTIFIER = "InstructionsReaderActivity.EXTRA_NEXT_COMIC_IDENTIFIER";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set some defaults on the window.
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Grab the comic identifier to proceed to, either from the pending comic or the activity intent.
    int nextComicIdentifier;
    if (pendingComic != null) {
      nextComic = pendingComic;
      nextComicIdentifier = nextComic.getIdentifier();
    } else {
      Intent intent = getIntent();
      nextComicIdentifier = intent.hasExtra(EXTRA_NEXT_COMIC_IDENTIFIER) ? intent.getIntExtra(
          EXTRA_NEXT_COMIC_IDENTIFIER, -1) : -1;
      nextComic = null;
    }

    // Create the comic reader with application specific configuration.
    StandaloneBookSource comicSource =
        StandaloneBookSource.fromAssets(getAssets(), "instructions");
    ComicsApp app = (ComicsApp) getApplication();
    UserSettings settings = app.getCache();
    
    final ComicReaderView reader = new ComicReaderView(this, comicSource.getBook(), comicSource,
        settings, new InstructionsReaderListener(this, this, nextComicIdentifier));
    readerView = reader;

    // And show it!
    setContentView(reader);
  }

  @Override
  public final void closeReader() {
    final int comicId = nextComic != null ? nextComic.getIdentifier()
        : getIntent().getIntExtra(EXTRA_NEXT_COMIC_IDENTIFIER, -1);
    ComicsActivity.openComicById(this, comicId);
    finish();
  }
}
