package com.elnovel.bookstore.impl.purchase.market;

import android.os.Bundle;
import android.os.RemoteException;

import com.elnovel.util.Logger;

/**
 * A request to the market billing service. It runs at once while the service is bound, else it
 * waits in BillingService's queue until the service connects. A request that expects an answer by
 * broadcast is kept under its request id until the answer comes.
 */
abstract class PendingRequest {
  final BillingService service;
  private final int startId;

  PendingRequest(BillingService service, int startId) {
    this.service = service;
    this.startId = startId;
  }

  /** The start id of the service command that made this request, or -1. */
  int getStartId() {
    return startId;
  }

  /** Runs the request now or once the service is bound; false when it cannot be bound. */
  boolean submit() {
    if (runIfConnected()) {
      return true;
    }
    if (service.bind()) {
      BillingService.pendingRequests.add(this);
      return true;
    }
    return false;
  }

  /** Runs the request if the service is bound; false if it is not, or the call failed. */
  @SuppressWarnings("unchecked")
  boolean runIfConnected() {
    if (BillingService.marketService == null) {
      return false;
    }
    try {
      long requestId = run();
      if (requestId >= 0) {
        BillingService.requestsById.put(Long.valueOf(requestId), this);
      }
      return true;
    } catch (RemoteException e) {
      Logger.warn("BillingService", "Remote billing service crashed", e);
      BillingService.marketService = null;
      return false;
    }
  }

  /** The request's bundle for the given billing method. */
  Bundle makeRequestBundle(String method) {
    Bundle request = new Bundle();
    request.putString("BILLING_REQUEST", method);
    request.putInt("API_VERSION", 1);
    request.putString("PACKAGE_NAME", service.packageName);
    return request;
  }

  /** The response code of an answer; RESULT_ERROR when it has none. */
  static ResponseCode responseCode(Bundle response) {
    return ResponseCode.fromIndex(
        response.getInt("RESPONSE_CODE", ResponseCode.RESULT_ERROR.ordinal()));
  }

  /**
   * Sends the request to the bound service.
   *
   * @return the id under which the market answers it by broadcast, or -1 when none follows.
   */
  abstract long run() throws RemoteException;
}
