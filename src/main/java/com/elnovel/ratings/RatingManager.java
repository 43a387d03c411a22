package com.elnovel.ratings;

import com.google.common.collect.Maps;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.cache2.ComicManager;
import com.elnovel.client.ApiException;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.util.Logger;

import java.util.Map;

/**
 * Sets user ratings of comics, updating both the local database and the server. A pending save
 * for a comic is cancelled when a new rating for the same comic is submitted.
 */
public class RatingManager {
    /**
     * Keyed by comic id string, holding the save still in flight for each comic so a newer rating
     * can cancel it.
     */
    private final Map<String, BaseAsyncTask<Void, Void, Void>> pendingSaves
            = Maps.newHashMap();
    private final ListenerRegistry<RatingListener> listeners
            = new ListenerRegistry<>();

    private final ComicClient client;
    private final ComicManager comicManager;
    private final AnalyticsTracker analytics;

    public RatingManager(ComicClient client, ComicManager comicManager, AnalyticsTracker analytics) {
        this.client = client;
        this.comicManager = comicManager;
        this.analytics = analytics;
    }

    public void addListener(RatingListener listener, Dispatcher dispatcher) {
        listeners.register(listener, dispatcher);
    }

    private void notifyRatingChanged(final MerchantAccount account, final String comicId, final int rating) {
        listeners.dispatch(new ListenerRegistry.Consumer<RatingListener>() {
            @Override
            public void accept(RatingListener listener) {
                listener.onRatingChanged(account, comicId, rating);
            }
        });
    }

    /**
     * Get a rating for a comic based on the comic's id.
     *
     * @param username The username to get a rating for.
     * @param comicId  The comic id to look up.
     * @return The user's rating for the comic as pulled from the local database.
     */
    public Integer getRating(String username, String comicId) {
        return comicManager.getComicRating(username, Integer.valueOf(comicId));
    }

    /**
     * Update the user's personal rating of the comic.
     *
     * @param userAccount        The user who is updating the rating.
     * @param comicId            The id of the comic to update.
     * @param userRating         The new rating.
     */
    public void rate(final Account2 userAccount, String comicId, int userRating) {
        // Tracked even when no user is logged in. The attribute key is the comic id and the value
        // the rating.
        analytics.track(new AnalyticsEvent.Builder("Did Rate")
                .addAttribute(comicId, String.valueOf(userRating))
                .build());
        if (userAccount == null) {
            Logger.logDebug("RatingManager", "User is not logged in");
        } else {
            // Parsed before listeners are told, so a non-numeric id throws NumberFormatException
            // and nobody is notified.
            final int id = Integer.parseInt(comicId);
            final String username = userAccount.getUsername();

            //optimistically notify Subscribers
            notifyRatingChanged(userAccount.getMerchantAccount(), comicId, userRating);

            // If we've submitted the same comic for updating, cancel the pending call.
            BaseAsyncTask<Void, Void, Void> existingSave = pendingSaves.get(comicId);
            if (existingSave != null) {
                // cancel(true) may not undo writes a save has already made; the newer save is
                // started separately and writes afterwards.
                existingSave.cancel(true);
                pendingSaves.remove(comicId);
            }

            BaseAsyncTask<Void, Void, Void> save = new BaseAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The database and server writes are independent: a database failure still
                    // lets the server submit run.
                    try {
                        comicManager.setComicRating(username, id, userRating);
                    } catch (Exception ex) {
                        Logger.logError("RatingManager", "Error updating rating in database", ex);
                    }

                    try {
                        client.submitUserRating(userAccount, comicId, userRating);
                    } catch (ApiException apiException) {
                        // Only ApiException is caught here; any other exception from the client
                        // escapes doInBackground.
                        Logger.logError("RatingManager", "Error updating rating on server", apiException);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void nothing) {
                    // Runs once the save finishes and clears its pending entry for this comic.
                    pendingSaves.remove(comicId);
                }
            };
            // Stored before execute so a later rate call for the same comic can find and cancel
            // it.
            pendingSaves.put(comicId, save);
            save.execute();
        }
    }

    public interface RatingListener {
        void onRatingChanged(MerchantAccount account, String comicId, int rating);
    }
}
