package com.elnovel.client;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.common.collect.Maps;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.LoginResult;
import com.elnovel.client.sync.ResponseStatus;
import com.elnovel.client.sync.LibraryCatalog;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.SecurePreferences;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.account.task.GetUserInfoTask;
import com.elnovel.protobuf.network.GenerateUUIDResponseProto;
import com.elnovel.protobuf.network.MergeAlertProto;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.Map;

public class ComicClient {
  private static final String LOG_TAG = "ComicClient";

  private Account2 cachedUser;
  private Account2 cachedCredentials;
  private Account2 currentUser;
  private AccountState state;
  private MergeAlertProto mergeAlert;
  private final ApiClient dataClient;
  private final ApiClient2 apiClient;
  private final SecurePreferences credentialStore;
  private final UserSettings userSettings;
  private final AnalyticsTracker analytics;
  private final Context context;
  private final ListenerRegistry<ClientListener> listeners;
  private BaseAsyncTask loginTask;
  private boolean initPending;
  private LibraryCatalog syncManager;
  private ReachabilityReceiver reachabilityReceiver;
  private SessionInfo sessionInfo;

  public ComicClient(
      ComicsApp app,
      SyncTask syncTask,
      UserSettings userSettings,
      AnalyticsTracker analytics) {

    this.context = app;
    this.initPending = true;
    this.credentialStore = SecurePreferences.getInstance(app);
    this.userSettings = userSettings;
    this.analytics = analytics;
    this.listeners = new ListenerRegistry<>();
    this.apiClient = new ApiClient2(app, syncTask);
    this.dataClient = new ApiClient(app, this.apiClient);

    // Load persisted credentials, as well as continuity information
    try {
      Account2 diskUser = this.credentialStore.getCurrentAccount();
      Account2 credentials = this.credentialStore.getAccount();
      String lastUsername = this.credentialStore.getSessionId();

      if (diskUser == null || credentials == null) {
        // Fallback to legacy credential storage
        diskUser = userSettings.getMostRecentSuccessfulCredentials();
        credentials = userSettings.getMostRecentAttemptedCredentials();
        lastUsername = userSettings.getMostRecentSuccessfulEmail();

        // Legacy entries are cleared only when something was found there. The values read from
        // them are still used below.
        if (diskUser != null || credentials != null) {
          // Clean up legacy storage of login credentials
          userSettings.clearLoginCredentials();
          userSettings.clearMostRecentSuccessfulEmail();
        }
      }

      // Use credentials from disk if they exist and are matching.
      if (diskUser != null && credentials != null && credentials.equals(diskUser)) {
        this.currentUser = diskUser;

        this.state = AccountState.LOGGED_IN;
        this.mergeAlert = this.credentialStore.getMergeAlert(this.currentUser);

        // state is already LOGGED_IN here, so setState inside updateCurrentUser dispatches
        // nothing. This path saves the Amazon session id instead of lastUsername.
        if (this.currentUser instanceof AmazonCredentials) {
          AmazonCredentials updatedCredential =
              (AmazonCredentials) this.currentUser;

          this.updateCurrentUser(updatedCredential);
        } else {
          // Rewrites both accounts and the session id into the secure store, so anything loaded
          // from legacy settings is moved there.
          this.credentialStore.putAccount(this.currentUser);
          this.credentialStore.putCurrentAccount(this.currentUser);
          this.credentialStore.putSessionId(lastUsername);
        }
      } else {
        // Credentials are invalid, so just log out
        this.state = AccountState.LOGGED_OUT;
        this.credentialStore.clearAll();
      }
    } catch (Exception ex) {
      // If the stored credentials cannot be read, reset all stored credential data and stay
      // in the LOGGED_OUT state instead of failing.
      Logger.logError(LOG_TAG, "error getting recent credentials= " + ex.getMessage(), ex);

      // Any failure while reading stored or legacy credentials leaves the client logged out with
      // both stores emptied.
      this.mergeAlert = null;
      this.state = AccountState.LOGGED_OUT;
      this.credentialStore.clearAll();
      userSettings.clearLoginCredentials();
      userSettings.clearMostRecentSuccessfulEmail();
    }

    // Remove the legacy current username entry from the default shared preferences.
    final String currentUsernameKey =
        app.getString(R.string.preference_key_current_username);
    PreferenceManager.getDefaultSharedPreferences(app)
          .edit()
          .remove(currentUsernameKey)
          .apply();
  }

  /** Takes the app's sync manager on the first call only. */
  public void initSyncManager() {
    // The flag is cleared first, so later calls keep the sync manager taken here.
    if (initPending) {
      initPending = false;
      this.syncManager = ((ComicsApp) context).getSyncManager();
    }
  }

  public void addListener(ClientListener listener, Dispatcher dispatcher) {
    listeners.register(listener, dispatcher);
  }

  /** Clears the user session and all session-related preferences. */
  public void clearSession() {
    this.cachedUser = null;
    this.cachedCredentials = null;
    this.mergeAlert = null;
    // Clears the cached users and the merge alert, but not currentUser or the state; callers clear
    // those separately.
    this.userSettings.clearClearOnLogoutEntries();

    // clear the secure credential store as well
    this.credentialStore.clearAll();
  }

  public MergeAlertProto getMergeAlert() {
    return mergeAlert;
  }

  public void updateMergeAlert(
      Account2 credential,
      MergeAlertProto updatedMergeAlert) {
    MergeAlertProto oldMergeAlert;
    // The in-memory alert wins over the stored one. The credential store is read only when nothing
    // is cached, for example right after clearSession().
    if (this.mergeAlert != null) {
      oldMergeAlert = this.mergeAlert;
    } else {
      oldMergeAlert = credentialStore.getMergeAlert(credential);
    }

    // Update the merge alert internally and in the credential store when this is the first merge
    // alert received, when no merge alert is given any more, or when the merge alert ID changed.
    boolean shouldUpdate =
        (
            ((oldMergeAlert == null) && (updatedMergeAlert != null)) ||
            (updatedMergeAlert == null) ||
            !Wire.get(oldMergeAlert.id, MergeAlertProto.DEFAULT_ID)
                .equals(Wire.get(updatedMergeAlert.id, MergeAlertProto.DEFAULT_ID))
        );

    if (shouldUpdate) {
      mergeAlert = updatedMergeAlert;
      credentialStore.putMergeAlert(credential, mergeAlert);

      // Reset merge alert display timestamps for this alert as well.
      userSettings.setMergeAlertFirstDisplayTimestamp(0L);
      userSettings.setMergeAlertLastDisplayTimestamp(0L);
    }
  }

  public boolean shouldShowMergeAlert() {
    MergeAlertProto mergeAlert = getMergeAlert();
    if (mergeAlert == null || !NetworkState.isActiveNetworkConnected(context)) {
      return false;
    }

    long now = System.currentTimeMillis();
    long firstDisplayTimestamp = userSettings.getMergeAlertFirstDisplayTimestamp();
    // If the merge alert has never been shown, record the first display timestamp.
    if (firstDisplayTimestamp <= 0) {
      userSettings.setMergeAlertFirstDisplayTimestamp(now);

      // Update the last display timestamp.
      userSettings.setMergeAlertLastDisplayTimestamp(now);

      return true;
    }

    long lastDisplayTimestamp = userSettings.getMergeAlertLastDisplayTimestamp();
    int frequencyHour = Wire.get(mergeAlert.frequency_hour, MergeAlertProto.DEFAULT_FREQUENCY_HOUR);
    int lengthOfDays = Wire.get(mergeAlert.length_of_days, MergeAlertProto.DEFAULT_LENGTH_OF_DAYS);

    long millisecondsPerDay = 1000 * 60 * 60 * 24;
    long millisecondsPerHour = 1000 * 60 * 60;

    // Worked example: first and last display both 30 hours ago with frequency_hour 24 and
    // length_of_days 7 give 30 >= 24 hours and 1.25 <= 7 days, so the alert shows and the last
    // timestamp moves to now. A first display 50 hours ago with length_of_days 2 gives 2.08 days,
    // so it stays hidden.
    long millisecondsSinceLastDisplay = (now - lastDisplayTimestamp);
    double hoursSinceLastDisplay = (double)(millisecondsSinceLastDisplay) / millisecondsPerHour;
    double daysSinceFirstDisplay = (double)(now - firstDisplayTimestamp) / millisecondsPerDay;

    // We shouldn't show the merge alert if it's been too long since the first time we showed one.
    if (daysSinceFirstDisplay > lengthOfDays) {
      return false;
    }

    // We should show the merge alert if we haven't shown one for as long as we wish to wait
    // between merge alert displays.
    if ((hoursSinceLastDisplay >= frequencyHour) && (daysSinceFirstDisplay <= lengthOfDays)) {
      userSettings.setMergeAlertLastDisplayTimestamp(now);
      return true;
    }

    return false;
  }

  public String fetchUuid() throws ApiException {
    final Account2 noUser = null;
    final Map<String, String> nullQuery = null;
    final boolean isNotSync = false;
    // Sent without a user and without query parameters, with a 60 second timeout.
    final long requestTimeoutMillis = 60000L;

    ServerErrorInfo errorInfo =
      apiClient.postWithAuth(
          noUser,
          "generateUUID",
          nullQuery,
          isNotSync,
          requestTimeoutMillis);

    if (errorInfo.hasError()) {
      throw new ApiException(
          "Failed to fetch a UUID from the server [error=" + errorInfo.getErrorMessage() + "]",
          ApiException.ErrorCategory.BAD_REQUEST,
          errorInfo.getErrorDetails());
    }

    try {
      GenerateUUIDResponseProto generateUuidResponse =
          GenerateUUIDResponseProto.ADAPTER.decode(errorInfo.getBody());

      String generatedUuid = generateUuidResponse.uuid;
      // A null or empty UUID counts as an invalid response rather than a request failure.
      if (TextUtils.isEmpty(generatedUuid)) {
        throw new ApiException(
            "Generated UUID from the user is empty, cannot use this UUID.",
            ApiException.ErrorCategory.RESPONSE_INVALID,
            errorInfo.getErrorDetails());
      }

      return generatedUuid;
    } catch (IOException|NullPointerException|IllegalStateException e) {
      throw new ApiException(
          "Failed to parse UUID protobuf response.",
          ApiException.ErrorCategory.RESPONSE_INVALID,
          errorInfo.getErrorDetails(),
          e);
    }
  }

  public AnalyticsTracker getAnalytics() {
    return this.analytics;
  }

  /** The app's context, which the client was built with. */
  public Context getContext() {
    return this.context;
  }

  public AccountState getState() {
    return this.state;
  }

  @Nullable
  public Account2 getCurrentUser() {
    return this.currentUser;
  }

  public void updateCurrentUser(AmazonCredentials existingCredential) {
    this.currentUser = existingCredential;
    // A null credential logs out by clearing the session, the current user and the state.
    if (existingCredential != null) {
      // Maintain reference to whatever user was most recently logged in
      this.setCachedUser(existingCredential);
      this.storeCredentials(existingCredential, null);
      this.setState(AccountState.LOGGED_IN);
    } else {
      this.clearSession();
      this.clearCurrentUser();
      this.setState(AccountState.LOGGED_OUT);
    }
  }

  public Account2 getCachedUser() {
    // When storage holds no account, the field stays null and the lookup repeats on every call.
    if (this.cachedUser == null) {
      // The cached user is stored during #updateCurrentUser() and logging in, so do a lookup
      // against storage; if found, cache it
      this.cachedUser = this.credentialStore.getAccount();
    }
    return this.cachedUser;
  }

  public Account2 getCachedCredentials() {
    if (this.cachedCredentials == null) {
      this.cachedCredentials = this.credentialStore.getCurrentAccount();
    }

    return this.cachedCredentials;
  }

  public String getUsername() {
    return this.credentialStore.getSessionId();
  }

  void clearCurrentUser() {
    this.currentUser = null;
  }

  void applyLoginResponse(
      Account2 credentials,
      LoginResult result) {
    // Build the current user from the login response
    this.currentUser = new Account2(
        result.userId,
        credentials.getPassword(),
        credentials.getAuthToken());

    // Find and set the proper auth token
    Map<String, ResponseStatus> responseSet = result.responses;
    // The first key ending in "auth_token" in map iteration order is used. If no key matches, the
    // token from the submitted credentials stays.
    for (String key : responseSet.keySet()) {
      if (key.endsWith("auth_token")) {
        ResponseStatus status = responseSet.get(key);
        this.currentUser.setAuthToken(status.getValue());
        break;
      }
    }

    this.storeCredentials(this.currentUser, result);
  }

  public ApiClient getDataClient() {
    return this.dataClient;
  }

  public ApiClient2 getApiClient() {
    return this.apiClient;
  }

  public void performQuietLogin() {
    Account2 credentials = getCurrentUser();
    if (credentials == null) {
      return;
    }

    // While offline, no login is attempted. A receiver is registered, and it calls this method
    // again once a connected event arrives.
    if (!NetworkState.isActiveNetworkConnected(context)) {
      // Couldn't do the task now, so wait for reachability to change and try again then
      Logger.logVerbose(LOG_TAG, "waiting for reachability in order to perform app start quiet login");
      reachabilityReceiver = new ReachabilityReceiver();
      PurchaseManager.registerConnectionReceiver(context, reachabilityReceiver);
      return;
    }

    if (!credentials.isAmazonAccount()) {
      // quiet login
      new BaseAsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
          // The current user is read again on the background thread because a logout may have
          // cleared it since the task was queued.
          Account2 existingCredential = getCurrentUser();
          if (existingCredential != null) {
            Logger.logVerbose(LOG_TAG, "performing quiet login for app start");
            // Passing false skips the logout and the LOGGING_IN state, so the app stays LOGGED_IN
            // while the quiet login runs.
            login(existingCredential, false);
          }
          return null;
        }
      }.execute();
    } else {
      // quiet sso check
      Logger.logVerbose(LOG_TAG, "performing quiet getUserInfo for app start");
      AmazonCredentials amazonCredentials = (AmazonCredentials)credentials;
      GetUserInfoTask getUserInfoTask = new GetUserInfoTask();
      getUserInfoTask.execute(new GetUserInfoTask.UserInfoParams(
          context,
          amazonCredentials.getAuthToken(),
          amazonCredentials.getRefreshToken(),
          false));
    }
  }

  public boolean isSessionActive() {
    return (this.sessionInfo != null && this.sessionInfo.active);
  }

  public SessionInfo getSessionInfo() {
    return this.sessionInfo;
  }

  public void invalidateSession() {
    if (this.sessionInfo != null) {
      this.sessionInfo.active = false;
    }
  }

  public void setSessionInfo(SessionInfo result) {
    this.sessionInfo = result;
  }

  public void login(Account2 credentials, boolean userInitiated) {
    // A user-initiated login first logs out without clearing stored data. Listeners then see
    // LOGGED_OUT followed by LOGGING_IN.
    if (userInitiated) {
      logout(false);
      setState(AccountState.LOGGING_IN);
    }

    setCachedUser(credentials);

    // Will cause a network hit
    if(loginTask != null && !loginTask.isCancelled()) {
      loginTask.cancel(true);
      loginTask = null;
    }
    loginTask = new LoginTask().execute(new LoginRequest(credentials, userInitiated));
  }

  public void logout(boolean closeAppliedWaves) {
    if (loginTask != null) {
      loginTask.cancel(true);
    }
    this.clearCurrentUser();
    setState(AccountState.LOGGED_OUT);

    // Unregister any reachability receivers
    if (reachabilityReceiver != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(reachabilityReceiver);
    }

    // Clear the session and reset the sync manager.
    if (closeAppliedWaves) {
      analytics.track(new AnalyticsEvent
          .Builder("Did Logout")
          .build());

      this.clearSession();
      this.syncManager.reset();
    }

    // Clean cached values
    final UserSettings settings =
        ((ComicsApp) context).getCache();

    final Resources appResources = context.getResources();
    // The egift remaining amount is only reset when CMX purchasing is disabled.
    if (appResources.getBoolean(R.bool.app_config_cmx_purchasing_enabled)) {
      settings.setStoreParam("", true);
      settings.setValidatePaymentUrl("");
      settings.setValidPaymentNeeded(false);
    } else {
      //Reset all user-based cached values
      settings.setEgiftRemainingAmount("");
      settings.setStoreParam("", false);
      settings.setValidatePaymentUrl("");
      settings.setValidPaymentNeeded(false);
    }
  }

  private void notifyListenersOfMessage(final String message) {
    listeners.dispatch(new ListenerRegistry.Consumer<ClientListener>() {
      @Override
      public void accept(ClientListener listener) {
        listener.onMessage(message);
      }
    });
  }

  public void removeListener(ClientListener listener) {
    this.listeners.unregister(listener);
  }

  private void setCachedUser(Account2 user) {
    this.cachedUser = user;
    this.credentialStore.putAccount(user);
  }

  private void storeCredentials(
      Account2 user,
      LoginResult result) {
    this.cachedCredentials = user;
    this.credentialStore.putCurrentAccount(user);

    // Store the result of the attempted login as our most recent successful credential pair
    this.setCachedUser(user);

    // Store session id to persistence if it's not null, otherwise clear
    String sessionToken = null;
    // A null result, as from updateCurrentUser, leaves the token null unless the user is an Amazon
    // account.
    if (result != null) {
      sessionToken = result.sessionId;
    }

    // Amazon credentials carry their own session id, which takes precedence
    if (user instanceof AmazonCredentials) {
      AmazonCredentials amazonCredentials =
          (AmazonCredentials) user;

      sessionToken = amazonCredentials.getUsername();
    }

    if (sessionToken != null) {
      this.credentialStore.putSessionId(sessionToken);
    } else {
      this.credentialStore.clearSessionId();
    }
  }

  public void submitUserRating(
      Account2 user,
      String comicId,
      int rating) throws ApiException {

    com.google.common.base.Preconditions.checkNotNull(user, "Cannot operate with the this API with null user credentials.");

    final boolean isSync = true;
    final long requestTimeoutMillis = 60000L;

    final Map<String,String> queryParams = Maps.newHashMap();
    queryParams.put("item_id", comicId);
    queryParams.put("rating", String.valueOf(rating));

    final ServerErrorInfo errorInfo =
        apiClient.postWithAuth(
            user,
            "updateDigitalItem",
            queryParams,
            isSync,
            requestTimeoutMillis);

    if (errorInfo.hasError()) {
      throw new ApiException(
          "Failed to submit user rating for comicId=["
              +comicId+"] error=["+errorInfo.getErrorMessage()+"]",
          ApiException.ErrorCategory.BAD_REQUEST,
          errorInfo.getErrorDetails());
    }
  }

  void setState(final AccountState newState) {
    // Listeners are notified only on an actual change, so repeating the current state dispatches
    // nothing.
    if (newState != state) {
      state = newState;
      listeners.dispatch(new ListenerRegistry.Consumer<ClientListener>() {
        @Override
        public void accept(ClientListener clientListener) {
          clientListener.onAuthStateChanged(newState);
        }
      });
    }
  }

  public boolean isNotLaunchedInCor() {
    Account2 currentUser = getCurrentUser();
    // Returns false when there is no user or the user is not an Amazon account; otherwise the
    // account's flag decides.
    return ((currentUser != null) && (currentUser.isAmazonAccount()))
        ? ((AmazonCredentials) currentUser).hasFlag("subscription.notLaunchedInCor") : false;
  }

  public boolean needsCor() {
    Account2 currentUser = getCurrentUser();
    return ((currentUser != null) && (currentUser.isAmazonAccount()))
        ? ((AmazonCredentials) currentUser).hasFlag("subscription.needCor") : false;
  }

  public boolean putSecureValue(String key, String value) {
    return credentialStore.putValue(key, value);
  }

  public String getSecureValue(String key) {
    return credentialStore.getValue(key);
  }

  public static class SessionInfo {
    public final String sessionToken;
    boolean active;
    public final String sessionId;

    public SessionInfo(boolean active, String sessionToken, String sessionId) {
      this.sessionToken = sessionToken;
      this.active = active;
      this.sessionId = sessionId;
    }
  }

  private static class LoginRequest {
    final Account2 credentials;
    final boolean userInitiated;
    LoginRequest(Account2 credentials, boolean userInitiated) {
      this.credentials = credentials;
      this.userInitiated = userInitiated;
    }
  }

  private class LoginTask extends BaseAsyncTask<ComicClient.LoginRequest, Void, Void> {

    @Override
    protected Void doInBackground(ComicClient.LoginRequest... params) {
      final ComicClient.LoginRequest request = params[0];

      try {
        final LoginResult result = apiClient.login(request.credentials);
        // Cleared first, so a null result or a failed request leaves no session info behind.
        setSessionInfo(null);
        if (result != null) {
          applyLoginResponse(request.credentials, result);
          setSessionInfo(new ComicClient.SessionInfo(
              result.sessionActive, result.sessionInfoToken, result.sessionInfoId));
          updateMergeAlert(request.credentials, result.mergeAlert);
          if (request.userInitiated) {
            setState(AccountState.LOGGED_IN);

            analytics.track(new AnalyticsEvent
                .Builder("Did Login")
                .build());

            final java.lang.String storeParam = userSettings.getStoreParam();
            // Payment validation is needed only when no store parameter is saved.
            final boolean shouldValidatePayment = TextUtils.isEmpty(storeParam);
            ((ComicsApp) context).getCache().setValidPaymentNeeded(shouldValidatePayment);
          }
        }
      } catch (Exception e) {
        Logger.logError(LOG_TAG, e.getMessage(), e);
        // Clean up after a failed user-initiated login
        if (request.userInitiated) {
          clearCurrentUser();
          setState(AccountState.LOGGED_OUT);
        }

        // Clear session and logout if the user is no longer authenticated with the API server,
        // otherwise notify the user when a user-initiated login failed for lack of a network.
        if (e instanceof ApiException) {
          ApiException apiException = (ApiException) e;
          ApiException.ErrorCategory errorCategory = apiException.getCategory();
          // Authentication failures clear the stored session even for quiet logins. A network
          // error matters only when the user started the login; a quiet login that fails for other
          // reasons leaves the state as it was.
          if (errorCategory == ApiException.ErrorCategory.AUTHENTICATION_FAILED_WITH_MESSAGE
              || errorCategory == ApiException.ErrorCategory.AUTHENTICATION_FAILED
              || errorCategory == ApiException.ErrorCategory.ACCOUNT_DISABLED) {
            clearSession();
            clearCurrentUser();
            setState(AccountState.LOGGED_OUT);
            notifyListenersOfMessage(apiException.message);
          } else if (request.userInitiated && errorCategory == ApiException.ErrorCategory.NETWORK_ERROR) {
            setState(AccountState.LOGGED_OUT);
            notifyListenersOfMessage(
                context.getString(R.string.oof_it_looks_like_yer_offline));
          }
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // Clears the reference once the task finishes, so the next login does not try to cancel it.
      loginTask = null;
    }
  }

  private class ReachabilityReceiver extends PurchaseManager.ConnectionBroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // Events without a connection are ignored, and the receiver stays registered until one with
      // a connection arrives.
      if (!isConnected(intent)) {
        return;
      }

      // Make sure we unregister now that we received an event
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
      reachabilityReceiver = null;

      // Try app start resume login task again
      ComicClient.this.performQuietLogin();
    }
  }
}
