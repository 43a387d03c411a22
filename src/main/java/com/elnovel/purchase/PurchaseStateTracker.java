/*
 * Tracks the purchase state of each comic that has listeners, working out an account state and a
 * device state for one comic at a time on a background task. Requests join a first-in, first-out
 * queue, and processNextRequest starts a StateLookupTask only when none is running. Each task's
 * onPostExecute clears activeLookup, starts the next queued comic, then hands a ResolvedState to
 * that comic's listeners. Login, logout, merchant availability and purchase changes queue the
 * watched comics again. Download progress attaches the tracker to active downloads so that their
 * updates reach listeners as status changes.
 */
package com.elnovel.purchase;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.AccountState;
import com.elnovel.client.ClientListener;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for tracking and resolving purchase states and notifying
 * listeners of changes.
 */
public class PurchaseStateTracker implements ClientListener,
        BookDownload.Listener, DownloadManager.ProgressListener,
        PurchaseManager.Listener, BillingProvider.AvailabilityListener {

    /** Listens to changes in resolved purchase state. */
    public interface StateListener {
        void onStateChanged(ResolvedState state);
        void onStatusChanged(BookDownload status);
    }

    /** Holds values for a pair of account and device purchase states. */
    public class StatePair {
        /**
         * accountState comes from the manager's account and deviceState from the client's current
         * user; either stays AVAILABLE_FOR_PURCHASE when that account was null.
         */
        private final PurchaseState accountState;
        private final PurchaseState deviceState;

        StatePair(PurchaseState accountState, PurchaseState deviceState) {
            this.accountState = accountState;
            this.deviceState = deviceState;
        }

        public PurchaseState getAccountState() { return accountState; }
        public PurchaseState getDeviceState() { return deviceState; }
    }

    private PurchaseManager purchaseManager;
    /**
     * Keyed by comic ID; removeListener drops a list once it is empty, so only watched comics have
     * keys, and only those are refreshed by requestPendingStates.
     */
    private Map<String, List<StateListener>> listeners;
    /**
     * Duplicates are kept, so a comic requested twice before its lookup runs is looked up twice.
     */
    private List<String> pendingComics;
    /**
     * Read once here, so a later change in the manager's setting is not seen by this tracker.
     */
    private boolean deviceAccountAllowed;

    /**
     * Non-null while a lookup runs; processNextRequest checks it so that only one task runs at a
     * time.
     */
    private StateLookupTask activeLookup;

    PurchaseStateTracker(final PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
        listeners = new HashMap<>();
        pendingComics = new ArrayList<>();
        deviceAccountAllowed = purchaseManager.isDeviceAccountAllowed();

        // Set up listeners
        purchaseManager.addListener(this, MainThreadDispatcher.getInstance());
        // Availability events are subscribed only if the merchant was unavailable when the tracker
        // was built.
        if (!purchaseManager.isMerchantAvailable()) {
            purchaseManager.addAvailabilityListener(this, MainThreadDispatcher.getInstance());
        }
        purchaseManager.getDownloadManager().addProgressListener(this,
                MainThreadDispatcher.getInstance());
        purchaseManager.getComicClient().addListener(this,
                MainThreadDispatcher.getInstance());
    }

    /**
     * Adds a listener to be notified when the purchase state of the given comic
     * has changed.
     *
     * @param listener The listener.
     * @param comicId The comic ID.
     */
    public void addListener(final StateListener listener,
            final String comicId) {
        // No duplicate check: a listener added twice for a comic is notified twice.
        List<StateListener> listenerList = listeners.get(comicId);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            listeners.put(comicId, listenerList);
        }

        listenerList.add(listener);
    }

    /**
     * Removes a listener from the purchase state tracker.
     *
     * @param listener The previously registered listener.
     * @param comicId The comic ID.
     */
    public void removeListener(final StateListener listener,
            final String comicId) {
        List<StateListener> listenerList = listeners.get(comicId);
        if (listenerList != null) {
            // List.remove takes out only the first matching entry, so one call undoes one
            // addListener.
            listenerList.remove(listener);

            if (listenerList.isEmpty()) {
                listeners.remove(comicId);
            }
        }
    }

    private void notifyAccountState(final String comicId,
            final StatePair states) {
        // If every listener for the comic was removed while the lookup ran, the result is dropped.
        List<StateListener> listenerList = listeners.get(comicId);
        ResolvedState resolvedState;

        if (listenerList != null) {
            // A non-null download task becomes downloadAvailable, which lets ResolvedState report
            // a borrowed comic as DOWNLOAD_PENDING.
            BookDownload download =
                    purchaseManager.getDownloadManager().getDownloadTask(comicId);

            resolvedState = new ResolvedState(
                    states.getAccountState(), states.getDeviceState(),
                    download != null);

            for (StateListener listener : listenerList) {
                listener.onStateChanged(resolvedState);
            }
        }
    }

    private void notifyStatusChanged(final String comicId,
            final BookDownload status) {
        List<StateListener> listenerList = listeners.get(comicId);

        if (listenerList != null) {
            for (StateListener listener : listenerList) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Submits a request for the purchase state and download status of the given
     * comic.
     *
     * @param comicId The comic's ID.
     */
    public void requestState(String comicId) {
        // If a lookup is already running, this comic waits until that task's onPostExecute calls
        // processNextRequest.
        pendingComics.add(comicId);
        processNextRequest();
    }

    private void requestPendingStates() {
        // requestState only adds to the queue and never changes this map, so iterating its keys
        // here is unaffected.
        for (String comicId : listeners.keySet()) {
            requestState(comicId);
        }
    }

    @Override
    public void onPurchaseChanged(MerchantAccount source, String comicId) {
        // Only watched comics are queried again; the source account is not used.
        if (listeners.get(comicId) != null) {
            requestState(comicId);
        }
    }

    @Override
    public void onAuthStateChanged(AccountState state) {
        // Login and logout change which account processNextRequest passes on, so every watched
        // comic is refreshed; other auth states are ignored.
        if (state == AccountState.LOGGED_IN
                || state == AccountState.LOGGED_OUT) {
            requestPendingStates();
        }
    }

    @Override
    public void onPurchaseRemoved(String s) {
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        // Runs for both true and false.
        requestPendingStates();
    }

    @Override
    public void onProgress(int remaining) {
        DownloadManager downloadManager = purchaseManager.getDownloadManager();

        // Runs on every progress event, so downloads that started after the tracker was built also
        // report to onDownloadUpdated.
        for (String id : downloadManager.getActiveIds()) {
            BookDownload status = downloadManager.getDownloadTask(id);
            status.addListener(this, MainThreadDispatcher.getInstance());
        }
    }

    @Override
    public void onDownloadUpdated(BookDownload download) {
        // Goes to the listeners registered under the download's book ID.
        notifyStatusChanged(download.getBookId(), download);
    }

    private void processNextRequest() {
        // Does nothing while a lookup runs or when the queue is empty; onPostExecute calls this
        // again to drain the queue.
        if (activeLookup == null && !pendingComics.isEmpty()) {
            String requestId = pendingComics.get(0);
            Account account;
            Account2 deviceAccount;

            pendingComics.remove(0);

            // Example: when logged out and device accounts are not allowed, account is null, and
            // the task reports AVAILABLE_FOR_PURCHASE as the account state.
            if (purchaseManager.isLoggedIn() || deviceAccountAllowed) {
                account = purchaseManager.getAccount();
            } else {
                account = null;
            }

            // May be null, in which case the device state stays AVAILABLE_FOR_PURCHASE.
            deviceAccount = purchaseManager.getComicClient().getCurrentUser();

            // The merchant account list is passed as null, so resolveState never reaches its
            // association step for lookups started here.
            activeLookup = new StateLookupTask(requestId, account,
                    deviceAccount, null);
            activeLookup.execute();
        }
    }

    /** Performs an asynchronous state lookup task. */
    private class StateLookupTask extends BaseAsyncTask<Void, Void, StatePair> {
        private final String comicId;
        private final Account account;
        private final Account2 device;
        private final List<MerchantAccount> merchantAccounts;

        StateLookupTask(String comicId, Account account,
                Account2 device, List<MerchantAccount> merchantAccounts) {
            this.comicId = comicId;
            this.account = account;
            this.device = device;
            this.merchantAccounts = merchantAccounts;
        }

        @Override
        protected StatePair doInBackground(Void... input) {
            PurchaseState resolvedAccountState = PurchaseState.AVAILABLE_FOR_PURCHASE;
            PurchaseState resolvedDeviceState = PurchaseState.AVAILABLE_FOR_PURCHASE;

            if (account != null) {
                resolvedAccountState = resolveState(comicId, account);
            }

            if (device != null) {
                resolvedDeviceState = resolveState(comicId, device);
            }

            return new StatePair(resolvedAccountState, resolvedDeviceState);
        }

        /**
         * Reads the manager's state. When a list of verified merchant accounts is given and the
         * account's merchant account is in it, the comic is marked associated and the state is
         * read again.
         */
        private PurchaseState resolveState(String comicId, Account account) {
            PurchaseState purchaseState = purchaseManager.getPurchaseState(comicId, account);

            if (merchantAccounts != null) {
                // Only these two states can be upgraded; a comic that is, for example, DOWNLOADED
                // is returned unchanged.
                if (purchaseState == PurchaseState.AVAILABLE_FOR_PURCHASE
                        || purchaseState == PurchaseState.PURCHASE_PENDING) {
                    MerchantAccount primaryAccount = account.getMerchantAccount();
                    boolean localAccountVerified = false;

                    for (MerchantAccount verifiedAccount : merchantAccounts) {
                        if (primaryAccount.equals(verifiedAccount)) {
                            localAccountVerified = true;
                            break;
                        }
                    }

                    if (localAccountVerified) {
                        // This changes the manager's stored state as a side effect of the lookup,
                        // and it runs inside doInBackground.
                        purchaseManager.markAssociated(comicId, account);
                        PurchaseState newState = purchaseManager.getPurchaseState(
                                comicId, account);

                        Logger.logVerbose("AccountRepository",
                                "Forcing item to new state: comic=" + comicId
                                        + " account=" + primaryAccount + " old=" + purchaseState
                                        + " new=" + newState);

                        purchaseState = newState;
                    }
                }
            }

            return purchaseState;
        }

        @Override
        protected void onPostExecute(StatePair input) {
            // Cleared before processNextRequest so the next queued comic can start; listeners are
            // notified after that next lookup has been launched.
            activeLookup = null;
            processNextRequest();

            // A null pair is skipped; the doInBackground shown here always returns a pair.
            if (input != null) {
                notifyAccountState(comicId, input);
            }
        }
    }
}
