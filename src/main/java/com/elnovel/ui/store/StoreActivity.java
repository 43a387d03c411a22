package com.elnovel.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/** The store, in the navigation drawer's frame; it opens on the featured section. */
public class StoreActivity extends NavigationActivity {
    /** Opens the store; any context will do. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.FEATURED;
    }

    @Override
    public String getScreenName() {
        return "Store";
    }
}
