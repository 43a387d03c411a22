/*
 * Exercises sign-in, a catalog call and the server's error handling through the app's ComicClient.
 * All tests share one stub server, which is started once for the class with a temporary state
 * directory. Tests that need a user sign in through signIn(), which waits for the client to reach
 * LOGGED_IN before handing it back.
 */
package com.elnovel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.text.TextUtils;

import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Sign-in, a catalog call and the server's errors, through ComicClient against the local store server. */
@RunWith(RobolectricTestRunner.class)
public class ComicClientTest {
  private static StubServer server;

  @BeforeClass public static void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
  }

  @AfterClass public static void stopServer() {
    server.stop();
  }

  private final ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();

  private ComicClient signIn() throws InterruptedException {
    ComicClient client = app.getClient();
    client.login(new Account2("reader", "reader123"), true);
    // Sleeps without idling the main looper, up to 200 × 50 ms = 10 seconds, then asserts the
    // state so a timeout fails here.
    for (int i = 0; i < 200 && client.getState() != AccountState.LOGGED_IN; i++) {
      Thread.sleep(50);
    }
    assertEquals(AccountState.LOGGED_IN, client.getState());
    return client;
  }

  @Test public void signInKeepsTheTokenForTheNextStart() throws Exception {
    String token = signIn().getCurrentUser().getAuthToken();
    assertFalse(TextUtils.isEmpty(token));
    // A second client built on the same app must start logged in with the same token without
    // calling login. This shows the sign-in was stored.
    ComicClient restarted = new ComicClient(app, new SyncTask(app), app.getCache(), app.getAnalytics());
    assertEquals(AccountState.LOGGED_IN, restarted.getState());
    assertEquals(token, restarted.getCurrentUser().getAuthToken());
  }

  @Test public void catalogCallReturnsTheIssueSummaries() {
    List<IssueSummary> summaries =
        app.getClient().getDataClient().getIssueSummaries(Arrays.asList("1101", "1001"), 30000L);
    assertEquals(2, summaries.size());
    // Summaries come back in the order the ids were asked for, not sorted: 1101 first.
    assertEquals("1101", summaries.get(0).getId());
    assertEquals("1001", summaries.get(1).getId());
  }

  @Test public void refusedSignInIsAnAuthenticationFailure() {
    try {
      // The raw API client's login reports a refused password by throwing. fail() catches it if
      // the call returns normally.
      app.getClient().getApiClient().login(new Account2("reader", "not-the-password"));
      fail();
    } catch (ApiException e) {
      assertEquals(ApiException.ErrorCategory.AUTHENTICATION_FAILED, e.getCategory());
    }
  }

  @Test public void expiredTokenSignsInAgainOnceAndTheCallGoesThrough() throws Exception {
    ComicClient client = signIn();
    // Replacing the token makes the next call be refused. The assertions check that the client
    // signed in again, holds a different token and stays LOGGED_IN.
    client.getCurrentUser().setAuthToken("expired");
    client.getDataClient().getWishListItems(client.getCurrentUser());
    assertEquals(AccountState.LOGGED_IN, client.getState());
    assertNotEquals("expired", client.getCurrentUser().getAuthToken());
  }
}
