/*
 * Starts a stub server, opens StoreActivity, and polls its content container until at least one
 * issue cell appears, collecting the shown texts on each pass. The test then checks the first
 * seven texts in screen order and a few gallery texts, and checks that clicking the first cell
 * starts IssueDetailActivity. The server is stopped in finally, even when an assertion fails.
 */
package com.elnovel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.ui.store.issues.IssueSummaryCellView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The store opens on the featured page that the local server gives. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
  /**
   * Depth-first walk in pre-order, so a view's text comes before its children's texts and the list
   * follows the on-screen order that the assertion expects. Only shown TextViews with non-empty
   * text are kept. Because of the else-if, a TextView is never also counted as a cell.
   */
  private static void collect(View view, List<String> texts, List<View> cells) {
    if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof IssueSummaryCellView) {
      cells.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts, cells);
      }
    }
  }

  @Test public void featuredPageShowsTheServersBricksAndGalleries() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
      List<String> texts = new ArrayList<>();
      List<View> cells = new ArrayList<>();
      // Makes up to 100 passes, each advancing the main looper by 100 ms and then sleeping 50 ms
      // in real time. The loop stops at the first pass that finds a cell. texts is cleared on
      // every pass so that only the final layout's texts remain.
      for (int i = 0; i < 100 && cells.isEmpty(); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The real sleep gives the server's responses on other threads time to arrive between
        // looper advances.
        Thread.sleep(50);
        texts.clear();
        collect(activity.findViewById(com.elnovel.R.id.contentContainer), texts, cells);
      }
      // The newest issue leads; the publishers are bricks; the galleries follow with their issues.
      assertEquals(List.of("Ember Road", "Harbor Light Press", "Copperleaf Comics",
          "Northwind Studio", "New Releases", "Ember Road Vol. 1 #2", "$1.99"), texts.subList(0, 7));
      assertTrue(texts.containsAll(List.of("Top Rated", "Free", "Quiet Giants Vol. 1 #1")));

      // The first cell in traversal order is the one clicked; its next started activity must be
      // the issue detail.
      cells.get(0).performClick();
      assertEquals(IssueDetailActivity.class.getName(),
          shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    } finally {
      server.stop();
    }
  }
}
