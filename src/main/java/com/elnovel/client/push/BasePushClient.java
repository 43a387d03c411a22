package com.elnovel.client.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.AccountState;
import com.elnovel.client.ApiClient2;
import com.elnovel.client.ApiException;
import com.elnovel.client.ClientListener;
import com.elnovel.client.ComicClient;
import com.elnovel.client.ServerErrorInfo;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.util.HashMap;
import java.util.Map;

/**
 * An abstract implementation of a push notification client. Manages the logic
 * for registering push notification tokens after listening for user auth
 * changes and after push notification service registration events.
 * <p/>
 * Concrete implementations add support for their specific push notification
 * service.
 */
public abstract class BasePushClient implements ClientListener,
        BillingProvider.AvailabilityListener {

    /**
     * Log tag shared by this client and its callbacks; the task classes log under their own tag.
     */
    private static final String TAG = "PushClient";

    /**
     * Called from the base constructor, so an implementation must not depend on its own instance
     * fields, which are not yet assigned at that point.
     */
    public abstract boolean isSupported(Context context);

    /**
     * Receiver for alerting this client of connectivity changes. Once
     * connectivity is regained we will attempt to register this client with the
     * API.
     */
    private final BroadcastReceiver connectivityReceiver = new PurchaseManager.ConnectionBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself on the first connected broadcast, so pending tasks run once for
            // each time canRegister registers this receiver.
            if (isConnected(intent)) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(
                        this);
                Logger.logVerbose(TAG,
                        "Connectivity available, running pending registration tasks.");
                registerPendingTasks(context, preferences, purchaseManager);
            }
        }
    };
    private final Context context;
    private final SharedPreferences preferences;
    private final PurchaseManager purchaseManager;
    private RegisterTokenTask registerTokenTask;
    private SubscriptionTask newsAndSalesTask;

    /**
     * Creates a new instance of this push notification client for registering
     * this device (or application) using the specified app. During
     * initialization it will verify that it is supported and if so it will
     * start listening for API client auth changes to trigger registration.
     * <p/>
     * Note: If the client is not supported (e.g. this platform doesn't host the
     * expected push notification service) registration will be disabled.
     *
     * @param app The application providing the context and purchase manager
     */
    BasePushClient(ComicsApp app) {
        context = app;
        purchaseManager = app.getPurchaseManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);

        // When unsupported, no auth listener is added, so auth changes never trigger registration;
        // reregister and token delivery still reach registerPendingTasks.
        if (!isSupported(context)) {
            Logger.logVerbose(TAG, "Not supported, push will be disabled. "
                    + "[sdk=" + BuildUtil.getSdkVersion() + "]");
        } else {
            // register a ClientListener on the comic client so we can trigger
            // tasks when the account changes
            purchaseManager.getComicClient().addListener(this, MainThreadDispatcher.getInstance());
        }
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        // only need to execute pending tasks after the native merchant is
        // available
        if (available) {
            // avoid executing pending tasks multiple times
            purchaseManager.removeAvailabilityListener(this);

            Logger.logVerbose(TAG,
                    "Native merchant now available, running pending registration tasks.");
            registerPendingTasks(context, preferences, purchaseManager);
        }
    }

    @Override
    public void onAuthStateChanged(AccountState state) {
        // The in-progress login state is skipped; every other state re-runs both registrations.
        if (state != AccountState.LOGGING_IN) {
            Logger.logVerbose(TAG,
                    "User auth state changed, re-running registrations. "
                            + "[state=" + state + "]");

            // force re-register push notification token and news & sales
            // preference for the new auth state
            saveNasAlertSent(false);
            // Both flags are cleared before registerPendingTasks, otherwise its currency checks
            // would treat the old registration as valid and skip the calls.
            saveTokenRegistered(false);

            registerPendingTasks(context, preferences, purchaseManager);
        }
    }

    @Override
    public void onRegistrationIdChanged(String registrationId) {
        // nothing to do by default
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Gets the device account ID if available, otherwise null. Used to identify
     * the device during push notification service registration.
     */
    private String getDeviceAccountId(PurchaseManager manager) {
        BillingProvider purchaseProvider = manager.getBillingProvider();
        // Returns null while the billing provider is not ready; canRegister treats that as "wait
        // for availability".
        return purchaseProvider.isReady() ? purchaseProvider.getDeviceAccount()
                .getUsername() : null;
    }

    public Preference.OnPreferenceChangeListener getNewsAndSalesPreferenceListener() {

        return new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Clearing the flag forces the update through, since shouldSendNasAlert would
                // otherwise skip it.
                saveNasAlertSent(false);
                // The new value is passed directly because Android calls this listener before the
                // preference is stored, so reading it back would return the old state.
                updateNewsAndSalesSubscription((Boolean) newValue, context, preferences, purchaseManager);

                String eventName = (Boolean) newValue ? "Did Enable News And Sales Notifications" :
                        "Did Disable News And Sales Notifications";
                ApiFactory.getAnalyticsTracker(context).track(new AnalyticsEvent.Builder(eventName).build());

                // Returning true lets Android store the new value.
                return true;
            }
        };
    }

    /**
     * Gets the registration token, if one has been saved.
     */
    @NonNull
    private String getRegistrationToken() {
        // Never null: an unset token reads as empty, which canRegister treats as "not yet
        // available".
        return preferences.getString("registration_id", "");
    }

    private boolean isLanguageChanged(@NonNull Context context,
                                      @NonNull SharedPreferences preferences) {
        String curLang = DeviceUtils.getLocale(context).getLanguage();
        String savedLang = preferences.getString(
                "pc_lang", "");
        // Any difference from the language saved at the last token registration counts as a change
        // and invalidates both the token and the News and Sales flags.
        return !savedLang.equals(curLang);
    }

    /**
     * Checks to see if the News and Sales preference is enabled.
     */
    private boolean isNewsAndSalesEnabled(Context context) {
        String prefKey = context
                .getString(R.string.preference_key_notifications_sales_and_alerts);
        // An unset preference counts as enabled.
        return preferences.getBoolean(prefKey, true);
    }

    /**
     * Checks to see if the News and Sales state has already been sent to the
     * API for the current language.
     *
     * @param context The context to use for language detection
     * @param preferences The shared preferences to check the saved language against
     * @return True if News and Sales alerts were already (un)registered, otherwise false.
     */
    private boolean shouldSendNasAlert(@NonNull Context context,
                                       @NonNull SharedPreferences preferences) {

        boolean nasAlertSent = this.preferences.getBoolean(
                "NAS_ALERT_SENT", false);
        // True means the state is already current and the caller skips sending. The language is
        // saved only when a token task completes, so a language change also resends News and
        // Sales.
        return !isLanguageChanged(context, preferences) && nasAlertSent;

    }

    /**
     * Checks to see if the device is ready to execute a registration call to
     * the API. If not the appropriate listeners will be registered to wait for
     * availability.
     *
     * @param manager The purchase manager containing the payment clients to inspect
     * @return True if the registration request can be sent otherwise false.
     */
    private boolean canRegister(@NonNull PurchaseManager manager) {
        // The conditions are checked in order and only the first unmet one gets a listener or
        // receiver, so a later condition is waited on only after an earlier one clears. Returns
        // true only when all three hold.
        boolean canRegister = false;
        String token = getRegistrationToken();
        String deviceId = getDeviceAccountId(manager);

        if (TextUtils.isEmpty(token)) {
            Logger.logVerbose(TAG,
                    "Registration token not yet available, waiting for token before registering.");
        } else if (TextUtils.isEmpty(deviceId)) {
            Logger.logVerbose(TAG,
                    "Device account ID not yet available, waiting for availability before registering.");

            purchaseManager.addAvailabilityListener(this,
                    MainThreadDispatcher.getInstance());
        } else if (!NetworkState.isActiveNetworkConnected(context)) {
            Logger.logVerbose(TAG,
                    "No network connection, waiting for connectivity before registering.");

            PurchaseManager.registerConnectionReceiver(context,
                    connectivityReceiver);
        } else {
            // token & device ID available and we're connected
            canRegister = true;
        }

        return canRegister;
    }

    private boolean isTokenRegistrationCurrent(@NonNull Context context,
                                               @NonNull SharedPreferences preferences) {
        // Current only when the saved flag is true and the language has not changed.
        return !isLanguageChanged(context, preferences) && this.preferences.getBoolean(
                "pc_isTokenRegistered", false);
    }

    /**
     * Registers this client with the product. Generally this won't need to be
     * called directly except for in some edge cases where you are sure the
     * registration token hasn't changed and want to ensure registration has
     * been performed.
     */
    public void reregister() {
        // Flags are not reset here, so calls whose state is already current are skipped.
        registerPendingTasks(context, preferences, purchaseManager);
    }

    /* TASK HANDLERS AND PERSISTENCE */

    /**
     * Executes registration and News and Sales subscription tasks if
     * appropriate for the device and state.
     */
    private void registerPendingTasks(@NonNull Context context,
                                      @NonNull SharedPreferences preferences,
                                      @NonNull PurchaseManager purchaseManager) {
        // Token registration is started before the subscription update. Each call checks
        // canRegister separately, so a missing condition can register its listener twice.
        registerToken(getRegistrationToken(), context, preferences,
                purchaseManager);
        updateNewsAndSalesSubscription(isNewsAndSalesEnabled(context), context, preferences,
                purchaseManager);
    }

    /**
     * Registers or unregisters the provided News and Sales status with the API
     * and saves whether that succeeded.
     *
     * @param shouldSubscribe News and Sales subscription status to register
     * @param context         The context to use for language detection
     */
    private void updateNewsAndSalesSubscription(boolean shouldSubscribe,
                                                @NonNull Context context,
                                                @NonNull SharedPreferences preferences,
                                                @NonNull PurchaseManager purchaseManager) {
        // A true result means this state was already sent for the current language.
        if (shouldSendNasAlert(context, preferences)) {
            // no need to (un)register this subscription
            return;
        }

        Logger.logVerbose(TAG,
                "New news & sales subscription status, saving and (un)registering. "
                        + "[shouldSubscribe = " + shouldSubscribe + "]");

        if (canRegister(purchaseManager)) {
            if (newsAndSalesTask != null) {
                // The older request is cancelled before the field is replaced; the tasks check
                // isCancelled only before calling the API.
                newsAndSalesTask.cancel(true);
            }

            newsAndSalesTask = new SubscriptionTask() {
                @Override
                protected void onPostExecute(Boolean status) {
                    // A failed send stores false, so the next trigger retries.
                    saveNasAlertSent(status);
                }
            };

            SubscriptionTask.SubscriptionAction action = shouldSubscribe ? SubscriptionTask.SubscriptionAction.REGISTER
                    : SubscriptionTask.SubscriptionAction.UNREGISTER;
            final String deviceAccountId = getDeviceAccountId(purchaseManager);
            final String token = getRegistrationToken();
            SubscriptionTask.SubscriptionParams params = new SubscriptionTask.SubscriptionParams(token,
                    deviceAccountId, purchaseManager, action);
            newsAndSalesTask.execute(params);
        }
    }

    /**
     * Entry point for a newly delivered push token. A token other than the saved one is saved and
     * sent even while the old registration is current.
     */
    void onTokenReceived(@NonNull String token) {
        registerToken(token, context, preferences, purchaseManager);
    }

    /**
     * Saves and registers the provided token with the API.
     *
     * @param token   The token to register, generally provided by the Push
     *                Notification service
     * @param context The context to use for language detection
     */
    private void registerToken(@NonNull String token, @NonNull Context context,
                               @NonNull SharedPreferences preferences,
                               @NonNull PurchaseManager purchaseManager) {

        if (token.equals(getRegistrationToken())
                && isTokenRegistrationCurrent(context, preferences)) {
            return;
        }

        Logger.logVerbose(TAG, "New token received, saving and registering.");

        // The token is saved before canRegister because canRegister reads it back from
        // preferences. apply() updates the in-memory values right away, so the new token is
        // visible.
        saveRegistrationId(token);
        // Until its task succeeds the saved token counts as unregistered, so a retry sends it.
        saveTokenRegistered(false);

        if (canRegister(purchaseManager)) {
            if (registerTokenTask != null) {
                registerTokenTask.cancel(true);
            }

            registerTokenTask = new RegisterTokenTask() {
                @Override
                protected void onPostExecute(Boolean status) {
                    Logger.logVerbose(
                            TAG,
                            status ? "Successfully registered token with API."
                                    : "Failed to register token with API.");
                    saveTokenRegistered(status);

                    // The current language is saved whether or not registration succeeded. The
                    // News and Sales check compares against this value too.
                    String locale = DeviceUtils.getLocale(context)
                            .getLanguage();
                    saveLanguage(locale);
                }
            };

            String deviceAccountId = getDeviceAccountId(purchaseManager);
            RegisterTokenTask.RegisterTokenParams params = new RegisterTokenTask.RegisterTokenParams(token,
                    deviceAccountId, purchaseManager);
            registerTokenTask.execute(params);
        }
    }

    private void saveRegistrationId(String registrationId) {
        preferences
                .edit()
                .putString("registration_id", registrationId)
                .apply();
    }

    private void saveLanguage(String language) {
        preferences.edit().putString("pc_lang", language).apply();
    }

    private void saveNasAlertSent(boolean status) {
        preferences.edit()
                .putBoolean("NAS_ALERT_SENT", status)
                .apply();
    }

    private void saveTokenRegistered(boolean status) {
        preferences
                .edit()
                .putBoolean("pc_isTokenRegistered", status)
                .apply();
    }


    /* TASKS */

    private static class SubscriptionTask extends
            BaseAsyncTask<SubscriptionTask.SubscriptionParams, Void, Boolean> {

        static enum SubscriptionAction {
            REGISTER, UNREGISTER
        }

        @Override
        protected Boolean doInBackground(SubscriptionParams... params) {
            boolean isSubscribed = false;

            // Only the first parameter set is used.
            SubscriptionParams param = params[0];

            if (!isCancelled()) {
                try {
                    ComicClient client = param.purchaseManager.getComicClient();
                    Account2 account = client.getCurrentUser();
                    ApiClient2 apiClient = client.getApiClient();
                    // The sandbox flag is always "0" here.
                    Map<String, String> apiParams = buildRequestParams(param.token,
                            param.deviceId, false);

                    isSubscribed = sendSubscription(param.action, apiClient,
                            account, apiParams);
                } catch (ApiException ae) {
                    Logger.logInfoWithError(TAG,
                            "Failed to register news and sales alert subscription with API.",
                            ae);
                }
            }

            return isSubscribed;
        }

        static class SubscriptionParams {
            final String token;
            final String deviceId;
            final PurchaseManager purchaseManager;
            final SubscriptionAction action;

            SubscriptionParams(String token, String deviceId, PurchaseManager purchaseManager,
                               SubscriptionAction action) {
                this.token = token;
                this.deviceId = deviceId;
                this.purchaseManager = purchaseManager;
                this.action = action;
            }
        }

        private Map<String, String> buildRequestParams(String token,
                                                       String deviceId,
                                                       boolean isSandbox) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("device", deviceId);
            params.put("sandbox", isSandbox ? "1" : "0");
            // NO_WRAP keeps the encoding on one line. Each 3 bytes become 4 characters, so a
            // 10-byte token encodes to 16.
            String encodedToken = Base64.encodeToString(token.getBytes(),
                    Base64.NO_WRAP);
            params.put("token", encodedToken);
            return params;
        }

        private boolean sendSubscription(SubscriptionAction action,
                                         ApiClient2 apiClient,
                                         Account2 account,
                                         Map<String, String> apiParams) throws ApiException {
            boolean isSubscribed = true;
            // A null account selects the "ByUDID" method and an unauthorized post.
            boolean authorized = (account != null);

            // choose method by authorization state
            String method;
            if (SubscriptionAction.REGISTER.equals(action)) {
                method = authorized ? "registerPushNotificationForAnyNewTitle"
                        : "registerPushNotificationForAnyNewTitleByUDID";
            } else {
                method = authorized ? "unregisterPushNotificationForAnyNewTitle"
                        : "unregisterPushNotificationForAnyNewTitleByUDID";
            }

            // 20 × 1000 ms = 20000 ms per request.
            final long ApiTimeout = DateUtils.SECOND_IN_MILLIS * 20;
            ServerErrorInfo response = apiClient.postWithAuth(account, method,
                    apiParams, authorized, ApiTimeout);

            // A null response or one with an error counts as failure; ApiException is caught by
            // the caller and also yields false.
            isSubscribed = (response == null || response.hasError()) ? false
                    : isSubscribed;

            return isSubscribed;
        }

    }

    private static class RegisterTokenTask extends BaseAsyncTask<RegisterTokenTask.RegisterTokenParams, Void, Boolean> {

        @Override
        protected Boolean doInBackground(RegisterTokenParams... params) {
            RegisterTokenParams param = params[0];
            // An empty token returns false without contacting the API, so the registered flag is
            // stored as false.
            if (TextUtils.isEmpty(param.token)) {
                Logger.logWarning(
                        "RegisterTokenTask",
                        "No token provided, skipping registration.");
                return false;
            }

            boolean isRegistered = false;
            if (!isCancelled()) {
                try {
                    ComicClient client = param.purchaseManager.getComicClient();
                    Account2 account = client.getCurrentUser();
                    ApiClient2 apiClient = client.getApiClient();
                    Map<String, String> apiParams = buildRequestParams(param.token,
                            param.deviceId, false);

                    isRegistered = sendRegistration(apiClient, account,
                            apiParams);
                } catch (ApiException e) {
                    Logger.logInfoWithError("RegisterTokenTask",
                            "Failed to register push notification token with API.",
                            e);
                }
            }

            return isRegistered;
        }

        public static class RegisterTokenParams {
            final String token;
            final String deviceId;
            final PurchaseManager purchaseManager;

            public RegisterTokenParams(String token, String deviceId,
                                       PurchaseManager purchaseManager) {
                this.token = token;
                this.deviceId = deviceId;
                this.purchaseManager = purchaseManager;
            }

        }

        private Map<String, String> buildRequestParams(String token,
                                                       String deviceId,
                                                       boolean isSandbox) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("device", deviceId);
            params.put("sandbox", isSandbox ? "1" : "0");
            String encodedToken = Base64.encodeToString(token.getBytes(),
                    Base64.NO_WRAP);
            params.put("token", encodedToken);
            return params;
        }

        private boolean sendRegistration(ApiClient2 apiClient, Account2 account,
                                         Map<String, String> apiParams) throws ApiException {
            boolean isRegistered = true;
            boolean authorized = (account != null);
            // A null account selects the "ByUDID" method and an unauthorized post.
            String method = authorized ? "registerPushNotificationToken"
                    : "registerPushNotificationTokenByUDID";

            final long ApiTimeout = DateUtils.SECOND_IN_MILLIS * 20;
            ServerErrorInfo response = apiClient.postWithAuth(account, method,
                    apiParams, authorized, ApiTimeout);

            // Success only when a response arrives with no error.
            isRegistered = (response == null || response.hasError()) ? false
                    : isRegistered;

            return isRegistered;
        }

    }

}
