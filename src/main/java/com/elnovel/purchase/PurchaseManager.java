package com.elnovel.purchase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.cache2.ComicManager;
import com.elnovel.client.ApiException;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.client.bookmarks.Marker;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.comicfile.book.Page;
import com.elnovel.comicfile.image.ComicFileImage;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.database.tables.PurchaseDatabase;
import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;
import com.elnovel.library.ComicLibrary;
import com.elnovel.list.SortOrder;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.util.NetworkState;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The app's purchase service: what the accounts own, borrow and have in their cart, the purchase
 * flow through the {@link BillingProvider}, the cache of issue and series summaries, and the
 * downloads of owned books. It holds the purchases database, the {@link PurchaseQueue} that
 * records purchases with the server, the {@link PurchaseStateTracker} and the
 * {@link DownloadManager}, and passes their events on to its own listeners.
 */
public class PurchaseManager {

    /** Listens to changes in the purchase state of comics. */
    public interface Listener {
        void onPurchaseChanged(MerchantAccount source, String comicId);

        void onPurchaseRemoved(String comicId);
    }

    /** Listens to purchases that could not be recorded with the server. */
    public interface FailureListener {
        void onFailure(String comicId, FailureType failureType);
    }

    /** A download error that no screen has shown yet. */
    public static class PendingError {
        public final String bookId;
        public final DownloadException.ErrorCode errorCode;

        PendingError(String bookId, DownloadException.ErrorCode errorCode) {
            this.bookId = bookId;
            this.errorCode = errorCode;
        }
    }

    /**
     * A receiver of {@link #BROADCAST_ACTION_CONNECTION}; see
     * {@link #registerConnectionReceiver}.
     */
    public abstract static class ConnectionBroadcastReceiver extends BroadcastReceiver {
        /** @return Whether the broadcast reports a connected network. */
        public boolean isConnected(Intent intent) {
            return intent.getBooleanExtra("isConnected", false);
        }
    }

    /** The local broadcast sent when the network connects or disconnects. */
    public static final String BROADCAST_ACTION_CONNECTION =
            "PurchaseManager.BROADCAST_ACTION_CONNECTION";

    /** Re-broadcasts the system's connectivity changes locally; registered once per process. */
    private static BroadcastReceiver connectivityReceiver;

    private final ComicClient client;
    private final BillingProvider billingProvider;
    private final PurchaseQueue purchaseQueue;
    private final DownloadManager downloadManager;
    private final PurchaseStateTracker stateTracker;
    private final ListenerRegistry<Listener> listeners = new ListenerRegistry<>();
    private final ListenerRegistry<FailureListener> failureListeners = new ListenerRegistry<>();
    /** Held here, as the registries hold their listeners weakly. */
    private final Bridge bridge = new Bridge();
    private PendingError pendingError;

    /**
     * Builds the purchase service of the app.
     *
     * @param comicManager Not needed by the purchase service itself.
     * @param analytics Not needed by the purchase service itself; the queue reads the app's.
     */
    public PurchaseManager(ComicsApp app, ComicClient client, ComicLibrary library,
            ComicManager comicManager, BillingProvider billingProvider,
            AnalyticsTracker analytics) {
        this.client = client;
        this.billingProvider = billingProvider;
        purchaseQueue = new PurchaseQueue(app, billingProvider, client.getDataClient(),
                new PurchaseDatabase(app));
        purchaseQueue.addListener(bridge, Runnable::run);
        downloadManager = new DownloadManager(app, library, client, this);
        downloadManager.addListener(bridge, Runnable::run);
        stateTracker = new PurchaseStateTracker(this);
    }

    /**
     * Registers the receiver for the local broadcasts {@link #BROADCAST_ACTION_CONNECTION} (the
     * extra "isConnected" tells whether the network is connected) and "CacheUserInventoryTask".
     */
    public static void registerConnectionReceiver(Context context, BroadcastReceiver receiver) {
        watchConnectivity(context.getApplicationContext());
        IntentFilter filter = new IntentFilter(BROADCAST_ACTION_CONNECTION);
        filter.addAction("CacheUserInventoryTask");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private static synchronized void watchConnectivity(Context appContext) {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intent connection = new Intent(BROADCAST_ACTION_CONNECTION);
                    connection.putExtra("isConnected",
                            NetworkState.isActiveNetworkConnected(context));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(connection);
                }
            };
            appContext.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    // Accessors and accounts

    public ComicClient getComicClient() {
        return client;
    }

    public BillingProvider getBillingProvider() {
        return billingProvider;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /** @return The billing provider's device account while it is ready, else null. */
    public Account getAccount() {
        return billingProvider.isReady() ? billingProvider.getDeviceAccount() : null;
    }

    /** @return The account books are downloaded with: the signed-in user, else the device's. */
    public Account getCurrentAccount() {
        Account2 user = client.getCurrentUser();
        return user != null ? user : getAccount();
    }

    /**
     * @return The account to fetch the book with: the signed-in user, whose ownership the server
     * checks, else the device account if it bought the book; null for neither.
     */
    public Account findAccountForBook(String comicId) {
        Account account = getCurrentAccount();
        if (account != null && account != client.getCurrentUser()
                && !purchaseQueue.isComicAssociated(account, comicId)) {
            return null;
        }
        return account;
    }

    /** @return The account whose shopping cart is used: the signed-in user's. */
    public Account getCartKey() {
        return client.getCurrentUser();
    }

    public boolean isLoggedIn() {
        return client.getCurrentUser() != null;
    }

    /** @return Whether the device account may stand for a user who is not signed in. */
    public boolean isDeviceAccountAllowed() {
        return billingProvider.isSupported();
    }

    public boolean isMerchantAvailable() {
        return billingProvider.isMerchantAvailable();
    }

    /** @return Whether prices come from the billing provider's store. */
    public boolean usesStorePricing() {
        return billingProvider.isReady();
    }

    /** @return Whether books can be had without signing in, through the device account. */
    public boolean hasGuestAccess() {
        return getAccount() != null;
    }

    /** @return Whether archiving is refused: it needs a signed-in user. */
    public boolean isArchiveBlocked() {
        return client.getCurrentUser() == null;
    }

    /** @return Whether the signed-in user subscribes to the unlimited plan. */
    public boolean hasSubscription() {
        Account2 user = client.getCurrentUser();
        return user instanceof AmazonCredentials && ((AmazonCredentials) user).isSubscribed();
    }

    // Purchase state

    /** @return The state of the comic for the account, from its purchase and download. */
    public PurchaseState getPurchaseState(String comicId, Account account) {
        AssociationState state = purchaseQueue.getPurchaseState(comicId, account);
        if (state == AssociationState.ASSOCIATED) {
            DownloadStatus download = downloadManager.getDownloadStatus(comicId, account);
            if (download == DownloadStatus.FINISHED) {
                return PurchaseState.DOWNLOADED;
            }
            return download == DownloadStatus.PENDING ? PurchaseState.DOWNLOAD_PENDING
                    : PurchaseState.AVAILABLE_FOR_DOWNLOAD;
        } else if (state == AssociationState.PENDING) {
            return PurchaseState.PURCHASE_PENDING;
        } else if (state == AssociationState.CART_ADDED) {
            return PurchaseState.CART_ADDED;
        } else if (account instanceof Account2
                && getBorrowedBookIds((Account2) account).contains(comicId)) {
            return PurchaseState.BORROWED;
        }
        return PurchaseState.AVAILABLE_FOR_PURCHASE;
    }

    /** Marks the comic as owned by the account. */
    public void markAssociated(String comicId, Account account) {
        purchaseQueue.associateComic(comicId, account);
    }

    /** @return Whether the signed-in user borrowed the book. */
    public boolean isCuPurchased(String bookId) {
        Account2 user = client.getCurrentUser();
        return user != null && getBorrowedBookIds(user).contains(bookId);
    }

    /** @return Whether the account may borrow the book: it subscribes and does not own it. */
    public boolean isCuEligible(Account2 account, String bookId) {
        return account instanceof AmazonCredentials && ((AmazonCredentials) account).isSubscribed()
                && !purchaseQueue.isComicAssociated(account, bookId);
    }

    // Listeners

    public void addListener(Listener listener, Dispatcher dispatcher) {
        listeners.register(listener, dispatcher);
    }

    public void addPurchaseListener(FailureListener listener, Dispatcher dispatcher) {
        failureListeners.register(listener, dispatcher);
    }

    public void removePurchaseListener(FailureListener listener) {
        failureListeners.unregister(listener);
    }

    public void addAvailabilityListener(BillingProvider.AvailabilityListener listener,
            Dispatcher dispatcher) {
        billingProvider.addAccountListener(listener, dispatcher);
    }

    public void removeAvailabilityListener(BillingProvider.AvailabilityListener listener) {
        billingProvider.removeAccountListener(listener);
    }

    /** @return The download error not shown yet, which is then forgotten; or null. */
    public synchronized PendingError consumePendingError() {
        PendingError error = pendingError;
        pendingError = null;
        return error;
    }

    /** Stops recording purchases and forgets the signed-out user's pending error. */
    public synchronized void onLogout() {
        purchaseQueue.cancelRecording();
        pendingError = null;
    }

    // Shopping cart

    /** Adds the issues to the cart, at most 150 items in all; false when none was added. */
    public boolean addToCart(Activity activity, List<IssueSummary> issues, Account cartKey,
            String source) {
        return purchaseQueue.addIssuesToCart(activity, issues, cartKey, client.getCurrentUser(),
                source);
    }

    /** @return Whether any of the issues was removed from the cart. */
    public boolean removeFromCart(Collection<IssueSummary> issues, Account cartKey) {
        return purchaseQueue.associateIssues(issues, cartKey);
    }

    /** @return Whether the issue, not bought yet, was removed from the cart. */
    public boolean removeFromCart(IssueSummary issue, Account cartKey) {
        return cartKey != null && purchaseQueue.associateIssue(issue, cartKey);
    }

    public void clearCart() {
        purchaseQueue.addAllToCart(getCartKey());
    }

    public Set<IssueSummary> getCartItems(Account cartKey) {
        return purchaseQueue.getPendingIssues(cartKey);
    }

    public Set<String> getCartIssueIds() {
        return purchaseQueue.getPurchasedComicIds(getCartKey());
    }

    /** Stores the prices the server gave for the cart's items. */
    public void markPurchased(Collection<ItemProto> items) {
        purchaseQueue.containsItems(items);
    }

    // Purchasing

    /** Starts buying the issue through the billing provider; it tells when that is impossible. */
    public void startPurchaseFlow(Activity activity, IssueSummary issue, String price,
            String name, String seriesTitle, Account account, Account2 user, String referrer) {
        purchaseQueue.startBillingPurchase(activity, issue.getId(), issue.getSku(), null, null,
                account, user, false);
    }

    /** Buys the comic through the billing provider and records the purchase with the server. */
    public void purchase(String comicId, String sku, Account account, Account2 user,
            String source) {
        purchaseQueue.purchaseComic(comicId, sku, account, user, source, billingProvider);
    }

    /** Archives the signed-in user's books on the server and here; false on failure. */
    public boolean archive(String[] comicIds) {
        Account2 user = client.getCurrentUser();
        return user != null && client.getDataClient().archiveBooks(user, comicIds)
                && purchaseQueue.setPendingFlag(true, user, comicIds);
    }

    /** Records borrowed books for the account. */
    public void recordPurchases(AmazonCredentials account,
            List<com.elnovel.client.purchases.PurchaseTransaction> borrowed) {
        purchaseQueue.markPurchasesNotAssociated(account, borrowed);
    }

    // Inventory

    /**
     * Settles purchases left pending, records the billing transactions not yet recorded and
     * fetches the user's purchase history from the server.
     */
    public void syncPurchases() {
        Account account = getAccount();
        Account2 user = client.getCurrentUser();
        purchaseQueue.reconcilePendingStates(account, user);
        if (account != null) {
            purchaseQueue.recordPendingTransactions(account, user, "sync");
        }
        purchaseQueue.syncPurchaseHistory(user);
    }

    /** Fetches the series the accounts bought issues of and caches their summaries. */
    public void updatePurchasedSeries() throws ApiException {
        List<PurchasedSeriesSummary> series = client.getDataClient().getPurchasedSeries(
                getAccount(), client.getCurrentUser());
        purchaseQueue.getPurchasableSeriesCount(series);
    }

    /**
     * @return The bytes of the comic's images, as the store's comic file for the account lists
     * them.
     */
    public long getDownloadSize(String comicId) throws ApiException {
        long size = 0;
        for (Page page : client.getDataClient().getBinaryComic(comicId, getCurrentAccount(), null,
                false).getBookInfo().getPages()) {
            for (ComicFileImage image : page.image.getImages()) {
                size += image.getSize();
            }
        }
        return size;
    }

    /** Moves the records of the previous account to the new one; false when an id is empty. */
    public boolean migrateRecords(String newAccountId, String previousAccountId) {
        return purchaseQueue.hasPendingSku(newAccountId, previousAccountId);
    }

    /** @return The comics the user owns. */
    public List<String> getPurchasedIds(Account2 user) {
        return purchaseQueue.getUnassociatedComicIds(null, user);
    }

    /** @return The comics the device account and the signed-in user own. */
    public List<String> getPurchasedIssueIds() {
        return purchaseQueue.getUnassociatedComicIds(getAccount(), client.getCurrentUser());
    }

    /** @return The given comics that the user or the device account own. */
    public List<String> filterPurchased(List<String> comicIds, Account2 user) {
        List<String> owned = Lists.newArrayList(comicIds);
        owned.retainAll(Sets.newHashSet(purchaseQueue.getUnassociatedComicIds(getAccount(), user)));
        return owned;
    }

    /** @return The owned comics whose summaries are not cached yet. */
    public List<String> getDownloadableItemIds() {
        return purchaseQueue.getPurchasedIds(getAccount(), client.getCurrentUser());
    }

    /** @return Every comic with a purchase record. */
    public List<String> getDigitalSkus() {
        return purchaseQueue.getAllComicIds();
    }

    /** @return The purchases of the accounts, newest first, without the borrowed books. */
    public List<com.elnovel.client.purchases.PurchaseTransaction> getPurchasedItems(
            Account account, Account2 user) {
        List<String> borrowed = getBorrowedBookIds(user);
        List<com.elnovel.client.purchases.PurchaseTransaction> purchases =
                purchaseQueue.getPurchasesForComic(account, user, null, SortOrder.DESCENDING);
        purchases.removeIf(purchase -> borrowed.contains(purchase.getComicId()));
        return purchases;
    }

    /** @return The comics the accounts bought, newest first. */
    public List<String> getRecentlyPurchasedBookIds(Account account, Account2 user) {
        List<String> comicIds = Lists.newArrayList();
        for (com.elnovel.client.purchases.PurchaseTransaction purchase
                : getPurchasedItems(account, user)) {
            comicIds.add(purchase.getComicId());
        }
        return comicIds;
    }

    /** @return The comics the user started reading; label, if given, limits the markers. */
    public List<String> getInProgressBookIds(Account2 user, String label) {
        return purchaseQueue.getBookmarkedComicIds(user, label);
    }

    public List<String> getUnreadBookIds(Account2 user) {
        return purchaseQueue.getUnreadComicIds(user);
    }

    /** Deletes every reading marker; returns how many. */
    public int deleteAllBookmarks() {
        return purchaseQueue.getPendingCount();
    }

    /** @return The books the user has borrowed. */
    public List<String> getBorrowedBookIds(Account2 user) {
        return purchaseQueue.getDeviceComicIds(user);
    }

    /** Forgets that the account borrowed the books. */
    public void deleteBorrowedBooks(Account2 account, String[] bookIds) {
        purchaseQueue.updateStates(account, bookIds);
        for (final String bookId : bookIds) {
            listeners.dispatch(listener -> listener.onPurchaseRemoved(bookId));
        }
    }

    /** @return The receipt (ASIN) the account's purchase of the comic was recorded with. */
    public String getAsin(String comicId, Account account) {
        return purchaseQueue.getComicSku(comicId, account);
    }

    /** @return How many downloads are running or waiting. */
    public int getDownloadCount() {
        return downloadManager.getActiveCount() + downloadManager.getPendingCount();
    }

    // Summary cache

    /** Caches the summaries; returns how many were stored. */
    public int addIssueSummaries(List<IssueSummary> issues) {
        return purchaseQueue.getPurchasableIssueCount(issues);
    }

    /** Caches the series summaries; returns how many were stored. */
    public int addSeriesSummaries(List<? extends SeriesSummary> series) {
        return purchaseQueue.getPurchasableSeriesCount(series);
    }

    /** @return The given comics whose summaries are cached. */
    public List<String> getCachedIssueIds(List<String> comicIds) {
        return purchaseQueue.getComicIdsForSkus(comicIds);
    }

    public List<IssueSummary> getCachedIssueSummaries(List<String> comicIds) {
        return purchaseQueue.getIssuesForComicIds(comicIds, SortOrder.ASCENDING);
    }

    /** @return The given series whose summaries are cached. */
    public List<String> getCachedSeriesIds(List<String> seriesIds) {
        return purchaseQueue.getAssociatedComicIds(seriesIds);
    }

    public List<SeriesSummary> getSeriesSummaries(List<String> seriesIds) {
        return purchaseQueue.getSeriesForIds(seriesIds);
    }

    // My Books queries over the purchases database (client.library.CatalogClient).
    public List<SortKeyedItem> getMyBooks(Account account, Account2 user, SortOrder sortOrder,
            String filterText, String sortText) {
        return purchaseQueue.getMyBooks(account, user, sortOrder, filterText, sortText);
    }

    public List<PurchasedSeriesSummary> getPurchasedSeries(Account account, Account2 user,
            SortOrder sortOrder, String filterText) {
        return purchaseQueue.getPurchasedSeries(account, user, sortOrder, filterText);
    }

    public List<IssueSummary> getIssuesForIds(List<String> comicIds, Account account,
            Account2 user, SortOrder sortOrder, String sortText, String filterText) {
        return purchaseQueue.getIssuesForIds(comicIds, account, user, sortOrder, sortText,
                filterText);
    }

    public List<IssueSummary> getIssuesForSeries(String seriesId, List<String> comicIds,
            Account account, Account2 user, SortOrder sortOrder, String sortText,
            String filterText) {
        return purchaseQueue.getIssuesForSeries(seriesId, comicIds, account, user, sortOrder,
                sortText, filterText);
    }

    public List<com.elnovel.client.purchases.PurchaseTransaction> getPurchasesForComic(
            Account account, Account2 user, String filterText, SortOrder sortOrder) {
        return purchaseQueue.getPurchasesForComic(account, user, filterText, sortOrder);
    }

    // The reading markers (client.bookmarks.Bookmarks).
    public List<Marker> getAllBookmarks(Account2 user) {
        return purchaseQueue.getAllBookmarks(user);
    }

    public boolean saveBookmarks(Account2 user, Collection<Marker> markers, boolean replace) {
        return purchaseQueue.saveBookmarks(user, markers, replace);
    }

    /** Drops the cached summaries that have no cover image; returns how many. */
    public int removeIssuesMissingCoverImages() {
        return purchaseQueue.getTransactionCount();
    }

    public BookItem getBookItem(String comicId, Resources resources) {
        return purchaseQueue.getBookItem(comicId, resources);
    }

    /** Passes the queue's and the downloads' events on. */
    private class Bridge implements PurchaseQueue.PurchaseStateListener,
            DownloadManager.DownloadListener {
        @Override
        public void onTransactionStateChanged(final String comicId,
                final FailureType failureType) {
            failureListeners.dispatch(listener -> listener.onFailure(comicId, failureType));
        }

        @Override
        public void onMerchantAccountChanged(final MerchantAccount merchantAccount,
                final String comicId) {
            listeners.dispatch(listener -> listener.onPurchaseChanged(merchantAccount, comicId));
        }

        /** The state tracker follows the downloads itself. */
        @Override
        public void onStatusChanged(BookDownload item, DownloadStatus downloadStatus) {
        }

        @Override
        public void onError(String issueId, DownloadException.ErrorCode code) {
            synchronized (PurchaseManager.this) {
                pendingError = new PendingError(issueId, code);
            }
        }
    }
}
