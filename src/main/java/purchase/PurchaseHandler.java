package purchase;

import android.app.Activity;

/**
 * Starts the store's purchase flow for one SKU from an activity.
 */
public interface PurchaseHandler {
  void startPurchase(Activity activity, String sku);
}
