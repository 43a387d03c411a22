package com.elnovel.bookstore.impl.purchase.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The market billing service answers unpaid: billing is not supported and no purchase starts. */
@RunWith(RobolectricTestRunner.class)
public class MarketBillingTest {
  @Test public void marketBillingIsUnsupportedAndStartsNoPurchase() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    BillingService billing = new BillingService(activity, null);
    List<String> answers = new ArrayList<>();

    // Both wait for the service to connect, then run in order.
    assertTrue(billing.checkBillingSupported(supported -> answers.add("supported " + supported)));
    assertTrue(billing.requestPurchase(activity, "NW1", started -> answers.add("started " + started)));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("supported false", "started false"), answers);
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }
}
