/*
 * Launches a Google Play purchase screen for one SKU and hands the parent activity the app's
 * billing provider as its purchase handler, fetched fresh from the purchase manager on each call.
 */
package com.calderex.comics.iap;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.elnovel.api.ApiFactory;
import com.elnovel.iap.google.GooglePurchaseActivity;

import purchase.PurchaseHandler;

public class MarvelPurchaseActivity extends GooglePurchaseActivity {
  /**
   * Opens this activity with the SKU passed as the "sku" intent extra.
   */
  public static void launch(@NonNull Context context, @NonNull String sku) {
    Intent intent = new Intent(context, MarvelPurchaseActivity.class);
    intent.putExtra("sku", sku);
    context.startActivity(intent);
  }

  @NonNull
  @Override public PurchaseHandler getPurchaseHandler() {
    // The app's billing provider is its purchase handler.
    return ApiFactory.getPurchaseManager(this).getBillingProvider();
  }
}
