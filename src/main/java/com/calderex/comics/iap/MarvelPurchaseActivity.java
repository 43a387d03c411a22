package com.calderex.comics.iap;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.elnovel.iap.google.GooglePurchaseActivity;

import purchase.PurchaseHandler;

import core.ServiceLocator;

public class MarvelPurchaseActivity extends GooglePurchaseActivity {
  public static void launch(@NonNull Context context, @NonNull String sku) {
    // Targets this subclass so that its getPurchaseHandler override supplies the handler.
    Intent intent = new Intent(context, MarvelPurchaseActivity.class);
    intent.putExtra("sku", sku);
    context.startActivity(intent);
  }

  @NonNull
  @Override public PurchaseHandler getPurchaseHandler() {
    // The cast throws ClassCastException if the locator returns a handler that is not a
    // PurchaseHandler.
    return (PurchaseHandler) ServiceLocator.get(this).purchaseHandler();
  }
}
