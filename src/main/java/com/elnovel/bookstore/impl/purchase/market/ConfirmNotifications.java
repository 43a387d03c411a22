/*
 * Sends the notification ids in a CONFIRM_NOTIFICATIONS bundle and returns the market's request
 * id, under which runIfConnected keeps the request until the broadcast answer comes.
 */
package com.elnovel.bookstore.impl.purchase.market;

import android.os.Bundle;
import android.os.RemoteException;

/** Tells the market that the app has received the given purchase notifications. */
class ConfirmNotifications extends PendingRequest {
  private final String[] notifyIds;

  ConfirmNotifications(BillingService service, int startId, String[] notifyIds) {
    super(service, startId);
    this.notifyIds = notifyIds;
  }

  @Override
  long run() throws RemoteException {
    Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
    request.putStringArray("NOTIFY_IDS", notifyIds);
    // An answer without REQUEST_ID gives -1, and then the request is not kept.
    return BillingService.marketService.sendBillingRequest(request).getLong("REQUEST_ID", -1L);
  }
}
