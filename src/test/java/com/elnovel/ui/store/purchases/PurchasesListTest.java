/*
 * Each test starts the stub server on its default port, keeping state in this test's temporary
 * folder. It signs in "reader", orders three free issues, waits until the app's inventory holds
 * them and then opens PurchasesActivity. The first test works the sort direction button and the
 * sort mode spinner, checking the rows after each change. The second starts a title sort and
 * leaves the activity while the progress bar shows. It then checks that the sort completes once
 * the activity is resumed. Every wait polls through await until its condition holds.
 */
package com.elnovel.ui.store.purchases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The purchases list of a reader who bought three books, by series, by title and by month; a list
 * left while it loads loads when the screen is returned to.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesListTest {
  /**
   * A new folder for each test, so purchases stored by one test's server are not in the next
   * test's state.
   */
  @Rule public TemporaryFolder state = new TemporaryFolder();

  @Test public void purchasesAreSortedBySeriesTitleAndMonthInEitherDirection() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        state.getRoot());
    try {
      ComicsApp app = orderThreeBooks();
      PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class,
          new Intent(app, PurchasesActivity.class)).setup().get();
      ListView list = (ListView) activity.findViewById(R.id.PurchasesListFragment_list);
      Spinner sortMode =
          (Spinner) activity.findViewById(R.id.PurchasesListFragment_sortModeSpinner);
      // Five rows are the two headers plus the three books. In this first order they run Quiet,
      // Skyward, Tidewater, ascending by series.
      await(() -> rows(list).size() == 5);
      assertEquals(List.of("Downloads", "Recently Purchased", "Quiet Giants Vol. 1",
          "Skyward Lanterns Vol. 1", "Tidewater Tales Vol. 1"), rows(list));

      // Reverses the direction. The await waits until row 2 is the last series, which shows that
      // the reversed list is on screen.
      activity.findViewById(R.id.PurchasesListFragment_sortDirection).performClick();
      await(() -> rows(list).get(2).startsWith("Tidewater"));
      assertEquals(List.of("Tidewater Tales Vol. 1", "Skyward Lanterns Vol. 1",
          "Quiet Giants Vol. 1"), rows(list).subList(2, 5));

      // The direction stays descending from the click above, so the title rows come out T, S, Q.
      // The await waits for row 2 to become a single letter.
      sortMode.setSelection(PurchasesListFragment.SortMode.TITLE.ordinal());
      await(() -> rows(list).get(2).length() == 1);
      assertEquals(List.of("T", "S", "Q"), rows(list).subList(2, 5));

      // All three were bought this month.
      sortMode.setSelection(PurchasesListFragment.SortMode.PURCHASE_DATE.ordinal());
      await(() -> rows(list).size() == 3);
      assertEquals(PurchaseTransactionPeriod.of(System.currentTimeMillis()).getLabel(null),
          rows(list).get(2));
    } finally {
      server.stop();
    }
  }

  @Test public void aListLeftWhileLoadingLoadsWhenReturnedTo() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        state.getRoot());
    // The sort mode spinner reports a choice once, after its layout, as on a device.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
    try {
      ComicsApp app = orderThreeBooks();
      ActivityController<PurchasesActivity> purchases = Robolectric.buildActivity(
          PurchasesActivity.class, new Intent(app, PurchasesActivity.class)).setup();
      PurchasesActivity activity = purchases.get();
      ListView list = (ListView) activity.findViewById(R.id.PurchasesListFragment_list);
      await(() -> rows(list).size() == 5);

      // The titles start loading, and the screen is left before the main thread runs the result.
      ((Spinner) activity.findViewById(R.id.PurchasesListFragment_sortModeSpinner))
          .setSelection(PurchasesListFragment.SortMode.TITLE.ordinal());
      View progress = activity.findViewById(R.id.PurchasesListFragment_progressBar);
      // Runs main-looper tasks one at a time, at most 100, and stops as soon as the progress bar
      // shows. The sort has then started but its result has not reached the list. If the bar never
      // shows, the assertion that follows fails.
      for (int i = 0; i < 100 && progress.getVisibility() != View.VISIBLE; i++) {
        shadowOf(Looper.getMainLooper()).runOneTask();
      }
      assertEquals(View.VISIBLE, progress.getVisibility());
      // Leaves the screen and comes back to it. This test never toggles the direction, so the
      // title rows are expected ascending: Q, S, T.
      purchases.pause().stop().restart().resume();
      await(() -> rows(list).get(2).length() == 1);
      assertEquals(List.of("Q", "S", "T"), rows(list).subList(2, 5));
    } finally {
      // The property is process-wide, so it is cleared in finally so that later tests in the same
      // JVM get the default spinner behaviour.
      System.clearProperty("robolectric.useRealSpinnerSelection");
      server.stop();
    }
  }

  /** Signs the reader in, who then orders the three free books. */
  private static ComicsApp orderThreeBooks() throws Exception {
    ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
    app.getClient().login(new Account2("reader", "reader123"), true);
    // Login finishes asynchronously, so the test waits for LOGGED_IN before it reads the current
    // user.
    await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
    Account2 user = app.getClient().getCurrentUser();
    TestComicsApplication.orderFreeIssues(30_000, false, "1001", "1101", "3101");
    // Asks the app to refresh its inventory. The wait then requires both that caching has ended
    // and that exactly three purchased items are held, so the activity opens with its data ready.
    app.cacheUserInventory(true);
    await(() -> !app.isCachingInventory() && app.getPurchaseManager()
        .getPurchasedItems(null, user).size() == 3);
    return app;
  }

  /** The titles of the list's rows, its two headers first. */
  private static List<String> rows(ListView list) {
    List<String> titles = new ArrayList<>();
    // The adapter is checked on each pass, so the method gives an empty list while no adapter is
    // set, and awaits keep polling instead of failing.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item != null) {
        TextView title = (TextView) list.getAdapter().getView(i, null, list)
            .findViewById(i < 2 ? R.id.PurchasesListHeaderView_label : R.id.title);
        titles.add(title.getText().toString());
      }
    }
    return titles;
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Every wait in this class goes through here with 30_000 as its limit.
    MainThreadWait.await(30_000, condition);
  }
}
