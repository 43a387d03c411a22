/*
 * Registers a listener with the billing provider that records each result as text. It then starts
 * the purchase activity with the SKU NW1 in its intent and runs the main looper once. The test
 * expects the activity to be finishing with exactly one failure whose code is null. A success is
 * recorded as an entry too, so it would break the equality check.
 */
package com.calderex.comics.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseResultListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase activity hands its SKU to the app's billing, which answers unpaid, and ends. */
@RunWith(RobolectricTestRunner.class)
public class MarvelPurchaseActivityTest {
  /**
   * Each result appends one entry, so the final equality check also catches a result delivered
   * twice.
   */
  private final List<String> failures = new ArrayList<>();
  // The billing provider holds its listeners weakly.
  private final PurchaseResultListener listener = new PurchaseResultListener() {
    @Override public void onSuccess(String sku, String orderId) {
      failures.add("bought " + sku);
    }

    @Override public void onFailure(String sku, String code) {
      failures.add(sku + " " + code);
    }
  };

  @Test public void purchaseOfTheSkuEndsUnpaid() {
    ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();
    app.getPurchaseManager().getBillingProvider().addResultListener(listener,
        MainThreadDispatcher.getInstance());

    MarvelPurchaseActivity activity = Robolectric.buildActivity(MarvelPurchaseActivity.class,
        new Intent(app, MarvelPurchaseActivity.class).putExtra("sku", "NW1")).setup().get();
    // Results reach the listener through the main-thread dispatcher, so they arrive only once the
    // main looper runs.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    // "NW1 null" means onFailure received the SKU and a null code.
    assertEquals(List.of("NW1 null"), failures);
  }
}
