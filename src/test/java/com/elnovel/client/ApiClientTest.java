/*
 * Walks a new account through registration, sign-in, a publisher's series list, cart validation,
 * an order and the purchase history. Every call goes through the app's data client against a stub
 * server started for each test. Each step feeds the next: the signed-in user is passed to the cart
 * and purchase calls, and the issues fetched by id become the cart.
 */
package com.elnovel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnovel.client.account.Account2;
import com.elnovel.client.cart.ShoppingCart;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.protobuf.network.IssueSummaryProto;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A new reader's first visit to the store, through the app's ApiClient and the local server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
  @Rule public TemporaryFolder state = new TemporaryFolder();

  private StubServer server;
  private final ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();

  @Before public void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void newAccountOrdersTwoIssuesOfAPublisherAndOwnsThem() throws Exception {
    ApiClient api = app.getClient().getDataClient();
    api.registerUserWithAttachments(new Account2("newreader", "secret12"), "new@example.test",
        Collections.emptyMap());
    app.getClient().login(new Account2("newreader", "secret12"), true);
    // Idles the main looper for up to 200 rounds of 20 ms, about 4 seconds, until the client
    // reports LOGGED_IN.
    for (int i = 0; i < 200 && app.getClient().getState() != AccountState.LOGGED_IN; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    Account2 user = app.getClient().getCurrentUser();

    Set<String> seriesIds = new TreeSet<>();
    for (SeriesSummary series : api.getSeriesByPublisher("10", null, 0, 10, 30000L).items) {
      seriesIds.add(series.getId());
    }
    assertEquals(new TreeSet<>(Arrays.asList("100", "101")), seriesIds);

    // Two free issues of that publisher, and one the store does not have.
    Set<IssueSummary> picks = new HashSet<>(api.getIssueSummaries(Arrays.asList("1001", "1101"), 30000L));
    // An issue built locally from a proto whose id the server does not have. Validation flags an
    // error, and the cart keeps only the two real ids.
    picks.add(new IssueSummary(new IssueSummaryProto.Builder().comic_id("9999").series_id("100")
        .title("Missing").build()));
    ShoppingCart cart = api.validateCart(picks, user, null);
    assertTrue(cart.hasErrors());
    assertEquals(new TreeSet<>(Arrays.asList("1001", "1101")), itemIds(cart));

    // Dropping the unknown pick lets the second validation come back without errors, so the cart
    // can be ordered.
    picks.removeIf(issue -> issue.getId().equals("9999"));
    ShoppingCart valid = api.validateCart(picks, user, null);
    assertFalse(valid.hasErrors());
    assertEquals(0, api.processOrder(valid).response.status.intValue());

    Set<String> owned = new TreeSet<>();
    for (PurchaseTransaction purchase :
        api.getPurchaseTransactions(user, 0, 10, new HashMap<>()).items) {
      owned.add(purchase.getComicId());
    }
    assertEquals(new TreeSet<>(Arrays.asList("1001", "1101")), owned);
  }

  /**
   * Collects the comic ids into a sorted set, so the assertions do not depend on the cart's item
   * order.
   */
  private static Set<String> itemIds(ShoppingCart cart) {
    Set<String> ids = new TreeSet<>();
    for (ShoppingCart.Item item : cart.items) {
      ids.add(item.getComicId());
    }
    return ids;
  }
}
