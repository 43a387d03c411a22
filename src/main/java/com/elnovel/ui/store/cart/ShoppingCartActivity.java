package com.elnovel.ui.store.cart;

import android.os.Bundle;
import android.view.Menu;

import com.elnovel.R;
import com.elnovel.ui.BaseActivity;

/**
 * The cart screen: its layout holds ShoppingCartFragment, and its menu the item that empties the
 * cart. The fragment finishes it once the order is placed.
 */
public class ShoppingCartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shopping_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public String getScreenName() {
        return "Shopping Cart";
    }
}
