package com.elnovel.ui.store.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;

/**
 * The cart item of the store's action bar: its label and the number of comics in the stored
 * cart; a tap opens the cart. Whoever changes the stored cart tells the cart views through
 * {@link #notifyCartChanged}, a local broadcast of {@link #ACTION_CART_CHANGED}.
 */
public class ShoppingCartActionItemView extends LinearLayout implements View.OnClickListener {
    /** The action the cart views, this one and ShoppingCartFragment, listen for. */
    private static final String ACTION_CART_CHANGED = "broadcast_cartInfo";

    private final TextView countView;
    private final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCount();
        }
    };

    /** The constructor a menu item's action view class is built with. */
    public ShoppingCartActionItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_shopping_cart_action_item, this, true);
        countView = (TextView) findViewById(R.id.ShoppingCartActionItemView_count);
        setOnClickListener(this);
    }

    /** Tells the cart views that the items of the stored cart changed. */
    public static void notifyCartChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CART_CHANGED));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(cartReceiver, new IntentFilter(ACTION_CART_CHANGED));
        showCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cartReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        getContext().startActivity(new Intent(getContext(), ShoppingCartActivity.class));
    }

    /** The count is hidden while the cart is empty. */
    private void showCount() {
        int count = ((ComicsApp) getContext().getApplicationContext()).getPurchaseManager().getCartIssueIds().size();
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
