package com.elnovel.ui.store.cart;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The cart item of the store's action bar. Whoever changes the stored cart tells the cart views
 * through {@link #notifyCartChanged}, a local broadcast of {@link #ACTION_CART_CHANGED}.
 */
public class ShoppingCartActionItemView {
    private static final String ACTION_CART_CHANGED = "ShoppingCartActionItemView.CART_CHANGED";

    /** Tells the cart views that the items of the stored cart changed. */
    public static void notifyCartChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CART_CHANGED));
    }
}
