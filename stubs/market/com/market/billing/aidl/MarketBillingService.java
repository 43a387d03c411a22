package com.market.billing.aidl;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the market app's in-app billing service interface (its AIDL), which can't be had:
 * one call that takes a request bundle ("BILLING_REQUEST" names the method) and answers with a
 * bundle ("RESPONSE_CODE", "REQUEST_ID", "PURCHASE_INTENT").
 */
public interface MarketBillingService {
  Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
