/*
 * Shows the user's smart book lists with an "all" or "device" filter, swipe-to-refresh and a
 * background load. onCreateView builds the views and restores or creates the Model, which holds
 * the lists, filter, load time, scroll position and account. onStart then calls loadData, which
 * either redraws the cached Model or starts a ListLoadTask through loadLists. The task's
 * onPostExecute writes results into the Model, shows them and may show tips or a Kindle dialog.
 * The loadTask field, shared by all these paths, marks a running load, and onStop and onDestroy
 * cancel it.
 */
package com.elnovel.ui.smartlists.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.account.task.CacheUserInventoryTask;
import com.elnovel.account.task.LoadSmartListsTask;
import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.sync.LibraryCatalog;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.ShowTipsFragment;
import com.elnovel.ui.dialog.AlertDialogFragment;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookListAdapter;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;
import com.elnovel.ui.widget.MessageView;
import com.elnovel.util.NetworkState;

import java.util.ArrayList;

public class ShowListsFragment extends BaseHasTipsFragment {
    // Local instance vars
    private ListChangeReceiver listChangeReceiver;
    /**
     * Non-null only while a load is running. Swipe refresh and filter changes check it so they do
     * not interfere with that load.
     */
    private BaseAsyncTask loadTask;
    /**
     * Recomputed in loadData from the per-account cache. When true, loadLists shows the rotating
     * first-time messages and forces a sync with all sources.
     */
    private boolean firstLoad = true;
    /**
     * Restored from saved state in onCreateView, so every later lifecycle method assumes it is
     * non-null.
     */
    private Model model;

    // UI
    private View rootView, loadingView, emptyView;
    private RadioGroup sourceGroup;
    private CXSwipeRefreshLayout refreshLayout;
    private ListView listView;
    private MessageView messageView;

    // Constants
    private static int[] sourceTypes = {1, 2, 3};

    /**
     * Passed when no source sync is requested, so the task always receives an array.
     */
    private static int[] EMPTY_SOURCES = new int[0];

    /**
     * Registered only between onStart and onStop. It opens the single-list screen for the list
     * carried in the "list" extra, using the current filter.
     */
    private final BroadcastReceiver showSingleListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BookList list = intent.getParcelableExtra("list");
            FragmentManager fm = getFragmentManager();
            ShowSingleListFragment.show(list, getFilter(), fm);
        }
    };

    /**
     * Reads the Model, so it is only valid after onCreateView has set the model.
     */
    public FilterMode getFilter() {
        return model.filter;
    }

    /**
     * Adds this fragment under the "ShowListsFragment" tag in the content container with a fade
     * transition.
     */
    public void show(FragmentManager fm) {
        fm.beginTransaction()
            .add(R.id.contentContainer, this, "ShowListsFragment")
            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setTitle(R.string.smart_lists);
        ((NavigationActivity)getActivity()).setDrawerIndicatorEnabled(true);

        IntentFilter filter = new IntentFilter("showSingleList");

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(showSingleListReceiver, filter);

        // Depends on listView, sourceGroup and model, which onCreateView sets up before onStart
        // runs.
        loadData();
    }

    @Override
    public void onStop() {
        // The load is cancelled first so a result cannot arrive while the fragment is stopped.
        cancelLoad();

        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(showSingleListReceiver);

        super.onStop();
    }

    @Override
	public void onSaveInstanceState(Bundle state) {
        //Save the current scroll position to the model.
        if(listView != null) {
            // Captured here so loadData can restore the scroll position with setSelection when the
            // cached lists are reused.
            model.scrollPosition = listView.getFirstVisiblePosition();
        }

        // Stored under "model" and read back under the same key in onCreateView.
        state.putParcelable("model", model);
		super.onSaveInstanceState(state);
	}

    @Override
    public String getScreenName() {
        return "Smart Lists";
    }

    /**
     * Decides whether cached lists can be shown or a new load is needed. needsReload first means
     * "not logged in" and is then reused for the reload decision.
     */
    private void loadData() {
        FragmentActivity activity = getActivity();
        ComicsApp app = (ComicsApp)activity.getApplication();
        ComicClient client = app.getClient();
        AccountState state = client.getState();
        boolean needsReload = !AccountState.LOGGED_IN.equals(state);

        // The previous receiver is unregistered before a new one is registered at the end, so
        // repeated onStart calls never leave two registrations.
        if(listChangeReceiver != null) {
            LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(listChangeReceiver);
        }

        // If they're not signed in, cancel any pending load.
        if(needsReload) {
            // A signed-out user keeps whatever is on screen, but any running load is cancelled.
            cancelLoad();
        }
        else {
            // If the library cache is dirty, mark the load as if it is the first time.
            UserSettings cache = app.getCache();
            // This uses the account id of the current user.
            firstLoad = !cache.didShowFirstTimeLoad(client.getCurrentUser().getUsername());

            // Check to see if we need to re-load or not
            String currentAccountId = client.getCurrentUser().getUsername();

            // A fresh Model with no accountId compares unequal, so it counts as an account change.
            boolean changedAccounts =
                    !currentAccountId.equals(model.accountId);

            // Example: a Model last updated at time 100 is stale once the sync manager reports
            // lastSyncTime 200. A new Model with lastUpdated 0 is stale after any sync.
            boolean cacheInvalidated =
                    model.lastUpdated < app.getSyncManager().lastSyncTime;

            needsReload = (changedAccounts || cacheInvalidated) ||
                    model.bookLists == null || model.bookLists.isEmpty();

            // Drops the old account's lists and detaches the adapter, so showModel creates a new
            // BookListAdapter for the new account.
            if(changedAccounts){
                model.bookLists = null;
                model.accountId = currentAccountId;
                listView.setAdapter(null);
            }

            if(needsReload){
                loadLists(false);
            }
            else {
                // Reusing the cache skips loadLists, so the source group it disables must be
                // re-enabled here.
                showModel(model);
                listView.setSelection(model.scrollPosition);
                sourceGroup.setEnabled(true);
            }
        }

        // Created and registered after either branch, including the signed-out case.
        listChangeReceiver = new ListChangeReceiver();
        BookItemView.registerChangeReceiver(activity, listChangeReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle state) {
        // ROOT VIEW CREATION
        if (rootView == null) {
            // The root view is kept across view recreations. When reused, it is detached from its
            // old parent before being returned.
            rootView = inflator.inflate(
                    R.layout.fragment_mylists_showlists, container, false);
        }
        else if( rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // UI CREATION
        Context context = container.getContext();
        ComicsApp app = (ComicsApp)context.getApplicationContext();
        Account account = app.getClient().getCurrentUser();
        refreshLayout = (CXSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        listView = (ListView)refreshLayout.findViewById(R.id.listView);
        messageView = (MessageView)rootView.findViewById(R.id.waitMessage);
        loadingView = rootView.findViewById(R.id.waitView);
        emptyView = rootView.findViewById(R.id.emptyView);
        sourceGroup = (RadioGroup)rootView.findViewById(R.id.radioGroupSource);
        // The listener is cleared before check() so the initial selection does not run the
        // handler, which writes model.filter and updates the adapter.
        sourceGroup.setOnCheckedChangeListener(null);

        // DATA CREATION
        // Create or read model
        if(state != null) {
            // If the bundle has no "model", this yields null and a new Model is created below.
            model = state.getParcelable("model");
        }

        if(model == null) {
            model = new Model();

            if(account != null) {
                model.accountId = account.getUsername();
            }
        }

        // Defaults to the device button. With no active network the filter is forced to DEVICE, so
        // only a saved ALL filter while online checks "all".
        int checkedRadioButton = R.id.device;

        // When no connectivity, set filter to the device.
        if(!NetworkState.isActiveNetworkConnected(context)) {
            model.filter = FilterMode.DEVICE;
        }

        // Set initial filter mode
        checkedRadioButton = (model.filter == FilterMode.ALL) ? R.id.all : checkedRadioButton;
        
        sourceGroup.check(checkedRadioButton);

        // Sets the empty-state text for the initial filter before any load begins.
        updateEmptyMessage();

        sourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than "all" selects DEVICE.
                if (checkedId == R.id.all) {
                    model.filter = FilterMode.ALL;
                } else {
                    model.filter = FilterMode.DEVICE;
                }

                // While a load runs, the message view shows loading text, so the empty message
                // waits until the load finishes.
                if (loadTask == null) {
                    updateEmptyMessage();
                }

                // The filter is applied to the existing adapter in place, without reloading the
                // lists.
                if (listView.getAdapter() != null)
                    ((BookListAdapter) listView.getAdapter()).setFilter(model.filter);
            }
        });

        //Listeners and extensions
        refreshLayout.setOnRefreshListener(new CXSwipeRefreshLayout.SwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load is ignored. Otherwise it reloads with a source
                // sync.
                if (loadTask == null)
                    loadLists(true);
            }
        });

        return rootView;
	}

	@Override
	public void onDestroy() {
        // Cancels the load and stops the ticker's pending posts before the views are released.
        cancelLoad();
        if(messageView != null) {
            messageView.removeCallbacks(loadingTicker);
            messageView = null;
        }

        if(listChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(listChangeReceiver);
            listChangeReceiver = null;
        }

        super.onDestroy();
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The reload item is visible only while this screen prepares the menu.
        menu.findItem(R.id.StoreMenu_reload).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.tips) {
            ShowTipsFragment
                .newInstance(getScreenName(), new int[]{ R.drawable.tip_mylists })
                .show(getFragmentManager());
            return true;
        } else if (id == R.id.StoreMenu_reload) {

            //Clear the old user inventory cache.
            FragmentActivity activity = getActivity();
            // The cached inventory is cleared and rebuilt before the lists are loaded with a
            // forced source sync.
            CacheUserInventoryTask.clearCache(activity, true);

            ComicsApp app = (ComicsApp)activity.getApplicationContext();
            app.cacheUserInventory(false);

            loadLists(true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the loading view and picks the text by filter. ALL shows the empty-library text, and
     * any other value shows the no-downloads text.
     */
    private void updateEmptyMessage() {
        loadingView.setVisibility(View.INVISIBLE);
        if (model.filter == FilterMode.ALL) {
            messageView.setTitle(R.string.empty_library_title);
            messageView.setSubtitle(R.string.empty_library_subtitle);
        } else {
            messageView.setTitle(R.string.my_books_no_downloads_title);
            messageView.setSubtitle(R.string.my_books_no_downloads_subtitle);
        }
    }
	
	public void loadLists(boolean syncWithSources) {
        // Only one load runs at a time, so any earlier load is cancelled first.
        cancelLoad();

        FragmentActivity activity = getActivity();
        if(activity != null) {

            // If this is the first time the user has loaded the library for this account,
            // display it as their first time and sync with all source types to generate the cache.
            if(firstLoad) {
                loadingView.setVisibility(View.VISIBLE);
                // Removing before posting keeps a single ticker chain running even if loadLists is
                // called repeatedly.
                messageView.removeCallbacks(loadingTicker);
                messageView.post(loadingTicker);
                // A first load always syncs all sources, whatever the caller passed.
                syncWithSources = true;
            }
            // Otherwise, don't set it to 'first time' load.
            else {
                loadingView.setVisibility(View.INVISIBLE);
                messageView.setTitle(R.string.loading_library);
                messageView.setSubtitle("");
            }

            // If not already showing that we're loading, do so.
            if(!refreshLayout.isRefreshingShown()) {
                refreshLayout.setRefreshing(true);
            }

            if(listView != null) {
                // Item clicks and filter switching are disabled until the result arrives.
                // onPostExecute re-enables the source group.
                listView.setOnItemClickListener(null);
            }

            if(sourceGroup != null) {
                sourceGroup.setEnabled(false);
            }
            
            int[] sources = (syncWithSources) ? sourceTypes : EMPTY_SOURCES;

            loadTask = new ListLoadTask().execute(
                    new LoadSmartListsTask.SmartListsParams(
                            activity, sources
                    )
            );
        }
    }

    /**
     * Rotates first-time loading messages every 15 seconds. The index is saved in the cache so the
     * rotation continues across loads. Example with three messages: a stored 2 shows message 2 and
     * stores 0, and a stored 5 is reset to 0, shows message 0 and stores 1.
     */
    private final Runnable loadingTicker = new Runnable() {

        private int waitMessageIndex;

        @Override
        public void run() {
            BaseActivity activity = (BaseActivity)getActivity();

            // Stops rescheduling once the activity is gone, which ends the chain.
            if(activity == null ||
                    activity.isDestroyed() ||
                    activity.isFinishing()) return;

            messageView.setTitle(null);

            String[] showFirstTimeMessages =
                    getResources().getStringArray(R.array.first_time_library_loading);

            UserSettings cache =
                    ((ComicsApp) getActivity().getApplication()).getCache();

            waitMessageIndex = cache.getRotatingWaitMessageIndex();
            if (waitMessageIndex >= showFirstTimeMessages.length) {
                waitMessageIndex = 0;
            }

            messageView.setSubtitle(showFirstTimeMessages[waitMessageIndex]);

            waitMessageIndex++;
            if (waitMessageIndex >= showFirstTimeMessages.length) {
                waitMessageIndex = 0;
            }

            cache.setRotatingWaitMessageIndex(waitMessageIndex);

            // Reposts itself on the message view, so removeCallbacks on that view stops it.
            messageView.postDelayed(this, 15 * 1000);
        }
    };

    /**
     * Runs the smart-list load and applies its result or cancellation to this fragment's views and
     * Model.
     */
    private class ListLoadTask extends LoadSmartListsTask {

        @Override
        protected void onCancelled() {
           resetLoadingState();
        }

        void resetLoadingState() {
            // A task that has already been replaced leaves the running task's state alone.
            if(loadTask != null && loadTask != this) return;
            // Clearing loadTask lets swipe refresh and filter changes act again.
            loadTask = null;
            // The refresh spinner and ticker are stopped, and the loading view is hidden, in
            // every case.
            if(refreshLayout != null && refreshLayout.isRefreshingShown()) {
                refreshLayout.setRefreshing(false);
                if(messageView != null) {
                    messageView.removeCallbacks(loadingTicker);
                }
            }
            loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(SmartListsParams result) {
            super.onPostExecute(result);

            // Clear the reference to the finished task.
            loadTask = null;

            NavigationActivity activity = (NavigationActivity) getActivity();
            // Results are applied only when the activity is still live and this task was not
            // cancelled.
            if (activity != null && !isCancelled() && !activity.isFinishing() &&
                    !activity.isDestroyed()) {

                // Lists are needed for success. Otherwise an error is reported if one exists, and
                // with neither only the loading state is reset.
                if (listView != null && result.lists != null) {

                    ComicsApp app = (ComicsApp) activity.getApplication();
                    LibraryCatalog library = app.getSyncManager();
                    UserSettings cache = app.getCache();
                    Account2 account = app.getClient().getCurrentUser();

                    model.accountId = result.account.getUsername();
                    model.bookLists = result.lists;
                    // Stamping the current time means a later loadData reloads only after a newer
                    // sync.
                    model.lastUpdated = System.currentTimeMillis();

                    showModel(model);
                    updateEmptyMessage();

                    sourceGroup.setEnabled(true);

                    // Show the user they can do some stuff in the lists
                    ShowTipsFragment.showTips(
                            getScreenName(),
                            activity,
                            new int[]{ R.drawable.tip_mylists }
                    );

                    // If the Kindle dialog hasn't been shown for this account yet,
                    // display it.
                    if(cache.isShowKindleFirstTimeLoad(account)) {
                        BookList kindleList =
                                library.getBookList(BookList.BookListType.KINDLE_BOOKS);

                        FragmentManager fragmentManager =
                                getFragmentManager();

                        // Every condition must hold: a non-empty Kindle list with added books, an
                        // uncancelled task and a live fragment manager.
                        boolean showKindleUpsell =
                                kindleList != null &&
                                        !kindleList.isEmpty() &&
                                        kindleList.addedCount > 0 &&
                                        !isCancelled() &&
                                        fragmentManager != null &&
                                        !fragmentManager.isDestroyed();

                        if (showKindleUpsell) {
                            try {
                                new AlertDialogFragment.Builder(activity, null)
                                        .setTitle(R.string.added_kindle_books)
                                        .setMessage(getString(R.string.added_kindle_books_message,
                                                kindleList.addedCount))
                                        .setPositiveButton(R.string.cool_thanks)
                                        .build()
                                        .show(getFragmentManager(), null);

                                // The flag is cleared only after the dialog is shown, so a skipped
                                // or failed attempt lets a later load show it.
                                cache.setShowKindleFirstTimeLoad(account, false);

                            } catch (IllegalStateException e) {
                                // If there's ever an 'illegal state'
                                // exception, do nothing.
                            }
                        }
                    }

                    // If the account ID has been set, store the last update to the cache.
                    if(!TextUtils.isEmpty(model.accountId)) {
                        // Marks the first-time load done for this account, so the next loadData
                        // sets firstLoad to false.
                        cache.setDidShowFirstTimeLoadForUser(true, model.accountId);
                    }
                }
                else if(result.error != null) {
                    activity.showError(
                        R.string.store_error_cannot_connect,
                        R.string.store_error_data_unavailable,
                        R.string.retry
                    );
                }
            }

            // loadTask was already nulled above, so the guard in resetLoadingState does not return
            // early here.
            resetLoadingState();
        }

    }

    /**
     * Creates the adapter once and then only swaps its lists and filter. It also stops the spinner
     * and ticker once data is shown.
     */
    private void showModel(Model model) {
        this.model = model;
        //Set the model on the list view.
        if(listView != null) {
            //Get the list view adapter
            BookListAdapter adapter = (BookListAdapter)listView.getAdapter();

            if(adapter == null) {
                //Create the list adapter
                adapter = new BookListAdapter(model.bookLists, model.filter);
                listView.setAdapter(adapter);
            }
            //Update the list
            else {
                adapter.setLists(model.bookLists, this.model.filter);
            }

            listView.setEmptyView(emptyView);

            if (refreshLayout.isRefreshingShown()) {
                refreshLayout.setRefreshing(false);
                messageView.removeCallbacks(loadingTicker);
            }
        }
    }

    /**
     * Forwards change broadcasts to the adapter so individual rows can update without a reload.
     */
    private class ListChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Notify the list adapter that one of its items changed.
            if (listView != null && listView.getAdapter() != null) {
                ((BookListAdapter) listView.getAdapter()).onItemChanged(intent);
            }
        }
    }

    /**
     * loadTask is cleared even when the task was already cancelled, so the fragment stops tracking
     * it immediately.
     */
    private void cancelLoad() {
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(false);

        loadTask = null;
    }

    /**
     * Parcelled state for the screen. Fields are written and read in the same fixed order, and
     * changing one side without the other corrupts restored state.
     */
    static class Model implements Parcelable {
        private ArrayList<BookList> bookLists;
        private FilterMode filter = FilterMode.ALL;
        /**
         * 0 means never loaded, so any recorded sync time makes the lists stale.
         */
        private long lastUpdated = 0;
        private int scrollPosition = 0;
        private String accountId = null;

        public Model(){

        }

        protected Model(Parcel in) {
            bookLists = in.createTypedArrayList(BookList.CREATOR);
            int tmpFilter = in.readInt();
            // The filter is stored as its enum ordinal, with -1 for null. Reordering FilterMode
            // constants would change which filter a saved state restores.
            filter = tmpFilter == -1 ? null : FilterMode.values()[tmpFilter];
            lastUpdated = in.readLong();
            scrollPosition = in.readInt();
            accountId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(bookLists);
            dest.writeInt(filter == null ? -1 : filter.ordinal());
            dest.writeLong(lastUpdated);
            dest.writeInt(scrollPosition);
            dest.writeString(accountId);
        }

        /**
         * Used when the Model is read back from the bundle under "model".
         */
        public static final Creator<Model> CREATOR = new Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel in) {
                return new Model(in);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };

    }

    /**
     * Creates a new instance of ShowListsFragment
     */
    public static ShowListsFragment newInstance() {
        return new ShowListsFragment();
    }

}
