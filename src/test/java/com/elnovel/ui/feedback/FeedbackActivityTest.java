/*
 * Sends feedback from its screen and waits until the local stub server has written the message
 * into its state file.
 */
package com.elnovel.ui.feedback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.elnovel.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Feedback sent from its screen reaches the local store server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
  @Test public void sentFeedbackReachesTheServer() throws Exception {
    // A new state directory for each run, so any state.json in it was written during this test.
    File state = Files.createTempDirectory("server-state").toFile();
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state);
    try {
      FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
      ((TextView) activity.findViewById(R.id.feedback_message)).setText("Page 3 is upside down");
      ((TextView) activity.findViewById(R.id.feedback_email)).setText("me@example.com");
      activity.findViewById(R.id.feedback_send).performClick();

      File saved = new File(state, "state.json");
      long end = System.currentTimeMillis() + 20_000;
      // The file can exist before it holds the message, so both conditions are checked on each
      // pass.
      while (!saved.exists()
          || !new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Page 3 is upside down")) {
        // Fails the test once 20 s have passed without the message appearing.
        assertTrue("timed out", System.currentTimeMillis() < end);
        // Idles the main looper so that the screen's posted results run while the send proceeds,
        // then sleeps 20 ms.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
    } finally {
      server.stop();
    }
  }
}
