/*
 * Signs in, opens the store and then an issue detail, adds the issue to the wish list with its
 * button, and then opens the featured page for the wish-list section and waits for a given title
 * to show. Each activity is built from the intent that the previous one started, and the stub
 * server is stopped in finally.
 */
package com.elnovel.ui.store.featured;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.store.StoreActivity;
import com.elnovel.ui.store.StoreSection;
import com.elnovel.ui.store.issues.IssueDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The wish list: an issue added from its detail is listed on the wish list page. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedActivityTest {
  /**
   * Every wait in this test goes through MainThreadWait.awaitAdvancing with the argument 100.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.awaitAdvancing(100, condition);
  }

  /**
   * Depth-first search for a shown TextView whose whole text equals the given string; a partial
   * match does not count, and a hidden TextView gives false.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && view.isShown()) {
      return ((TextView) view).getText().toString().equals(text);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test public void issueAddedFromItsDetailIsOnTheWishList() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
      app.getClient().login(new Account2("reader", "reader123"), true);
      waitFor(() -> app.getClient().getState() == AccountState.LOGGED_IN);
      StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
      IssueDetailActivity.start(store, "2001", true);
      IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class,
          shadowOf(store).getNextStartedActivity()).setup().get();
      Button wishList = (Button) detail.findViewById(R.id.detailWishList);
      // The detail loads after setup, so the test waits until the button is both shown and offers
      // the add.
      waitFor(() -> wishList.isShown() && wishList.getText().toString().equals("Add to Wish List"));
      wishList.performClick();
      // The label changing to remove confirms that the add went through before the wish-list page
      // opens.
      waitFor(() -> wishList.getText().toString().equals("Remove from Wish List"));

      // Started with the detail as context, so the intent is read from the detail's shadow.
      FeaturedActivity.start(detail, StoreSection.WISH_LIST);
      FeaturedActivity page = Robolectric.buildActivity(FeaturedActivity.class,
          shadowOf(detail).getNextStartedActivity()).setup().get();
      // The page fills in after setup, so the title is polled rather than asserted once.
      waitFor(() -> shows(page.findViewById(R.id.contentContainer), "Clockwork Orchard Vol. 2 #1"));
    } finally {
      server.stop();
    }
  }
}
