/*
 * Starts each older activity from an explicit intent against a stub server and waits until some
 * visible text on it begins with an expected string. It then checks that the activity is not
 * finishing. shows() walks the view tree depth first, opens() builds the screen and waits, and
 * browse() makes the title extra that the browse screens share. Each test starts its own server on
 * a new temporary directory and stops it in a finally block, so a failed assertion still frees the
 * port.
 */
package com.elnovel.comics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.collection.SeriesCollection;
import com.elnovel.comics.app.title.StringTitleFetcher;
import com.elnovel.library.model.BrowseCategory;
import com.elnovel.ui.list.BrowseItems;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Each old screen starts from an explicit intent and shows what the local server gives it. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensStartTest {
  /**
   * True when the view or any descendant is a shown TextView whose text starts with the given
   * string. The search returns at the first match.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && view.isShown()
        && ((TextView) view).getText().toString().startsWith(text)) {
      return true;
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private static void opens(Class<? extends Activity> screen, Intent intent, String text)
      throws InterruptedException {
    // setClass points the intent at the screen, so callers pass only the extras. setup() takes the
    // activity to resumed before the wait.
    Activity activity = Robolectric.buildActivity(screen, intent.setClass(
        RuntimeEnvironment.getApplication(), screen)).setup().get();
    BooleanSupplier shown = () -> shows(activity.getWindow().getDecorView(), text);
    OldStoreSearchTest.waitFor(shown);
    // Showing the text is not enough: a screen that shows it while finishing also fails.
    assertFalse(activity.isFinishing());
  }

  private static Intent browse(String title) {
    return new Intent().putExtra(BaseBrowseActivity.EXTRA_TITLE_FETCHER,
        new StringTitleFetcher(title));
  }

  @Test public void theTabsWaitForTheLicenceWhileALastReadComicIsStored() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
      app.getClient().login(new Account2("reader", "reader123"), true);
      OldStoreSearchTest.waitFor(() -> app.getClient().getState() == AccountState.LOGGED_IN);
      // The old reader keeps the comic it opens as the last one read.
      app.getCache().setLastReadComic(app.getClient().getUsername(), 1001);

      // The dialog is left unanswered: the tabs must not finish and must stay on the featured tab
      // while it shows.
      ComicsActivity tabs = Robolectric.buildActivity(ComicsActivity.class).setup().get();
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      assertFalse(tabs.isFinishing());
      assertEquals("featured", tabs.getTabHost().getCurrentTabTag());
    } finally {
      server.stop();
    }
  }

  @Test public void eachScreenStartsFromAnExplicitIntent() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      // The tab host starts behind its licence agreement; accepting it leaves the tabs open.
      ComicsActivity tabs = Robolectric.buildActivity(ComicsActivity.class).setup().get();
      AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals("End-User License Agreement", shadowOf(eula).getTitle().toString());
      // Accepts with the positive button. The tabs must then stay open, with featured selected and
      // a store tab defined.
      eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      assertFalse(tabs.isFinishing());
      TabHost host = tabs.getTabHost();
      assertEquals("featured", host.getCurrentTabTag());
      assertNotNull(shadowOf(host).getSpecByTag("store"));

      opens(MyComicsActivity.class, new Intent(), "Sign in to see your comics.");
      opens(FeaturedActivity.class, new Intent(), "Ember Road Vol. 1 #2");
      opens(StoreActivity.class, new Intent(), "Series (6)");
      opens(BrowseComicsActivity.class, new Intent()
          .putExtra(BrowseComicsActivity.EXTRA_TITLE_FETCHER, new StringTitleFetcher("Skyward"))
          .putExtra(BrowseComicsActivity.EXTRA_COMIC_FETCHER, new SeriesCollection(100)),
          "Skyward Lanterns Vol. 1 #3");
      // Resources for BrowseItems.create, whose results go in as the fetcher extras of the
      // creator, publisher and series screens.
      Resources res = RuntimeEnvironment.getApplication().getResources();
      opens(BrowseCreatorsActivity.class, browse("All Creators").putExtra(
          BrowseCreatorsActivity.EXTRA_CREATOR_FETCHER,
          BrowseItems.create(BrowseCategory.CREATORS, res)), "Mara Quill");
      // Genres and story arcs get only the title extra.
      opens(BrowseGenresActivity.class, browse("All Genres"), "Adventure");
      opens(BrowsePublishersActivity.class, browse("All Publishers").putExtra(
          BrowsePublishersActivity.EXTRA_PUBLISHER_FETCHER,
          BrowseItems.create(BrowseCategory.PUBLISHERS, res)), "Harbor Light Press");
      opens(BrowseSeriesActivity.class, browse("Series").putExtra(
          BrowseSeriesActivity.EXTRA_SERIES_FETCHER,
          BrowseItems.create(BrowseCategory.SERIES, res)), "Clockwork Orchard");
      opens(BrowseStorylinesActivity.class, browse("All Story Arcs"), "The Long Night");
      opens(ComicDetailActivity.class, new Intent().putExtra(
          "ComicDetailActivity.EXTRA_COMIC_FETCHER", new ComicDetailFetcher(1001)),
          "Skyward Lanterns Vol. 1 #1");
      // The device is near the server's first shop.
      Location here = new Location(LocationManager.GPS_PROVIDER);
      // The location the retail locator searches around. The expected shop name is the one the
      // server lists near it.
      here.setLatitude(43.65);
      here.setLongitude(-70.26);
      LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
          .getSystemService(Context.LOCATION_SERVICE);
      // Every provider gets the same last-known fix, so the locator sees this location whichever
      // provider it reads.
      for (String provider : locations.getAllProviders()) {
        shadowOf(locations).setLastKnownLocation(provider, here);
      }
      opens(RetailLocatorActivity.class, new Intent(), "Lantern Books");
    } finally {
      server.stop();
    }
  }
}
