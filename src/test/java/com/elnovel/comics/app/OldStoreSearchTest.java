/*
 * Drives the store screen's search against the stub server, which serves the data under
 * stubs/server/data. The test types text, clicks the search button, waits until the browse list
 * holds a ResultsAdapter, and reads each item's title as a ComicEntry. A second search on the same
 * activity, with text that matches nothing, must show the single message view instead. The server
 * is stopped in a finally block, so a failed assertion does not leave it running for the next
 * test.
 */
package com.elnovel.comics.app;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.calderex.comics.MainThreadWait;
import com.elnovel.library.model.ComicEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The old store's search lists the comics of the local server whose titles hold the text. */
@RunWith(RobolectricTestRunner.class)
public class OldStoreSearchTest {
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.awaitAdvancing(200, condition);
  }

  @Test public void searchListsTheServersComicsWhoseTitlesHoldTheText() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
      store.searchField.setText("lanterns");
      store.searchButton.performClick();
      // Waiting on the adapter's type as well as on visibility makes sure the list read below
      // holds the search's results and not whatever the list showed before.
      waitFor(() -> store.browseList.isShown()
          && store.browseList.getAdapter() instanceof ResultsAdapter);
      ListAdapter results = store.browseList.getAdapter();
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < results.getCount(); i++) {
        titles.add(((ComicEntry) results.getItem(i)).getTitle());
      }
      // List equality compares element by element, so the three issues must come back in this
      // order and no other title may match; the lower-case "lanterns" has to match the capitalised
      // "Lanterns" in each title.
      assertEquals(List.of("Skyward Lanterns Vol. 1 #1", "Skyward Lanterns Vol. 1 #2",
          "Skyward Lanterns Vol. 1 #3"), titles);

      store.searchField.setText("nothing like it");
      store.searchButton.performClick();
      // The same activity is reused, so this wait relies on an empty search bringing up the
      // message view in place of the results list.
      waitFor(() -> store.singleMessageText.isShown());
      assertEquals("Nothing was found.", store.singleMessageText.getText().toString());
    } finally {
      server.stop();
    }
  }
}
