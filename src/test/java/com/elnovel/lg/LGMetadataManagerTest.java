/*
 * Checks that a comic owned by the test reader gets an XML metadata file in the manager's purchase
 * directory. The order helper signs in and runs the checkout on a background executor while the
 * test thread polls for it. It then marks external storage mounted with registered stats and
 * builds the manager from the app's purchase manager, library and client. One test syncs
 * purchases, reports the sync and expects a file for each of two issues. The other reports a
 * download of 1001 and checks the file's name and elements.
 */
package com.elnovel.lg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calderex.comics.MainThreadWait;
import com.elnovel.client.AccountState;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.model.ComicAvailability;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/** A comic that comes onto the device gets its LG metadata file in the purchases dir. */
@RunWith(RobolectricTestRunner.class)
public class LGMetadataManagerTest {

  /**
   * Each test gets a new temporary folder for the stub server's state, so orders placed in one
   * test do not carry into the next.
   */
  @Rule public TemporaryFolder state = new TemporaryFolder();

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.awaitAdvancing(200, condition);
  }

  /** Signs the reader in, checks out the free issues given and builds the manager. */
  private LGMetadataManager order(String... issues) throws InterruptedException {
    ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
    app.getClient().login(new Account2("reader", "reader123"), true);
    waitFor(() -> app.getClient().getState() == AccountState.LOGGED_IN);
    ApiClient client = app.getClient().getDataClient();
    // Fetches issue summaries for the given ids, validates them as a cart for the current user and
    // processes the order. This runs off the test thread, which keeps polling with waitFor
    // meanwhile.
    Future<?> order = Executors.newSingleThreadExecutor().submit(() -> client.processOrder(
        client.validateCart(new HashSet<>(client.getIssueSummaries(List.of(issues), 12000L)),
            app.getClient().getCurrentUser(), null)));
    waitFor(order::isDone);
    // External storage is reported as mounted, with filesystem stats registered for its directory,
    // before the manager is created.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
    return new LGMetadataManager(app.getPurchaseManager(), app.getLibrary(), app.getClient());
  }

  @Test public void syncWritesTheFileOfEachOwnedComic() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        state.newFolder("server"));
    try {
      LGMetadataManager manager = order("1001", "1101");
      // The library's sync reports the purchases it has brought in.
      Future<?> sync = Executors.newSingleThreadExecutor().submit(
          ((ComicsApp) RuntimeEnvironment.getApplication()).getPurchaseManager()::syncPurchases);
      // onSyncComplete is called only after the sync's future is done, so the manager is told of a
      // sync whose purchases are already in.
      waitFor(sync::isDone);
      manager.onSyncComplete("reader");
      File dir = new File(manager.purchaseDir);
      // The wait only passes once the directory lists exactly two entries, one per ordered issue,
      // 1001 and 1101.
      waitFor(() -> dir.list() != null && dir.list().length == 2);
      // Only the name of the 1001 file is checked here; the other test checks its contents.
      assertTrue(new File(dir, "1001_202401100000.xml").exists());
    } finally {
      server.stop();
    }
  }

  @Test public void downloadedComicGetsItsMetadataFile() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        state.newFolder("server"));
    try {
      // The reader checks out the free issue 1001, which is then the reader's to download.
      LGMetadataManager manager = order("1001");
      File dir = new File(manager.purchaseDir);

      // The issue id is passed as an int here, while order took strings. The file appears later,
      // so the test waits until the directory lists one entry.
      manager.onComicAvailabilityChanged(1001, ComicAvailability.DOWNLOADED);
      waitFor(() -> dir.list() != null && dir.list().length == 1);

      // Exactly one entry with this name, so the download leads to no other file in the directory.
      assertArrayEquals(new String[] {"1001_202401100000.xml"}, dir.list());
      String xml = new String(Files.readAllBytes(dir.listFiles()[0].toPath()),
          StandardCharsets.UTF_8);
      // Each element must appear as an exact substring, tags included; the order of the elements
      // in the XML is not checked.
      for (String element : new String[] {"<user_id>reader@example.com</user_id>",
          "<book_code>1001</book_code>", "<series_code>100</series_code>",
          "<series_seq>1</series_seq>", "<publisher>Harbor Light Press</publisher>",
          "<book_page>4</book_page>", "<del_flag>N</del_flag>", "<price>$0.00</price>"}) {
        assertTrue(xml, xml.contains(element));
      }
      // The size is that of the comic file the store hands the owner.
      assertTrue(xml, xml.matches("(?s).*<size>[1-9][0-9]*kb</size>.*"));
    } finally {
      server.stop();
    }
  }
}
