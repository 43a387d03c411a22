package com.elnovel.bookstore.impl.purchase.market;

import android.os.Bundle;
import android.os.RemoteException;

import java.security.SecureRandom;

/**
 * Asks the market for the purchases behind the given notifications. They come back as a purchase
 * state change whose signed data carries the nonce sent here.
 */
class GetPurchaseInformation extends PendingRequest {
  private static final SecureRandom random = new SecureRandom();
  private final String[] notifyIds;

  GetPurchaseInformation(BillingService service, int startId, String[] notifyIds) {
    super(service, startId);
    this.notifyIds = notifyIds;
  }

  @Override
  long run() throws RemoteException {
    Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
    request.putLong("NONCE", random.nextLong());
    request.putStringArray("NOTIFY_IDS", notifyIds);
    return BillingService.marketService.sendBillingRequest(request).getLong("REQUEST_ID", -1L);
  }
}
