package com.market.billing.aidl;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the market billing service's AIDL stub, which can't be had. Whatever binder it is
 * given, the service it hands back answers unpaid: billing is unavailable, and a purchase request
 * ends as cancelled by the user, with no purchase intent. It holds no key and grants nothing, so
 * no purchase state ever follows (its request id is -1).
 */
public final class MarketBillingServiceStub {
  /** The market's response codes that these answers use. */
  private static final int RESULT_USER_CANCELED = 1;
  private static final int RESULT_BILLING_UNAVAILABLE = 3;

  private MarketBillingServiceStub() {
  }

  public static MarketBillingService asInterface(IBinder binder) {
    return request -> {
      Bundle response = new Bundle();
      boolean purchase = "REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"));
      response.putInt("RESPONSE_CODE", purchase ? RESULT_USER_CANCELED : RESULT_BILLING_UNAVAILABLE);
      response.putLong("REQUEST_ID", -1L);
      return response;
    };
  }
}
