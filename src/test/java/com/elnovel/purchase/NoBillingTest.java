/*
 * Runs the purchase flow in an app whose billing provider never reports ready, and checks that the
 * user sees the no-billing message in an alert dialog. The @Config on the class swaps in
 * UnavailableBillingApp for every test here.
 */
package com.elnovel.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calderex.comics.TestComicsApplication;
import com.elnovel.R;
import com.elnovel.client.ComicClient;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.ui.mybooks.MyBooksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Without billing, buying an issue ends in the app's own no-billing message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoBillingTest.UnavailableBillingApp.class)
public class NoBillingTest {
  /** The app with billing that is not available: set among the tests alone. */
  public static class UnavailableBillingApp extends TestComicsApplication {
    /**
     * The PurchaseManager that the app builds gets this provider, which changes only isReady from
     * UnpaidBillingProvider.
     */
    @Override protected BillingProvider createPurchaseHandler(ComicClient client) {
      return new UnpaidBillingProvider(this, client) {
        @Override public boolean isReady() {
          return false;
        }
      };
    }
  }

  @Test public void unavailableBillingLeadsToTheNoBillingMessage() {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    PurchaseManager manager = ((ComicsApp) activity.getApplication()).getPurchaseManager();
    // A summary with a sku, built locally; no server is started for this test.
    IssueSummary issue = new IssueSummary(new IssueSummaryProto.Builder().comic_id("1")
        .series_id("100").title("Night Watch").issue_num("1").sku("NW1").build());

    // As the sign-in screen resumes a purchase (ui/account/LoginFragment.restorePendingPurchase).
    manager.startPurchaseFlow(activity, issue, "$0.99", "Night Watch #1", "Night Watch",
        manager.getAccount(), manager.getComicClient().getCurrentUser(), "store");

    // The dialog is read as soon as startPurchaseFlow returns, with no looper idling, so the
    // message has to be shown within that call.
    assertEquals(activity.getString(R.string.purchase_error_no_billing_service),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
