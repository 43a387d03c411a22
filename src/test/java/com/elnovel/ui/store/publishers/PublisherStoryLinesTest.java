/*
 * Starts the stub server from the data under stubs/server/data, with a new temporary folder for
 * its state, and opens the publisher storylines activity for company id 20. It then polls the
 * screen until "Harbor War" appears or 100 rounds pass, and compares the visible texts with the
 * expected list. The server is stopped in finally whether the assertion passes or not.
 */
package com.elnovel.ui.store.publishers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnovel.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A publisher's storylines page lists the storylines of that publisher's books alone. */
@RunWith(RobolectricTestRunner.class)
public class PublisherStoryLinesTest {
  /**
   * Depth-first walk in child order. A shown, non-empty TextView is added and not walked further.
   * A hidden ViewGroup is still walked, but its text views fail isShown and add nothing. The
   * result lists the texts top to bottom of the tree.
   */
  private static void collect(View view, List<String> texts) {
    if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  @Test public void showsThePublishersStorylines() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(),
          PublisherStoryLinesActivity.class).putExtra("publisher_name", "Copperleaf Comics")
          .putExtra("company_id", "20");
      PublisherStoryLinesActivity activity =
          Robolectric.buildActivity(PublisherStoryLinesActivity.class, intent).setup().get();
      List<String> texts = new ArrayList<>();
      // Each round advances the main looper by 100 ms of its clock and then sleeps 50 ms of real
      // time, so work on other threads can finish and post its results. The list is cleared before
      // each collect, so after the loop it holds only the last snapshot. If "Harbor War" never
      // shows, the assertion below fails with whatever is on screen then.
      for (int i = 0; i < 100 && !texts.contains("Harbor War"); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
        texts.clear();
        collect(activity.findViewById(R.id.contentContainer), texts);
      }
      // The Long Night has only the other publisher's books.
      assertEquals(List.of("1 of 1", "Harbor War", "4 books"), texts);
    } finally {
      // Stopping in finally frees the default port for the next test that starts a server.
      server.stop();
    }
  }
}
