package com.elnovel.ui.store.purchases;

import android.os.Bundle;

import com.elnovel.R;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/**
 * Shows the user's purchases ({@link PurchasesListFragment}) in the navigation drawer's frame,
 * the host the list needs. Nothing in the app opens it.
 */
public class PurchasesActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, new PurchasesListFragment()).commit();
        }
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.MY_BOOKS;
    }

    @Override
    public String getScreenName() {
        return "Purchases";
    }
}
