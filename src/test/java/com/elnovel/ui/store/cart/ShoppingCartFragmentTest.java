/*
 * Drives the cart screen against a per-test stub server as the signed-in reader. openCartWith
 * opens ShoppingCartActivity and adds one issue through the purchase manager, applyPromoCode types
 * a code into the promo row, and completeOrderWithPassword presses Complete Order and answers the
 * password prompt. The tests check the confirmation screen and ownership, a refused promo code,
 * the payment dialog for a paid issue, and that an open My Books updates on return. The cart field
 * is replaced by each openCartWith call and read by items() and row(). waitFor idles the main
 * looper in 20 ms steps up to a 20-second deadline.
 */
package com.elnovel.ui.store.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.mybooks.MyBooksActivity;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The cart screen against the local server: a signed-in reader's cart, its promo code and its order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ShoppingCartFragmentTest {
    /** Rows of a one-item cart: complete order, header, summary, promo code, header, item, complete order. */
    private static final int PROMO_ROW = 3;

    /**
     * Holds each test's server state and is deleted after the test, so orders do not carry over.
     */
    @Rule
    public TemporaryFolder serverState = new TemporaryFolder();

    private final ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
    private StubServer server;
    private ShoppingCartActivity cart;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), serverState.getRoot());
        app.getClient().login(new Account2("reader", "reader123"), true);
        // The setup waits only for a current user to exist, not for a particular account state.
        waitFor(() -> app.getClient().getCurrentUser() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freeIssueWithPromoCodeIsOrderedAndThenOwned() throws Exception {
        openCartWith("1001");
        applyPromoCode("save25");
        // The success wrapper becoming visible shows that the server accepted the code.
        waitFor(() -> row(PROMO_ROW).findViewById(R.id.ShoppingCartItemsAdapter_PromoSuccessWrapper).getVisibility() == View.VISIBLE);

        completeOrderWithPassword();
        // The cart finishing marks the end of the order flow; only then is the confirmation
        // activity checked.
        waitFor(() -> cart.isFinishing());
        assertEquals(PurchaseConfirmationActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        Account2 reader = app.getClient().getCurrentUser();
        // Ownership arrives after the order, so it is polled; the cart is then expected to be
        // empty.
        waitFor(() -> app.getPurchaseManager().getPurchasedIds(reader).contains("1001"));
        assertTrue(app.getPurchaseManager().getCartItems(reader).isEmpty());
    }

    @Test
    public void ordersShowOnTheOpenMyBooksWithoutARefresh() throws Exception {
        // The sign-in has cached the inventory; My Books opens on the one series bought before.
        waitFor(() -> app.loadCounter.get() > 0 && !app.isCachingInventory());
        // Orders 1101 outside the cart and re-caches the inventory. The counter must pass 1, the
        // count left by the sign-in's caching, so the wait covers this second load.
        TestComicsApplication.orderFreeIssues(20000, false, "1101");
        app.cacheUserInventory(true);
        waitFor(() -> app.loadCounter.get() > 1 && !app.isCachingInventory());
        ActivityController<MyBooksActivity> myBooks = Robolectric.buildActivity(MyBooksActivity.class).setup();
        // Exactly one series must show before the loop, so that the counts of 2 and 3 below come
        // from these two orders.
        waitFor(() -> seriesShown(myBooks.get()) == 1);

        // The user stays on the confirmation until the order's sync has ended, then goes back to
        // My Books, the first time by back and the second by "Go to My Books".
        for (String issueId : new String[] {"1001", "3101"}) {
            // My Books is paused and stopped so that it stays in the background while the cart and
            // confirmation run.
            myBooks.pause().stop();
            // Snapshot of the load count; the wait below needs it to rise, so the sync awaited is
            // the one this order started.
            int syncs = app.loadCounter.get();
            openCartWith(issueId);
            completeOrderWithPassword();
            waitFor(() -> cart.isFinishing());
            // The confirmation is built from the intent that the finished cart started.
            PurchaseConfirmationActivity thanks = Robolectric.buildActivity(PurchaseConfirmationActivity.class,
                    shadowOf(cart).getNextStartedActivity()).setup().get();
            waitFor(() -> app.loadCounter.get() > syncs && !app.isCachingInventory());
            // Restarted but not yet resumed; for 3101, the "Go to My Books" intent is delivered
            // with newIntent before resume.
            myBooks.restart();
            if (issueId.equals("3101")) {
                thanks.findViewById(R.id.PurchaseConfirmationActivity_goToPurchases).performClick();
                Intent goToMyBooks = shadowOf(thanks).getNextStartedActivity();
                assertEquals(MyBooksActivity.class.getName(), goToMyBooks.getComponent().getClassName());
                myBooks.newIntent(goToMyBooks);
            }
            myBooks.resume();
            // Starting from one series, the grid must show 2 after 1001 and 3 after 3101, with no
            // refresh called.
            int owned = issueId.equals("1001") ? 2 : 3;
            waitFor(() -> seriesShown(myBooks.get()) == owned);
        }
    }

    @Test
    public void unknownPromoCodeIsRefused() throws Exception {
        openCartWith("1001");
        applyPromoCode("BOGUS");
        // The error view is fetched once and then polled, so it relies on the promo row keeping
        // the same view.
        TextView error = (TextView) row(PROMO_ROW).findViewById(R.id.ShoppingCartItemsAdapter_PromoGiftCodeErrorText);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The discount code BOGUS is not valid.", error.getText().toString());
        // The refused code is not sent again with the next validation.
        assertEquals("", app.getCache().getDiscountCode());
    }

    @Test
    public void paidIssueEndsInThePaymentMethodDialog() throws Exception {
        openCartWith("1002");
        completeOrderWithPassword();
        // For a paid issue, the order flow stops at an alert dialog; getLatestAlertDialog stays
        // null until one is shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.validate_payment_header),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Nothing is owned after the dialog, so the paid issue was not ordered.
        assertTrue(app.getPurchaseManager().getPurchasedIds(app.getClient().getCurrentUser()).isEmpty());
    }

    /** Opens the cart, then adds the issue as the store does; the cart hears it and validates. */
    private void openCartWith(String issueId) throws Exception {
        // The cart is built before the add so it is already showing when the purchase manager
        // reports the new item.
        cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        PurchaseManager purchases = app.getPurchaseManager();
        purchases.addToCart(cart, app.getClient().getDataClient().getIssueSummaries(Collections.singletonList(issueId), 30000L),
                purchases.getCartKey(), "Store");
        // More children than PROMO_ROW means row 3 is laid out, so row(PROMO_ROW) has a holder; a
        // one-item cart has seven rows.
        waitFor(() -> items().getChildCount() > PROMO_ROW);
    }

    private void applyPromoCode(String code) {
        ((EditText) row(PROMO_ROW).findViewById(R.id.ShoppingCartItemsAdapter_PromoGiftCodeEditText)).setText(code);
        row(PROMO_ROW).findViewById(R.id.ShoppingCartItemsAdapter_ApplyPromoButton).performClick();
    }

    /** Taps Complete Order and answers the confirmation with the reader's password. */
    private void completeOrderWithPassword() {
        // Row 0 is the first Complete Order row in the list.
        row(0).findViewById(R.id.ShoppingCartItemsAdapter_CompleteOrderButton).performClick();
        // Idling shows the confirmation dialog before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password goes into the first EditText found in the dialog's view tree.
        editText(confirm.getWindow().getDecorView()).setText("reader123");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int seriesShown(MyBooksActivity myBooks) {
        GridView grid = (GridView) myBooks.findViewById(R.id.grid);
        // Returns 0 while the grid or its adapter is missing, so callers keep polling instead of
        // throwing.
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private RecyclerView items() {
        return (RecyclerView) cart.findViewById(R.id.NewShoppingCartFragment_ItemsView);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // dereferencing that here would throw; openCartWith waits until the promo row exists.
        return items().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Uses a wall-clock deadline 20 s ahead. Each loop advances the looper by 20 ms and then
     * sleeps 20 ms, and the "timed out" assertion fails once the deadline passes with the
     * condition still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
