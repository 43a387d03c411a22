package com.elnovel.bookstore.impl.purchase.market;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.elnovel.util.Logger;

/**
 * Asks the market to buy a product. The market answers with the intent of its checkout, which is
 * started from the activity; the outcome comes later by broadcast under the request id. The handler
 * learns whether the checkout was started.
 */
class PurchaseRequest extends PendingRequest {
  final String productId;
  private final Activity activity;
  private final BooleanResultHandler resultHandler;

  PurchaseRequest(BillingService service, Activity activity, String productId,
      BooleanResultHandler resultHandler) {
    super(service, -1);
    this.activity = activity;
    this.productId = productId;
    this.resultHandler = resultHandler;
  }

  @Override
  long run() throws RemoteException {
    Bundle request = makeRequestBundle("REQUEST_PURCHASE");
    request.putString("ITEM_ID", productId);
    Bundle response = BillingService.marketService.sendBillingRequest(request);
    PendingIntent checkout = response.getParcelable("PURCHASE_INTENT");
    boolean started = false;
    if (responseCode(response) != ResponseCode.RESULT_OK || checkout == null) {
      Logger.debug("BillingService", "Purchase of " + productId + " not started: "
          + responseCode(response));
    } else {
      try {
        activity.startIntentSender(checkout.getIntentSender(), new Intent(), 0, 0, 0);
        started = true;
      } catch (IntentSender.SendIntentException e) {
        Logger.warn("BillingService", "Could not start the market's checkout", e);
      }
    }
    if (resultHandler != null) {
      resultHandler.onResult(started);
    }
    return started ? response.getLong("REQUEST_ID", -1L) : -1L;
  }

  @Override
  public String toString() {
    return "PurchaseRequest[" + productId + "]";
  }
}
