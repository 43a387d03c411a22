package com.elnovel.download2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.api.ApiFactory;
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

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
        Bitmap page = books.decodeCover(book, 0, Representation.Kind.FULL, full.getWidth(),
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

    private void requestDownload(String bookId) {
        Robolectric.buildActivity(MyBooksActivity.class).setup();
        DeviceUtils.requestBookDownload(app, bookId, true, false);
    }

    /** Runs the main looper until the condition holds; the download's three tries take 30 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        MainThreadWait.await(90_000, condition);
    }
}
