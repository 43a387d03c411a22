package com.elnovel.download2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.cache.model.ComicState;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.BookRepository;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Representation;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads as the app asks for them (the download broadcast that the resumed screen hands to the
 * download manager), against the local store server, signed in as its subscribed test reader.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule public TemporaryFolder state = new TemporaryFolder();

    private StubServer server;
    private ComicsApp app;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
        app = (ComicsApp) RuntimeEnvironment.getApplication();
        app.getClient().login(new Account2("reader", "reader123"), true);
        await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void ownedBookIsStoredScrambledAndReadsBack() throws Exception {
        TestComicsApplication.orderFreeIssues(90_000, true, "1001");

        requestDownload("1001");
        await(() -> app.getLibrary().isDownloaded("1001"));

        BookRepository books = ApiFactory.getBookRepository(app);
        Book2 book = books.getBook("1001");
        assertEquals(4, book.getPageCount());
        // The page is kept XOR-scrambled, not as the PNG the server sent.
        byte[] stored = Files.readAllBytes(
                new File(app.getExternalFilesDir("library"), "1001/1001-0-f").toPath());
        assertNotEquals("PNG", new String(stored, 1, 3, "ISO-8859-1"));
        Representation full = book.getPages().get(0).findRepresentation(Representation.Kind.FULL);
        Bitmap page = books.getPageImage(book, 0, Representation.Kind.FULL, full.getWidth(),
                new BitmapFactory.Options());
        assertEquals(600, page.getWidth());
        assertEquals(900, page.getHeight());
    }

    @Test
    public void bookNotOwnedEndsInTheUnlockFailureDialog() throws Exception {
        // The server refuses getUserPurchase for 1002; the download gives up after its three tries.
        requestDownload("1002");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertFalse(app.getLibrary().isDownloaded("1002"));
        assertEquals(app.getString(R.string.error_download_book_unlock_failure_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pageThatCannotBeStoredLeavesTheBookNotDownloaded() throws Exception {
        TestComicsApplication.orderFreeIssues(90_000, true, "1001");
        // A directory stands where the first page's file goes, so storing that page fails.
        assertTrue(new File(app.getExternalFilesDir("library"), "1001/1001-0-f").mkdirs());

        requestDownload("1001");
        await(() -> !app.getLibrary().getCatalog().hasComicState("1001", ComicState.DOWNLOAD_PENDING));

        assertFalse(app.getLibrary().isDownloaded("1001"));
    }

    @Test
    public void wakeLockIsReleasedWhenTheSettingIsTurnedOffDuringADownload() throws Exception {
        // Wake locks are on by default; the download takes them as it starts.
        requestDownload("1002");
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.preference_key_use_wakelocks), false).apply();

        // The download of 1002 gives up after its tries, and its end lets the lock go.
        await(() -> !lock.isHeld());
    }

    private void requestDownload(String bookId) {
        Robolectric.buildActivity(MyBooksActivity.class).setup();
        DeviceUtils.requestBookDownload(app, bookId, true, false);
    }

    /** Runs the main looper until the condition holds; the download's three tries take 30 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        MainThreadWait.await(90_000, condition);
    }
}
