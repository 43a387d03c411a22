/*
 * Signs a stub reader into a local store server, marks one issue read so a bookmark exists, then
 * uses the settings list to reveal and confirm the clear-cache row, and waits until the reader's
 * bookmarks are empty. One server serves the whole class: startServer starts it before any test
 * and stopServer stops it after all of them. position maps a preference key to its adapter row,
 * and await polls a condition through MainThreadWait with a 20-second limit.
 */
package com.elnovel.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calderex.comics.MainThreadWait;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Settings against the local store server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  private static StubServer server;

  @BeforeClass public static void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
  }

  @AfterClass public static void stopServer() {
    server.stop();
  }

  private final ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();

  @Test public void clearCacheEmptiesTheBookmarks() throws Exception {
    ComicClient client = app.getClient();
    client.login(new Account2("reader", "reader123"), true);
    await(() -> client.getState() == AccountState.LOGGED_IN);
    Account2 user = client.getCurrentUser();
    app.getBookmarks().markAsRead(Collections.singleton("1001"));
    // Checking that a bookmark exists before the action shows that the later empty result comes
    // from clearing the cache and not from an empty start.
    assertFalse(app.getPurchaseManager().getAllBookmarks(user).isEmpty());

    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // A long press on the wake lock row shows the hidden clear cache row.
    ListView list = activity.getListView();
    // The row index is looked up by preference key rather than fixed, so reordering the settings
    // does not break the test.
    int wakelocks = position(list, activity.getString(R.string.preference_key_use_wakelocks));
    // The listener is called directly with a null view and id 0, so no touch or row view is
    // needed; only the position says which row was long-pressed.
    list.getOnItemLongClickListener().onItemLongClick(list, null, wakelocks, 0);
    // Runs the queued main-thread work so the list holds the revealed clear-cache row before
    // position() searches for it; without this the lookup can fail with "no row".
    shadowOf(Looper.getMainLooper()).idle();
    list.performItemClick(null, position(list, activity.getString(R.string.clear_cache_data)), 0);
    // Confirms the dialog that the clear-cache click opened; getLatestAlertDialog returns the most
    // recently shown alert.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // Clearing finishes after the click returns, so the test polls for the empty state instead of
    // asserting it once.
    await(() -> app.getPurchaseManager().getAllBookmarks(user).isEmpty());
  }

  /**
   * Linear scan of the adapter that skips rows that are not Preference items and returns the first
   * key match; if no row has the key, the test fails with an AssertionError that names it.
   */
  private static int position(ListView list, String key) {
    ListAdapter rows = list.getAdapter();
    for (int i = 0; i < rows.getCount(); i++) {
      if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
        return i;
      }
    }
    throw new AssertionError("no row " + key);
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.await(20_000, condition);
  }
}
