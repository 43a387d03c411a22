/*
 * Checks that two old settings screens open from explicit intents without finishing and with a
 * shown window. It also checks that the account screen signs a reader in against the stub server.
 * After the login click the activity must finish at once and record a start of ComicsActivity. The
 * sign-in itself completes later on the application's ComicClient, which the test polls.
 */
package com.elnovel.comics.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.comics.app.ComicsActivity;
import com.elnovel.comics.app.ComicsApp;
import com.calderex.comics.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old settings menu and account screen: they start from explicit intents; the account screen signs in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {
  @Test public void settingsAndAccountStartFromExplicitIntents() {
    for (Class<? extends Activity> screen : java.util.Arrays.asList(SettingsActivity.class,
        AccountSettingsActivity.class)) {
      // Each screen is built with an intent naming its own class. Setup drives the activity
      // through to visible, so isShown on the decor view can be true.
      Activity activity = Robolectric.buildActivity(screen,
          new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
      assertFalse(screen.getName(), activity.isFinishing());
      assertTrue(screen.getName(), activity.getWindow().getDecorView().isShown());
    }
  }

  @Test public void accountScreenSignsInAndOpensMyComics() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      // The client comes from the application object, so its state reflects a sign-in made
      // anywhere in the app, including from this activity.
      ComicClient client = ((ComicsApp) RuntimeEnvironment.getApplication()).getClient();
      AccountSettingsActivity activity =
          Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
      activity.usernameField.setText("reader");
      activity.passwordField.setText("reader123");
      activity.findViewById(R.id.account_login_button).performClick();

      // Checked right after the click, before any looper idling, so finishing must not wait for
      // the sign-in to complete.
      assertTrue(activity.isFinishing());
      assertEquals(ComicsActivity.class.getName(),
          shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
      // Polls for up to 20 seconds of wall time. Each pass idles the main looper so callbacks
      // posted by the login can run, then sleeps 20 ms; the assertion fails the test once the
      // deadline passes.
      long end = System.currentTimeMillis() + 20_000;
      while (client.getState() != AccountState.LOGGED_IN) {
        assertTrue("timed out", System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
    } finally {
      server.stop();
    }
  }
}
