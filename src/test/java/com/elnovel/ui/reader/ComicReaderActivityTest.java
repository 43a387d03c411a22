/*
 * Starts a local stub server, logs the test reader in, orders issue 1001, opens My Books and
 * downloads the issue before each test. Each test sets the guided-view preference before opening
 * the reader, starts the reader from My Books and builds it from the intent that was started. It
 * then drives the reader view with synthetic touch events and checks the page and panel it shows.
 * Other tests cover keeping the place when the activity is recreated, the alert for a page file
 * missing from disk, and the rating flow after the last page, whose result is read from the
 * server's state file. Every wait runs on the main thread for up to 90 seconds.
 */
package com.elnovel.ui.reader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.reader.BookReaderView;
import com.elnovel.ui.mybooks.MyBooksActivity;
import com.elnovel.util.DeviceUtils;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reads the free issue 1001 (four pages, each with two panels), ordered and downloaded from the
 * local store server by its subscribed test reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReaderActivityTest {

    /**
     * The server writes its state here; the rating test reads state.json from this folder.
     */
    @Rule public TemporaryFolder state = new TemporaryFolder();

    private StubServer server;
    private ComicsApp app;
    private MyBooksActivity myBooks;

    @Before
    public void downloadBook() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
        app = (ComicsApp) RuntimeEnvironment.getApplication();
        app.getClient().login(new Account2("reader", "reader123"), true);
        await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
        TestComicsApplication.orderFreeIssues(90_000, true, "1001");
        // This activity is the one that starts the reader in open().
        myBooks = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
        DeviceUtils.requestBookDownload(app, "1001", true, false);
        // Each test begins with the page files of 1001 on disk; the missing-page test deletes one
        // of them.
        await(() -> app.getLibrary().isDownloaded("1001"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void opensAtTheFirstPageTurnsOnASwipeAndKeepsThePlaceWhenRecreated() throws Exception {
        guidedViewForNewBooks(false);
        ActivityController<ComicReaderActivity> reader = open();
        BookReaderView view = readerView(reader);
        assertEquals(0, view.getPage());
        // The reader may show a thumbnail first, so after each move the test waits for the full
        // page.
        awaitFullPage(view);

        swipeLeft(view);
        assertEquals(1, view.getPage());
        awaitFullPage(view);

        // Recreating the activity must bring the reader back on page 1, not page 0.
        view = readerView(reader.recreate());
        assertEquals(1, view.getPage());
        awaitFullPage(view);
        // The reading marker puts the book in My Books' in-progress list.
        assertEquals(Collections.singletonList("1001"), app.getPurchaseManager()
                .getInProgressBookIds(app.getClient().getCurrentUser(), null));
    }

    @Test
    public void swipesGoPanelByPanelUntilADoubleTapShowsTheWholePage() throws Exception {
        // With guided view on, swipes step through panels; with two panels per page, the second
        // swipe goes from page 0, panel 1 to page 1, panel 0.
        guidedViewForNewBooks(true);
        BookReaderView view = readerView(open());
        assertEquals(0, view.getPanel());
        swipeLeft(view);
        assertEquals(0, view.getPage());
        assertEquals(1, view.getPanel());
        swipeLeft(view);
        assertEquals(1, view.getPage());
        assertEquals(0, view.getPanel());

        tap(view);
        tap(view);
        // Moving the looper clock 300 ms forward runs any delayed work from the two taps; panel -1
        // then means the whole page is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-1, view.getPanel());
    }

    @Test
    public void pageMissingFromDiskShowsTheResourceMissingAlert() throws Exception {
        // assertTrue makes sure the file existed and was really deleted before the reader opens.
        assertTrue(new File(app.getExternalFilesDir("library"), "1001/1001-0-f").delete());

        open();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.error_reader_resource_missing_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pastTheLastPageTheRatingGoesToTheServerThenTheAppAsksToBeRated() throws Exception {
        // Sets the launch time of this app version eight days back: 8 × 24 × 60 × 60 × 1000 =
        // 691,200,000 ms.
        app.getCache().setNewAppVersionLaunchTime(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        guidedViewForNewBooks(false);
        BookReaderView view = readerView(open());
        // From page 0, three swipes reach page 3, the last of the four pages, and the fourth swipe
        // goes past it to the rating dialog.
        for (int page = 0; page < 4; page++) {
            swipeLeft(view);
        }
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.end_of_comic_rate_header), shadowOf(rate).getTitle().toString());
        ((RatingBar) shadowOf(rate).getView()).setRating(4);
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File serverState = new File(state.getRoot(), "state.json");
        // Waits until the server has stored rating 4 for 1001 in its state file; only then is the
        // next dialog checked.
        await(() -> read(serverState).contains("\"1001\": 4"));
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.feedback_alert_title), shadowOf(feedback).getTitle().toString());
        feedback.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click, so the decline is logged before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getLogger().dump().toString().contains("User Declined to Rate"));
    }

    private void guidedViewForNewBooks(boolean on) {
        // commit writes the value at once, so the reader opened next already sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(
                app.getString(R.string.preference_key_guided_view_default_for_new_books), on).commit();
    }

    private ActivityController<ComicReaderActivity> open() {
        ComicReaderActivity.start(myBooks, "1001", "test");
        // The reader is built from the intent that start() sent through My Books, as Robolectric
        // recorded it.
        return Robolectric.buildActivity(ComicReaderActivity.class,
                shadowOf(myBooks).getNextStartedActivity()).setup();
    }

    private static BookReaderView readerView(ActivityController<ComicReaderActivity> reader) {
        ViewGroup content = (ViewGroup) reader.get().findViewById(android.R.id.content);
        // The reader view is expected as the first child of the activity's content frame.
        return (BookReaderView) content.getChildAt(0);
    }

    /**
     * A 200-pixel drag from x 300 to x 100 at y 400, done within 60 ms.
     */
    private static void swipeLeft(BookReaderView view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * A press and release at the same point 50 ms apart, so there is no movement and the view sees
     * a tap.
     */
    private static void tap(BookReaderView view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 300, 400, 0));
    }

    /** Waits until the view shows the page rather than its thumbnail, 100 pixels wide. */
    private static void awaitFullPage(BookReaderView view) throws InterruptedException {
        // A thumbnail is no more than 100 pixels wide, so any wider drawable is the full page.
        await(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 100);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            // An empty result for an unreadable or not yet written file lets the wait keep
            // polling.
            return "";
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Downloads and server round trips get 90 seconds before a wait gives up.
        MainThreadWait.await(90_000, condition);
    }
}
