/*
 * Starts one StubServer for the whole class, with its state file in a class-wide temporary folder.
 * Each test polls that file's text through serverState while the main looper runs, until the
 * expected token or subscription flag shows up. The first test waits for the token stored in the
 * local push service's preferences, then drives the settings preference's change listener
 * directly. The second test waits for the first registration to be marked done, rotates the stored
 * token and builds a new LocalPushClient so the server sees the new one.
 */
package com.calderex.comics;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.elnovel.R;
import com.elnovel.client.push.LocalPushClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.settings.SettingsActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * At a fresh start the push token and the News and Sales subscription reach the store's server (an
 * in-process StubServer on the port the app's hosts name) through BasePushClient, with the
 * device's account that billing names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
  /**
   * Class-wide, so both tests read the same state.json for as long as the one server runs.
   */
  @ClassRule public static final TemporaryFolder state = new TemporaryFolder();
  private static StubServer server;

  @BeforeClass public static void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
  }

  @AfterClass public static void stopServer() {
    server.stop();
  }

  @Test public void freshStartRegistersTheTokenAndTheNewsAndSalesToggleReachesTheServer()
      throws Exception {
    String token = RuntimeEnvironment.getApplication()
        .getSharedPreferences("local_push_service", 0).getString("token", null);
    // Polls the server's state file until it holds the token read above, running the main looper
    // between checks.
    MainThreadWait.await(10_000, () -> serverState().contains(token));

    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Preference alerts = settings.findPreference(
        settings.getString(R.string.preference_key_notifications_sales_and_alerts));
    // Passing true stands in for the user switching the preference on; the server is expected to
    // record it as newTitles true.
    alerts.getOnPreferenceChangeListener().onPreferenceChange(alerts, true);
    MainThreadWait.await(10_000, () -> serverState().contains("\"newTitles\": true"));
  }

  @Test public void aNewTokenFromThePushServiceReplacesTheRegisteredOne() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences service = app.getSharedPreferences("local_push_service", 0);
    String token = service.getString("token", null);
    // Also waits until the default preferences mark the token as registered, so the first
    // registration has finished before the token changes.
    MainThreadWait.await(10_000, () -> serverState().contains(token) && PreferenceManager
        .getDefaultSharedPreferences(app).getBoolean("pc_isTokenRegistered", false));

    // commit writes synchronously, so the rotated value is stored before the new client is built.
    service.edit().putString("token", "rotated-token").commit();
    new LocalPushClient((ComicsApp) app);
    MainThreadWait.await(10_000, () -> serverState().contains("rotated-token"));
  }

  /**
   * A missing or unreadable state file reads as empty text, which keeps the waits polling instead
   * of failing.
   */
  private static String serverState() {
    try {
      return new String(Files.readAllBytes(new File(state.getRoot(), "state.json").toPath()));
    } catch (IOException e) {
      return "";
    }
  }
}
