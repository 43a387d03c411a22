/*
 * Runs a contextual action bar for selecting several books in a list and applying one action to
 * all of them. The constructor switches the list into multiple-choice mode, and each click or
 * select-all starts a background MenuUpdateTask. That task rebuilds the shared selectedIds set
 * from the checked positions, works out the read, device, cart, wishlist and return state of the
 * selection, and then shows only the menu items that fit. An action tap either runs a
 * MultiSelectTask, which does the work off the UI thread, shows a toast and finishes the mode, or
 * starts a download or return directly. When the mode is destroyed, onDestroyActionMode restores
 * the list's listeners and choice mode and reports the last action id and result count to the
 * finish callback.
 */
package com.elnovel.ui.smartlists.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.common.collect.Sets;
import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.account.task.ReturnBorrowedBooksTask;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.Account2;
import com.elnovel.client.bookmarks.Bookmarks;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.sync.LibraryCatalog;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.ComicLibrary;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookList.BookListSource;
import com.elnovel.ui.smartlists.models.BookList.BookListType;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A action mode callback class that can bind to AbsListViews to assist in
 * multiselect actions on books.
 */
@TargetApi(11)
public class BookItemsActionModeCallback implements ActionMode.Callback,
        AdapterView.OnItemClickListener {
    /**
     * Log tag used when a menu update or a multiselect action fails.
     */
    private static String TAG = "BookItemsActionModeCallback";

    /**
     * The menu update task currently running, so that a newer update can cancel an older one. It
     * is cleared once a task finishes or is found cancelled.
     */
    private BaseAsyncTask currentMenuTask;

    protected ActionMode actionMode;

    protected MenuItem selectItem;

    private MenuItem markAsReadItem;
    private MenuItem markAsUnreadItem;

    private MenuItem addToCartItem;
    private MenuItem removeFromCartItem;
    private MenuItem addToWishlistItem;
    private MenuItem removeFromWishlistItem;
    private MenuItem returnBookItem;
    private MenuItem downloadItem;
    private MenuItem removeFromDeviceItem;
    private MenuItem archiveItem;

    private MenuItem loadingItem;

    /**
     * Menu id of the last tapped action item. It chooses the work in MultiSelectTask and is passed
     * to the finish callback when the mode ends.
     */
    private int actionId;

    /**
     * Ids of the selected books in list order. MenuUpdateTask rebuilds this from the checked
     * positions unless keepSelection is set, so it stays null until the first update has run.
     */
    protected Set<String> selectedIds;

    /**
     * When true, the selection is kept: selectedIds is not rebuilt from the list, and on destroy
     * the list's normal click listeners and checked items are not restored.
     */
    protected boolean keepSelection = false;

    protected AbsListView listView;
    protected CXSwipeRefreshLayout refreshLayout;
    private ActionModeFinishCallback finishCallback;
    /**
     * Choice mode the list had before this callback forced CHOICE_MODE_MULTIPLE. It is put back in
     * onDestroyActionMode.
     */
    private int originalChoiceMode;

    private final ComicClient clientApi;
    private final PurchaseManager purchaseManager;
    private final Account2 account;
    private final Bookmarks bookmarks;
    private final ComicLibrary libraryManager;
    protected final Context context;
    /**
     * Location label sent with every analytics event. It falls back to a name built from the list
     * type when the caller passes an empty value.
     */
    private final String location;
    private final AnalyticsTracker analytics;

    protected String title;

    /**
     * Number of books the last MultiSelectTask reported as affected. It is handed to the finish
     * callback.
     */
    private int resultCount;

    /**
     * Holds only the list's type, not the list itself. Its source (device or server) and its value
     * drive which menu items are offered.
     */
    private final BookListType bookList;

    public BookItemsActionModeCallback(AbsListView listView,
            CXSwipeRefreshLayout refreshLayout, ActionModeFinishCallback onFinish,
            BookList bookList, String location) {
        // The context comes from the list view. MultiSelectTask later casts it to Activity for
        // add-to-cart, so the list should belong to an Activity.
        this.listView = listView;
        this.context = listView.getContext();
        // The original mode is saved before it is overwritten, so onDestroyActionMode can restore
        // it.
        this.originalChoiceMode = this.listView.getChoiceMode();

        if (this.originalChoiceMode != AbsListView.CHOICE_MODE_MULTIPLE) {
            this.listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        }

        // Plain clicks now toggle selection through onItemClick. Long clicks are disabled while
        // the mode is active.
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(null);

        this.refreshLayout = refreshLayout;
        if (this.refreshLayout != null) {
            // Pull-to-refresh is turned off during selection and turned back on in the posted
            // runnable of onDestroyActionMode.
            this.refreshLayout.setEnabled(false);
        }

        this.finishCallback = onFinish;
        this.bookList = bookList.type;

        // For example, an empty location on a list whose type has analyticsName "Unread" gives
        // "SeeAll_Unread".
        this.location = TextUtils.isEmpty(location) ? "SeeAll_" + bookList.type.analyticsName : location;
        this.title = bookList.title;
        this.purchaseManager = ApiFactory.getPurchaseManager(context);
        this.clientApi = ApiFactory.getComicClient(context);
        this.account = clientApi.getCurrentUser();
        this.bookmarks = ApiFactory.getBookmarks(context);
        this.libraryManager = ApiFactory.getLibrary(context);
        this.analytics = ApiFactory.getAnalyticsTracker(context);

        // Has no visible effect here because actionMode is still null. The title is set again in
        // onCreateActionMode.
        refreshActionModeTitle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In CHOICE_MODE_MULTIPLE the list toggles the position's checked state before calling
        // this listener, so the count read by refreshActionModeTitle already includes this click.
        // Toggling the view's selected flag only changes how the row looks.
        view.setSelected(!view.isSelected());
        refreshActionModeTitle();
        // The selection changed, so the menu items are recomputed in the background.
        startMenuUpdate();
    }

    /** Called when the action mode is created; startMenuUpdate() will be invoked after this method */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.bookitems, menu);

        // Keep references to every item so that MenuUpdateTask can change their visibility without
        // searching the menu again.
        loadingItem = menu.findItem(R.id.loading);

        selectItem = menu.findItem(R.id.select);
        markAsReadItem = menu.findItem(R.id.mark_as_read);
        markAsUnreadItem = menu.findItem(R.id.mark_as_unread);

        downloadItem = menu.findItem(R.id.download);
        removeFromDeviceItem = menu.findItem(R.id.remove_from_device);
        archiveItem = menu.findItem(R.id.archive);

        addToCartItem = menu.findItem(R.id.add_to_cart);
        removeFromCartItem = menu.findItem(R.id.remove_from_cart);
        returnBookItem = menu.findItem(R.id.return_book);

        addToWishlistItem = menu.findItem(R.id.add_to_wishlist);
        removeFromWishlistItem = menu.findItem(R.id.remove_from_wishlist);

        // actionMode must be set before refreshActionModeTitle, which does nothing while it is
        // null.
        this.actionMode = mode;
        if (!TextUtils.isEmpty(title)) {
            actionMode.setTitle(title);
        }

        refreshActionModeTitle();

        // The first menu update is posted rather than run now, so it starts after the action mode
        // has finished setting itself up with the inflated menu.
        listView.post(new Runnable() {
            @Override
            public void run() {
                startMenuUpdate();
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed here. Visibility
        // changes are made directly by MenuUpdateTask.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        actionId = item.getItemId();

        if (actionId == R.id.download) {
            downloadSelected(mode);
        } else if (actionId == R.id.mark_as_read || actionId == R.id.mark_as_unread
                || actionId == R.id.remove_from_device
                || actionId == R.id.add_to_cart
                || actionId == R.id.remove_from_cart
                || actionId == R.id.add_to_wishlist
                || actionId == R.id.remove_from_wishlist
                || actionId == R.id.archive
                || actionId == R.id.return_book) {
            // The task is built now with the current selection size and ids, but for archive it
            // only runs after the warning dialog is confirmed.
            final MultiSelectTask task = new MultiSelectTask(listView, mode,
                    selectedIds.size(), context, location, actionId, selectedIds);

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    task.execute();
                }
            };

            if (actionId == R.id.return_book) {
                // Returning borrowed books needs a network connection. When offline only a dialog
                // is shown and the action mode stays open.
                if (!NetworkState.isActiveNetworkConnected(context)) {
                    AlertDialogs.showOfflineDialog(context);
                } else {
                    ComicsApp app = (ComicsApp) context.getApplicationContext();
                    // The current user from the application's purchase manager is cast to the
                    // credentials type that ReturnBorrowedBooksTask expects.
                    AmazonCredentials credentials =
                            (AmazonCredentials) app.getPurchaseManager().getComicClient().getCurrentUser();
                    String[] itemIds = selectedIds.toArray(new String[selectedIds.size()]);
                    ReturnBorrowedBooksTask returnBooksTask =
                            new ReturnBorrowedBooksTask() {
                        @Override
                        protected void onPostExecute(ReturnBorrowedBooksTask.ReturnBooksParams params) {
                            // The mode is finished only after the return task completes. The
                            // subclass finishes it before running the base class's post-execute
                            // handling.
                            mode.finish();
                            super.onPostExecute(params);
                        }
                    };
                    returnBooksTask.execute(
                            new ReturnBorrowedBooksTask.ReturnBooksParams(app, credentials, itemIds));
                }
            } else if (actionId == R.id.archive) {
                // Archive asks for confirmation first. The task runs only from the dialog's click
                // listener.
                AlertDialogs.showArchiveWarning(context, onClickListener);
            } else {
                task.execute();
            }
        } else if (actionId == R.id.select) {
            Resources res = listView.getResources();
            // The item's current title decides the direction: if it reads "select all", every row
            // is checked, otherwise every row is unchecked.
            boolean selectAll = item.getTitle().equals(res.getString(R.string.option_select_all));

            for (int i = 0; i < listView.getCount(); i++) {
                listView.setItemChecked(i, selectAll);
            }

            // After a select-all the item offers "select none", and the reverse.
            selectItem.setTitle(selectAll ? R.string.option_select_none : R.string.option_select_all);

            refreshActionModeTitle();
            startMenuUpdate();
        }

        return true;
    }

    private void downloadSelected(ActionMode mode) {
        // Downloads are queued straight away, without a MultiSelectTask. So no toast appears, and
        // resultCount keeps the value of any earlier action.
        DeviceUtils.requestBookDownloads(context, selectedIds, true);

        mode.finish();

        analytics.track(new AnalyticsEvent.Builder("Multiselect Download")
                .put("quantity", String.valueOf(selectedIds.size()))
                .put("location", location)
                .put("type", "book")
                .build());
    }

    /**
     * Shows "n selected" as the title when the list has no title, or as the subtitle when it does.
     * It also keeps the select item's label in step with the check count.
     */
    public void refreshActionModeTitle() {
        if (actionMode != null) {
            int checkedItemCount = listView.getCheckedItemCount();
            if (TextUtils.isEmpty(title)) {
                actionMode.setTitle(listView.getResources().getQuantityString(
                        R.plurals.n_selected,
                        checkedItemCount,
                        checkedItemCount));
                actionMode.setSubtitle(null);
            } else {
                actionMode.setSubtitle(
                        listView.getResources().getQuantityString(
                                R.plurals.n_selected,
                                checkedItemCount,
                                checkedItemCount));
            }
            int total = listView.getCount();
            // When every row is checked, for example 5 of 5, the item offers "select none". Any
            // other count, including 0 of 0 rows, offers "select all" only when the two counts
            // differ.
            if (checkedItemCount == total) {
                selectItem.setTitle(R.string.option_select_none);
            } else {
                selectItem.setTitle(R.string.option_select_all);
            }
        }
    }

    /**
     * For lists stored on the device, replaces the plain selection count with a message that
     * includes how much storage the selected books use. Nothing changes for server lists, an empty
     * selection or an empty size description.
     */
    private void updateStorageSubtitle() {
        if (bookList.source == BookListSource.DEVICE && !selectedIds.isEmpty()) {
            int count = selectedIds.size();

            String occupancy = ApiFactory.getBookStorage(context).getSizeDescription(selectedIds);
            if (!TextUtils.isEmpty(occupancy)) {

                // This local title hides the field of the same name. It holds the formatted count
                // and size, while this.title below still refers to the list's own title.
                String title = context.getString(R.string.storage_occupancy, count, occupancy);

                // Same placement as refreshActionModeTitle: the title slot when the list has no
                // title, otherwise the subtitle slot.
                if (TextUtils.isEmpty(this.title)) {
                    if (!TextUtils.isEmpty(title)) {
                        actionMode.setTitle(title);
                    } else {
                        actionMode.setTitle(listView.getResources().getQuantityString(
                                R.plurals.n_selected,
                                count,
                                count));
                    }
                    actionMode.setSubtitle(null);
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        actionMode.setSubtitle(title);
                    } else {
                        actionMode.setSubtitle(listView.getResources().getQuantityString(
                                R.plurals.n_selected,
                                count,
                                count));
                    }
                }
            }
        }
    }

    protected void startMenuUpdate() {
        // Each call starts a new update. The new task's onPreExecute cancels any update still
        // running, so only the newest result is applied.
        currentMenuTask = new MenuUpdateTask().execute();
    }

    /**
     * Result of a menu update: flags that describe the whole selection. allOnDevice and
     * noneOnDevice start true so the scan can clear them. The other flags start false and are set
     * only when the list type or the scan gives a reason.
     */
    private static class MenuState {
        boolean allRead = false;
        boolean allUnread = false;
        boolean allOnDevice = true;
        boolean noneOnDevice = true;
        boolean notPurchasable = false;
        boolean hasSubscription = false;
        boolean someNotInWishlist = false;
        boolean someInWishlist = false;
        boolean someNotInCart = false;
        boolean someInCart = false;
        boolean someReturnable = false;
        boolean someNotReturnable = false;
    }

    private class MenuUpdateTask extends BaseAsyncTask<Void, Void, MenuState> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs before currentMenuTask is reassigned in startMenuUpdate, so this
            // field still points at the previous task, which is cancelled here.
            if (currentMenuTask != null && !currentMenuTask.isCancelled()) {
                // only allow one menu task to run at a time
                currentMenuTask.cancel(true);
                currentMenuTask = this;
            }

            // Hide any and all items.
            markAsReadItem.setVisible(false);
            markAsUnreadItem.setVisible(false);
            addToCartItem.setVisible(false);
            removeFromCartItem.setVisible(false);
            addToWishlistItem.setVisible(false);
            removeFromWishlistItem.setVisible(false);
            returnBookItem.setVisible(false);
            downloadItem.setVisible(false);
            removeFromDeviceItem.setVisible(false);
            archiveItem.setVisible(false);

            // Show only the loading menu item.
            loadingItem.setVisible(true);
        }

        @Override
        protected MenuState doInBackground(Void... params) {
            MenuState results = new MenuState();
            ComicsApp app = (ComicsApp) context.getApplicationContext();
            PurchaseManager manager = app.getPurchaseManager();
            LibraryCatalog catalog = app.getSyncManager();
            ComicLibrary library = app.getLibrary();
            // Ids of books the current user has borrowed. A selected id found here counts as
            // returnable.
            Set<String> purchasedBookIds =
                    Sets.newHashSet(manager.getBorrowedBookIds(app.getClient()
                    .getCurrentUser()));
            // Unless keepSelection is set, rebuild the selection from the checked positions.
            if (!keepSelection) {
                // A linked set keeps the ids in list order and drops duplicate ids.
                selectedIds = Sets.newLinkedHashSet();

                SparseBooleanArray absSelected = listView.getCheckedItemPositions();
                if (absSelected != null && absSelected.size() > 0) {
                    Adapter absAdapter = listView.getAdapter();
                    for (int i = 0; i < absSelected.size(); i++) {
                        int pos = absSelected.keyAt(i);

                        // A SparseBooleanArray can keep entries for positions that were unchecked,
                        // with a false value, so each entry's value is checked and not just its
                        // presence.
                        if (absSelected.get(pos)) {
                            // The adapter's items are expected to be book id strings.
                            String bookId = (String) absAdapter.getItem(pos);
                            selectedIds.add(bookId);
                        }
                    }
                }
            }

            // Determine availability statuses of all selected items
            if (!selectedIds.isEmpty()) {
                Iterator<String> iterator = selectedIds.iterator();
                // The scan stops once both flags are false, meaning at least one downloaded and
                // one non-downloaded book were seen, because neither flag can become true again.
                while (iterator.hasNext() && (results.allOnDevice || results.noneOnDevice)) {
                    String id = iterator.next();
                    if (library.isDownloaded(id)) {
                        results.noneOnDevice = false;
                    } else {
                        results.allOnDevice = false;
                    }
                    if (results.allOnDevice || results.noneOnDevice) {
                        // The returnable flags are updated only for ids visited while the
                        // selection has not yet been found mixed.
                        if (purchasedBookIds.contains(id)) {
                            results.someReturnable = true;
                        } else {
                            results.someNotReturnable = true;
                        }
                    }
                }

                if (bookList.source == BookListSource.SERVER) {
                    results.notPurchasable = false;
                } else if (bookList == BookList.BookListType.BORROWED) {
                    results.notPurchasable = false;
                }

                // Some list types override the scan. In-progress and recently purchased lists show
                // both read actions. Unread lists claim every book is unread, so only "mark as
                // read" appears. Recently downloaded lists claim every book is on the device, so
                // only "remove from device" appears.
                if (bookList == BookList.BookListType.IN_PROGRESS
                        || bookList == BookList.BookListType.RECENTLY_PURCHASED) {
                    results.allUnread = false;
                    results.allRead = false;
                } else if (bookList == BookList.BookListType.UNREAD) {
                    results.allUnread = true;
                    results.allRead = false;
                } else if (bookList == BookList.BookListType.RECENTLY_DOWNLOADED) {
                    results.allOnDevice = true;
                    results.noneOnDevice = false;
                } else if (bookList == BookList.BookListType.RECOMMENDED) {
                    Set<String> inCart = manager.getCartIssueIds();
                    results.someNotInCart =
                            !Sets.difference(selectedIds, inCart).isEmpty();
                    results.someInCart = !Sets.intersection(selectedIds, inCart).isEmpty();

                    Set<String> inWishlist = Sets.newHashSet();
                    BookList wishlist = catalog.getBookList(BookListType.WISHLIST);
                    if (wishlist != null && wishlist.size() > 0) {
                        // BookList is used as a collection of ids here, so its entries can be
                        // compared directly with the selected ids.
                        inWishlist.addAll(wishlist);
                    }
                    results.someNotInWishlist =
                            !Sets.difference(selectedIds, inWishlist).isEmpty();
                    results.someInWishlist =
                            !Sets.intersection(selectedIds, inWishlist).isEmpty();
                }

                results.hasSubscription = manager.hasSubscription();
            }

            return results;
        }

        @Override
        protected void onPostExecute(MenuState result) {
            // A cancelled update was replaced by a newer one, so its result is thrown away and the
            // loading item is left for the newer task to clear.
            if (isCancelled()) {
                currentMenuTask = null;
                return;
            }

            try {
                loadingItem.setVisible(false);

                // With nothing selected, the actions stay hidden and the method returns at once.
                // The finally-style clean-up below is skipped, so currentMenuTask stays set and
                // the storage subtitle is not updated.
                if (selectedIds.size() == 0) {
                    // Hide any and all items.
                    markAsReadItem.setVisible(false);
                    markAsUnreadItem.setVisible(false);
                    addToCartItem.setVisible(false);
                    removeFromCartItem.setVisible(false);
                    addToWishlistItem.setVisible(false);
                    removeFromWishlistItem.setVisible(false);
                    downloadItem.setVisible(false);
                    removeFromDeviceItem.setVisible(false);
                    archiveItem.setVisible(false);
                    return;
                } else {
                    if (bookList.source == BookListSource.SERVER) {
                        markAsReadItem.setVisible(false);
                        markAsUnreadItem.setVisible(false);
                    } else {
                        // If every book is read, only "mark as unread" is shown. If every book is
                        // unread, only "mark as read" is shown. A mixed or unknown selection shows
                        // both.
                        if (result.allRead || result.allUnread) {
                            if (result.allRead) {
                                markAsReadItem.setVisible(false);
                                markAsUnreadItem.setVisible(true);
                            } else {
                                markAsReadItem.setVisible(true);
                                markAsUnreadItem.setVisible(false);
                            }
                        } else {
                            markAsReadItem.setVisible(true);
                            markAsUnreadItem.setVisible(true);
                        }
                    }
                    if (bookList.source == BookListSource.SERVER) {
                        markAsReadItem.setVisible(false);
                        markAsUnreadItem.setVisible(false);
                    }

                    // Books that live only on the device never get cart or wishlist actions. The
                    // "some in" and "some not in" flags can show both add and remove for a mixed
                    // selection.
                    if (result.notPurchasable
                            || bookList.source == BookListSource.DEVICE) {
                        removeFromCartItem.setVisible(false);
                        addToCartItem.setVisible(false);
                    } else {
                        addToCartItem.setVisible(result.someNotInCart);
                        removeFromCartItem.setVisible(result.someInCart);
                    }

                    if (result.notPurchasable
                            || bookList.source == BookListSource.DEVICE) {
                        removeFromWishlistItem.setVisible(false);
                        addToWishlistItem.setVisible(false);
                    } else {
                        addToWishlistItem.setVisible(result.someNotInWishlist);
                        removeFromWishlistItem.setVisible(result.someInWishlist);
                    }

                    if (bookList.source == BookListSource.SERVER) {
                        removeFromDeviceItem.setVisible(false);
                        downloadItem.setVisible(false);
                    } else {
                        // No book downloaded shows only "download". Every book downloaded shows
                        // only "remove from device". A mix shows both.
                        if (result.allOnDevice || result.noneOnDevice) {
                            if (result.noneOnDevice) {
                                removeFromDeviceItem.setVisible(false);
                                downloadItem.setVisible(true);
                            } else {
                                removeFromDeviceItem.setVisible(true);
                                downloadItem.setVisible(false);
                            }
                        } else {
                            removeFromDeviceItem.setVisible(true);
                            downloadItem.setVisible(true);
                        }
                    }
                    // Archive is offered only to users without a subscription, and only when some
                    // selected book is not one they borrowed or the books cannot be purchased.
                    archiveItem.setVisible(!result.hasSubscription &&
                            (result.notPurchasable || result.someNotReturnable));
                    returnBookItem.setVisible(result.someReturnable);
                }
            } catch (Exception e) {
                // An exception while updating the items is logged and swallowed, so the action
                // mode stays open with whatever state the items reached.
                Logger.logError(TAG, "Failed to update menu items.", e);
            }
            currentMenuTask = null;
            // Runs after the menu is settled, so the storage figures replace the plain count set
            // by refreshActionModeTitle.
            updateStorageSubtitle();
        }
    }

    /**
     * Performs one bulk action in the background. Its result is the caught exception, or null when
     * it succeeds. onProgressUpdate, which runs on the UI thread, shows the toast and finishes the
     * action mode.
     */
    private class MultiSelectTask extends BaseAsyncTask<Void, Void, Exception> {
        AbsListView listView;
        ActionMode actionMode;
        int count;
        Context context;
        String location;
        int actionId;
        Set<String> itemIds;
        /**
         * The exception caught in doInBackground. It is returned as the task's result.
         */
        Exception error;

        MultiSelectTask(AbsListView listView, ActionMode actionMode,
                int count, Context context, String location,
                int actionId, Set<String> itemIds) {
            this.listView = listView;
            this.actionMode = actionMode;
            this.count = count;
            this.context = context;
            this.location = location;
            this.actionId = actionId;
            this.itemIds = itemIds;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                // With no ids nothing is done, and publishProgress is never reached, so the action
                // mode stays open.
                if (itemIds == null || itemIds.isEmpty()) {
                    return null;
                }

                // Local count of affected books. It hides the field until it is copied into it
                // below.
                int count = 0;

                if (actionId == R.id.add_to_cart || actionId == R.id.remove_from_cart) {
                    List<IssueSummary> issues = purchaseManager.getCachedIssueSummaries(Lists.newArrayList(itemIds));
                    count = itemIds.size();

                    if (actionId == R.id.add_to_cart) {
                        // Adding to the cart needs an Activity, so the outer callback's context,
                        // which comes from the list view, is cast to one.
                        purchaseManager.addToCart((Activity) BookItemsActionModeCallback.this.context, issues, purchaseManager.getCartKey(), null);

                        analytics.track(new AnalyticsEvent.Builder("Multiselect Add to Cart")
                                .put("quantity", String.valueOf(count))
                                .put("location", location)
                                .build());
                    } else {
                        purchaseManager.removeFromCart(issues, purchaseManager.getCartKey());

                        analytics.track(new AnalyticsEvent.Builder("Multiselect Remove from Cart")
                                .put("quantity", String.valueOf(count))
                                .put("location", location)
                                .build());
                    }
                } else if (actionId == R.id.mark_as_unread
                        || actionId == R.id.mark_as_read) {

                    // Read and unread only log analytics here. The bookmark change itself happens
                    // in the count > 0 block below.
                    String label = actionId == R.id.mark_as_read
                            ? "Multiselect Marked Book as Read" :
                                    "Multiselect Marked Book as Unread";
                    analytics.track(new AnalyticsEvent.Builder(label)
                            .put("quantity", String.valueOf(itemIds.size()))
                            .put("location", location)
                            .build());
                    count = itemIds.size();
                } else if (actionId == R.id.archive
                        || actionId == R.id.remove_from_device) {
                    String[] issueIds = new String[itemIds.size()];

                    Set<ComicFileIssueIdentifier> ids = Sets.newHashSet();

                    itemIds.toArray(issueIds);

                    if (actionId == R.id.archive) {
                        Account2 currentAccount = purchaseManager.getComicClient().getCurrentUser();
                        // Borrowed books are left out of the archive request. For example, with
                        // selection {a, b, c} and borrowed {b}, only a and c are passed to
                        // archive, while count is set to 3.
                        Set<String> inventoryBooks = Sets.newHashSet(issueIds);
                        Set<String> purchasedBooks =
                                Sets.newHashSet(purchaseManager.getBorrowedBookIds(currentAccount));
                        Set<String> notPurchasedBooks =
                                Sets.difference(inventoryBooks, purchasedBooks);
                        String[] toPurchase =
                                notPurchasedBooks.toArray(new String[notPurchasedBooks.size()]);

                        if (purchaseManager.archive(toPurchase)) {
                            count = issueIds.length;

                            analytics.track(
                                    new AnalyticsEvent.Builder("Multiselect Marked as Archive")
                                            .put("quantity", String.valueOf(count))
                                            .put("location", location)
                                            .put("type", "book")
                                            .build());
                        } else {
                            // A failed archive is turned into an exception, so the catch below
                            // records it and the user sees the general error toast.
                            throw new Exception("Archive failed");
                        }
                    } else if (actionId == R.id.remove_from_device) {
                        for (String id : itemIds) {
                            // The library deletes by file identifier, so each selected id string
                            // is wrapped first.
                            ids.add(new ComicFileIssueIdentifier(id));
                        }

                        libraryManager.deleteComics(ids);

                        count = ids.size();

                        analytics.track(
                                new AnalyticsEvent.Builder("Multiselect Remove from Device")
                                        .put("quantity", String.valueOf(count))
                                        .put("location", location)
                                        .put("type", "book")
                                        .build());
                    }
                } else if (actionId == R.id.add_to_wishlist) {
                    // Only ids the server accepted are counted. So with 3 selected and 1 rejected,
                    // the toast reports 2.
                    count = 0;
                    for (String itemId : itemIds) {
                        if (clientApi.getDataClient().addToWishList(itemId, account, null)) {
                            count++;
                        }
                    }

                    analytics.track(
                            new AnalyticsEvent.Builder("Multiselect Add to Wish List")
                                    .put("quantity", String.valueOf(count))
                                    .put("location", location)
                                    .build());
                } else if (actionId == R.id.remove_from_wishlist) {
                    ArrayList<String> idList = Lists.newArrayList(itemIds);
                    clientApi.getDataClient().removeFromWishList(idList, account, null);
                    count = itemIds.size();

                    analytics.track(
                            new AnalyticsEvent.Builder("Multiselect Remove from Wish List")
                                    .put("quantity", String.valueOf(count))
                                    .put("location", location)
                                    .build());
                }

                // Only a positive count applies the bookmark change and requests a catalog sync.
                // Both branches call publishProgress, so the toast logic runs and the action mode
                // finishes either way.
                if (count > 0) {
                    if (actionId == R.id.mark_as_unread || actionId == R.id.mark_as_read) {
                        if (actionId == R.id.mark_as_read) {
                            bookmarks.markAsRead(itemIds);
                        } else if (actionId == R.id.mark_as_unread) {
                            bookmarks.markAsUnread(itemIds);
                        }
                    }
                    LibraryCatalog catalog = ((ComicsApp) context.getApplicationContext())
                            .getSyncManager();
                    // The three arguments are passed unchanged to the sync manager.
                    catalog.requestSync(1, 2, 3);

                    this.count = count;

                    publishProgress();
                } else {
                    this.count = 0;

                    publishProgress();
                }

            } catch (Exception e) {
                // On failure publishProgress has not been called, so the action mode stays open
                // and onPostExecute shows the error toast.
                error = e;
                count = 0;
            }
            return error;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // -1 means no matching toast, and then only the count is recorded and the mode is
            // finished.
            int message = -1;

            if (actionId == R.id.mark_as_read) {
                message = R.plurals.marked_as_read_toast;
            } else if (actionId == R.id.mark_as_unread) {
                message = R.plurals.marked_as_unread_toast;
            } else if (actionId == R.id.download) {
                message = R.plurals.added_to_download_queue_toast;
            } else if (actionId == R.id.remove_from_device) {
                message = R.plurals.removed_from_device_toast;
            } else if (actionId == R.id.archive) {
                message = R.plurals.archived_toast;
            } else if (actionId == R.id.add_to_wishlist) {
                message = R.plurals.added_to_your_wishlist_toast;
            } else if (actionId == R.id.remove_from_wishlist) {
                message = R.plurals.removed_from_your_wishlist_toast;
            } else if (actionId == R.id.add_to_cart) {
                message = R.plurals.added_to_your_cart_toast;
            } else if (actionId == R.id.remove_from_cart) {
                message = R.plurals.removed_from_your_cart_toast;
            }


            if (message != -1) {
                // The plural form is chosen from the count. For example, 1 gives the singular
                // message and 3 gives the plural message with "3" filled in.
                String text = listView.getResources().getQuantityString(message,
                        count, count);
                Toast.makeText(context, text,
                        Toast.LENGTH_LONG).show();
            }
            // Saved on the outer callback so that onDestroyActionMode can pass it to the finish
            // callback.
            resultCount = count;
            // Finishing the mode triggers onDestroyActionMode, which restores the list.
            actionMode.finish();
        }

        @Override
        protected void onPostExecute(Exception error) {
            // Only errors caught in doInBackground reach here, and they produce a short general
            // error toast.
            if (error != null) {
                Logger.logError(TAG, "multiselect failure", error);
                Toast.makeText(context, context.getResources().getString(R.string.general_error),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode first makes refreshActionModeTitle do nothing during the tear-down
        // below.
        actionMode = null;

        if (listView != null) {
            // When the selection is not kept, the list gets back the standard book item listeners,
            // and if it did not use multiple choice before, its checked items are cleared.
            if (!keepSelection) {
                listView.setOnItemClickListener(BookItemView.getOnItemClickListener());
                listView.setOnItemLongClickListener(BookItemView.getOnItemLongClickListener());

                if (originalChoiceMode == AbsListView.CHOICE_MODE_NONE ||
                        originalChoiceMode == AbsListView.CHOICE_MODE_SINGLE) {
                    listView.clearChoices();
                }
            }

            // The menu item references are dropped because the menu belongs to the mode being
            // destroyed.
            removeFromWishlistItem = null;
            addToWishlistItem = null;
            removeFromCartItem = null;
            addToCartItem = null;
            removeFromDeviceItem = null;
            downloadItem = null;
            markAsUnreadItem = null;
            markAsReadItem = null;
            selectItem = null;
            actionMode = null;

            // Put back the choice mode saved in the constructor.
            listView.setChoiceMode(originalChoiceMode);

            // The rest is posted so that it runs after the current tear-down has finished. The
            // runnable reads listView through the field, so the field is only nulled at the very
            // end.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                        refreshLayout = null;
                    }
                    if (finishCallback != null) {
                        // The finish callback reads the last action and its result count through
                        // these fields, which are set just before run is called.
                        finishCallback.lastActionId = actionId;
                        finishCallback.lastResultCount = resultCount;
                        finishCallback.run();
                    }
                    listView = null;
                }
            });
        }
    }

    /**
     * Hook run once the action mode has been torn down. It can read which action ended the mode
     * and how many books it affected, with 0 or the previous count when no bulk task reported one.
     */
    public static abstract class ActionModeFinishCallback implements Runnable {
        protected int lastActionId;
        int lastResultCount;
    }
}
