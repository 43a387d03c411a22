package com.elnovel.comics.app;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

import com.elnovel.comics.app.collection.CompanyCollection;
import com.elnovel.comics.app.collection.CreatorCollection;
import com.elnovel.comics.app.collection.GenreCollection;
import com.elnovel.comics.app.collection.SeriesCollection;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.model.ComicData;
import com.elnovel.util.AssetUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.calderex.comics.R;

import java.util.List;

/**
 * The main Android activity of the comics app. This activity displays the tabs and main
 * lists used for navigating the app. It also handles custom URIs sent to the app.
 */
public class ComicsActivity extends TabActivity {

  private TabHost tabHost;

  private static boolean showFirstTab;

  private static boolean instructionsMode;
  private static ComicData pendingComic;

  private static int pendingComicId = -1;

  public static void openMyComics(Context context) {
    showFirstTab = true;
    instructionsMode = false;
    pendingComicId = -1;
    pendingComic = null;
    Intent intent = new Intent(context, ComicsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  public static void openDefault(Context context) {
    showFirstTab = false;
    instructionsMode = false;
    pendingComicId = -1;
    pendingComic = null;
    Intent intent = new Intent(context, ComicsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  /**
   * Opens the ComicDetailActivity for the given comic ID, showing the My Comics tab first.
   */
  public static void openComicById(Context context, int comicId) {
    showFirstTab = true;
    instructionsMode = false;
    pendingComicId = comicId;
    pendingComic = null;
    Intent intent = new Intent(context, ComicsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  /**
   * Opens the ComicReaderActivity (or the InstructionsReaderActivity) for the given comic object.
   */
  public static void openReader(
      Context context, ComicData comic, boolean showInstructions) {
    showFirstTab = false;
    instructionsMode = showInstructions;
    pendingComicId = -1;
    pendingComic = comic;
    Intent intent = new Intent(context, ComicsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("ComicsActivity", "onCreate() memory info: " + MemoryInfo.getMemoryInfo());

    // If the user hasn't yet accepted the EULA, show it to them now.
    final ComicsApp app = (ComicsApp) getApplication();
    if (!getPreferences(MODE_PRIVATE).getBoolean("eula_accepted", false)) {
      final String eulaBody = AssetUtils.readText(getAssets(), "eula.txt");
      new AlertDialog.Builder(this).setTitle(R.string.eula_title).setMessage(eulaBody)
          .setCancelable(true).setPositiveButton(R.string.eula_accept,
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  getPreferences(MODE_PRIVATE).edit().putBoolean("eula_accepted", true).apply();
                }

              }).setNegativeButton(R.string.eula_reject, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finish();
                }

              }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                  finish();
                }

              }).show();
    }

    if (pendingComicId > 0) {
      ComicDetailActivity.startWithIdentifier(this, pendingComicId);
      pendingComicId = -1;
    } else {
      // If there's a book we're supposed to show in the reader, fire that intent.
      UserSettings settings = app.getCache();
      String lastComicAccessed = settings.getLastComicAccessed(app.getClient().getUsername());
      if (lastComicAccessed != null && getIntent().getData() == null
          && getPreferences(MODE_PRIVATE).getBoolean("eula_accepted", false)) {
        try {
          int comicId = Integer.valueOf(lastComicAccessed);
          ComicReaderActivity.startWithIdentifier(this, comicId);
          finish();
          return;
        } catch (Exception ex) {
          // non-fatal.
        }
      }
    }

    /*
    * Process the initial intent used to start this activity.
    */
    handleIntent(getIntent());

    setContentView(LayoutInflater.from(this).inflate(R.layout.main, null));
    Resources res = getResources();
    tabHost = (TabHost) getTabHost();

    // Tab for my comics
    int defaultTabIndex = 1;
    Intent myComicsIntent = new Intent(this, MyComicsActivity.class);
    TabHost.TabSpec tabSpecMyComics = tabHost.newTabSpec("my_comics");
    tabSpecMyComics.setIndicator(res.getString(R.string.activity_my_comics),
        res.getDrawable(R.drawable.ic_tab_my_comics));
    tabSpecMyComics.setContent(myComicsIntent);
    tabHost.addTab(tabSpecMyComics);

    // Tab for featured/just added/free.
    Intent featuredIntent = new Intent(this, FeaturedActivity.class);
    TabHost.TabSpec tabSpecFeatured = tabHost.newTabSpec("featured");
    tabSpecFeatured.setIndicator(res.getString(R.string.activity_featured),
        res.getDrawable(R.drawable.ic_tab_featured));
    tabSpecFeatured.setContent(featuredIntent);
    tabHost.addTab(tabSpecFeatured);

    // Tab for store.
    boolean showStoreTab = res.getBoolean(R.bool.app_config_show_store_tab);
    if (showStoreTab) {
       Intent storeIntent = new Intent(this, StoreActivity.class);
      String searchQuery = getIntent().getStringExtra("Discover_search");
      if (searchQuery != null && searchQuery.length() > 1) {
        storeIntent.putExtra("Discover_search", searchQuery);
        defaultTabIndex = 2;
      } else {
        defaultTabIndex = 1;
      }
      TabHost.TabSpec tabSpecStore = tabHost.newTabSpec("store");
      tabSpecStore.setIndicator(res.getString(R.string.activity_store),
          res.getDrawable(R.drawable.ic_tab_store));
      tabSpecStore.setContent(storeIntent);
      tabHost.addTab(tabSpecStore);
    }

    // Set the default tab.
    tabHost.setCurrentTab(defaultTabIndex);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Logger.debug("ComicsActivity", "onNewIntent()");
    handleIntent(intent);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    Logger.debug("ComicsActivity", "onResume() memory info: " + MemoryInfo.getMemoryInfo());
    if (showFirstTab) {
      tabHost.setCurrentTab(0);
      showFirstTab = false;
    }
    if (pendingComic != null) {
      if (instructionsMode) {
        InstructionsReaderActivity.openInstructions(this, pendingComic);
      } else {
        ComicReaderActivity.startWithComic(this, pendingComic);
      }
      instructionsMode = false;
      pendingComic = null;
      finish();
    }
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    Logger.debug("ComicsActivity", "onPause() memory info: " + MemoryInfo.getMemoryInfo());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.debug("ComicsActivity", "onDestroy()");
  }

  @Override
  protected void finalize() throws Throwable {
    Logger.debug("ComicsActivity", "finalize()");
    super.finalize();
  }
  
  /**
   * Processes an Intent sent by the android OS for this activity. If it carries a custom URI, the
   * matching screen is opened and this activity is finished.
   */
  private void handleIntent(Intent intent) {
    Uri uri = intent.getData();
    if (uri != null) {
      Logger.debug("ComicsActivity", "Custom URI received: " + uri);

      String scheme = uri.getScheme();
      String host = uri.getHost();
      List<String> paths = uri.getPathSegments();
      
      // For the white-label app, keep the user ID that the intent passes.
      final Resources res = getResources();
      final boolean isWhiteLabel = res.getBoolean(R.bool.app_config_is_lg_app);
      if (isWhiteLabel) {
        String whiteLabelUserId = intent.getStringExtra("LGRW_USER_ID");
        if (whiteLabelUserId != null) {
          getPreferences(MODE_PRIVATE).edit().putString("LGRW_USER_ID", whiteLabelUserId).apply();
        }
      }

      // There are 5 formats for launching into the comics app: comic, series, genre, creator,
      // company.
      final String PATH_COMIC_ID = "comic_id";
      final String PATH_SERIES_ID = "series_id";
      final String PATH_SERIES_NAME = "series_name";
      final String PATH_GENRE_ID = "genre_id";
      final String PATH_GENRE_NAME = "genre_name";
      final String PATH_CREATOR_ID = "creator_id";
      final String PATH_CREATOR_NAME = "creator_name";
      final String PATH_COMPANY_ID = "company_id";
      final String PATH_COMPANY_NAME = "company_name";

      // First try the custom scheme store/content format
      if ("x-comicsapp".equals(scheme) && "store".equals(host)
          && paths.size() == 1 && "content".equals(paths.get(0))) {
        // Check for book ID.
        String param = uri.getQueryParameter(PATH_COMIC_ID);
        if (param != null) {
          // If we have a comic_id, open the Comic Detail View for the given ID.
          openComicByIdString(param);
        } else {
          // If no book id, check for series ID.
          param = uri.getQueryParameter(PATH_SERIES_ID);
          String seriesName = uri.getQueryParameter(PATH_SERIES_NAME);
          if (param != null && seriesName != null) {
            try {
              int seriesId = Integer.valueOf(param);
              BrowseComicsActivity.startWithTitle(this, seriesName, new SeriesCollection(seriesId));
            } catch (Exception e) {
              // Malformed numbers. Just ignore the parameters.
              Logger.warn("ComicsActivity", "Malformed series_id parameter, will ignore custom URI");
            }
          } else {
            // If no series ID, check for genre.
            param = uri.getQueryParameter(PATH_GENRE_ID);
            String genreName = uri.getQueryParameter(PATH_GENRE_NAME);
            if (param != null && genreName != null) {
              try {
                int genreId = Integer.valueOf(param);
                BrowseSeriesActivity.startWithTitle(this, genreName,
                    new GenreCollection(genreId, genreName));
              } catch (Exception e) {
                // Malformed numbers. Just ignore the parameters.
                Logger.warn("ComicsActivity", "Malformed genre_id parameter, will ignore custom URI");
              }
            } else {
              // If no genre ID, check for creator.
              param = uri.getQueryParameter(PATH_CREATOR_ID);
              String creatorName = uri.getQueryParameter(PATH_CREATOR_NAME);
              if (param != null && creatorName != null) {
                try {
                  int creatorId = Integer.valueOf(param);
                  BrowseSeriesActivity.startWithTitle(this, creatorName,
                      new CreatorCollection(creatorId, creatorName));
                } catch (Exception e) {
                  // Malformed numbers. Just ignore the parameters.
                  Logger.warn("ComicsActivity", "Malformed creator_id parameter, will ignore custom URI");
                }
              } else {
                // If no creator ID, check for company.
                param = uri.getQueryParameter(PATH_COMPANY_ID);
                String companyName = uri.getQueryParameter(PATH_COMPANY_NAME);
                if (param != null && companyName != null) {
                  try {
                    int companyId = Integer.valueOf(param);
                    BrowseSeriesActivity.startWithTitle(this, companyName,
                        new CompanyCollection(companyId, -1));
                  } catch (Exception e) {
                    // Malformed numbers. Just ignore the parameters.
                    Logger.warn("ComicsActivity", "Malformed company_id parameter, will ignore custom URI");
                  }
                } else {
                  // Ignore anything else.
                  Logger.warn("ComicsActivity", "Missing required parameter(s), will ignore custom URI");
                }
              }
            }
          }
        }
      } else if ("http".equals(scheme) && "webstore.example".equals(host)
          && paths.size() == 3 && "issue".equals(paths.get(0))) {
        // Otherwise, check if it's the web issue URI format.
        openComicByIdString(paths.get(1));
      } else {
        Logger.warn("ComicsActivity", "Unknown URI format, so ignoring.");
      }

      finish();
    }
  }

  /**
   * Opens the ComicDetailActivity for the given comic ID.
   */
  private void openComicByIdString(String comicId) {
    try {
      ComicDetailActivity.startWithIdentifier(this, Integer.valueOf(comicId));
    } catch (Exception e) {
      Logger.warn("ComicsActivity", "Malformed comic_id parameter, will ignore custom URI");
    }
  }

}
