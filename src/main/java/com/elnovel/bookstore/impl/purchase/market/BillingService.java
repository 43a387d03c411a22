/*
 * Runs the app side of Market in-app billing: it binds to the Market billing service, drains a
 * shared queue of pending requests once the connection is up, and handles the commands
 * BillingReceiver forwards through startService. Two kinds of instance share the static fields:
 * one built by the app with a PurchaseListener, through which purchases and checks are submitted,
 * and one created by the system for started commands, which reads that same listener, queue and
 * request map. Response codes find their request by id and report a PurchaseState to the listener.
 */
package com.elnovel.bookstore.impl.purchase.market;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnovel.util.Logger;
import com.market.billing.aidl.MarketBillingService;
import com.market.billing.aidl.MarketBillingServiceStub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BillingService extends Service implements ServiceConnection {

  /**
   * Static so the system-created instance running onStart reaches the listener set through the
   * two-argument constructor; until that runs it is null and callbacks are skipped.
   */
  private static PurchaseListener purchaseListener;
  private final Context context;
  static MarketBillingService marketService;
  static final Class[] paramTypes = {
      IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE
  };
  /**
   * Requests waiting for the binding, drained head first in onServiceConnected; requestsById maps
   * a Long request id to its PendingRequest so RESPONSE_CODE commands can find it.
   */
  static final LinkedList pendingRequests = new LinkedList();
  static final Map requestsById = new HashMap();
  String packageName;

  /**
   * Used when the system creates the service; the context is the service itself and packageName is
   * filled in later by onCreate.
   */
  public BillingService() {
    context = this;
  }

  public BillingService(Context context, PurchaseListener purchaseListener) {
    this.context = context;
    packageName = context.getPackageName();
    BillingService.purchaseListener = purchaseListener;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means no client can bind to this service; it is driven only through
    // startService commands.
    return null;
  }

  @Override
  public void onCreate() {
    packageName = getPackageName();
  }

  @Override
  public void onStart(Intent intent, int startId) {

    try {
      String action = intent.getAction();
      if ("com.elnovel.comics.CONFIRM_NOTIFICATION".equals(action)) {
        confirmNotifications(startId,
            intent.getStringArrayExtra("notification_id"));
        return;
      }
      if ("com.elnovel.comics.GET_PURCHASE_INFORMATION".equals(action)) {
        String[] notificationIds =
            {intent.getStringExtra("notification_id")};

        Logger.verbose("BillingService",
            "in getPurchaseInformation(int startId, String[] notifyIds)  notificationIds:"
                + Arrays.toString(notificationIds));

        new GetPurchaseInformation(this, startId, notificationIds).submit();
        return;
      }
      if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
        String signedData = intent.getStringExtra("inapp_signed_data");
        String signature = intent.getStringExtra("inapp_signature");

        Logger.verbose("BillingService",
            "in purchaseResponse(int startId, String signedData, String signature)");

        if (purchaseListener != null) {
          purchaseListener.onPurchaseStateChanged(startId, signedData, signature);
        }

        return;
      }
      if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
        long requestId = intent.getLongExtra("request_id", -1L);
        int responseCodeIndex =
            intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR
                .ordinal());
        ResponseCode responseCode =
            ResponseCode.fromIndex(responseCodeIndex);
        // An id with no entry, such as the -1 default, skips the listener, but the remove below
        // still runs.
        PendingRequest pendingRequest =
            (PendingRequest) requestsById.get(Long
                .valueOf(requestId));

        if (pendingRequest != null) {

          Logger.debug("BillingService",
              "in checkResponseCode(..) | Received response for request id=" +
                  requestId + " code=" + responseCode + " request=" + pendingRequest);

          if (pendingRequest instanceof PurchaseRequest) {
            String productId =
                ((PurchaseRequest) pendingRequest).productId;
            PurchaseState purchaseState = null;
            // Only RESULT_OK maps to PENDING; RESULT_USER_CANCELED and every other code, errors
            // included, report USER_CANCELED to the listener.
            if (responseCode == ResponseCode.RESULT_OK) {
              Logger.debug("BillingService",
                  "Purchase request received by Market. ResponseCode.RESULT_OK");

              purchaseState = PurchaseState.PENDING;
            } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
              Logger.debug("BillingService",
                  "User canceled purchase. ResponseCode.RESULT_USER_CANCELED");

              purchaseState = PurchaseState.USER_CANCELED;
            } else {
              Logger.debug("BillingService", "Purchase failed");
              purchaseState = PurchaseState.USER_CANCELED;
            }

            if (purchaseListener != null) {
              purchaseListener.onPurchaseResponse(purchaseState, productId);
            }
          }
        }

        // Each response is single use: the request id is dropped whether or not it matched a
        // purchase request.
        requestsById.remove(Long.valueOf(requestId));
      }
    } catch (NullPointerException e) {
      // Any NullPointerException raised while dispatching the command is logged and dropped, so
      // that command ends with no callback.
      Logger.debug("BillingService",
          "NullPointerException encountered when calling handleCommand()",
          e);
    }

  }

  /**
   * Any exception from unbindService, such as unbinding when not bound, is ignored.
   */
  public final void unbind() {
    try {
      Logger.verbose("BillingService",
          "Unbinding Market billing service...");
      context.unbindService(this);
    } catch (Exception e) {}
  }

  final boolean bind() {
    try {
      Logger.debug("BillingService",
          "Binding to Market billing service");
      // Flag 1 is Context.BIND_AUTO_CREATE; the Intent is limited to the com.android.vending
      // package, and a false result or a SecurityException makes bind return false.
      boolean bindResult =
          context.bindService(new Intent(
              "com.android.vending.billing.MarketBillingService.BIND")
              .setPackage("com.android.vending"), this, 1);
      Logger.debug("BillingService", "bindResult:" + bindResult);
      if (bindResult) {
        return true;
      }
      Logger.warn("BillingService",
          "Could not bind to service");
    } catch (SecurityException e) {
      Logger.debug("BillingService", "Security exception", e);
    }
    return false;
  }

  public final boolean checkBillingSupported(BooleanResultHandler resultHandler) {
    return new CheckBillingSupported(this, resultHandler).submit();
  }

  public final boolean requestPurchase(Activity activity, String productId, BooleanResultHandler resultHandler) {
    Logger.verbose("BillingService",
        "in requestPurchase(Activity activity, String productId, BooleanResultHandler resultHandler); productId:"
            + productId);
    return new PurchaseRequest(this, activity, productId, resultHandler).submit();
  }

  final boolean confirmNotifications(int startId, String[] notifyIds) {
    Logger.verbose("BillingService",
        "in confirmNotifications(int startId, String[] notifyIds)");
    return new ConfirmNotifications(this, startId, notifyIds).submit();
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    Logger.verbose("BillingService", "Billing service connected");
    marketService = MarketBillingServiceStub.asInterface(service);

    Logger.debug("BillingService", "in runPendingRequests()");

    // The largest start id among requests that ran is kept for stopSelf; with -1 as the seed, no
    // stop happens when none ran or all ids were negative. Example: requests with start ids 3 and
    // 5 run, so stopSelf(5) is called.
    int maxStartId = -1;
    do {
      PendingRequest pendingRequest =
          (PendingRequest) pendingRequests.peek();
      if (pendingRequest == null) {
        break;
      }
      // A request that cannot run stays at the head of the queue; the service rebinds and draining
      // continues on the next connection callback.
      if (!pendingRequest.runIfConnected()) {
        bind();
        return;
      }
      pendingRequests.remove();
      if (maxStartId < pendingRequest.getStartId())
        maxStartId = pendingRequest.getStartId();

    } while (true);
    if (maxStartId >= 0) {
      Logger.debug("BillingService", "Stopping service, startId: "
          + maxStartId);
      // stopSelf(int) stops the service only when this is its most recent start id, so a command
      // that arrived later keeps it running.
      stopSelf(maxStartId);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Logger.info("BillingService",
        "Billing service disconnected");
    marketService = null;
  }
}
