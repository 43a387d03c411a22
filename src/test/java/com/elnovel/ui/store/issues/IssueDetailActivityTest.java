/*
 * Tests the issue detail screen against a per-test stub server, signed in either through the
 * client's login or through the login activity helper in LoginActivityTest. openDetail goes
 * through StoreActivity and builds the detail from the intent the store starts, and every wait
 * polls through MainThreadWait.awaitAdvancing. The tests cover adding to the cart and opening it
 * from the action bar item, downloading until the button reads Read, borrowing, downloading and
 * returning, the hidden Borrow for a non-member, and returning one of three borrowed books so the
 * wanted issue can be borrowed.
 */
package com.elnovel.ui.store.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.account.LoginActivity;
import com.elnovel.ui.account.LoginActivityTest;
import com.elnovel.ui.store.StoreActivity;
import com.elnovel.ui.store.cart.ShoppingCartActionItemView;
import com.elnovel.ui.store.cart.ShoppingCartActivity;
import com.elnovel.ui.store.unlimited.ReturnBooksActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The issue detail as "reader" sees it: the cart and the download, and signed in with Amazon as
 * the Unlimited member, borrowing and returning; a non-member is offered no Borrow.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDetailActivityTest {
  private StubServer server;
  private final ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();

  /**
   * A new server with a new temporary state directory per test keeps cart, download and borrow
   * state from leaking between tests.
   */
  @Before public void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
  }

  /** "reader" signed in with the app's own form. */
  private void signInWithForm() throws Exception {
    app.getClient().login(new Account2("reader", "reader123"), true);
    waitFor(() -> app.getClient().getState() == AccountState.LOGGED_IN);
  }

  /**
   * Signs in through the login screen with the given credentials. The application's started
   * activities are then cleared, so later peek and get calls see only the activities this test
   * starts.
   */
  private void signIn(String username, String password) throws Exception {
    LoginActivityTest.signInWithAmazon(Robolectric.buildActivity(LoginActivity.class).setup().get(),
        username, password);
    // The user info opens the store, as a sign-in does.
    shadowOf(app).clearNextStartedActivities();
  }

  @After public void stopServer() {
    server.stop();
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.awaitAdvancing(100, condition);
  }

  /**
   * Asks the server through the data client; the cast needs the current user to be the credentials
   * type that signIn produces.
   */
  private boolean borrowedOnServer(String id) {
    return app.getClient().getDataClient()
        .isBookBorrowed((AmazonCredentials) app.getClient().getCurrentUser(), id);
  }

  private IssueDetailActivity openDetail(String issueId) {
    StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
    IssueDetailActivity.start(store, issueId, true);
    return Robolectric.buildActivity(IssueDetailActivity.class,
        shadowOf(store).getNextStartedActivity()).setup().get();
  }

  /**
   * Waits until the Borrow button is both shown and labelled "Borrow" before returning it, so the
   * caller clicks a loaded button.
   */
  private Button openBorrowButton(String issueId) throws Exception {
    Button borrow = (Button) openDetail(issueId).findViewById(R.id.detailBorrow);
    waitFor(() -> borrow.isShown() && borrow.getText().toString().equals("Borrow"));
    return borrow;
  }

  /**
   * Searches children before the view itself and returns the first match in child order, or null
   * when none matches.
   */
  private static View find(View view, Class<?> type) {
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return type.isInstance(view) ? view : null;
  }

  @Test public void issueAddedFromItsDetailIsCountedOnTheActionBarsCartThatOpensTheCart()
      throws Exception {
    signInWithForm();
    IssueDetailActivity detail = openDetail("1002");
    Button action = (Button) detail.findViewById(R.id.detailAction);
    waitFor(() -> action.getText().toString().equals("Add to Cart"));
    action.performClick();
    // The cart item is searched for by class across the whole decor view, because it sits in the
    // action bar and not in the content.
    View cart = find(detail.getWindow().getDecorView(), ShoppingCartActionItemView.class);
    TextView count = (TextView) cart.findViewById(R.id.ShoppingCartActionItemView_count);
    // The count reads "1" after the single add.
    waitFor(() -> count.isShown() && count.getText().toString().equals("1"));

    cart.performClick();
    // The cart activity is started through the application, so the intent is read from the app's
    // shadow and not the detail's.
    assertEquals(ShoppingCartActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void downloadStartedOnTheDetailTurnsItsButtonToRead() throws Exception {
    signInWithForm();
    // Ordering 1001 first means the detail offers Download instead of Add to Cart.
    TestComicsApplication.orderFreeIssues(30_000, true, "1001");
    Button action = (Button) openDetail("1001").findViewById(R.id.detailAction);
    waitFor(() -> action.getText().toString().equals("Download"));
    action.performClick();
    waitFor(() -> action.isEnabled() && action.getText().toString().equals("Read"));
  }

  @Test public void memberBorrowsTheIssueDownloadsItThenReturnsIt() throws Exception {
    signIn("reader", "reader123");
    Button borrow = openBorrowButton("1002");
    borrow.performClick();
    // Waiting for the button to be enabled ensures the borrow request has finished, not just that
    // the label changed.
    waitFor(() -> borrow.isEnabled() && borrow.getText().toString().equals("Return"));
    assertTrue(borrowedOnServer("1002"));
    // The download button is looked up in the same view tree as Borrow.
    Button action = (Button) borrow.getRootView().findViewById(R.id.detailAction);
    action.performClick();
    waitFor(() -> action.isEnabled() && action.getText().toString().equals("Read"));

    borrow.performClick();
    waitFor(() -> borrow.isEnabled() && borrow.getText().toString().equals("Borrow"));
    assertFalse(borrowedOnServer("1002"));
  }

  @Test public void aSignedInNonMemberIsNotOfferedBorrow() throws Exception {
    signIn("browser", "browser123");
    IssueDetailActivity activity = openDetail("1002");
    // Waiting for the progress view to hide ensures the detail has loaded, so a hidden Borrow is
    // not just loading.
    waitFor(() -> !activity.findViewById(R.id.detailProgress).isShown());
    assertFalse(activity.findViewById(R.id.detailBorrow).isShown());
  }

  @Test public void atTheBorrowLimitAReturnMakesRoomForTheIssue() throws Exception {
    signIn("reader", "reader123");
    AmazonCredentials member = (AmazonCredentials) app.getClient().getCurrentUser();
    // Borrows three books directly on the server to put the member at the limit before the detail
    // opens; the return list below must show exactly these three.
    for (String id : new String[] {"1001", "1101", "2001"}) {
      app.getClient().getDataClient().getUnlimitedBook(member, id);
    }
    openBorrowButton("1002").performClick();
    // A borrow at the limit starts another activity; peek leaves the intent in place so the next
    // call can build ReturnBooksActivity from it.
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    ReturnBooksActivity returnBooks = Robolectric.buildActivity(ReturnBooksActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    ListView list = (ListView) returnBooks.findViewById(R.id.returnBooksList);
    waitFor(() -> list.getCount() == 3);

    // Selects the first row; the final assertion expects 1001 to be the book that was returned.
    list.performItemClick(list.getChildAt(0), 0, 0);
    returnBooks.findViewById(R.id.returnBooksButton).performClick();
    // The wanted issue is borrowed only after the return, so borrowing 1002 is awaited before 1001
    // is checked.
    waitFor(() -> borrowedOnServer("1002"));
    assertFalse(borrowedOnServer("1001"));
  }
}
