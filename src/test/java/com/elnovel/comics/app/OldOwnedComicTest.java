/*
 * Runs the older activities against a stub server that each test starts on a fresh state folder.
 * Before each test the reader signs in and a My Comics screen is built to start other screens
 * from. One test follows the detail screen's action button through price, cart, order and
 * download. Another checks that a destroyed My Comics ignores the library sync broadcast. The
 * third reads the comic in the old reader and expects it in the list. Every wait goes through
 * await(), which polls on the main thread for up to 90 seconds.
 */
package com.elnovel.comics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.account.task.CacheUserInventoryTask;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;

import java.io.File;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The old screens over the free issue 1001, which the test reader orders from the local server. */
@RunWith(RobolectricTestRunner.class)
public class OldOwnedComicTest {

  @Rule public TemporaryFolder state = new TemporaryFolder();

  private StubServer server;
  private ComicsApp app;
  /** The screen the old screens are started from. */
  private MyComicsActivity host;

  @Before public void signIn() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
    app = (ComicsApp) RuntimeEnvironment.getApplication();
    app.getClient().login(new Account2("reader", "reader123"), true);
    // Later steps need a signed-in client, so setup blocks here until the state is LOGGED_IN.
    await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
    host = Robolectric.buildActivity(MyComicsActivity.class).setup().get();
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void detailFollowsTheOrderOnResumeAndTheDownloadAsItEnds() throws Exception {
    ActivityController<ComicDetailActivity> detail = Robolectric.buildActivity(
        ComicDetailActivity.class, new Intent(app, ComicDetailActivity.class).putExtra(
            "ComicDetailActivity.EXTRA_COMIC_FETCHER", new ComicDetailFetcher(1001))).setup();
    // The action button is the fourth child of the first child of the first section's view. A
    // layout change there breaks this lookup.
    ViewGroup info = (ViewGroup) ((ViewGroup) detail.get().sections[0].getView()).getChildAt(0);
    Button action = (Button) info.getChildAt(3);
    await(() -> action.getText().toString().equals("Free"));
    action.performClick();
    // The label is checked right after the click with no wait, so adding to the cart updates it
    // synchronously.
    assertEquals("In Cart", action.getText().toString());

    // The order is placed on the cart screen, in front of the detail.
    detail.pause();
    // The order is placed while the detail is paused, and the label is checked right after resume
    // with no wait. The resume itself must refresh the button.
    TestComicsApplication.orderFreeIssues(90_000, true, "1001");
    detail.resume();
    assertEquals("Download", action.getText().toString());

    action.performClick();
    // The label is awaited only after the library reports the file as downloaded.
    await(() -> app.getLibrary().isDownloaded("1001"));
    await(() -> action.getText().toString().equals("Read"));
  }

  @Test public void aClosedMyComicsNoLongerHearsTheLibrarySync() throws Exception {
    ActivityController<MyComicsActivity> closed = Robolectric.buildActivity(MyComicsActivity.class).setup();
    ImageButton refresh = closed.get().refreshButton;
    // Disabled by hand, so a re-enabled button would show that the destroyed screen still handled
    // the broadcast.
    refresh.setEnabled(false);
    closed.pause().stop().destroy();
    // Idling the looper delivers the broadcast to any receiver still registered under this action.
    LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("CacheUserInventoryTask")
        .putExtra("KEY_EVENT", CacheUserInventoryTask.EVENT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(refresh.isEnabled());
  }

  @Test public void recentActivityListsTheComicReadInTheOldReader() throws Exception {
    TestComicsApplication.orderFreeIssues(90_000, true, "1001");
    // The download is started directly through the download manager, not through a screen.
    app.getPurchaseManager().getDownloadManager().startDownload("1001", true, false);
    await(() -> app.getLibrary().isDownloaded("1001"));
    ComicReaderActivity.startWithIdentifier(host, 1001);
    ActivityController<ComicReaderActivity> reader = Robolectric.buildActivity(
        ComicReaderActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    // The wait ends once readerView is set; the reader is then finished and taken through pause,
    // stop and destroy.
    await(() -> reader.get().readerView != null);
    reader.get().finish();
    reader.pause().stop().destroy();

    // My Comics' refresh brings in the library; a count of comics brings in the recent activity.
    host.refreshButton.performClick();
    // Polls the cached unlocked count for this user until the refresh has written the library.
    await(() -> app.getCache().getUnlockedCount(app.getClient().getUsername()) > 0);
    MyComicsActivity myComics = Robolectric.buildActivity(MyComicsActivity.class).setup().get();
    // comicEntries is null until the new screen has loaded them, so the wait is on that field.
    await(() -> myComics.comicEntries != null);
    assertEquals(1, myComics.comicEntries.size());
    assertEquals(1001, myComics.comicEntries.get(0).getIdentifier());
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.await(90_000, condition);
  }
}
