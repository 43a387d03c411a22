/*
 * Hosts the My Books screen in the navigation frame and adds MyBooksDisplayFragment to the content
 * container the first time the activity is created. While started, it listens on the local
 * broadcast manager for a sign-in-required action and shows a sign-in dialog. loadItemGroups picks
 * a grouping task from the sort mode, cancels any earlier task and starts the new one. When the
 * task finishes, its groups go to whichever BaseMyBooksFragment is in the content container at
 * that moment.
 */
package com.elnovel.ui.mybooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.list.SortableList;
import com.elnovel.ui.SignInAlertDialogFragment;
import com.elnovel.ui.mybooks.tasks.PurchaseDateGroupsTask;
import com.elnovel.ui.mybooks.tasks.PurchasedSeriesGroupsTask;
import com.elnovel.ui.mybooks.tasks.TitleGroupsTask;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;
import com.elnovel.util.DeviceUtils;

import java.util.List;
import java.util.Map;

/** The launcher: My Books, the user's library, in the navigation drawer's frame. */
public class MyBooksActivity extends NavigationActivity {
    /**
     * Holds the most recent grouping task so the next load can cancel it before it starts another.
     */
    private BaseAsyncTask<Void, Void, Map<String, List<SortableList<String, String>>>> groupsTask;

    /** A My Books screen found the user signed out, with no books to show: asks to sign in. */
    private final BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tag lookup means repeated broadcasts while the dialog is up still leave only one
            // dialog.
            if (getSupportFragmentManager().findFragmentByTag("signInRequired") == null) {
                SignInAlertDialogFragment.newInstance(R.string.purchases_signed_out)
                        .show(getSupportFragmentManager(), "signInRequired");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The My Books screen fills the drawer's frame; a recreated activity gets it back.
        if (savedInstanceState == null) {
            // When the activity is recreated, the fragment manager restores this fragment itself,
            // so adding it again would put a second copy in the container.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, MyBooksDisplayFragment.newInstance(),
                            "tag_activeFragment")
                    .commit();
        }
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.MY_BOOKS;
    }

    @Override
    public String getScreenName() {
        return "My Books";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is active only between onStart and onStop, and the action string must match
        // the one the sender broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(signInReceiver,
                new IntentFilter("BaseMyBooksFragment_signInRequired"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signInReceiver);
        super.onStop();
    }

    /**
     * Loads the library's groups for the menu's choices and the search query, grouped as the sort
     * mode says, and hands them to the My Books fragment shown.
     */
    public void loadItemGroups(MyBooksMenuView.DisplayConfig config, String query) {
        if (groupsTask != null) {
            // Cancels the previous load so that an older grouping does not run alongside the new
            // one.
            groupsTask.cancel(true);
        }
        CatalogClient client = ApiFactory.getCatalogClient(this);
        switch (config.sortMode) {
            case PURCHASE_DATE:
                // The query filters titles, as in the other groupings; no period text is searched.
                groupsTask = new PurchaseDateGroupsTask(this, config.sortOrder, config.filterMode,
                        query, null, client) {
                    @Override
                    protected void onPostExecute(Map<String, List<SortableList<String, String>>> groups) {
                        onItemGroupsLoaded(groups);
                    }
                };
                break;
            case TITLE:
                // Unlike the other two groupings, the title grouping also takes the device
                // identifier.
                groupsTask = new TitleGroupsTask(config.sortOrder, config.filterMode, query,
                        DeviceUtils.getDeviceIdentifier(), client) {
                    @Override
                    protected void onPostExecute(Map<String, List<SortableList<String, String>>> groups) {
                        onItemGroupsLoaded(groups);
                    }
                };
                break;
            // Every sort mode other than purchase date and title is grouped by series.
            default:
                groupsTask = new PurchasedSeriesGroupsTask(config.sortOrder, config.filterMode,
                        query, client) {
                    @Override
                    protected void onPostExecute(Map<String, List<SortableList<String, String>>> groups) {
                        onItemGroupsLoaded(groups);
                    }
                };
                break;
        }
        groupsTask.execute();
    }

    private void onItemGroupsLoaded(Map<String, List<SortableList<String, String>>> groups) {
        // The fragment is looked up when the result arrives, not when the load started, so a
        // screen shown since then gets the groups. Anything that is not a BaseMyBooksFragment
        // drops them.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        if (shown instanceof BaseMyBooksFragment) {
            ((BaseMyBooksFragment) shown).onItemGroupsLoaded(groups);
        }
    }
}
