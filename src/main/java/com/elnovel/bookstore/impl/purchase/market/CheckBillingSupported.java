/*
 * Asks the bound market service whether in-app billing works and passes true to the handler only
 * for RESULT_OK. It returns -1, so no answer by broadcast is awaited and nothing is stored under a
 * request id.
 */
package com.elnovel.bookstore.impl.purchase.market;

import android.os.Bundle;
import android.os.RemoteException;

import com.elnovel.util.Logger;

/** Asks the market whether in-app billing is supported; the handler gets the answer. */
class CheckBillingSupported extends PendingRequest {
  private final BooleanResultHandler resultHandler;

  CheckBillingSupported(BillingService service, BooleanResultHandler resultHandler) {
    // Start id -1: no service command made this request.
    super(service, -1);
    this.resultHandler = resultHandler;
  }

  @Override
  long run() throws RemoteException {
    Bundle response = BillingService.marketService.sendBillingRequest(
        makeRequestBundle("CHECK_BILLING_SUPPORTED"));
    ResponseCode code = responseCode(response);
    Logger.debug("BillingService", "CheckBillingSupported response code: " + code);
    if (resultHandler != null) {
      // Any other code, including a missing code read as RESULT_ERROR, gives false.
      resultHandler.onResult(code == ResponseCode.RESULT_OK);
    }
    return -1L;
  }
}
