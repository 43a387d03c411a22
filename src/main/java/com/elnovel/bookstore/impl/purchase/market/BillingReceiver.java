/*
 * Forwards in-app billing broadcasts from the Market app to BillingService by starting it with an
 * explicit Intent for each recognised action. A purchase state change passes its signed data and
 * signature on unchanged, an in-app notification becomes a GET_PURCHASE_INFORMATION request
 * carrying the notification id, and a response code passes on the request id and code index; any
 * other action is only logged.
 */
package com.elnovel.bookstore.impl.purchase.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnovel.util.Logger;

public class BillingReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Logger.verbose("BillingReceiver",
        "in onReceive(Context context, Intent intent). Received Action: " + action);

    if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
      String signedData = intent.getStringExtra("inapp_signed_data");
      String signature = intent.getStringExtra("inapp_signature");
      Logger.verbose("BillingReceiver",
          "in purchaseStateChanged. sending ACTION_PURCHASE_STATE_CHANGED to BillingService.");
      Intent purchaseChangedIntent =
          new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
      // setClass makes the Intent explicit, so it reaches only BillingService, whose onStart
      // handles this same action string.
      purchaseChangedIntent.setClass(context, BillingService.class);
      purchaseChangedIntent.putExtra("inapp_signed_data", signedData);
      purchaseChangedIntent.putExtra("inapp_signature", signature);
      context.startService(purchaseChangedIntent);
    } else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
      String notifyId = intent.getStringExtra("notification_id");

      Logger.debug("BillingReceiver", "notifyId: " + notifyId);

      Logger.verbose("BillingReceiver",
          "in notify(Context context, String notifyId); sending ACTION_GET_PURCHASE_INFORMATION to BillingService. NotifyId: "
              + notifyId);

      // The action is renamed here because BillingService's onStart has no branch for
      // IN_APP_NOTIFY but does handle GET_PURCHASE_INFORMATION.
      Intent getPurchaseInformationIntent =
          new Intent("com.elnovel.comics.GET_PURCHASE_INFORMATION");
      getPurchaseInformationIntent.setClass(context, BillingService.class);
      getPurchaseInformationIntent.putExtra("notification_id", notifyId);
      context.startService(getPurchaseInformationIntent);

    } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
      // Missing extras fall back to request id -1 and the RESULT_ERROR ordinal; BillingService
      // applies the same defaults when it reads them back.
      long requestId = intent.getLongExtra("request_id", -1L);
      int responseCodeIndex =
          intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR
              .ordinal());

      Logger.verbose("BillingReceiver",
          "in checkResponseCode(Context context, long requestId, int responseCodeIndex); requestId:"
              + requestId + "; responseCode:" + ResponseCode.fromIndex(responseCodeIndex));

      Intent checkResponseCodeIntent =
          new Intent("com.android.vending.billing.RESPONSE_CODE");
      checkResponseCodeIntent.setClass(context, BillingService.class);
      checkResponseCodeIntent.putExtra("request_id", requestId);
      checkResponseCodeIntent.putExtra("response_code", responseCodeIndex);
      context.startService(checkResponseCodeIntent);
    } else {
      Logger.info("BillingReceiver", "unexpected action: " + action);
    }
  }
}
