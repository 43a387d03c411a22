/*
 * Tests the smart lists screen against a stub server. Before each test, a new server starts with
 * its state in a temporary folder, and the reader signs in and orders three issues through the
 * data client. The tests compare the titles shown by SmartListsActivity with the lists the sync
 * manager holds. They restart the server with its lists emptied, mark a book read through the
 * action mode, sync after signing out, and pause the screen in the middle of a load. awaitLists
 * waits for a non-empty adapter, and await polls with a 60-second limit.
 */
package com.elnovel.ui.smartlists;

import android.os.Looper;
import android.support.v7.view.ActionMode;
import android.widget.GridView;
import android.widget.ListView;

import com.calderex.comics.MainThreadWait;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookList.BookListType;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart lists of the local server's subscribed reader, who owns the three free issues.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartListsTest {
    /**
     * JUnit deletes this folder after each test; the setup and the server-restart test both create
     * their server folders inside it.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private ComicsApp app;

    @Before
    public void signInWithThreeBooks() throws Exception {
        // A new state folder per test means that orders or read marks from one test are not seen
        // by the next.
        server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), folder.newFolder());
        app = (ComicsApp) RuntimeEnvironment.getApplication();
        app.getClient().login(new Account2("reader", "reader123"), true);
        await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
        ApiClient client = app.getClient().getDataClient();
        Account2 user = app.getClient().getCurrentUser();
        // The order and the purchase sync run on a worker thread, while await polls on the test
        // thread until the future is done.
        Future<?> order = Executors.newSingleThreadExecutor().submit(() -> {
            client.processOrder(client.validateCart(new HashSet<>(client.getIssueSummaries(
                    Arrays.asList("1001", "1101", "3101"), 12000L)), user, null));
            // syncPurchases loads the new ownership into the purchase manager before any test
            // opens the lists.
            app.getPurchaseManager().syncPurchases();
        });
        await(order::isDone);
        // get() rethrows any failure from the worker inside an ExecutionException, so a failed
        // order fails the setup instead of going unnoticed.
        order.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheServersListsAndTheDeviceListsWhenTheServerHasNone() throws Exception {
        ListView lists = awaitLists(Robolectric.buildActivity(SmartListsActivity.class).setup().get());
        assertEquals(Arrays.asList("Recommended", "Recently Purchased", "Unread"), titles(lists));
        // The device filter leaves out the lists that the server fills.
        lists.getRootView().findViewById(R.id.device).performClick();
        // The device filter drops the first title, so three titles become two.
        assertEquals(Arrays.asList("Recently Purchased", "Unread"), titles(lists));

        // The server is stopped first so that the restarted one can bind DEFAULT_PORT again.
        server.stop();
        File data = folder.newFolder();
        // Copies every stub data file into a new folder, so editing store.json leaves the shared
        // source data untouched.
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        File store = new File(data, "store.json");
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
        // Replaces the "lists" value with an empty array and writes the whole JSON back as UTF-8,
        // so the restarted server returns no lists.
        Files.write(store.toPath(), settings.put("lists", new JSONArray()).toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(StubServer.DEFAULT_PORT, data, folder.newFolder());

        lists = awaitLists(Robolectric.buildActivity(SmartListsActivity.class).setup().get());
        assertEquals(Arrays.asList("Recently Purchased", "Unread"), titles(lists));
        // With no server lists, the sync manager holds no Recommended list at all, only the device
        // lists.
        assertEquals(null, app.getSyncManager().getBookList(BookListType.RECOMMENDED));
    }

    @Test
    public void markingABookReadTakesItOffTheUnreadList() throws Exception {
        SmartListsActivity activity = Robolectric.buildActivity(SmartListsActivity.class).setup().get();
        ListView lists = awaitLists(activity);
        // Row 2 is Unread, going by the order asserted in the first test; its seeAll button opens
        // the single-list view.
        lists.getAdapter().getView(2, null, lists).findViewById(R.id.seeAll).performClick();
        // The lists view leaving the activity shows that the single-list fragment has replaced it.
        await(() -> activity.findViewById(R.id.listView) == null);
        GridView grid = (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("ShowSingleListFragment").getView();
        // The first grid item is the book id that must later drop out of the Unread list.
        String book = (String) grid.getAdapter().getItem(0);

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        // The action mode started by the long click is read from the activity delegate's private
        // mActionMode field by reflection.
        ActionMode mode = ReflectionHelpers.getField(activity.getDelegate(), "mActionMode");
        // The menu item is invoked only once it is visible.
        await(() -> mode.getMenu().findItem(R.id.mark_as_read).isVisible());
        mode.getMenu().performIdentifierAction(R.id.mark_as_read, 0);

        // The action schedules a sync; back on the lists, they show what it brought.
        await(() -> !app.getSyncManager().getBookList(BookListType.UNREAD).contains(book));
        activity.onBackPressed();
        // The Unread row starts with the three owned issues, and the size drops to 2 once the
        // marked book is gone; the wait ends when the returned lists show the synced result.
        await(() -> ((BookList) lists.getAdapter().getItem(2)).size() == 2);
        assertEquals(BookListType.UNREAD, ((BookList) lists.getAdapter().getItem(2)).type);
        assertFalse(((BookList) lists.getAdapter().getItem(2)).contains(book));
    }

    @Test
    public void aSyncAfterSigningOutKeepsTheDeviceLists() throws Exception {
        awaitLists(Robolectric.buildActivity(SmartListsActivity.class).setup().get());
        // After this the client is signed out, yet the next line's sync must still produce lists.
        app.getClient().logout(true);
        // The app's syncs still run signed out (clearing the cache starts one).
        app.getSyncManager().requestSync();
        // Unlike the server's lists, the device lists have no Recommended.
        await(() -> app.getSyncManager().getBookList(BookListType.UNREAD) != null
                && app.getSyncManager().getBookList(BookListType.RECOMMENDED) == null);
        // Reads five list types in a fixed order and records null for a missing list; the expected
        // trailing null means there is no Borrowed list when signed out.
        List<String> titles = new ArrayList<>();
        for (BookListType type : Arrays.asList(BookListType.IN_PROGRESS, BookListType.RECENTLY_DOWNLOADED,
                BookListType.RECENTLY_PURCHASED, BookListType.UNREAD, BookListType.BORROWED)) {
            BookList list = app.getSyncManager().getBookList(type);
            titles.add(list == null ? null : list.title);
        }
        assertEquals(Arrays.asList("In Progress", "Recently Downloaded", "Recently Purchased", "Unread", null),
                titles);
    }

    @Test
    public void leavingTheListsWhileTheyLoadStopsTheSpinnerUntilTheyLoadAgain() throws Exception {
        // Left before the main thread has run again (no visible()), so its load is cancelled
        // before its answer can arrive.
        ActivityController<SmartListsActivity> controller =
                Robolectric.buildActivity(SmartListsActivity.class).create().start().resume();
        // Held before the pause so that the same view is checked again after the restart.
        CXSwipeRefreshLayout refresh =
                (CXSwipeRefreshLayout) controller.get().findViewById(R.id.swipeRefreshLayout);
        // Paused and stopped without idling first, so the load started by resume has not delivered
        // its answer yet.
        controller.pause().stop();
        // Idling now runs whatever the stop left queued; after that the spinner must be hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isRefreshingShown());

        // Back on the screen, the lists load again.
        controller.restart().resume();
        // Checked right after resume with no idle in between, so the spinner must be shown at once
        // when the screen comes back.
        assertTrue(refresh.isRefreshingShown());
        // visible() attaches the window, and the test then waits until the lists have loaded
        // again.
        awaitLists(controller.visible().get());
    }

    /**
     * Casts every adapter item to BookList, so any other item type in the adapter would throw a
     * ClassCastException here.
     */
    private static List<String> titles(ListView lists) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lists.getAdapter().getCount(); i++) {
            titles.add(((BookList) lists.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    private static ListView awaitLists(SmartListsActivity activity) throws InterruptedException {
        ListView lists = (ListView) activity.findViewById(R.id.listView);
        // The adapter is checked for null before it is counted, because it may not be set until
        // the first load arrives.
        await(() -> lists.getAdapter() != null && lists.getAdapter().getCount() > 0);
        return lists;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        MainThreadWait.await(60_000, condition);
    }
}
