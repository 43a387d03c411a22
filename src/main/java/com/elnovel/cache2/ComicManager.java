/*
 * Forwards almost every query and update to a ComicsDatabase created from the given Context, and
 * uses a listener registry to fan out comic state-change events. The state-writing path starts in
 * updateComicState, which scans cached assets to decide whether the user still needs the comic
 * unlocked. It then calls setComicState, which unlocks if required, writes the new state and, for
 * DOWNLOADED, issues a bulk update. setComicStateAndNotify runs that same path and then notifies
 * registered listeners, so a notifier must be registered through registerNotifier before a change
 * to receive it.
 */
package com.elnovel.cache2;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.collect.Lists;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.cache.model.Asset;
import com.elnovel.cache.model.Collection2;
import com.elnovel.cache.model.ComicDetails;
import com.elnovel.cache.model.ComicState;
import com.elnovel.cache.model.Issue2;
import com.elnovel.cache.model.Publisher2;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.database.comics.ComicsDatabase;
import com.elnovel.library.ComicLibrary.Notifier;
import com.elnovel.list.SortOrder;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;

import java.util.List;

public class ComicManager {

    /**
     * Each manager creates its own ComicsDatabase in the constructor, so two managers built from
     * the same Context hold separate instances.
     */
    private final ComicsDatabase store;
    /**
     * Filled by registerNotifier and read by notifyComicStateChanged when events are dispatched.
     */
    private final ListenerRegistry<Notifier> listeners;

    public ComicManager(Context context) {
        this.store = new ComicsDatabase(context);
        this.listeners = new ListenerRegistry<>();
    }

    /**
     * Pairs the notifier with the shared MainThreadDispatcher instance, which the registry is
     * given for delivering to this notifier.
     */
    public void registerNotifier(Notifier notifier) {
        listeners.register(notifier, MainThreadDispatcher.getInstance());
    }

    public List<String> getIdsByState(ComicState state, Account currentAccount, Account2 account2) {
        return this.store.getComicIdsByState(state, currentAccount, account2);
    }

    public List<String> getComicIdsInSeries(String seriesId, ComicState state, Account currentAccount, Account2 account2) {
        return this.store.getComicIdsInSeries(seriesId, state, currentAccount, account2);
    }

    public List<String> getSeriesIdsForAccount(Account currentAccount, Account2 account2) {
        return this.store.getSeriesIdsForAccount(currentAccount, account2);
    }

    public BookItem getBookItem(String id, Resources resources) {
        return this.store.getBookItem(id, resources);
    }

    public List<IssueSummary> getIssueSummaries(List<String> ids, Account currentAccount, Account2 account2,
                                                SortOrder sortOrder, String alphaPrefix, String titleFilter ) {
        return this.store.getIssueSummaries(ids, currentAccount, account2, sortOrder, alphaPrefix, titleFilter);
    }

    public List<SortKeyedItem> getMyBooksItems(List<String> ids, Account currentAccount, Account2 account2, SortOrder sortOrder,
                                               String alphaPrefix, String titleFilter) {
        return this.store.getMyBooksItems(ids, currentAccount, account2, sortOrder, alphaPrefix, titleFilter);
    }

    public List<PurchasedSeriesSummary> getPurchasedSeries(List<String> ids, Account currentAccount, Account2 account2,
                                                           SortOrder sortOrder, String titleFilter) {
        return this.store.getPurchasedSeriesSummaries(ids, currentAccount, account2, sortOrder, titleFilter);
    }

    public List<SeriesSummary> getSeriesSummaries(List<String> ids) {
        return this.store.getSeriesSummaries(ids);
    }

    /**
     * The parameters are final so the anonymous consumer can capture them, and every registered
     * notifier receives the same comicId and state. Only this method and setComicStateAndNotify
     * send events; setComicState and updateComicState write without notifying.
     */
    public void notifyComicStateChanged(final int comicId, final ComicState comicState) {
        listeners.dispatch(new ListenerRegistry.Consumer<Notifier>() {

            @Override
            public void accept(Notifier listener) {
                listener.notifyChanged(comicId, comicState);
            }

        });
    }


    public ComicDetails getComicDetails(int comicId) {
        // The second argument is always null on this path.
        return this.store.getComic(comicId, null);
    }

    public List<Issue2> getComicItems(int seriesId, String titleFilter) {
        return this.store.getSeriesComicSummaries(seriesId, titleFilter);
    }

    public List<String> getRecentDownloadIds(boolean ascending, Integer countLimit) {
        return this.store.getRecentDownloadIds(ascending, countLimit);
    }

    public boolean hasComicState(String comicId, ComicState state) {
        return this.store.hasComicsInState(comicId, state);
    }

    /**
     * Delegates to the store's unlocked-comics count. The state moves from the last position here
     * to the last position of the store call, after both accounts, so argument order must be kept
     * in sync when changing either signature.
     */
    public int countComicsInState(List<String> comicIds, Account account, Account2 account2, ComicState state) {
        return this.store.countUnlockedComics(comicIds, account, account2, state);
    }

    public int countSeriesComicsInState(List<String> seriesIds, Account account, Account2 account2, ComicState state) {
        return this.store.countUnlockedComicsInSeries(seriesIds, account, account2, state);
    }

    /**
     * updateComicState only tests membership in this list, so the sort direction passed to
     * getComics does not affect its result.
     */
    public List<Asset> getAllComics() {
        return getComics(false);
    }

    public List<Asset> getComics(boolean ascending) {
        return this.store.getUserComicSummaries(ascending);
    }

    /**
     * setComicState calls this before writing state whenever unlockFirst is true.
     */
    public void addComicForUser(String username, int comicId) {
        // unlockComics is called with comicId alone, passed to Lists.newArrayList as a one-element array.
        this.store.unlockComics(username, Lists.newArrayList(new Integer[]{Integer.valueOf(comicId)}));
    }

    public void setComicDetails(Publisher2 publisher, Collection2 series, int order,
                                ComicDetails comic) {
        this.store.saveComicBundle(publisher, series, order, comic);
    }

    public void setComicRating(String username, int comicId, int userRating) {
        this.store.updateUserRating(comicId, username, userRating);
    }

    public void setComicDownloadDate(String username, int comicId, long downloadDate) {
        this.store.updateDownloadDate(comicId, username, downloadDate);
    }

    public List<Integer> getPendingComicIds(String username) {
        return this.store.getPendingComicIds(username);
    }

    /**
     * Reads every asset from getAllComics() on each call, so the cost grows with the whole cache.
     * An asset counts as a match only when its getIssueId() equals comicId and its getUsername() equals
     * username. If any asset matches, the unlock step is skipped; otherwise setComicState unlocks
     * the comic for the user first. A null username never matches, so it always takes the unlock
     * path.
     */
    public void updateComicState(String username, int comicId, ComicState state){
        List<Asset> cachedComicAssets = getAllComics();
        boolean needsUnlock = true;
        for (Asset asset : cachedComicAssets) {
            // The asset's getUsername() result is dereferenced, so an asset with a null username
            // throws NullPointerException here rather than being skipped.
            if (asset.getIssueId() == comicId && asset.getUsername().equals(username)) {
                needsUnlock = false;
                break;
            }
        }
        // needsUnlock stays true when the list is empty, so an empty cache always takes the unlock
        // path before writing.
        setComicState(username, comicId, state, needsUnlock);
    }

    /**
     * Order matters here. When unlockFirst is true the comic is unlocked for the user before its state
     * is written. Only the DOWNLOADED state triggers the extra bulk update.
     */
    public void setComicState(String username, int comicId, ComicState state, boolean unlockFirst) {
        // The username is passed through maskEmail before it reaches the log line.
        Logger.logVerbose("ComicManager", "Updating comic state: "
                + "username=" + StringUtil.maskEmail(username) + " "
                + "comic=" + comicId + " "
                + "state=" + state);
        if (unlockFirst) {
            addComicForUser(username, comicId);
        }
        // Runs after any unlock, so if the unlock throws, no state is written.
        this.store.updateComicState(comicId, state, username);
        if (state == ComicState.DOWNLOADED) {
            // Uses the same comicId and username as the single-comic write above, with
            // AVAILABLE_FOR_DOWNLOAD as the state argument. Any other state skips this step.
            this.store.bulkUpdateComicStates(comicId,username, ComicState.AVAILABLE_FOR_DOWNLOAD);
        }
    }

    public void setComicStateAndNotify(String username, int comicId, ComicState state) {
        // The write comes first and the notification second, so notifiers observe a state that is
        // already stored. If the write throws, no notification is sent.
        updateComicState(username, comicId, state);
        this.notifyComicStateChanged(comicId, state);
    }

    public String getComicFullTitle(int comicId) {
        return this.store.getComicTitle(comicId);
    }

    public Integer getComicRating(String username, int comicId) {
        return this.store.getUserRating(comicId, username);
    }

    public ComicState getComicState(String username, int comicId) {
        return this.store.getComicState(comicId, username);
    }

    public List<String> getUsernamesForComic(String comicId) {
        return this.store.getUsernamesForComic(comicId);
    }

    /**
     * Returns the store's boolean result unchanged.
     */
    public boolean migrateUser(String oldUsername, String newUsername) {
        return this.store.migrateUser(oldUsername, newUsername);
    }
}
