package com.elnovel.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.cache2.ComicManager;
import com.elnovel.cache.model.ComicState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.library.BookRepository;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.StorageError;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Controls the downloading of comics to local storage. Downloads are queued on a single-threaded
 * executor and run in the order they were added.
 */
public class DownloadManager {

    /** Tag for debug logs. */
    private static final String TAG = "DownloadManager";

    /** Storage of the downloaded books. */
    private final BookRepository fileStore;

    /** The user's comic library. */
    private final ComicLibrary library;

    /** The requests whose downloads were paused. */
    private final List<DownloadRequest> pendingRequests;

    /** Passed on to each {@link BookDownload}. */
    private final ComicSyncer downloadStorage;

    /** The client passed on to each {@link BookDownload}. */
    private final ComicClient clientManager;

    /** Used to manage user's purchase information. */
    private final PurchaseManager purchaseManager;

    /** The single thread that executes the downloading work. */
    private ExecutorService downloaderExecutor;

    /** The single thread that dispatches status updates to the listeners. */
    private final ExecutorService notifierExecutor;

    /** Map of the current downloads. */
    private final Map<DownloadRequest, BookDownloadTask> activeTasks;

    /** The helper for creating wifi lock. */
    private final WifiLockHelper wakeLock;

    /**
     * The notifier responsible for updating the download status in the notification
     * area.
     */
    private final DownloadNotifier downloadNotifier;

    /** Whether listeners were already notified of a download error. */
    private boolean errorReported;

    /** The listeners subscribed to us for updates on downloads. */
    private final ListenerRegistry<DownloadListener> listeners;

    /** The listeners subscribed to us for process update changes. */
    private final ListenerRegistry<ProgressListener> progressListeners;

    /**
     * Creates a new instance of DownloadManager.
     *
     * @param context     Used to register for storage broadcasts.
     * @param library     Contains the user's local comic library.
     * @param clientManager The client used by the downloads.
     * @param purchaseManager Provides the accounts that own the comics.
     */
    public DownloadManager(Context context, ComicLibrary library,
            ComicClient clientManager, PurchaseManager purchaseManager) {
        // Only the library is checked; the other arguments are stored as given.
        Preconditions.checkNotNull(library, "Cannot instantiate download queue with a null comic library.");

        this.library = library;
        this.fileStore = ApiFactory.getBookRepository(context);
        this.purchaseManager = purchaseManager;
        this.clientManager = clientManager;
        this.downloadStorage = new ComicSyncer(context, this.library);

        // Download tasks run one at a time.
        downloaderExecutor =
                Executors.newSingleThreadExecutor(
                        new ThreadFactoryBuilder().setNameFormat("Download Manager Downloader").setPriority(Thread.MIN_PRIORITY)
                                .build());
        // Status updates get their own thread so listeners never wait behind a download.
        notifierExecutor =
                Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("Download Manager Notifier")
                        .build());
        // Insertion order gives getActiveIds and the notification the queue order.
        this.activeTasks = new LinkedHashMap<>();
        this.pendingRequests = Lists.newArrayList();
        this.progressListeners = new ListenerRegistry<>();
        this.listeners = new ListenerRegistry<>();
        this.wakeLock = WifiLockHelper.getInstance(context);
        this.errorReported = false;

        // Get the notification ready while we wait for requests.
        this.downloadNotifier = new DownloadNotifier(context, library);

        // Register for storage change events
        registerStorageReceiver(context);
    }

    /** Register the download manager to listen for changes in storage accessibility. */
    private void registerStorageReceiver(Context context) {
        IntentFilter filter = new IntentFilter("bookStorage_available");
        filter.addAction("bookStorage_locationChanged");
        filter.addAction("bookStorage_unavailable");
        StorageStateReceiver receiver = new StorageStateReceiver();
        // Registered through LocalBroadcastManager, so only broadcasts sent in-process through it
        // arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }   

    /**
     * Subscribes a listener to changes in download queue progress.
     *
     * @param listener The listener to register with the manager.
     * @see #removeProgressListener
     */
    public void addProgressListener(ProgressListener listener, Dispatcher dispatcher) {
        progressListeners.register(listener, dispatcher);
    }

    /**
     * Subscribes a listener to changes in download status.
     *
     * @param listener The listener to register with the manager.
     * @see #removeListener
     */
    public void addListener(DownloadListener listener, Dispatcher dispatcher) {
        listeners.register(listener, dispatcher);
    }

    /** Removes an existing progress listener. */
    public void removeProgressListener(ProgressListener listener) {
        progressListeners.unregister(listener);
    }

    /** Removes an existing download listener. */
    public void removeListener(DownloadListener listener) {
        listeners.unregister(listener);
    }

    /**
     * Cancels the downloads of the given issues, whether paused, active or pending.
     *
     * @param comicIds comicIds of the items to cancel.
     */
    public void cancelDownloads(String... comicIds) {
        ComicManager comicManager = library.getCatalog();

        // Locks are released up front; a later notification refresh takes them again if downloads
        // remain.
        wakeLock.releaseLocks();
        boolean changed = false;
        for (String id : comicIds) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            // A non-numeric id throws NumberFormatException and ends the loop; empty ids are
            // skipped above.
            int bookId = Integer.parseInt(id);

            // Check for a paused request...
            DownloadRequest request = findPendingRequest(id);
            // A paused request holds no worker, so dropping it only needs the list entry and the
            // stored partial book.
            if (request != null) {
                pendingRequests.remove(request);

                // Remove from the storage
                fileStore.removeBook(id);
                changed = true;
                continue;
            }

            // Otherwise, check for an active issue...
            synchronized (activeTasks) {
                // With no active download, reset any pending state instead.
                int active = activeTasks.size();
                // Pending states are reset only when nothing at all is active; while other
                // downloads are active, an id that matches none of them changes nothing.
                if (active == 0) {
                    for (String username : comicManager.getUsernamesForComic(id)) {
                        ComicState cs = comicManager.getComicState(username, bookId);
                        if (ComicState.DOWNLOAD_PENDING.equals(cs)) {
                            comicManager.setComicStateAndNotify(
                                    username, bookId, ComicState.AVAILABLE_FOR_DOWNLOAD);
                            changed = true;
                        }
                    }
                    continue;
                }

                // Cancel the first matching task
                Set<DownloadRequest> tasks = new HashSet<>(activeTasks.keySet());
                for (DownloadRequest activeRequest : tasks) {
                    if (!id.equals(String.valueOf(activeRequest.getBookId()))) {
                        continue;
                    }
                    Logger.logVerbose(TAG, "Cancelling download of comic " + id);
                    BookDownloadTask task = activeTasks.get(activeRequest);
                    // A real cancel, not a pause: done() resets the comic to
                    // AVAILABLE_FOR_DOWNLOAD and deletes the partial file. This path leaves
                    // changed false, so no error with a null code is sent for it.
                    task.pauseOrCancel(false);
                    activeTasks.remove(activeRequest);
                    break;
                }
            }
        }

        if (changed) {
            updateNotification();
            for (final String id : comicIds) {
                if (!TextUtils.isEmpty(id)) {
                    listeners.dispatch(new ListenerRegistry.Consumer<DownloadListener>() {

                        @Override
                        public void accept(DownloadListener item) {
                            // The code is null, and listeners get every non-empty id passed in,
                            // even ids that changed nothing.
                            item.onError(id, null);
                        }
                    });
                }
            }
        }
    }

    /**
     * Cancels the downloads of the given books and deletes them from the device.
     *
     * @param comicIds comicIds of the books to delete.
     */
    public void deleteBooks(String[] comicIds) {
        cancelDownloads(comicIds);
        Set<ComicFileIssueIdentifier> books = new HashSet<>();
        for (String id : comicIds) {
            books.add(new ComicFileIssueIdentifier(id));
        }
        library.deleteComics(books);
    }

    /**
     * Cancels all current downloads, except those of anonymous (Amazon) accounts.
     *
     * @param error The reason for the cancellation of the task
     */
    public void cancelAllDownloads(StorageError error) {
        abortAllDownloads(error, true);
    }

    private void abortAllDownloads(StorageError error, boolean refreshNotification) {
        wakeLock.releaseLocks();
        synchronized (activeTasks) {
            int size = activeTasks.size();
            if (size == 0) {
                // Nothing active: return before the notification refresh and the executor
                // replacement.
                return;
            }

            Logger.logVerbose(TAG, "Cancelling " + size + " download requests.");
            // Iterate a copy: cancel(true) runs done() on this thread, and done() removes its own
            // entry from activeTasks (the lock is reentrant), which would break iteration over the
            // live key set.
            Set<DownloadRequest> tasks = new HashSet<>(activeTasks.keySet());
            List<DownloadRequest> cancellations = Lists.newArrayList();
            for (DownloadRequest request : tasks) {
                boolean isAnonymous;
                try {
                    // Any failure reading the merchant type, such as missing credentials, counts
                    // as not anonymous, so that download is cancelled.
                    isAnonymous = (request.getCredentials().getMerchantAccount().getType() ==
                            MerchantAccount.MerchantType.AMAZON);
                } catch (Exception e) {
                    Logger.logWarning(TAG, "Failed to determine anonymous download status.", e);
                    isAnonymous = false;
                }

                Logger.logVerbose(TAG, "Cancelling download request for comic: "
                        + request.getBookId());

                final BookDownloadTask task = activeTasks.get(request);
                // Anonymous (AMAZON) downloads are neither cancelled nor removed, so they stay
                // active and keep running.
                if (!isAnonymous && task != null) {
                    task.cancel(true);
                    cancellations.add(request);
                    // Make sure to let the UI know when a download was cancelled for quota/storage
                    // errors.
                    if (error != null && (error == StorageError.STORAGE_QUOTA_EXCEEDED
                        || error == StorageError.DISK_FULL)) {
                        listeners.dispatch(new ListenerRegistry.Consumer<DownloadListener>() {
                            @Override
                            public void accept(DownloadListener item) {
                                item.onError(task.getTask().getBookId(),
                                    DownloadException.ErrorCode.QUOTA_EXCEEDED);
                            }
                        });
                    }
                }
            }
            for (DownloadRequest request : cancellations) {
                activeTasks.remove(request);
            }
        }

        // The location-change path passes false because it requeues right after, and
        // queueDownloads refreshes the notification whenever it queues anything.
        if (refreshNotification) {
            updateNotification();
        }
        // shutdown() lets tasks already submitted to the old executor finish there, including
        // anonymous downloads left running above; cancelled ones return at once when reached.
        // Later requests go to the fresh single thread, so two downloads can briefly run side by
        // side.
        downloaderExecutor.shutdown();
        downloaderExecutor =
                Executors.newSingleThreadExecutor(
                        new ThreadFactoryBuilder().setNameFormat("Download Manager Downloader").setPriority(Thread.MIN_PRIORITY)
                                .build());
    }

    /**
     * Attempts to find the active download task with the given comic id.
     * This does not mean its already downloading, it just must not be terminated.
     *
     * @param comicId The comic id to search for.
     * @return The DownloadTask instance if it can be found, null otherwise.
     */
    private BookDownloadTask findActiveTask(String comicId) {
        synchronized (activeTasks) {
            for (Map.Entry<DownloadRequest, BookDownloadTask> entry : activeTasks.entrySet()) {
                String itemId = Integer.toString(entry.getKey().getBookId());
                if (itemId != null && itemId.equals(comicId)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    /**
     * Attempts to find and return the current download task for the given issue id.
     *
     * @param issueId The issue id to search for.
     * @return The BookDownload instance if it can be found, null otherwise.
     */
    public BookDownload getDownloadTask(String issueId) {
        BookDownloadTask task = findActiveTask(issueId);
        return (task != null) ? task.getTask() : null;
    }

    /** @return The number of requests for which the manager is tracking. */
    public int getActiveCount() {
        synchronized (activeTasks) {
            return activeTasks.size();
        }
    }

    /**
     * Returns the current download status of the given comic, or null if it is neither pending,
     * downloaded nor paused.
     *
     * @param id The comic ID to query.
     * @return one of PENDING, FINISHED, PAUSED, or null.
     */
    public DownloadStatus getDownloadStatus(String id, Account account) {
        ComicState cs = library.getCatalog().getComicState(account.getUsername(),
            Integer.parseInt(id));

        // Catalog state is checked first, so a paused request whose comic is marked
        // DOWNLOAD_PENDING reports PENDING, not PAUSED. A non-numeric id throws
        // NumberFormatException.
        if (ComicState.DOWNLOAD_PENDING.equals(cs) || ComicState.PURCHASE_PENDING.equals(cs)) {
            return DownloadStatus.PENDING;
        } else if (ComicState.DOWNLOADED.equals(cs)) {
            return DownloadStatus.FINISHED;
        }

        DownloadRequest request = findPendingRequest(id);
        if (request != null) {
            return DownloadStatus.PAUSED;
        }

        return null;
    }

    /**
     * Attempts to find the given comic id as a paused request to download.
     *
     * @param comicId The cid to search for
     * @return The found request or null if it could not be found
     */
    public DownloadRequest findPendingRequest(String comicId) {
        for (DownloadRequest request : pendingRequests) {
            // Every request is compared by number, so a non-numeric id throws
            // NumberFormatException once the list is non-empty.
            if (request.getBookId() == Integer.parseInt(comicId)) {
                return request;
            }
        }
        return null;
    }

    /** @return A list of the IDs that the manager is currently downloading. */
    public List<String> getActiveIds() {
        synchronized (activeTasks) {
            List<String> ids = new ArrayList<>(activeTasks.size());
            Set<DownloadRequest> requests = activeTasks.keySet();
            for (DownloadRequest request : requests) {
                ids.add(String.valueOf(request.getBookId()));
            }
            return ids;
        }
    }

    /** @return true if we are actively downloading anything. */
    public boolean hasActiveDownloads() {
        return activeTasks.size() > 0;
    }

    /** @return A list of the IDs that the manager is paused or waiting to download. */
    public List<String> getPendingIds() {
        synchronized (pendingRequests) {
            List<String> ids = new ArrayList<>(pendingRequests.size());
            for (DownloadRequest request : pendingRequests) {
                ids.add(Integer.toString(request.getBookId()));
            }
            return ids;
        }
    }

    /** @return The number of indefinitely paused or pending download requests. */
    public int getPendingCount() {
        synchronized (pendingRequests) {
            return pendingRequests.size();
        }
    }

    /**
     * Requests a series of downloads. What this essentially does is check which Comic IDs in the
     * given collection of IDs are currently being downloaded or on the queue to be downloaded and
     * add the remainder to the queue to be downloaded by the account that owns each comic.
     *
     * @param ids          The IDs we want to queue.
     * @param notifyOnError Should an error result in user notifications?
     * @return The number of IDs left after removing the active and downloaded ones.
     */
    public synchronized int queueDownloads(Collection<String> ids, boolean notifyOnError) {
        ComicManager comicManager = library.getCatalog();

        // Skip comics that are already being downloaded.
        List<String> activeIds = getActiveIds();
        // This mutates the caller's collection. The returned count is its size after both
        // removals, and still includes ids skipped later for lack of an account.
        ids.removeAll(activeIds);
        // Don't queue up anything that's already downloaded.
        ids.removeAll(comicManager.getRecentDownloadIds(true, null));

        // Queue up the requests.
        Map<DownloadRequest, BookDownloadTask> tasks = new LinkedHashMap<>();
        if (!ids.isEmpty()) {
            for (String comicId : ids) {
                // A non-numeric id throws NumberFormatException and stops queueing the rest.
                int bookId = Integer.valueOf(comicId);
                if (activeIds.contains(comicId)) {
                    Logger.logVerbose(TAG,
                            "Pending download already in the queue in requestDownload: comic="
                                    + comicId + " pending=" + activeTasks.size());
                    continue;
                }
                final Account account = purchaseManager.findAccountForBook(comicId);
                if (account == null) {
                    Logger.logWarning(TAG, "unable to find download creds for book=" + comicId);
                    continue;
                }
                DownloadRequest request = createRequest(comicId, account);

                // Allow a new error report for this request.
                if (notifyOnError) {
                    errorReported = false;
                }
                // The pending state is written before execute, so it cannot overwrite the final
                // state that done() writes on the worker.
                comicManager.setComicState(account.getUsername(), bookId, ComicState.DOWNLOAD_PENDING, true);
                final BookDownload task = new BookDownload(request, this.clientManager,
                        downloadStorage, library, fileStore, false);
                BookDownloadTask queuedItem = new BookDownloadTask(task, notifyOnError);
                tasks.put(request, queuedItem);
                downloaderExecutor.execute(queuedItem);
                notifyStatusChanged(task, DownloadStatus.PENDING);
            }

            synchronized (activeTasks) {
                activeTasks.putAll(tasks);
            }

            updateNotification();
        }
        return ids.size();
    }

    /**
     * Queues the download of a single comic, unless it is already active.
     *
     * @param notifyOnError Whether the user should be notified if this download fails.
     */
    public void startDownload(String comicId, boolean notifyOnError, boolean keepPartial) {
        int bookId = Integer.valueOf(comicId);

        final Account account = purchaseManager.findAccountForBook(comicId);
        if (account == null) {
            Logger.logWarning(TAG, "unable to find download creds for book=" + comicId);
            return;
        }
        DownloadRequest request = createRequest(comicId, account);

        boolean tasksChanged = false;
        synchronized (activeTasks) {
            // Duplicates are found by DownloadRequest equality. Paused requests live in
            // pendingRequests, not activeTasks, so they are not checked here.
            if (activeTasks.containsKey(request)) {
                Logger.logVerbose(TAG,
                        "Pending download already in the queue in requestDownload: comic="
                                + bookId + " pending=" + activeTasks.size());
            } else {
                // Allow a new error report for this request.
                if (notifyOnError) {
                    errorReported = false;
                }

                library.getCatalog().setComicStateAndNotify(
                        account.getUsername(), bookId, ComicState.DOWNLOAD_PENDING);

                BookDownload pendingDownload =
                        new BookDownload(request, this.clientManager, this.downloadStorage, this.library,
                                fileStore, keepPartial);
                BookDownloadTask queuedItem = new BookDownloadTask(pendingDownload, notifyOnError);

                Logger.logVerbose(TAG, "Adding download task to queue: comic=" + bookId
                        + " pending=" + activeTasks.size());
                activeTasks.put(request, queuedItem);
                downloaderExecutor.execute(queuedItem);
                notifyStatusChanged(pendingDownload, DownloadStatus.PENDING);
                tasksChanged = true;
            }
        }

        if (tasksChanged) {
            updateNotification();
        }
    }

    private DownloadRequest createRequest(String comicId, Account account) {
        boolean isResume = false;
        String maSku = null;
        int bookId = Integer.valueOf(comicId);
        // Only AMAZON accounts get an ASIN and a resume flag; the flag is set when no one is signed in.
        if (account.getMerchantAccount().getType() == MerchantAccount.MerchantType.AMAZON) {
            maSku = purchaseManager.getAsin(comicId, account);
            isResume = !purchaseManager.isLoggedIn();
        }
        return new DownloadRequest(bookId, account, maSku, isResume);
    }

    /**
     * Pauses the active download of the given issue, or restarts it if it was paused.
     *
     * @param issueId The issue to pause or restart the download of.
     * @see DownloadRequest#getBookId()
     */
    public void cancelDownload(String issueId) {
        // If it's an active task, pause it.
        BookDownloadTask existingTask = findActiveTask(issueId);
        if (existingTask != null) {
            BookDownload task = existingTask.getTask();
            // pauseOrCancel(true) moves the request to pendingRequests through done(), unless the
            // stop is refused at 98 percent or more.
            existingTask.pauseOrCancel(true);
            DownloadRequest firstRequest = new DownloadRequest(Integer.parseInt(issueId),
                    task.getAccount(), task.getRequest().getTitle(), task.getRequest().isResume());
            activeTasks.remove(firstRequest);
            updateNotification();
            return;
        }

        // Otherwise it may be a paused request.
        DownloadRequest otherRequest = findPendingRequest(issueId);
        if (otherRequest != null) {
            // Restart the request
            startDownload(issueId, true, false);
            pendingRequests.remove(otherRequest);
        }
    }

    /**
     * Queue a request for the books of the provided accounts that are not paused.
     *
     * @param context         used to request the downloads when the storage is unavailable.
     * @param primary         the primary account for which to queue downloads.
     * @param secondary the secondary account for which to queue downloads, if any.
     */
    public void queueAccountDownloads(Context context, Account primary,
            Account2 secondary) {
        // Queue up any additional books that the user should be downloading.
        String username = primary.getUsername();
        List<Integer> bids = library.getCatalog().getPendingComicIds(username);
        // A set, so ids owned by both accounts are queued once.
        Set<String> downloadable = new HashSet<>();
        for (Integer id : bids) {
            downloadable.add(Integer.toString(id));
        }
        if (secondary != null) {
            String legacyUsername = secondary.getUsername();
            List<Integer> legacyDownloadable = library.getCatalog().getPendingComicIds(legacyUsername);
            for (Integer id : legacyDownloadable) {
                downloadable.add(Integer.toString(id));
            }
        }

        // Paused downloads are left out so that requeueing an account does not resume them.
        if (getPendingCount() > 0) {
            downloadable.removeAll(getPendingIds());
        }

        // Enqueue any book that needs to be downloaded
        if (library.isStorageAvailable()) {
            queueDownloads(downloadable, true);
        } else {
            // Without storage the ids are handed to DeviceUtils instead of the executor.
            DeviceUtils.requestBookDownloads(context, downloadable, true);
        }
    }

    /** Updates the notification state based on current requests. */
    private void updateNotification() {
        // Update the notification.
        final int active = getActiveCount();
        // Wifi locks are held while anything is active. Cancel paths release them early, and this
        // takes them again if downloads remain.
        if (active > 0) {
            wakeLock.acquireLocks();
        } else {
            wakeLock.releaseLocks();
        }
        String activeId = null;
        List<String> ids = getActiveIds();
        if (ids != null && ids.size() > 0) {
            // activeTasks keeps insertion order, so this is the oldest queued request. With none,
            // getDownloadTask(null) finds nothing and the notifier gets null.
            activeId = ids.get(0);
        }

        // Notify the rest of the world.
        downloadNotifier.update(active, getDownloadTask(activeId));
        progressListeners.dispatch(new ListenerRegistry.Consumer<ProgressListener>() {
            @Override
            public void accept(ProgressListener item) {
                item.onProgress(active);
            }
        });
    }

    /**
     * Dispatches a status update to all listeners on the notifier executor.
     */
    private void notifyStatusChanged(
            final BookDownload download,
            final DownloadStatus status) {
        // Status callbacks pass through the single notifier thread, so they are dispatched in
        // submission order and never from the caller's thread.
        notifierExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        listeners.dispatch(
                                new ListenerRegistry.Consumer<DownloadListener>() {
                                    @Override
                                    public void accept(DownloadListener listener) {
                                        listener.onStatusChanged(download, status);
                                    }
                                });
                    }
                });
    }

    /**
     * Listens for local broadcasts about book storage availability and reacts appropriately.
     */
    private class StorageStateReceiver extends BroadcastReceiver {

        /** Handle storage state events. */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "bookStorage_available":
                    queueForCurrentAccount(context, purchaseManager);
                    break;
                case "bookStorage_unavailable":
                    DownloadManager.this.cancelAllDownloads(StorageError.DISK_NOT_AVAILABLE);
                    break;
                case "bookStorage_locationChanged":
                    // Abort without a notification refresh; the requeue right after refreshes it.
                    abortAllDownloads(StorageError.STORAGE_FAILURE, false);
                    queueForCurrentAccount(context, purchaseManager);
                    break;
                default:
                    break;
            }
        }

        private void queueForCurrentAccount(Context context, PurchaseManager purchaseManager) {
            Account account = purchaseManager.getCurrentAccount();
            if (account != null) {
                Account2 secondary = purchaseManager.getComicClient().getCurrentUser();
                queueAccountDownloads(context, account, secondary);
            }
        }

    }

    /** Monitors changes in download status. */
    public interface DownloadListener {

        /**
         * Handles a status change for a download.
         *
         * @param item        The item that changed.
         * @param downloadStatus The new status of the item.
         * @see DownloadStatus
         */
        void onStatusChanged(BookDownload item, DownloadStatus downloadStatus);

        /**
         * Handles an error state.
         *
         * @param issueId       The ID of the issue this error occurred for.
         * @param code The error code encountered.
         */
        void onError(String issueId, DownloadException.ErrorCode code);
    }

    /** Monitors changes in download progress. */
    public interface ProgressListener {

        /**
         * Called when the set of active downloads changes.
         *
         * @param activeDownloads The number of active downloads.
         */
        void onProgress(int activeDownloads);
    }

    /**
     * Wraps a {@link BookDownload} and updates the DownloadManager when it completes.
     */
    private class BookDownloadTask extends FutureTask<DownloadTask> {

        /** The task being executed. */
        private final BookDownload task;

        /** {@code true} to inform the user if the download fails. */
        private final boolean notifyOnError;

        /** {@code true} if the task was cancelled by the user, {@code false} otherwise. */
        private boolean userCancelled;

        /** {@code true} if the task was paused by the user. */
        private boolean paused;

        /**
         * Creates a new instance of BookDownloadTask.
         *
         * @param task The task running the download.
         * @param notifyOnError {@code true} to notify the user if the download fails.
         */
        BookDownloadTask(BookDownload task, boolean notifyOnError) {
            // BookDownload is the Callable here; its DownloadTask result is what get() returns in
            // done().
            super(task);
            this.task = task;
            this.notifyOnError = notifyOnError;
            this.userCancelled = false;
        }

        public BookDownload getTask() {
            return task;
        }

        /**
         * Stops the current download.
         *
         * @param isPause Whether to simply pause the download as opposed to abort it.
         * @return {@code True} if cancellation was successful and false otherwise.
         */
        boolean pauseOrCancel(boolean isPause) {
            // If we are too far along, we won't cancel the download.
            if (task.progress >= 98) {
                return false;
            }
            // These flags must be set before cancelling, since done() runs inside super.cancel and
            // reads them to choose paused or cancelled handling.
            userCancelled = true;
            paused = isPause;
            task.stop(isPause);
            // super.cancel bypasses this class's cancel(), so BookDownload.cancel() is not called;
            // task.stop(isPause) stops the work instead. Cancelling the future runs done() on this
            // thread.
            return super.cancel(true);
        }

        @Override
        public boolean cancel(boolean mayInterrupt) {
            // Used by abortAllDownloads. userCancelled stays false, so done() treats the result as
            // a non-user cancellation and keeps the comic pending.
            task.cancel();
            return super.cancel(mayInterrupt);
        }

        @Override
        protected void done() {
            DownloadException.ErrorCode error = null;
            DownloadRequest request = task.getRequest();
            DownloadTask result = null;
            DownloadStatus downloadStatus = null;
            boolean setComicStateImmediate = true;
            int comicId = request.getBookId();
            String comicIdStr = String.valueOf(comicId);

            // The task is finished, so it is no longer active.
            synchronized (activeTasks) {
                activeTasks.remove(request);
            }
            // The entry is removed first so the refreshed count and wifi locks exclude this
            // finished task.
            updateNotification();

            try {
                // A normal return still goes through the code checks below; FINISHED stands only
                // if the result's StorageError is null.
                result = get();
                downloadStatus = DownloadStatus.FINISHED;
            } catch (CancellationException e1) {
                // Worked case: a storage abort leaves userCancelled false, so the result is
                // DOWNLOAD_PENDING with READ_FAILED. Below, that keeps the status PENDING and maps
                // to error code UNKNOWN.
                if (userCancelled) {
                    if (paused) {
                        // The task was cancelled so that it may be resumed later.
                        result =
                                new DownloadTask(
                                        ComicState.DOWNLOAD_PENDING,
                                        task.progress,
                                        StorageError.UNKNOWN,
                                        "User paused download");
                        // The paused request is kept in pendingRequests, where cancelDownload can
                        // restart it and cancelDownloads can drop it.
                        downloadStatus = DownloadStatus.PAUSED;

                        // Keep the request so that the download can be resumed.
                        pendingRequests.add(request);
                    } else {
                        result =
                                new DownloadTask(
                                        ComicState.AVAILABLE_FOR_DOWNLOAD,
                                        -1,
                                        StorageError.UNKNOWN,
                                        "User cancelled download");
                        downloadStatus = DownloadStatus.FAILED;
                    }
                    // Bit of a hack to prevent any error alerts from showing up, since
                    // user knows they cancelled the download.
                    errorReported = true;
                    // errorReported is shared by all tasks, so the line above also silences error
                    // reports from other downloads until a queue call with notifyOnError resets
                    // it. A user stop writes its state with updateComicState rather than
                    // setComicStateAndNotify.
                    setComicStateImmediate = false;
                } else {
                    // Not cancelled by the user, so leave it pending.
                    Logger.logWarning(TAG,
                            "Caught CancellationException in BookDownloadTask, not user initiated", e1);
                    result =
                            new DownloadTask(
                                    ComicState.DOWNLOAD_PENDING,
                                    task.progress,
                                    StorageError.READ_FAILED,
                                    "Download was cancelled");
                    downloadStatus = DownloadStatus.PENDING;
                }
            } catch (Exception e1) {
                // Exceptions thrown by the download arrive here wrapped by get(). The comic
                // returns to AVAILABLE_FOR_DOWNLOAD, and STORAGE_FAILURE later deletes the partial
                // file and maps to UNKNOWN.
                Logger.logWarning(TAG, "Unexpected exception in BookDownloadTask", e1);
                result =
                        new DownloadTask(
                                ComicState.AVAILABLE_FOR_DOWNLOAD,
                                0,
                                StorageError.STORAGE_FAILURE,
                                "Unexpected exception in BookDownloadTask");
                downloadStatus = DownloadStatus.FAILED;
            }

            // Process the results.
            String comicAccountId = request.getCredentials().getUsername();

            StorageError code = result.getItem();
            ComicState issueState = result.getIssue();

            if (code == null) {
                Logger.logVerbose(TAG, "Download request succeeded: comic=" + comicIdStr);
            } else {
                Logger.logDebug(TAG, "Download request not completed: comic=" + comicIdStr + " code="
                        + result.getItem() + " error=" + result.getPath());

                // Transient errors stay pending; others fail unless the download was paused.
                if (code == StorageError.READ_FAILED
                        || code == StorageError.TRANSIENT_DOWNLOAD_FAILURE) {
                    downloadStatus = DownloadStatus.PENDING;
                } else if (!paused) {
                    // Delete the partial download.
                    try {
                        // A failed removal is only logged; the status still becomes FAILED.
                        fileStore.removeBook(comicIdStr);
                    } catch (Exception e) {
                        Logger.logWarning(TAG,
                                "Error encountered while deleting partially downloaded book: comic="
                                        + comicId, e);
                    }
                    downloadStatus = DownloadStatus.FAILED;
                }

                // READ_FAILED, UNKNOWN and STORAGE_FAILURE fall to the default UNKNOWN code. A
                // user pause carries UNKNOWN, so it skips both branches above, keeps PAUSED and
                // its partial file, and its error is not reported because errorReported was set. A
                // user cancel deletes the file and ends FAILED.
                switch (code) {
                    case DISK_FULL:
                        error = DownloadException.ErrorCode.STORAGE_FULL;
                        break;
                    case DISK_NOT_AVAILABLE:
                        error =
                                DownloadException.ErrorCode.STORAGE_FAILURE;
                        break;
                    case STORAGE_QUOTA_EXCEEDED:
                        error = DownloadException.ErrorCode.QUOTA_EXCEEDED;
                        break;
                    case ACCESS_DENIED:
                        error = DownloadException.ErrorCode.ACCESS_DENIED;
                        break;
                    case TRANSIENT_DOWNLOAD_FAILURE:
                        error = DownloadException.ErrorCode.TRANSIENT_DOWNLOAD_FAILURE;
                        break;
                    default:
                        error = DownloadException.ErrorCode.UNKNOWN;
                        break;
                }
            }

            // Update the issue state based on the result.
            if (setComicStateImmediate) {
                library.getCatalog().setComicStateAndNotify(
                        comicAccountId, comicId, issueState);
            } else {
                library.getCatalog().updateComicState(
                        comicAccountId, comicId, issueState);
            }

            // Notify download listeners about success/failure
            notifyStatusChanged(task, downloadStatus);

            // Report errors/completion to the user if desired and appropriate.
            if (error != null && notifyOnError && !errorReported) {
                // Only one error is reported until a later queue call with notifyOnError clears
                // the flag.
                errorReported = true;
                final DownloadException.ErrorCode reportedError = error;
                listeners.dispatch(new ListenerRegistry.Consumer<DownloadListener>() {

                    @Override
                    public void accept(DownloadListener item) {
                        item.onError(String.valueOf(comicId), reportedError);
                    }
                });
            }
        }
    }

}
