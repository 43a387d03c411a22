/*
 * Hands out the app's services through the application object cast to ComicsApp, so every getter
 * needs a context whose application is a ComicsApp. The book repository is the only service held
 * here, in a static field that createBookRepository sets and getBookRepository reuses, both
 * synchronized on the class. Catalog clients and catalog requesters are built anew on each call,
 * and the book storage comes from BookStorage.getInstance with the application context.
 */
package com.elnovel.api;

import android.content.Context;

import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.catalog.CatalogRequester;
import com.elnovel.client.ComicClient;
import com.elnovel.client.bookmarks.Bookmarks;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.client.push.BasePushClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.download2.DownloadManager;
import com.elnovel.library.BookRepository;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.log.Logger;
import com.elnovel.purchase.PurchaseManager;

/**
 * Service locator: hands out the app-wide services that ComicsApp builds, the book storage and
 * the one book repository.
 */
public final class ApiFactory {

    /**
     * Shared by all callers; it is null until the first create or get, and each call to
     * createBookRepository replaces it.
     */
    private static BookRepository bookRepository;

    private ApiFactory() {
    }

    private static ComicsApp app(Context context) {
        // Throws ClassCastException when the application is not a ComicsApp.
        return (ComicsApp) context.getApplicationContext();
    }

    /** Builds the book repository that {@link #getBookRepository} then returns. */
    public static synchronized BookRepository createBookRepository(Context context) {
        bookRepository = new BookRepository(context);
        return bookRepository;
    }

    public static synchronized BookRepository getBookRepository(Context context) {
        // Builds the repository on the first call only; both methods lock the class, so two
        // threads cannot each build one through this path.
        return bookRepository != null
                ? bookRepository : createBookRepository(context.getApplicationContext());
    }

    /** A requester of the catalog's JSON API through the app's transport and settings. */
    public static CatalogRequester create(Context context) {
        // Both parts come through app(context): the comic client's transport and the application's
        // cache as user settings.
        return new CatalogRequester(getComicClient(context).getApiClient(), getUserSettings(context));
    }

    public static BookStorage getBookStorage(Context context) {
        return BookStorage.getInstance(context.getApplicationContext());
    }

    public static PurchaseManager getPurchaseManager(Context context) {
        return app(context).getPurchaseManager();
    }

    public static DownloadManager getDownloadManager(Context context) {
        // The download manager is the one the purchase manager holds, so it changes only with that
        // purchase manager.
        return getPurchaseManager(context).getDownloadManager();
    }

    public static ComicClient getComicClient(Context context) {
        return app(context).getClient();
    }

    public static CatalogClient getCatalogClient(Context context) {
        // A new client on each call, unlike the services the application holds.
        return new CatalogClient(context);
    }

    public static ComicLibrary getLibrary(Context context) {
        return app(context).getLibrary();
    }

    public static UserSettings getUserSettings(Context context) {
        return app(context).getCache();
    }

    public static AnalyticsTracker getAnalyticsTracker(Context context) {
        return app(context).getAnalytics();
    }

    public static BasePushClient getPushClient(Context context) {
        return app(context).getPushManager();
    }

    public static Bookmarks getBookmarks(Context context) {
        return app(context).getBookmarks();
    }

    public static Logger getLogger(Context context) {
        return app(context).getLogger();
    }
}
