/*
 * Drives the store's catalog fragments and activities under Robolectric against a stub server that
 * each test starts on a fresh state folder. It then reads back the titles shown in their list
 * rows. show() attaches a fragment to the store activity's content container synchronously. rows()
 * then idles the main looper and polls until the list holds enough non-empty titles. The tall
 * screen size in the config matters because rows() reads only the RecyclerView's attached
 * children, which are the rows laid out on screen.
 */
package com.elnovel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.creators.list.CreatorsByNameFragment;
import com.elnovel.catalog.genres.GenresListFragment;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.Type;
import com.elnovel.catalog.overview.OverviewFragment;
import com.elnovel.catalog.overview.OverviewTypes;
import com.elnovel.catalog.publishers.details.PublisherDetailFragment;
import com.elnovel.catalog.publishers.details.PublisherPageType;
import com.elnovel.catalog.series.SeriesDetailActivity;
import com.elnovel.catalog.ui.view.CatalogItemView;
import com.elnovel.ui.store.StoreActivity;
import com.elnovel.ui.store.featured.FeaturedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The store's catalog lists, as their presenters fetch them from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CatalogListTest {
  /**
   * JUnit gives each test a new folder, so one test's server writes do not carry into the next.
   */
  @Rule public TemporaryFolder state = new TemporaryFolder();

  private StubServer server;
  private ActivityController<StoreActivity> controller;
  private StoreActivity store;

  /**
   * The server is up before the store activity is built. setup() takes that activity to the
   * resumed state, so fragments added later attach to a live host.
   */
  @Before public void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        state.getRoot());
    controller = Robolectric.buildActivity(StoreActivity.class).setup();
    store = controller.get();
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void publishersSeriesAreListedOnOneShelf() throws Exception {
    assertEquals(List.of("ALL HARBOR LIGHT PRESS SERIES", "Skyward Lanterns", "Tidewater Tales"),
        rows(show(PublisherDetailFragment.newInstance("Harbor Light Press", "10", null,
            PublisherPageType.PUBLISHER_DETAILS_SERIES)), 3));
  }

  @Test public void creatorsAreListedByInitial() throws Exception {
    assertEquals(List.of("I", "Ines Varga", "L", "Lena Sorel", "M", "Mara Quill", "O",
        "Otto Brandt", "T", "Tobias Fenn"),
        rows(show(CreatorsByNameFragment.newInstance("A", "Z")), 10));
  }

  @Test public void genresLeftBeforeTheyArriveAreListedOnReturn() throws Exception {
    View genres = show(new GenresListFragment());
    // The screen is left while the request runs, and its answer comes while it is stopped.
    controller.pause().stop();
    // Reads BaseAsyncTask's static pool by reflection and waits until every submitted task has
    // completed. Idling the looper then delivers the answer while the activity is still stopped.
    ThreadPoolExecutor tasks =
        ReflectionHelpers.getStaticField(BaseAsyncTask.class, "threadPoolExecutor");
    MainThreadWait.await(20_000, () -> tasks.getCompletedTaskCount() == tasks.getTaskCount());
    shadowOf(Looper.getMainLooper()).idle();
    // Restarting and resuming must put the stored answer onto the list. The assert below fails if
    // the answer that arrived while the activity was stopped is lost.
    controller.restart().resume();
    assertEquals(List.of("A", "Adventure", "F", "Fantasy", "M", "Mystery", "S",
        "Science Fiction"), rows(genres, 8));
  }

  @Test public void rowRecycledForAnItemStillLoadingOpensNoOtherItem() throws Exception {
    View shelf = show(PublisherDetailFragment.newInstance("Harbor Light Press", "10", null,
        PublisherPageType.PUBLISHER_DETAILS_SERIES));
    rows(shelf, 3);
    // The row of Skyward Lanterns is recycled for Ember Road, which is not loaded yet.
    RecyclerView list = (RecyclerView) shelf.findViewById(R.id.list);
    // Child 1 is the second laid-out row, after the shelf's heading row.
    CatalogItemView row = (CatalogItemView) list.getChildAt(1);
    row.recycle();
    row.bind(new CatalogId(Type.SERIES, "300"));
    // A click on a row bound to an unloaded id must start no activity, neither for the new series
    // nor for the one the row showed before.
    row.performClick();
    assertNull(shadowOf(store).getNextStartedActivity());
  }

  @Test public void seriesPageListsItsIssuesByNumber() throws Exception {
    assertEquals(List.of("Skyward Lanterns", "Issues", "Skyward Lanterns #1",
        "Skyward Lanterns #2", "Skyward Lanterns #3"), rows(show(OverviewFragment.newInstance(
            "100", OverviewTypes.OverviewType.SERIES)), 5));
  }

  @Test public void guideAndGenreLinksOpenTheirCollectionAndSeries() throws Exception {
    assertEquals(List.of("Getting Started", "Skyward Lanterns #1", "Tidewater Tales #1",
        "Quiet Giants #1"), rows(linked("collection_id=1&collection_name=Getting%20Started"), 4));
    assertEquals(List.of("ALL ADVENTURE SERIES", "Ember Road", "Skyward Lanterns"),
        rows(linked("genre_id=700&genre_name=Adventure"), 3));
  }

  /** The store's screen that a store link opens, as the app routes it. */
  private View linked(String query) {
    // A view intent with a store content link goes to StoreActivity. The intent it starts in turn
    // is replayed into FeaturedActivity, whose content container holds the list.
    Activity routing = Robolectric.buildActivity(StoreActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("x-comics://store/content?" + query))).setup().get();
    return Robolectric.buildActivity(FeaturedActivity.class,
        shadowOf(routing).getNextStartedActivity()).setup().get()
        .findViewById(R.id.contentContainer);
  }

  @Test public void unknownSeriesShowsTheRestrictedMessage() throws Exception {
    SeriesDetailActivity.start(store, "999");
    Activity series = Robolectric.buildActivity(SeriesDetailActivity.class,
        shadowOf(store).getNextStartedActivity()).setup().get();
    TextView message = (TextView) series.findViewById(R.id.messageView)
        .findViewById(R.id.title);
    // Polls up to 300 times, 20 ms apart (about 6 seconds), idling the looper so the answer for
    // the unknown id can reach the message view.
    for (int i = 0; i < 300 && message.getText().length() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals("This item is not available in your store.", message.getText().toString());
  }

  /**
   * commitNow() attaches the fragment before returning, so its view already exists here.
   */
  private View show(Fragment fragment) {
    store.getSupportFragmentManager().beginTransaction()
        .add(R.id.contentContainer, fragment).commitNow();
    return fragment.getView();
  }

  /** The titles of the list's rows once it shows at least that many, all loaded. */
  private static List<String> rows(View screen, int count) throws Exception {
    RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
    List<String> titles = new ArrayList<>();
    // Stops once at least count titles are read and none is empty; an empty title is a row still
    // loading. For example, rows(view, 3) keeps polling while one of three rows is blank. After
    // 300 rounds it returns whatever it has, and the caller's assert reports the difference.
    // Titles are re-read from scratch each round because rows can be rebound between passes.
    for (int i = 0; i < 300 && (titles.size() < count || titles.contains("")); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
      titles.clear();
      for (int row = 0; row < list.getChildCount(); row++) {
        titles.add(((TextView) list.getChildAt(row).findViewById(R.id.title))
            .getText().toString());
      }
    }
    return titles;
  }
}
