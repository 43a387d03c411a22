/*
 * Drives My Books in MyBooksActivity for a reader who, before each test, signs in to a local stub
 * server, orders three free books (1001, 1101 and 3101, one per series) and waits for the
 * inventory cache to hold them. The tests act through the series grid, its tile menus, long-tap
 * selection, the list and coverview display modes, sorting and search. They then check what the
 * server, the purchase manager, the library and the screen show. The grid lists Quiet Giants,
 * Skyward Lanterns and Tidewater Tales in that order, so tile 1 is the series of 1001 and 3101
 * belongs to Quiet Giants.
 */
package com.elnovel.ui.mybooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.account.task.BorrowBookTask;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.download2.DownloadManager;
import com.elnovel.list.SortableList;
import com.elnovel.protobuf.network.ImageSetProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.ui.account.LoginActivity;
import com.elnovel.ui.account.LoginActivityTest;
import com.elnovel.ui.mybooks.coverview.Coverview;
import com.elnovel.ui.reader.ComicReaderActivity;
import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * My Books as the launcher shows it to a reader who bought three books from the local server: the
 * grid of their series, and the actions on a series and on a book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MyBooksDisplayFragmentTest {
  /**
   * Each test gets a new state folder, so its server starts without the archives and borrows of
   * earlier tests.
   */
  @Rule public TemporaryFolder state = new TemporaryFolder();

  private StubServer server;
  private ComicsApp app;
  private Account2 user;

  /**
   * Each step waits on the one before it: login has to reach LOGGED_IN before the current user is
   * read, and the cache has to hold all three summaries, with caching finished, before any test
   * opens My Books.
   */
  @Before public void buyThreeBooks() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
    app = (ComicsApp) RuntimeEnvironment.getApplication();
    app.getClient().login(new Account2("reader", "reader123"), true);
    await(() -> app.getClient().getState() == AccountState.LOGGED_IN);
    user = app.getClient().getCurrentUser();
    // 1001, 1101 and 3101 are the ids that every test counts on; 60_000 is the limit handed to the
    // order call.
    TestComicsApplication.orderFreeIssues(60_000, false, "1001", "1101", "3101");
    app.cacheUserInventory(true);
    await(() -> app.getPurchaseManager().getCachedIssueSummaries(
        Arrays.asList("1001", "1101", "3101")).size() == 3 && !app.isCachingInventory());
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void archivingASeriesTakesItsBooksOutOfMyBooks() throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    GridView grid = awaitGrid(activity, 3);
    assertEquals(Arrays.asList("Quiet Giants Vol. 1", "Skyward Lanterns Vol. 1",
        "Tidewater Tales Vol. 1"), tileTitles(grid));

    // Tile 1 is Skyward Lanterns, the series of 1001.
    chooseSeriesOption(grid, 1, R.id.archive);
    // The warning: archiving hides the series' books from My Books.
    ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.posButton).performClick();

    // The grid drops to two tiles only after the archive goes through, so the test waits for it.
    await(() -> grid.getAdapter().getCount() == 2);
    assertEquals(Arrays.asList("Quiet Giants Vol. 1", "Tidewater Tales Vol. 1"), tileTitles(grid));
    assertEquals("1 book archived.", ShadowToast.getTextOfLatestToast());
    // Archived books also leave the unread list.
    assertFalse(app.getPurchaseManager().getUnreadBookIds(user).contains("1001"));
  }

  @Test public void aBorrowedBookShowsInMyBooksAndIsReturnedFromThere() throws Exception {
    AmazonCredentials member = borrowAsAMember("2001");
    MyBooksActivity opened = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    // The borrowed book adds a fourth series, which sorts first by title.
    assertEquals("Clockwork Orchard Vol. 2 #1", openSeries(opened, awaitGrid(opened, 4), 0));

    // The first activity is left showing that series' books, so a second MyBooksActivity is built
    // to get the series grid back.
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    GridView grid = awaitGrid(activity, 4);
    assertEquals(Arrays.asList("Clockwork Orchard Vol. 2", "Quiet Giants Vol. 1",
        "Skyward Lanterns Vol. 1", "Tidewater Tales Vol. 1"), tileTitles(grid));
    // Returning the book from the tile's menu removes the borrowed series once the server has
    // taken the book back.
    chooseSeriesOption(grid, 0, R.id.return_book);
    await(() -> grid.getAdapter().getCount() == 3);
    assertFalse(app.getClient().getDataClient().isBookBorrowed(member, "2001"));
  }

  @Test public void aReturnOfSelectedSeriesThatFailsIsNotToldAsDone() throws Exception {
    borrowAsAMember("2001");
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    ActionMode mode = selectSeries(activity, 4, 0);
    await(() -> mode.getMenu().findItem(R.id.return_book).isVisible());

    // With the server stopped, the return can only fail.
    server.stop();
    mode.getMenu().performIdentifierAction(R.id.return_book, 0);
    // The selection mode closes on its own once the action ends; its delegate's private
    // mActionMode field is read through reflection.
    await(() -> ReflectionHelpers.getField(activity.getDelegate(), "mActionMode") == null);
    // Only the absence of the success toast is checked, not any particular error text.
    assertFalse(app.getString(R.string.n_series_returned, 1).equals(ShadowToast.getTextOfLatestToast()));
  }

  /** Signs the reader in as a member, who borrows the book. */
  private AmazonCredentials borrowAsAMember(String bookId) throws Exception {
    // Signs in through the sign-in page flow of LoginActivityTest, which leaves member credentials
    // as the current user.
    LoginActivityTest.signInWithAmazon(Robolectric.buildActivity(LoginActivity.class).setup().get(),
        "reader", "reader123");
    AmazonCredentials member = (AmazonCredentials) app.getClient().getCurrentUser();
    // getIssueSummaries runs off the main thread through MainThreadWait.offMain with a limit of
    // 60_000, and its first summary is the book's.
    IssueSummary issue = MainThreadWait.offMain(60_000,
        () -> app.getClient().getDataClient().getIssueSummaries(Arrays.asList(bookId), 12000L).get(0));
    new BorrowBookTask().execute(new BorrowBookTask.BorrowRequest(app, issue));
    // BorrowBookTask works in the background; the borrow is done once the purchase manager lists
    // the book as borrowed by the member.
    await(() -> app.getPurchaseManager().getBorrowedBookIds(member).contains(bookId));
    return member;
  }

  @Test public void aBorrowAndAReturnMadeOnTheIssueDetailShowOnTheOpenMyBooks() throws Exception {
    LoginActivityTest.signInWithAmazon(Robolectric.buildActivity(LoginActivity.class).setup().get(),
        "reader", "reader123");
    ActivityController<MyBooksActivity> myBooks =
        Robolectric.buildActivity(MyBooksActivity.class).setup();
    awaitGrid(myBooks.get(), 3);
    // Clears earlier intents so that the next one read is the one sent by
    // IssueDetailActivity.start.
    shadowOf(app).clearNextStartedActivities();
    IssueDetailActivity.start(myBooks.get(), "2001", true);
    Button borrow = (Button) Robolectric.buildActivity(IssueDetailActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.detailBorrow);
    // My Books goes to the background, so it has to pick up the change made on the detail screen
    // when it comes back.
    myBooks.pause().stop();

    // The first pass borrows 2001, so the button turns to Return and My Books shows a fourth tile;
    // the second pass returns it, giving Borrow and three tiles again.
    for (String next : new String[] {"Return", "Borrow"}) {
      await(() -> borrow.isEnabled() && borrow.isShown());
      borrow.performClick();
      await(() -> borrow.isEnabled() && borrow.getText().toString().equals(next));
      // restart and then resume bring My Books back to the front, where the grid has to reflect
      // the detail screen's change.
      myBooks.restart().resume();
      awaitGrid(myBooks.get(), next.equals("Return") ? 4 : 3);
      myBooks.pause().stop();
    }
  }

  @Test public void removingASeriesFromTheDeviceDeletesItsDownloadedBooks() throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    // Downloads 1001 first, so that removing its series has a downloaded book to delete.
    DeviceUtils.requestBookDownload(app, "1001", true, false);
    await(() -> app.getLibrary().isDownloaded("1001"));
    GridView grid = awaitGrid(activity, 3);

    chooseSeriesOption(grid, 1, R.id.remove_from_device);
    AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Remove all books of Skyward Lanterns Vol. 1 from this device?",
        ((TextView) question.findViewById(R.id.message)).getText().toString());
    question.findViewById(R.id.positiveButton).performClick();

    await(() -> !app.getLibrary().isDownloaded("1001"));
    assertEquals("1 book removed from this device.", ShadowToast.getTextOfLatestToast());
    // Removing from the device keeps the series in My Books; only the download goes.
    assertEquals(3, grid.getAdapter().getCount());
  }

  @Test public void markingABookReadInCoverviewTakesItOffTheUnreadList() throws Exception {
    // Before the click 3101 is unread, so the change below comes from the coverview button.
    assertTrue(app.getPurchaseManager().getUnreadBookIds(user).contains("3101"));
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    awaitGrid(activity, 3);

    show(activity, DisplayMode.COVERVIEW);
    Coverview cover = awaitCoverview(activity, "3101");
    cover.findViewById(R.id.mark_as_read).performClick();

    // Checked right after the click, with no wait; 1101 staying unread shows that only the chosen
    // book changed.
    assertFalse(app.getPurchaseManager().getUnreadBookIds(user).contains("3101"));
    assertTrue(app.getPurchaseManager().getUnreadBookIds(user).contains("1101"));
    // The button is disabled for a book that is already read.
    assertFalse(cover.findViewById(R.id.mark_as_read).isEnabled());
  }

  @Test public void tappingASeriesTileShowsItsBooks() throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    assertEquals("Skyward Lanterns Vol. 1 #1", openSeries(activity, awaitGrid(activity, 3), 1));
  }

  @Test public void aSeriesShowsItsBooksInTheirOrderInItWhateverTheirTitles() throws Exception {
    // As text, "#10" sorts before "#2", but positions 2 and 10 put 9002 before 9010, so the
    // expected order shows that books are sorted by position.
    storeBoughtIssue("9010", 10);
    storeBoughtIssue("9002", 2);
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    // Both new issues join series 100, which already has a tile, so the grid still holds 3 tiles.
    GridView series = awaitGrid(activity, 3);
    series.performItemClick(series.getChildAt(1), 1, 1);
    // The same grid id then shows the series' books through a BooksAdapter.
    await(() -> ((GridView) activity.findViewById(R.id.grid)).getAdapter()
        instanceof BooksAdapter);
    ListAdapter books = ((GridView) activity.findViewById(R.id.grid)).getAdapter();
    // The books adapter's items compare equal to the book ids, with 1001 first.
    assertEquals(Arrays.asList("1001", "9002", "9010"),
        Arrays.asList(books.getItem(0), books.getItem(1), books.getItem(2)));
  }

  /**
   * Stores as bought an issue of Skyward Lanterns that the server does not list, titled with its
   * number, with the first issue's cover (the inventory sync drops stored issues without one).
   */
  private void storeBoughtIssue(String id, int position) {
    // 1001 must already be cached, which buyThreeBooks ensures; the URL and size of its cover are
    // copied into a scalable representation.
    ImageDescriptor cover = app.getPurchaseManager()
        .getCachedIssueSummaries(Arrays.asList("1001")).get(0).getCoverImage();
    app.getPurchaseManager().addIssueSummaries(Arrays.asList(new IssueSummary(
        new IssueSummaryProto.Builder().comic_id(id).series_id("100")
            .title("Skyward Lanterns #" + position).issue_position(position)
            .cover_image(new ImageSetProto.Builder().scalable_representation(
                new ImageSetProto.ImageRepresentation.Builder().url(cover.getUri().toString())
                    .width(cover.getWidth()).height(cover.getHeight()).build()).build())
            .build())));
    // markAssociated makes the stored issue count as bought by the reader.
    app.getPurchaseManager().markAssociated(id, user);
  }

  /** Taps the series tile at the position and returns the title of the one book it shows. */
  private static String openSeries(MyBooksActivity activity, GridView series, int position)
      throws Exception {
    // Clicking a series swaps the grid's adapter for a BooksAdapter; the wait also asks for
    // exactly one child, so the series must hold one book.
    series.performItemClick(series.getChildAt(position), position, position);
    await(() -> {
      GridView books = (GridView) activity.findViewById(R.id.grid);
      return books.getAdapter() instanceof BooksAdapter && books.getChildCount() == 1;
    });
    View book = ((GridView) activity.findViewById(R.id.grid)).getChildAt(0);
    return ((TextView) book.findViewById(R.id.title)).getText().toString();
  }

  @Test public void seriesSelectedByALongTapAreDownloaded() throws Exception {
    ActionMode mode = selectSeries(Robolectric.buildActivity(MyBooksActivity.class).setup().get(), 3, 1);
    // The actions show once the selection's books are known.
    await(() -> mode.getMenu().findItem(R.id.download).isVisible());

    mode.getMenu().performIdentifierAction(R.id.download, 0);
    // Only the selected series' book is downloaded; 1101, in Tidewater Tales, is left alone.
    await(() -> app.getLibrary().isDownloaded("1001"));
    assertFalse(app.getLibrary().isDownloaded("1101"));
  }

  @Test public void aFailedArchiveOfSelectedSeriesSaysSo() throws Exception {
    ActionMode mode = selectSeries(Robolectric.buildActivity(MyBooksActivity.class).setup().get(), 3, 1);
    await(() -> mode.getMenu().findItem(R.id.archive).isVisible());

    // Stopping the server after the actions have shown makes the archive itself fail.
    server.stop();
    mode.getMenu().performIdentifierAction(R.id.archive, 0);
    // The archive asks for confirmation first, just as it does from a tile's menu.
    ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.posButton).performClick();
    await(() -> "An error occurred, try again".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test public void aSelectionClosedWhileItsActionsLoadLeavesMyBooksRunning() throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    ActionMode mode = selectSeries(activity, 3, 1);
    // A tap on another series loads the actions again, and the mode closes before they show;
    // then a tap comes before My Books has set up its tiles again.
    GridView grid = (GridView) activity.findViewById(R.id.grid);
    // The test passes only if nothing throws: taps arrive while the selection's actions are still
    // loading and after the mode has closed.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    mode.finish();
    grid.performItemClick(grid.getChildAt(2), 2, 2);
    // Lets the background work finish before idling the main looper delivers its results.
    Thread.sleep(1000);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Long taps a series tile among the tiles shown; the selection's mode loads its actions. */
  private static ActionMode selectSeries(MyBooksActivity activity, int tiles, int tile)
      throws Exception {
    GridView grid = awaitGrid(activity, tiles);
    // Calls the long-click listener directly instead of simulating a press.
    grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(tile), tile, tile);
    // Idles the main looper so that the action mode starts.
    shadowOf(Looper.getMainLooper()).idle();
    // Reads the mode from the delegate's private mActionMode field; it is null if no mode was
    // started.
    return ReflectionHelpers.getField(activity.getDelegate(), "mActionMode");
  }

  @Test public void backFromCoverviewShowsTheListTheMenuNamesWithoutTheSeriesArchivedThere()
      throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    awaitGrid(activity, 3);
    show(activity, DisplayMode.LIST);
    // The list view exists only once the list mode has been set up.
    await(() -> activity.findViewById(R.id.list) != null);

    show(activity, DisplayMode.COVERVIEW);
    // 3101 is in Quiet Giants, so archiving it from coverview takes that series out.
    awaitCoverview(activity, "3101").findViewById(R.id.btn_archive).performClick();
    ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.posButton).performClick();
    // The coverview for 3101 is gone once the archive is through.
    await(() -> coverview(activity, "3101") == null);
    activity.onBackPressed();

    ListView list = (ListView) activity.findViewById(R.id.list);
    // Five rows: rowTitles finds two enabled series rows after row 0, which leaves two disabled
    // header rows.
    await(() -> list.getAdapter() != null && list.getCount() == 5);
    assertEquals(Arrays.asList("Skyward Lanterns Vol. 1", "Tidewater Tales Vol. 1"), rowTitles(list));
    // Back returns to the list mode that the display menu still names.
    assertEquals(DisplayMode.LIST.ordinal(),
        ((Spinner) activity.findViewById(R.id.display_mode)).getSelectedItemPosition());
    show(activity, DisplayMode.GRID);
    awaitGrid(activity, 2);
  }

  @Test public void archivingABookInCoverviewLeavesTheBookBeforeItAtItsPlaceInTheList()
      throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    awaitGrid(activity, 3);
    // One list of the three books: Quiet Giants, Skyward Lanterns, Tidewater.
    sortByPurchaseDate(activity);
    show(activity, DisplayMode.COVERVIEW);
    TextView firstPosition = (TextView) awaitCoverview(activity, "3101")
        .findViewById(R.id.coverview_position);
    // With the three books in one list by purchase date, 3101 comes first, hence (1 of 3).
    assertEquals("(1 of 3)", firstPosition.getText().toString());

    // Archives 1001, the second book, so 3101 stays first and only the total drops.
    awaitCoverview(activity, "1001").findViewById(R.id.btn_archive).performClick();
    ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.posButton).performClick();
    // The label updates once the archive goes through; waiting for the " of 2)" ending keeps it
    // from being read too early.
    await(() -> firstPosition.getText().toString().endsWith(" of 2)"));
    assertEquals("(1 of 2)", firstPosition.getText().toString());
  }

  @Test public void aTitleSearchFindsItsBookGroupedByPurchaseDate() throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    awaitGrid(activity, 3);
    GridView grid = sortByPurchaseDate(activity);

    ((MyBooksDisplayFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("tag_activeFragment")).onSearchQueryChanged("quiet");
    // The first tile's list shrinks to one book once the search applies; its toString shows the
    // ids, here [3101] for Quiet Giants.
    await(() -> ((SortableList<?, ?>) grid.getAdapter().getItem(0)).size() == 1);
    assertEquals("[3101]", grid.getAdapter().getItem(0).toString());
  }

  @Test public void tappingADownloadingBooksControlCancelsItsDownload() throws Exception {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    awaitGrid(activity, 3);
    show(activity, DisplayMode.COVERVIEW);
    Coverview cover = awaitCoverview(activity, "3101");
    // Without the server the download keeps trying to fetch the book.
    server.stop();
    cover.findViewById(R.id.downloadButton).performClick();
    View spinner = cover.findViewById(R.id.downloadProgress);
    // The progress spinner becomes visible once the download has started.
    await(() -> spinner.getVisibility() == View.VISIBLE);

    // Tapping the spinner asks before it cancels.
    spinner.performClick();
    AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.cancel_download_warning),
        ((TextView) warning.findViewById(R.id.message)).getText().toString());
    warning.findViewById(R.id.positiveButton).performClick();

    DownloadManager downloads = app.getPurchaseManager().getDownloadManager();
    // The cancel is finished when the task is gone and the download button shows again.
    await(() -> downloads.getDownloadTask("3101") == null
        && cover.findViewById(R.id.downloadButton).getVisibility() == View.VISIBLE);
    // No partial book is left in the external library folder.
    assertFalse(new File(app.getExternalFilesDir("library"), "3101").exists());
    assertFalse(app.getLibrary().isDownloaded("3101"));
  }

  @Test public void aBookReadToItsEndShowsReadInCoverviewAndLeavesInProgress() throws Exception {
    // commit writes the preference at once, before the reader opens 3101.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(
        app.getString(R.string.preference_key_guided_view_default_for_new_books), false)
        .commit();
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    DeviceUtils.requestBookDownload(app, "3101", true, false);
    await(() -> app.getLibrary().isDownloaded("3101"));
    awaitGrid(activity, 3);
    show(activity, DisplayMode.COVERVIEW);
    Coverview cover = awaitCoverview(activity, "3101");
    assertTrue(cover.findViewById(R.id.mark_as_read).isEnabled());

    // Since 3101 is downloaded, its download button opens the reader, whose started intent is used
    // to build ComicReaderActivity.
    cover.findViewById(R.id.downloadButton).performClick();
    ActivityController<ComicReaderActivity> reader = Robolectric.buildActivity(
        ComicReaderActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    View pages = ((ViewGroup) reader.get().findViewById(android.R.id.content)).getChildAt(0);
    // A place in the book, then its end.
    swipeLeft(pages);
    // After a pause and a resume of the reader, 3101 counts as in progress.
    reader.pause().resume();
    assertTrue(app.getPurchaseManager().getInProgressBookIds(user, null).contains("3101"));
    swipeLeft(pages);
    swipeLeft(pages);
    // Two more swipes reach the end, where a dialog opens; it is dismissed before the reader
    // closes.
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    // Once the reader is destroyed, 3101 counts as read and no longer as in progress.
    reader.pause().stop().destroy();

    assertFalse(cover.findViewById(R.id.mark_as_read).isEnabled());
    assertFalse(app.getPurchaseManager().getInProgressBookIds(user, null).contains("3101"));
  }

  /** Sorts by purchase date: the three books, bought the same day, make one list. */
  private static GridView sortByPurchaseDate(MyBooksActivity activity) throws Exception {
    ((Spinner) activity.findViewById(R.id.sort_mode))
        .setSelection(SortMode.PURCHASE_DATE.ordinal());
    // The grid first shrinks to one tile, and then that tile's list has to hold all three books.
    GridView grid = awaitGrid(activity, 1);
    await(() -> ((SortableList<?, ?>) grid.getAdapter().getItem(0)).size() == 3);
    return grid;
  }

  private static GridView awaitGrid(MyBooksActivity activity, int tiles) throws Exception {
    await(() -> {
      GridView grid = (GridView) activity.findViewById(R.id.grid);
      // Asking for the child count as well makes the wait last until the tiles are laid out, not
      // just counted.
      return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == tiles
          && grid.getChildCount() == tiles;
    });
    // Looked up again, because the grid found inside the wait is not kept.
    return (GridView) activity.findViewById(R.id.grid);
  }

  private static List<String> tileTitles(GridView grid) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      // Each tile is built afresh from the adapter with no convertView, so there is a title for
      // every position, whether laid out or not.
      View tile = grid.getAdapter().getView(i, null, grid);
      titles.add(((TextView) tile.findViewById(R.id.title)).getText().toString());
    }
    return titles;
  }

  /** Opens the series tile's options, as a tap on its button does, and picks the action. */
  private static void chooseSeriesOption(GridView grid, int tile, int action) {
    // Tile indexes count the grid's children, so the tile has to be laid out.
    grid.getChildAt(tile).findViewById(R.id.series_options).performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(action, 0);
    // Idles the main looper so that work posted by the action runs before the test goes on.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Picks the display mode in the My Books menu. */
  private static void show(MyBooksActivity activity, DisplayMode mode) {
    ((Spinner) activity.findViewById(R.id.display_mode)).setSelection(mode.ordinal());
  }

  private static Coverview awaitCoverview(MyBooksActivity activity, String bookId) throws Exception {
    await(() -> coverview(activity, bookId) != null);
    return coverview(activity, bookId);
  }

  private static Coverview coverview(MyBooksActivity activity, String bookId) {
    List<Coverview> covers = new ArrayList<>();
    findCoverviews(activity.getWindow().getDecorView(), covers);
    // Walks the whole window from the decor view and takes the first coverview that shows the
    // book; returns null when none does.
    return covers.stream().filter(c -> c.getIssue() != null && c.getIssue().getId().equals(bookId))
        .findFirst().orElse(null);
  }

  /** The series rows of the list, below its download queue's row and between its headers. */
  private static List<String> rowTitles(ListView list) {
    List<String> titles = new ArrayList<>();
    // Starts at 1 to skip the download queue row, and keeps only enabled rows, which are the
    // series.
    for (int i = 1; i < list.getCount(); i++) {
      if (list.getAdapter().isEnabled(i)) {
        titles.add(((SortableList<?, ?>) list.getItemAtPosition(i)).getTitle().toString());
      }
    }
    return titles;
  }

  private static void swipeLeft(View view) {
    long time = SystemClock.uptimeMillis();
    // A drag from x 300 to x 100 at a fixed y: 200 pixels to the left within 60 ms.
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 400, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, 400, 0));
  }

  private static void findCoverviews(View view, List<Coverview> found) {
    // A Coverview's own children are not searched.
    if (view instanceof Coverview) {
      found.add((Coverview) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        findCoverviews(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Waits through MainThreadWait with a limit of 60_000, above the 20000 and 20_000 used in the
    // other tests, since orders, syncs and downloads run here.
    MainThreadWait.await(60_000, condition);
  }
}
