/*
 * Shows the smart lists screen inside the navigation drawer's frame and marks the Smart Lists row
 * as the current one.
 */
package com.elnovel.ui.smartlists;

import android.os.Bundle;

import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;
import com.elnovel.ui.smartlists.fragments.ShowListsFragment;

/** The smart lists, in the navigation drawer's frame. */
public class SmartListsActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the fragment already
        // shown, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ShowListsFragment.newInstance().show(getSupportFragmentManager());
        }
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.SMART_LISTS;
    }

    @Override
    public String getScreenName() {
        return "Smart Lists";
    }
}
