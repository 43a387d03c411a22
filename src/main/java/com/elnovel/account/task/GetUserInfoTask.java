/*
 * Fetches the signed-in user's profile from the server in the background and applies it to local
 * state. doInBackground calls fetchUserInfo, then writes purchase settings, may evaluate
 * subscription alerts through showSubscriptionAlerts, and builds new credentials and session info
 * for the ComicClient. It then broadcasts completion through onProgressUpdate and migrates
 * per-user database records once per user pairing. The previously stored user is still current
 * while subscription data is compared, because updateCurrentUser runs only afterwards. Any
 * exception is logged, and when the caller asked for it the user is signed out by clearing the
 * current user.
 */
package com.elnovel.account.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiException;
import com.elnovel.client.ApiClient2;
import com.elnovel.client.ComicClient;
import com.elnovel.client.ServerErrorInfo;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.ComicLibrary;
import com.elnovel.protobuf.common.TimestampProto;
import com.elnovel.protobuf.network.UserInfoResponseProto;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto.SubscriptionStatus;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.Logger;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.UUID;

/**
 * This task gets the user info from the server.
 */
public class GetUserInfoTask extends BaseAsyncTask<GetUserInfoTask.UserInfoParams, GetUserInfoTask.UserInfoParams, Void> {

    @Override
    protected Void doInBackground(UserInfoParams... paramsList) {
        // Only the first params object is used; extra arguments are ignored.
        UserInfoParams params = paramsList[0];
        ComicClient comicClient = params.client;

        try {
            // fetchUserInfo throws on server or parse errors, so those jump straight to the catch
            // below; a null result skips to the logout check as well.
            UserInfoResponseProto userInfoResponseProto = fetchUserInfo(params);
            if (userInfoResponseProto != null) {
                UserSettings settings = params.app.getCache();

                // Store, currency and payment fields are written only when this resource flag is
                // enabled; otherwise the values already in settings are left untouched.
                boolean purchasingEnabled = params.context.getResources().getBoolean(R.bool.app_config_cmx_purchasing_enabled);
                if (purchasingEnabled) {
                    settings.setStoreParam(userInfoResponseProto.store_param, true);
                    if (!TextUtils.isEmpty(userInfoResponseProto.user_currency)) {
                        settings.setUserCurrency(userInfoResponseProto.user_currency);
                    }
                    // Reads the store param back from settings rather than from the response, so
                    // an empty stored value marks a valid payment as needed.
                    settings.setValidPaymentNeeded(TextUtils.isEmpty(settings.getStoreParam()));
                    settings.setValidatePaymentUrl(userInfoResponseProto.validate_payment_url);
                    // A missing gift card balance is stored as an empty string rather than null.
                    settings.setEgiftRemainingAmount(userInfoResponseProto.egift_card_balance != null ? userInfoResponseProto.egift_card_balance : "");
                }

                // Stays null, and reaches the new credentials as null, when subscription
                // visibility is disabled or the response carries no subscription info.
                UserSubscriptionInfoProto userSubsInfo = null;
                boolean showSubscriptionAlerts = params.context.getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled);
                if (showSubscriptionAlerts && userInfoResponseProto.subscription_info != null) {
                    // Reset each time subscription info arrives; nothing in this method sets it
                    // back to true.
                    settings.setShowCuPaymentsProblemMessaging(false);
                    userSubsInfo = userInfoResponseProto.subscription_info;

                    // This is still the previously stored account, because updateCurrentUser runs
                    // only after this block.
                    Account2 currentAccount = comicClient.getCurrentUser();
                    if (currentAccount != null && currentAccount.isAmazonAccount()) {
                        AmazonCredentials currentCredentials = (AmazonCredentials) currentAccount;
                        boolean lastStatusFailed =
                                userSubsInfo.subscription_status == SubscriptionStatus.FAILED_TO_GET_STATUS;
                        // When the server could not determine the status, the old status is kept
                        // only if the stored credentials were subscribed and their userId matches
                        // the response's account id. Otherwise the FAILED_TO_GET_STATUS info is
                        // used as it is.
                        if (lastStatusFailed) {
                            Logger.logVerbose(TAG, "getUserInfo returned FAILED_TO_GET_STATUS");
                            boolean sameSubscriber = currentCredentials.isSubscribed()
                                    && currentCredentials.userId.equals(userInfoResponseProto.amazonId);
                            if (sameSubscriber) {
                                Logger.logVerbose(TAG, "restoring last known status=" + currentCredentials.subscriptionInfo.subscription_status);
                                userSubsInfo = currentCredentials.subscriptionInfo;
                            }
                        }
                    }
                    // Runs before the credentials are replaced, so showSubscriptionAlerts compares
                    // the old account against the new status.
                    showSubscriptionAlerts(params.context, comicClient, userSubsInfo);
                }

                AmazonCredentials newCredentials = new AmazonCredentials(
                        params.email,
                        userInfoResponseProto.email,
                        userInfoResponseProto.fullName,
                        params.authToken,
                        userInfoResponseProto.cmxUsername,
                        userInfoResponseProto.amazonId,
                        userInfoResponseProto.comixologyId,
                        userSubsInfo);

                // Wire.get substitutes DEFAULT_USERMESSAGE when the response leaves userMessage
                // unset.
                ComicClient.SessionInfo sessionInfo = new ComicClient.SessionInfo(
                        Wire.get(userInfoResponseProto.userMessage, UserInfoResponseProto.DEFAULT_USERMESSAGE),
                        userInfoResponseProto.messageAction,
                        userInfoResponseProto.messageText);
                comicClient.setSessionInfo(sessionInfo);

                // updateMergeAlert is called on both paths, with null when the response has no
                // merge alert, and always before updateCurrentUser installs the same credentials.
                if (userInfoResponseProto.merge_alert != null) {
                    comicClient.updateMergeAlert(newCredentials, userInfoResponseProto.merge_alert);
                } else {
                    comicClient.updateMergeAlert(newCredentials, null);
                }
                comicClient.updateCurrentUser(newCredentials);

                // Completion is broadcast as soon as the new user is installed, before the
                // migration and inventory caching below have run.
                publishProgress(params);

                String newAccountId = newCredentials.getUsername();
                String newCmxUsername = newCredentials.linkedAccountId;

                if (!TextUtils.isEmpty(newAccountId) && !TextUtils.isEmpty(newCmxUsername)) {
                    // The key is the prefix plus a name-based UUID of the user id and the linked
                    // id joined by an underscore. For example, ids u1 and c9 hash the bytes of
                    // u1_c9, so each pairing gets its own marker.
                    String key = migrationPrefKey + UUID.nameUUIDFromBytes(
                            (newCredentials.userId + "_" + newCmxUsername).getBytes()).toString();
                    String dbCmxUsername = comicClient.getSecureValue(key);
                    // Only a stored 1 skips migration. A 0 written after an exception, or no value
                    // at all when a migration call returns false, lets the next run try again.
                    if (!"1".equals(dbCmxUsername)) {
                        try {
                            // migrate old db values to new dbs
                            Logger.logVerbose(TAG, "migrate db records, started");
                            // The library migration runs only when the purchase migration returns
                            // true, and the marker is stored only when both return true.
                            if (params.purchaseManager.migrateRecords(newAccountId, newCmxUsername) &&
                                    params.library.migrateUser(newAccountId, newCmxUsername)) {
                                Logger.logVerbose(TAG, "migrate db records, success");
                                comicClient.putSecureValue(key, "1");
                            }
                        } catch (Exception e) {
                            Logger.logError(TAG, "failed to migrate db records, " + e.getMessage(), e);
                            comicClient.putSecureValue(key, "0");
                        }
                        Logger.logVerbose(TAG, "migrate db records, completed");
                        // A sync is requested after every migration attempt, whatever its outcome.
                        params.app.getSyncManager().requestSync();
                    }
                } else {
                    if (TextUtils.isEmpty(newAccountId)) {
                        Logger.logDebug(TAG, "newAccountID/credentials.getUsername is null or empty");
                    }
                }

                // Reached only on success; returning here skips the logout step below.
                params.app.cacheUserInventory(false);
                return null;
            }
        } catch (Exception e) {
            // Only the log level depends on the flag here; the logout itself happens after the try
            // block.
            if (params.logoutOnFailure) {
                Logger.logError(TAG, "getUserInfo failed, logging user out", e);
            } else {
                Logger.logInfoWithError(TAG, "getUserInfo failed, leaving user logged in", e);
            }
        }

        // Also reached when the fetch returns null, so with logoutOnFailure set, both exceptions
        // and an empty result clear the current user.
        if (params.logoutOnFailure) {
            comicClient.updateCurrentUser((AmazonCredentials) null);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(GetUserInfoTask.UserInfoParams... result) {
        super.onProgressUpdate(result);
        // sendBroadcastSync delivers to the registered receivers before returning, using the
        // application held in the params.
        LocalBroadcastManager.getInstance(result[0].app).sendBroadcastSync(new Intent(EVENT_GET_USER_INFO_FINISHED));
    }


    /**
     * Decides two alerts from the new subscription info: a membership-expired alert and an
     * expires-soon alert. The expired alert fires when a user flagged as expiring on an earlier
     * run was subscribed and the new status is not subscribed. The expires-soon alert fires for an
     * active, non auto-renewable subscription with an end date that is not suppressed. Each shown
     * alert is stored under a clear-on-logout key and broadcast locally, and otherwise that key is
     * set to null. newSubInfo must be non-null.
     */
    private void showSubscriptionAlerts(Context context, ComicClient client, UserSubscriptionInfoProto newSubInfo) {
        UserSettings settings = new UserSettings(context);
        Account2 currentAccount = client.getCurrentUser();
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(context);

        SubscriptionStatus newSubStatus = newSubInfo.subscription_status;
        // Read before the lower half of this method may set the flag, so it reflects an earlier
        // run.
        boolean hadExpiringSubscriber = HAS_EXPIRING_SUBSCRIBER_FLAG_VALUE.equals(settings.getClearOnLogout(HAS_EXPIRING_SUBSCRIBER_FLAG));
        boolean isCurrentUserSub = currentAccount != null && currentAccount.isAmazonAccount();
        if (isCurrentUserSub) {
            AmazonCredentials credentials = (AmazonCredentials) currentAccount;
            boolean isNewSubStatus = newSubStatus == SubscriptionStatus.CUSTOMER_SUBSCRIBED ||
                    newSubStatus == SubscriptionStatus.CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM;
            // isSubscribed is read from the stored, old account, since the caller has not yet
            // replaced it.
            boolean showExpiredAlert = hadExpiringSubscriber && credentials.isSubscribed() && !isNewSubStatus;
            if (showExpiredAlert) {
                Logger.logVerbose(TAG, "showMembershipExpired");
                settings.setClearOnLogout(SHOW_MEMBERSHIP_EXPIRED_KEY, SHOW_ALERT_VALUE);

                Intent intent = new Intent(SHOW_MEMBERSHIP_EXPIRED_KEY);
                localBroadcaster.sendBroadcast(intent);
            } else {
                settings.setClearOnLogout(SHOW_MEMBERSHIP_EXPIRED_KEY, null);
            }
        }

        if (newSubStatus != SubscriptionStatus.CUSTOMER_SUBSCRIBED &&
                newSubStatus != SubscriptionStatus.CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM) {
            // No need to show alert dialog if the user is not a member
            Logger.logVerbose(TAG, "no alert needed, newSubscriptionStatus != SUBSCRIBED");
        } else if (Wire.get(newSubInfo.is_auto_renewable, UserSubscriptionInfoProto.DEFAULT_IS_AUTO_RENEWABLE)) {
            // No dialog if user is auto-renewable, even if membership expiring < 25 hours
            Logger.logVerbose(TAG, "no alert needed, IsAutoRenewable");
        } else if (newSubInfo.end_date == null) {
            // No dialog if we don't have an expiration date to calculate remaining time
            Logger.logVerbose(TAG, "no alert needed, no End Date");
        } else {
            // Remember that this user had an expiring, non auto-renewable subscription
            if (!hadExpiringSubscriber) {
                // Written once here and read on a later run to detect the change to expired.
                settings.setClearOnLogout(HAS_EXPIRING_SUBSCRIBER_FLAG, HAS_EXPIRING_SUBSCRIBER_FLAG_VALUE);
            }
            if (HAS_EXPIRING_SUBSCRIBER_FLAG_VALUE.equals(settings.getClearOnLogout(SUPPRESS_EXPIRATION_ALERT_KEY))) {
                settings.setClearOnLogout(SHOW_MEMBERSHIP_EXPIRES_SOON_KEY, null);
                Logger.logVerbose(TAG, "no alert needed, SUPPRESS_EXPIRATION_ALERT");
            } else {
                long date = Wire.get(newSubInfo.end_date.millis_since_epoch, TimestampProto.DEFAULT_MILLIS_SINCE_EPOCH);
                // Integer division truncates toward zero. An end date 25 hours 59 minutes away
                // gives 25 and alerts; 26 hours away gives 26 and does not. An end date under an
                // hour away or already past gives 0 or less and does not alert.
                int remainingHours = (int) ((date - System.currentTimeMillis()) / (1000 * 60 * 60));
                boolean alertNeeded = remainingHours <= 25 && remainingHours > 0;
                Logger.logVerbose(TAG, date + " showMembershipExpiresSoon, " + remainingHours);
                if (alertNeeded) {
                    Logger.logVerbose(TAG, "showMembershipExpiresSoon");
                    // remainingHours both selects the plural form and fills the format argument.
                    String message = context.getResources()
                            .getQuantityString(
                                    R.plurals.your_membership_ends_soon_message,
                                    remainingHours,
                                    remainingHours);

                    settings.setClearOnLogout(SHOW_MEMBERSHIP_EXPIRES_SOON_KEY, message);

                    Intent intent = new Intent(SHOW_MEMBERSHIP_EXPIRES_SOON_KEY);
                    intent.putExtra("message", message);
                    localBroadcaster.sendBroadcast(intent);
                } else {
                    settings.setClearOnLogout(SHOW_MEMBERSHIP_EXPIRES_SOON_KEY, null);
                }
            }
        }
    }


    /**
     * Calls the getUserInfo API on the server with protobuf encoding.
     *
     * @param params passed into this class, contains the account and client details.
     * @return The protobuf message sent by the server.
     */
    private UserInfoResponseProto fetchUserInfo(UserInfoParams params) throws ApiException {
        // Create a credentials object to pass into the API POST function
        AmazonCredentials tempCredentials = new AmazonCredentials(
                params.email, "bypassNullCheck", null, params.authToken, null);

        // Posts with short-lived credentials built only from the email and token, with no form
        // parameters, and waits up to DEFAULT_TIMEOUT.
        ServerErrorInfo response = params.clientApi.postWithAuth(
                tempCredentials, USER_INFO_ENDPOINT, null, true, DEFAULT_TIMEOUT);
        // A server error becomes an ApiException in the BAD_REQUEST category, which doInBackground
        // catches and logs.
        if (response.hasError()) {
            throw response.toException(
                    "getUserInfo failed, server error: " + response.getErrorMessage(),
                    ApiException.ErrorCategory.BAD_REQUEST);
        }

        // IOException, NullPointerException and IllegalStateException from decoding all become
        // RESPONSE_INVALID; other runtime exceptions propagate unchanged.
        try {
            // Try to parse the response into the UserInfoResponseProto.
            return UserInfoResponseProto.ADAPTER.decode(response.getBody());
        } catch (IOException | NullPointerException | IllegalStateException e) {
            // Unable to parse the response into the UserInfoResponseProto, consider this response invalid.
            throw response.toException(
                    "Failed to parse user info response protobuf.",
                    ApiException.ErrorCategory.RESPONSE_INVALID);
        }
    }


    /**
     * Class containing necessary variables to perform the get user info action.
     */
    public static class UserInfoParams {
        private final Context context;
        private final ComicsApp app;
        private final PurchaseManager purchaseManager;
        private final ComicLibrary library;
        private final ComicClient client;
        private final ApiClient2 clientApi;
        private final String email;
        private final String authToken;
        private final boolean logoutOnFailure;

        /**
         * Resolves the app, purchase manager, library and both clients from the application
         * context at construction time. The application context must therefore be a ComicsApp, or
         * the cast throws.
         */
        public UserInfoParams(Context context, String email, String authToken, boolean logoutOnFailure) {
            this.context = context;
            this.app = (ComicsApp) context.getApplicationContext();
            this.purchaseManager = app.getPurchaseManager();
            this.library = app.getLibrary();
            this.client = this.purchaseManager.getComicClient();
            this.clientApi = this.client.getApiClient();
            this.email = email;
            this.authToken = authToken;
            this.logoutOnFailure = logoutOnFailure;
        }
    }

    private static final String TAG = "GetUserInfoTask";
    private static final String USER_INFO_ENDPOINT = "getUserInfo";
    private static final long DEFAULT_TIMEOUT = 120 * DateUtils.SECOND_IN_MILLIS; // 2 mins
    /**
     * Prefix of the secure-storage keys that mark a finished migration for each user pairing.
     */
    private static final String migrationPrefKey = "GUIT_mdb_";
    /**
     * Action of the local broadcast sent from onProgressUpdate.
     */
    private static final String EVENT_GET_USER_INFO_FINISHED = "notifyGetUserInfoFinished";
    private static final String HAS_EXPIRING_SUBSCRIBER_FLAG = "HAS_EXPIRING_SUBSCRIBER_FLAG";
    private static final String HAS_EXPIRING_SUBSCRIBER_FLAG_VALUE = "YES";
    private static final String SHOW_ALERT_VALUE = "YES";
    private static final String SHOW_MEMBERSHIP_EXPIRED_KEY = "showMembershipExpired";
    private static final String SHOW_MEMBERSHIP_EXPIRES_SOON_KEY = "showMembershipExpiresSoon";
    /**
     * Its stored value is compared against HAS_EXPIRING_SUBSCRIBER_FLAG_VALUE; this class only
     * reads it.
     */
    private static final String SUPPRESS_EXPIRATION_ALERT_KEY = "SUPPRESS_EXPIRATION_ALERT";
}
