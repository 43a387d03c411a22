/*
 * Starts a local stub server, logs the test reader in, orders three free issues and waits until
 * their summaries are cached, then opens My Books with a fragment that only records the groups it
 * receives. The test asks the activity to load its groups under several sort and filter choices
 * and compares a sorted text description of each result. Setup waits after each step because the
 * next step relies on it: ordering needs the logged-in account, and loading groups needs the
 * cached inventory. The server is stopped after each test.
 */
package com.elnovel.ui.mybooks;

import static org.junit.Assert.assertEquals;


import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.util.DeviceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * My Books' groups as the launcher loads them for its menu's choices, for a reader who bought three
 * books from the local server: by series, by title, and those on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBooksGroupsTest {
  /**
   * A fresh folder for each test holds the stub server's state, so orders from one test never
   * reach the next.
   */
  @Rule public TemporaryFolder state = new TemporaryFolder();

  private StubServer server;
  private ComicsApp app;
  private MyBooksActivity activity;
  private GroupsReceiver shown;

  @Before public void buyThreeBooks() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
    app = (ComicsApp) RuntimeEnvironment.getApplication();
    app.getClient().login(new Account2("reader", "reader123"), true);
    await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
    TestComicsApplication.orderFreeIssues(60_000, false, "1001", "1101", "3101");
    app.cacheUserInventory(true);
    // Checking only the count of three summaries could pass while a caching run is still going, so
    // the wait also requires that caching has stopped.
    await(() -> app.getPurchaseManager().getCachedIssueSummaries(
        Arrays.asList("1001", "1101", "3101")).size() == 3 && !app.isCachingInventory());

    activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    shown = new GroupsReceiver();
    // commitNow attaches the receiver at once, so it is in place before the first load asks for
    // groups.
    activity.getSupportFragmentManager().beginTransaction()
        .replace(R.id.contentContainer, shown).commitNow();
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void booksAreGroupedBySeriesAndByTitleAndTheDeviceFilterShowsTheDownloadedOne()
      throws Exception {
    assertEquals("{Q=[301 Quiet Giants Vol. 1 [3101]], S=[100 Skyward Lanterns Vol. 1 [1001]],"
        + " T=[101 Tidewater Tales Vol. 1 [1101]]}", load(SortMode.SERIES, FilterMode.ALL));
    assertEquals("{Q=[Q Q [3101]], S=[S S [1001]], T=[T T [1101]]}",
        load(SortMode.TITLE, FilterMode.ALL));

    // Only 1001 is downloaded, so the DEVICE filter below leaves a single group, S, with that one
    // book.
    DeviceUtils.requestBookDownload(app, "1001", true, false);
    await(() -> app.getLibrary().isDownloaded("1001"));
    assertEquals("{S=[100 Skyward Lanterns Vol. 1 [1001]]}", load(SortMode.SERIES, FilterMode.DEVICE));
  }

  /** Loads the groups as the menu's choice asks and describes them: key=[id title [books]]. */
  private String load(SortMode sortMode, FilterMode filterMode) throws InterruptedException {
    // Clearing the last result makes the wait below end on this load's groups rather than on an
    // earlier delivery.
    shown.groups = null;
    activity.loadItemGroups(new MyBooksMenuView.DisplayConfig(sortMode, SortOrder.ASCENDING,
        DisplayMode.GRID, filterMode), null);
    await(() -> shown.groups != null);
    // A TreeMap sorts the group keys, so the text is the same whatever order the groups arrive in,
    // for example {Q=..., S=..., T=...}.
    Map<String, String> described = new TreeMap<>();
    for (Map.Entry<String, List<SortableList<String, String>>> group : shown.groups.entrySet()) {
      StringBuilder sections = new StringBuilder();
      for (SortableList<String, String> section : group.getValue()) {
        // Each section appears as its id, its title and then its own text, with ", " only between
        // sections, as in "100 Skyward Lanterns Vol. 1 [1001]".
        sections.append(sections.length() > 0 ? ", " : "").append(section.getId()).append(' ')
            .append(section.getTitle()).append(' ').append(section);
      }
      described.put(group.getKey(), "[" + sections + "]");
    }
    return described.toString();
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Each wait gives up after 60 seconds.
    MainThreadWait.await(60_000, condition);
  }

  /** Stands in the launcher's frame for the My Books screen, and keeps the groups it is given. */
  public static class GroupsReceiver extends BaseMyBooksFragment {
    /**
     * Stays null until a load delivers groups; load clears it before each request.
     */
    Map<String, List<SortableList<String, String>>> groups;

    @Override public void onItemGroupsLoaded(Map<String, List<SortableList<String, String>>> groups) {
      this.groups = groups;
    }

    /**
     * Focus is not needed to read the groups, so it is ignored.
     */
    @Override public void setFocus(String group, int book, SortableList<String, String> list) {
    }

    @Override public int getFocusedBookIndex() {
      // Always reports the first book as focused.
      return 0;
    }
  }
}
