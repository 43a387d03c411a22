/*
 * Works against the PurchaseManager of the running app. One test checks the cart's cap of 150
 * items per user. The other marks a purchase as associated and checks that it stays among the
 * downloadable ids until an inventory sync against a local stub server caches its summary.
 */
package com.elnovel.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calderex.comics.MainThreadWait;
import com.elnovel.R;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.protobuf.network.IssueSummaryProto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The purchase engine as the app builds it: its cart, and a purchase reaching the summary cache. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PurchaseManagerTest {
    /**
     * Each test gets a fresh folder, so the stub server starts with empty state and orders from
     * one test never show in the next.
     */
    @Rule
    public TemporaryFolder serverState = new TemporaryFolder();

    @Test
    public void cartHoldsAtMost150Items() {
        ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
        PurchaseManager purchases = app.getPurchaseManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Account2 user = new Account2("reader", "reader123");
        List<IssueSummary> issues = new ArrayList<>();
        // 151 issues with ids 5000 to 5150, one more than the cart holds.
        for (int i = 0; i < 151; i++) {
            issues.add(new IssueSummary(new IssueSummaryProto.Builder()
                    .comic_id(String.valueOf(5000 + i)).series_id("100").title("Issue " + i).build()));
        }

        assertTrue(purchases.addToCart(activity, issues.subList(0, 140), user, null));
        // 140 plus these 11 make 151, yet the cart ends with 150 and the call still returns true:
        // it adds what fits and shows the too-many-items toast.
        assertTrue(purchases.addToCart(activity, issues.subList(140, 151), user, null));
        assertEquals(150, purchases.getCartItems(user).size());
        assertEquals(app.getString(R.string.too_many_items_in_your_cart),
                ShadowToast.getTextOfLatestToast());
        // Once the cart is full, adding the 151st issue returns false.
        assertFalse(purchases.addToCart(activity, issues.subList(150, 151), user, null));
    }

    @Test
    public void recordedPurchaseIsCachedByTheInventorySync() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT,
                new File("stubs/server/data"), serverState.getRoot());
        try {
            ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
            PurchaseManager purchases = app.getPurchaseManager();
            app.getClient().login(new Account2("reader", "reader123"), true);
            // login works in the background, so the current user is read only after it has been
            // set.
            waitFor(() -> app.getClient().getCurrentUser() != null);
            Account2 reader = app.getClient().getCurrentUser();

            // As the cart does once the server took the order.
            purchases.markAssociated("1001", reader);
            // markAssociated queues the id as downloadable until its summary is cached.
            assertEquals(Collections.singletonList("1001"), purchases.getDownloadableItemIds());

            app.cacheUserInventory(true);
            // Waits until series 100 is cached, the sign that the sync has stored the bought
            // issue's summary.
            waitFor(() -> !purchases.getCachedSeriesIds(Collections.singletonList("100")).isEmpty());
            assertEquals("1001", purchases.getCachedIssueSummaries(
                    Collections.singletonList("1001")).get(0).getId());
            // Once the sync has cached the summary for 1001, that id is off the downloadable list.
            assertTrue(purchases.getDownloadableItemIds().isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Waits through MainThreadWait, with a limit of 20000, for the condition to hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        MainThreadWait.await(20000, done);
    }
}
