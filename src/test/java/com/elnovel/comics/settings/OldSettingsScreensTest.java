/*
 * Starts five old settings screens from explicit intents and checks that each stays open with a
 * shown window. It then waits for the delete-comics screen to show its empty view and for the
 * storage screen to enable its delete-comics preference. A second test leaves and returns to the
 * delete-comics screen before its load is delivered, and still expects the empty view. The third
 * fills in the feedback form against the stub server and waits until the server's state.json in
 * the temporary state directory contains the message. Every wait goes through await with a limit
 * of 20_000.
 */
package com.elnovel.comics.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The old settings screens: each starts from an explicit intent; feedback reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsScreensTest {
  @Test public void eachScreenStartsFromAnExplicitIntent() throws Exception {
    for (Class<? extends Activity> screen : java.util.Arrays.asList(FeedbackActivity.class,
        RegisterActivity.class, ReaderSettingsActivity.class, StorageSettingsActivity.class,
        DeleteComicsActivity.class)) {
      Activity activity = Robolectric.buildActivity(screen,
          new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
      assertFalse(screen.getName(), activity.isFinishing());
      assertTrue(screen.getName(), activity.getWindow().getDecorView().isShown());
    }
    DeleteComicsActivity delete = Robolectric.buildActivity(DeleteComicsActivity.class).setup().get();
    // Waiting on isShown, rather than asserting right after setup, leaves room for the screen's
    // load to be delivered through the main looper.
    await(() -> delete.noResultsView.isShown());
    StorageSettingsActivity storage = Robolectric.buildActivity(StorageSettingsActivity.class).setup().get();
    // Enabling the delete-comics preference is likewise awaited, not asserted as soon as the
    // screen is set up.
    await(() -> storage.deleteComicsPreference.isEnabled());
  }

  @Test public void deleteComicsLoadsAgainWhenLeftWhileLoading() throws Exception {
    // Left before the main thread delivers the load's result, then returned to.
    ActivityController<DeleteComicsActivity> delete =
        Robolectric.buildActivity(DeleteComicsActivity.class).create().start().resume();
    // visible() comes last so the restarted activity's window is attached; without it
    // noResultsView could never report isShown and the wait would time out.
    delete.pause().stop().restart().resume().visible();
    await(() -> delete.get().noResultsView.isShown());
  }

  @Test public void sendWaitsForAMessageThenFeedbackReachesTheServer() throws Exception {
    File state = Files.createTempDirectory("server-state").toFile();
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state);
    try {
      FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
      // With the message field still empty the submit button is disabled, so the click below can
      // only go through after the message is typed.
      assertFalse(activity.findViewById(R.id.feedback_submit_button).isEnabled());
      ((TextView) activity.findViewById(R.id.feedback_message_text_field)).setText("Page 3 is upside down");
      ((TextView) activity.findViewById(R.id.feedback_email_address_text_field)).setText("me@example.com");
      activity.findViewById(R.id.feedback_submit_button).performClick();

      // StubServer keeps its state in this file inside the directory passed to start, so finding
      // the message text here shows the feedback reached the server.
      File saved = new File(state, "state.json");
      await(() -> {
        try {
          return saved.exists() && new String(Files.readAllBytes(saved.toPath()),
              StandardCharsets.UTF_8).contains("Page 3 is upside down");
        } catch (java.io.IOException e) {
          // A read that fails, for instance while the file is being written, counts as not yet,
          // and the wait simply tries again.
          return false;
        }
      });
    } finally {
      server.stop();
    }
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.await(20_000, condition);
  }
}
