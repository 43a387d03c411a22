/*
 * Builds the app-wide services when the process starts and hands them out through getters.
 * onCreate creates them in dependency order: logger, install ID, analytics, user settings, client,
 * library, purchase manager, push client, catalog, bookmarks and the meta database. Subclasses
 * supply the billing provider and an optional push client. The client's auth callbacks drive
 * inventory caching: login reloads bookmarks and starts a CacheUserInventoryTask, and logout
 * cancels it. A receiver retries caching after a connection broadcast, and a change of locale
 * language re-registers push and resets the catalog.
 */
package com.elnovel.comics.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyLog;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.analytics.LocalLogTracker;
import com.elnovel.analytics.LocalyticsTracker;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.account.task.CacheUserInventoryTask;
import com.elnovel.cache2.ComicManager;
import com.elnovel.client.AccountState;
import com.elnovel.client.ClientListener;
import com.elnovel.client.ComicClient;
import com.elnovel.client.SyncTask;
import com.elnovel.client.bookmarks.Bookmarks;
import com.elnovel.client.sync.LibraryCatalog;
import com.elnovel.client.catalog.sectionedpage.Section;
import com.elnovel.client.catalog.sectionedpage.Style;
import com.elnovel.client.push.BasePushClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.database.images.MetaDatabase;
import com.elnovel.library.BookRepository;
import com.elnovel.library.ComicLibrary;
import com.elnovel.api.ApiFactory;
import com.elnovel.log.BufferedLogger;
import com.elnovel.log.Logger;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.DeviceUtils;
import com.localytics.android.Localytics;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ComicsApp extends Application implements ClientListener {

    /**
     * Static so getAppName and getVersionName work without an instance; both stay null until
     * onCreate sets them.
     */
    private static String appName;
    private static String appVersion;

    /**
     * Called once in onCreate, after the client exists; the result goes straight into the
     * PurchaseManager constructor.
     */
    protected abstract BillingProvider createPurchaseHandler(ComicClient client);

    /**
     * May return null, so getPushManager callers must check the result.
     */
    @Nullable
    protected abstract BasePushClient createPushManager();

    /**
     * Language code captured in onCreate and compared on each configuration change.
     */
    private String language;

    private PurchaseManager purchaseManager;
    private ComicClient client;
    private UserSettings cache;
    private ComicLibrary libraryManager;
    private AnalyticsTracker analytics;
    private Logger logger;

    private LibraryCatalog syncManager;

    private Bookmarks bookmarks;
    private BasePushClient pushManager;

    private Section<?> currentSection;

    private Style currentStyle;

    /**
     * Holds the most recent task; cacheUserInventory cancels it before replacing it, and logout
     * cancels it.
     */
    public CacheUserInventoryTask userInventoryTask;
    /**
     * Non-null while a receiver is registered; the receiver resets it to null when it unregisters
     * itself, so registerCacheReceiver can register a fresh one.
     */
    private CacheWhenReconnectedReceiver cacheReceiver;

    private MetaDatabase tracker;
    /**
     * Read by cacheUserInventory: while it is zero, a non-forced call is skipped.
     */
    public AtomicInteger loadCounter;
    private boolean inventoryLoaded = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String newLanguage = newConfig.locale.getLanguage();

        // Only a change of language code triggers work: en_US to fr_FR does, en_US to en_GB does
        // not. This relies on onCreate having set language first.
        if (!language.equals(newLanguage)) {
            language = newLanguage;
            BasePushClient pushService = getPushManager();

            if (pushService != null) {
                // Handle any push related stuff, if needed.
                pushService.reregister();
            }

            // Runs whether or not a push client exists.
            syncManager.reset();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        // Created first so setup code below logs through the buffered delegate; the util Logger is
        // disabled but still given the delegate.
        logger = new BufferedLogger();
        com.elnovel.util.Logger.setEnabled(false);
        com.elnovel.util.Logger.setDelegate(logger);

        // Called for its side effect, so the install ID exists in default preferences before
        // anything else reads it, such as the SecurePreferences key derivation.
        getInstallId();
        loadCounter = new AtomicInteger(0);

        VolleyLog.DEBUG = false;

        language = DeviceUtils.getLocale(this).getLanguage();
        appName = getString(R.string.app_config_app_name);
        appVersion = readVersionName();
        // Analytics must exist before the client and purchase manager, which both take it.
        analytics = createAnalytics();
        cache = new UserSettings(this);
        client = createClient(cache, analytics);
        // Registers this app for auth and message callbacks, delivered through the
        // MainThreadDispatcher instance.
        client.addListener(this, MainThreadDispatcher.getInstance());

        // Uses the same key that createAnalytics checks, but runs even when that key is empty.
        Localytics.integrate(this, getString(R.string.app_config_localytics_api_key));

        ComicManager comicManager = new ComicManager(this);

        BookRepository repository = ApiFactory.createBookRepository(this);

        libraryManager = new ComicLibrary(repository, comicManager);

        // Needs the client, library, comic manager and analytics built above, so it cannot move
        // earlier.
        purchaseManager =
                new PurchaseManager(this, client, libraryManager, comicManager,
                        createPurchaseHandler(client), analytics);

        pushManager = createPushManager();

        syncManager = new LibraryCatalog(this);

        bookmarks = new Bookmarks(this);
        // Bookmarks load here and again on every LOGGED_IN callback.
        bookmarks.load();

        tracker = new MetaDatabase(this);

        // Runs last because it reads the UserSettings created above.
        initCacheTimestamp();
    }

    @Override
    public void onAuthStateChanged(AccountState state) {
        // Login forces caching, so it runs even while loadCounter is zero.
        if (state == AccountState.LOGGED_IN) {
            bookmarks.load();
            cacheUserInventory(true);
        } else if (state == AccountState.LOGGED_OUT && userInventoryTask != null) {
            // Any other state, or logout with no task, does nothing.
            userInventoryTask.cancel(true);
        }
    }

    @Override
    public void onMessage(String s) {
        // Do nothing.
    }

    /**
     * Returns a stable per-install ID stored under the default-preferences key "001". The first
     * call, or any call finding an empty value, stores a random UUID. apply writes in the
     * background, but later reads in this process already see the new value.
     */
    public String getInstallId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String id = prefs.getString("001", null);

        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("001", id).apply();
        }

        return id;
    }

    public void cacheUserInventory(boolean forceLogin) {
        // With loadCounter at 0 and forceLogin false, the call only logs; with forceLogin true, it
        // proceeds regardless of the counter.
        if (loadCounter.get() == 0 && !forceLogin) {
            com.elnovel.util.Logger.logVerbose("ComicsApp", "cacheUserInventory called too early, aborting");
        } else {
            // Only the newest task is kept; cancel(true) also asks the running one to interrupt.
            if (userInventoryTask != null) {
                userInventoryTask.cancel(true);
            }

            userInventoryTask = new CacheUserInventoryTask();
            // The app itself is passed as the task's argument.
            userInventoryTask.execute(this);
        }
    }

    /**
     * Does nothing if a receiver is already registered, so repeated calls register only one.
     */
    public void registerCacheReceiver() {
        if (cacheReceiver == null) {
            cacheReceiver = new CacheWhenReconnectedReceiver();
            PurchaseManager.registerConnectionReceiver(this, cacheReceiver);
        }
    }

    /**
     * True only when a task exists, is not cancelled, and its getState() returns 0.
     */
    public boolean isCachingInventory() {
        return userInventoryTask != null &&
                !userInventoryTask.isCancelled() &&
                userInventoryTask.getState() == 0;
    }

    /**
     * Inner class so it can call cacheUserInventory and clear the outer cacheReceiver field.
     */
    public class CacheWhenReconnectedReceiver extends BroadcastReceiver {
        /**
         * Set once a reconnect has started caching; task result broadcasts are relayed only while
         * it is true.
         */
        private boolean awaitingReconnect = false;

        CacheWhenReconnectedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("PurchaseManager.BROADCAST_ACTION_CONNECTION".equals(action)) {
                if (intent.getBooleanExtra("isConnected", false)) {
                    // Non-forced, so it may be skipped when loadCounter is zero, yet
                    // awaitingReconnect still becomes true.
                    cacheUserInventory(false);
                    awaitingReconnect = true;
                }
            } else if ("CacheUserInventoryTask".equals(action)) {
                if (awaitingReconnect) {
                    // Relays the task result under a new action and copies its extras, if any.
                    Intent reconnectedIntent = new Intent("reconnectedCacheInventory");

                    if (intent.getExtras() != null) {
                        reconnectedIntent.putExtras(intent.getExtras());
                    }

                    // sendBroadcastSync runs the matching receivers before returning, so they see
                    // the result before this receiver can unregister.
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(reconnectedIntent);

                    // KEY_EVENT equal to 0 keeps waiting for more results; any other value,
                    // including a missing extra read as -1, ends the wait and unregisters.
                    if (intent.getIntExtra("KEY_EVENT", -1) != 0) {
                        awaitingReconnect = false;
                        cacheReceiver = null;
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                }
            }
        }
    }

    private ComicClient createClient(UserSettings userSettings, AnalyticsTracker analytics) {
        SyncTask comicUpdater = new SyncTask(this);
        return new ComicClient(this, comicUpdater, userSettings, analytics);
    }

    private AnalyticsTracker createAnalytics() {
        // Same resource key that onCreate passes to Localytics.integrate.
        String localyticsKey = getString(R.string.app_config_localytics_api_key);

        if (TextUtils.isEmpty(localyticsKey)) {
            com.elnovel.util.Logger.logVerbose("ComicsApp", "No localytics key, only logging analytics events locally.");
            return new LocalLogTracker();
        } else {
            return new LocalyticsTracker(this, localyticsKey);
        }
    }

    /**
     * Returns "develop" when the package lookup throws or the manifest has no versionName.
     */
    public String readVersionName() {
        String versionName = "develop";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName != null ? packInfo.versionName : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // this should never happen
        }
        return versionName;
    }

    public UserSettings getCache() {
        return cache;
    }

    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    public ComicClient getClient() {
        return client;
    }

    public Bookmarks getBookmarks() {
        return bookmarks;
    }

    public ComicLibrary getLibrary() {
        return libraryManager;
    }

    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    public Logger getLogger() {
        return logger;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getVersionName() {
        return appVersion;
    }

    @Nullable
    public BasePushClient getPushManager() {
        return pushManager;
    }

    public LibraryCatalog getSyncManager() {
        return syncManager;
    }

    public Section<?> getCurrentSection() {
        return currentSection;
    }

    public void setCurrentSection(Section<?> section) {
        this.currentSection = section;
    }

    public Style getCurrentStyle() {
        return currentStyle;
    }

    public void setCurrentStyle(Style currentStyle) {
        this.currentStyle = currentStyle;
    }

    public MetaDatabase getTracker() {
        return tracker;
    }

    /**
     * Starts false and changes only through setInventoryLoaded.
     */
    public boolean isInventoryLoaded() {
        return inventoryLoaded;
    }

    public void setInventoryLoaded(boolean inventoryLoaded) {
        this.inventoryLoaded = inventoryLoaded;
    }

    private void initCacheTimestamp() {
        // Stamps the current time only while the stored value is -1, so a launch time, once saved,
        // is kept.
        if (cache.getNewAppVersionLaunchTime() == -1) {
            cache.setNewAppVersionLaunchTime(System.currentTimeMillis());
        }
    }
}
