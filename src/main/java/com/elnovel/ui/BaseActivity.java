/*
 * Base activity that ties the app's account, billing, download and storage services to each
 * screen's lifecycle. onCreate gets the download manager and book storage, may start caching the
 * user inventory, and adds a headless AlertDialogListener fragment that receives the button
 * callbacks of the fragment-based dialogs. onStart registers the storage listener and a local
 * broadcast receiver and shows pending dialogs; onStop undoes both, while onResume and onPause
 * attach and detach the purchase and download listeners and the billing activity. Pending dialogs
 * come one per showPendingDialogs call, and the buttons of the merge, session and app-settings
 * dialogs call it again to reach the next one.
 */
package com.elnovel.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import com.elnovel.R;
import com.elnovel.analytics.Analytics;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.account.task.GetUserInfoTask;
import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.app.DownloadStateNotifier;
import com.elnovel.comics.app.PurchaseStateNotifier;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.download2.DownloadManager;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.HockeyAppUtil;
import com.elnovel.util.Logger;
import com.elnovel.protobuf.network.MergeAlertProto;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.account.LoginActivity;
import com.elnovel.ui.dialog.AlertDialogFragment;
import com.elnovel.ui.mybooks.storagedialog.StorageDialogFragment;
import com.elnovel.ui.mybooks.storagedialog.StorageOptions;
import com.elnovel.ui.store.ComicsUnlimitedOverlayFragment;
import com.localytics.android.Localytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class for the app's activities. Shows pending account and membership dialogs and
 * handles storage changes and book download requests.
 */
public abstract class BaseActivity extends ActionBarActivity
    implements BookStorage.StorageListener, StorageOptions.DownloadListener {
  /**
   * Holds only the plain AlertDialog shown by the merge, session and app-settings paths; the
   * fragment-based dialogs are never stored here, but this one is dismissed before the payment and
   * logged-out dialogs appear.
   */
  private AlertDialog dialog;
  /**
   * Gates showPendingDialogs; it becomes true near the end of onCreate's setup and can be changed
   * afterwards through setReady.
   */
  private boolean ready;
  /**
   * Set in onDestroy and returned by the isDestroyed override, which finish checks to avoid
   * finishing twice.
   */
  private boolean destroyed;
  private DownloadManager downloadManager;
  private BookStorage libraryManager;
  private DownloadStateNotifier appCache;
  private PurchaseStateNotifier purchaseListener;
  /**
   * Passed to every AlertDialogFragment builder so that button presses reach AlertDialogListener
   * by tag; onCreate reuses the instance the fragment manager restored after recreation.
   */
  private Fragment dialogHandler;
  /**
   * Registered only between onStart and onStop. The membership and download actions are ignored
   * while finishing, but the payment, refresh-token and sign-in actions are not; SIGN_IN_EVENT
   * alone is matched ignoring case.
   */
  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();

      if ("notify_customerSubscribedWithPaymentProblem".equals(action)) {
        String message = intent.getStringExtra("message");
        showPaymentUpdateDialog(message);
      } else if ("notifyRefreshTokenFailed".equals(action)) {
        showLoggedOutDialog();
      } else if ("showMembershipExpired".equals(action)
          && !isFinishing()) {
        showMembershipExpiredAlert();
      } else if ("showMembershipExpiresSoon".equals(action)
          && !isFinishing()) {
        showMembershipExpiresSoonAlert();
      } else if ("BROADCAST_BOOK_DOWNLOAD_ACTION".equals(action)
          && !isFinishing()) {
        // The sender must put a HashSet under this key, because the cast fails for any other
        // Serializable type.
        HashSet<String> bookIds = (HashSet<String>) intent.getSerializableExtra(
            "BROADCAST_BOOK_DOWNLOAD_BOOK_ID_SET");
        // Both flags default to false when the sender leaves them out.
        boolean handleError =
            intent.getBooleanExtra("BROADCAST_BOOK_DOWNLOAD_NOTIFY_ERROR", false);
        boolean overwriteSDCard =
            intent.getBooleanExtra("BROADCAST_BOOK_DOWNLOAD_OVERWRITE", false);

        handleBookDownload(bookIds, handleError, overwriteSDCard);
      } else if ("SIGN_IN_EVENT".equalsIgnoreCase(action)) {
        // Falls back to -1 when no message id was sent; the summary may be null when absent.
        int message = intent.getIntExtra("SIGN_IN_EVENT_MESSAGE", -1);
        IssueSummary summary =
            intent.getParcelableExtra("SIGN_IN_EVENT_ISSUE_SUMMARY");
        SignInAlertDialogFragment dialogFragment =
            SignInAlertDialogFragment.forEvent(message, summary, "store");
        dialogFragment.show(getSupportFragmentManager(), null);
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Assumes the application object is a ComicsApp, as every cast to ComicsApp in this class
    // does.
    final ComicsApp app = (ComicsApp) getApplication();
    final ComicClient client = ApiFactory.getComicClient(this);

    // Starts the client's sync manager before the download manager and storage are fetched.
    client.initSyncManager();
    downloadManager = ApiFactory.getPurchaseManager(this).getDownloadManager();

    libraryManager = ApiFactory.getBookStorage(this);

    // Cache user inventory if necessary
    boolean needsInventory = !app.isCachingInventory() && app.loadCounter.get() < 1;

    // Inventory is cached only when the app isn't already caching, its loadCounter is still below
    // 1, and there is either a billing account or a logged-in client. For example, loadCounter 0
    // with a logged-in client starts caching, while loadCounter 1 skips it.
    if (needsInventory
        && (ApiFactory.getPurchaseManager(this).getBillingProvider().hasAccount()
            || client.getState() == AccountState.LOGGED_IN)) {
      app.cacheUserInventory(true);
    }

    // Once this is set, the showPendingDialogs call in onStart can show dialogs on first start.
    this.ready = true;
    appCache = new DownloadStateNotifier(this);
    purchaseListener = new PurchaseStateNotifier(this);

    // After a configuration change the fragment manager restores the old handler under this tag,
    // so a new one is added only when none exists, which avoids two handlers sharing a tag.
    dialogHandler = getSupportFragmentManager().findFragmentByTag("dialogHandler");
    if (dialogHandler == null) {
      dialogHandler = new AlertDialogListener();
      getSupportFragmentManager()
          .beginTransaction()
          .add(dialogHandler, "dialogHandler")
          .commit();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Localytics.onNewIntent(this, intent);
  }

  @Override protected void onPause() {
    // Unlike the fragment dialogs, the plain AlertDialog is not restored by the fragment manager,
    // so it is dismissed and dropped here. The session and app-settings state that its buttons
    // clear stays set, so showPendingDialogs can show it again.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    super.onPause();
    // Releases the activity held by the billing provider; onResume hands it back.
    setPurchaseContext(false);
    Localytics.onActivityPause(this);

    // Cleanup purchase listener
    PurchaseManager purchase = ((ComicsApp) getApplication()).getPurchaseManager();
    // Mirrors the registrations made in onResume. purchaseListener is non-null once onCreate has
    // run, so the download listener is removed whenever a purchase manager exists.
    if (purchase != null && purchaseListener != null) {
      purchase.removePurchaseListener(purchaseListener);

      DownloadManager download = purchase.getDownloadManager();
      if (download != null) {
        download.removeListener(appCache);
      }
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override protected void onResume() {
    super.onResume();
    // Hands this activity to the billing provider whenever Google purchasing is enabled.
    setPurchaseContext(true);

    final ComicsApp app = (ComicsApp) getApplication();
    Localytics.onActivityResume(this);
    Analytics.trackScreen(this, getScreenName());

    // Add purchase listener to monitor purchase updates
    PurchaseManager purchase = app.getPurchaseManager();
    if (purchase != null) {
      // Called on every resume, even when no listener is attached.
      purchase.getBillingProvider().onReady();
      if (purchaseListener != null) {
        // Both listeners are dispatched through MainThreadDispatcher, so their callbacks can touch
        // views.
        purchase.addPurchaseListener(purchaseListener, MainThreadDispatcher.getInstance());

        DownloadManager download = purchase.getDownloadManager();
        if (download != null) {
          download.addListener(appCache, MainThreadDispatcher.getInstance());
        }

        // Called after the listeners are attached, so an error recorded while the screen was away
        // is reported now.
        appCache.notifyPendingError();
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Lets onStorageChanged close an open storage picker while the screen is visible.
    libraryManager.addListener(this);

    // Runs on every start, so pending account and membership messages appear as soon as a screen
    // becomes visible.
    showPendingDialogs();

    HockeyAppUtil.initCrashReporting(this);
    UserSettings userSettings = ((ComicsApp) getApplication()).getCache();
    // Reapplied on each start so the action bar colour and subtitle follow the current server
    // mode.
    updateSubtitleForMode(userSettings.getServerConfig());

    // The filter lists exactly the six actions that the receiver's branches handle.
    IntentFilter broadcastFilter = new IntentFilter("notify_customerSubscribedWithPaymentProblem");
    broadcastFilter.addAction("notifyRefreshTokenFailed");
    broadcastFilter.addAction("showMembershipExpiresSoon");
    broadcastFilter.addAction("showMembershipExpired");
    broadcastFilter.addAction("BROADCAST_BOOK_DOWNLOAD_ACTION");
    broadcastFilter.addAction("SIGN_IN_EVENT");

    // Register broadcast receivers
    LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, broadcastFilter);
  }

  @Override protected void onStop() {
    // Undoes both registrations made in onStart, so broadcasts and storage changes are not
    // delivered while stopped.
    libraryManager.removeListener(this);

    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Recorded after super.onDestroy; until then isDestroyed reports false.
    destroyed = true;
  }

  @Override public boolean onSearchRequested()  {
    // Disable global search
    return false;
  }

  @Override
  public void downloadBooks(
      @Nullable Set<String> bookIds, boolean handleError, boolean overwriteSDCard) {
    // A null or empty set is ignored. Several ids are queued without the overwriteSDCard flag,
    // while exactly one starts a download that uses it: {"a","b"} is queued, {"a"} is started
    // directly.
    if (bookIds == null || bookIds.isEmpty()) {
      return;
    }

    if (bookIds.size() > 1) {
      downloadManager.queueDownloads(bookIds, handleError);
    } else {
      String bookId = bookIds.iterator().next();
      downloadManager.startDownload(bookId, handleError, overwriteSDCard);
    }
  }

  @Override
  public void onStorageChanged(Intent intent) {
    // The storage picker is only shown on KitKat and above and lives in the framework fragment
    // manager, not the support one. Any open picker is dismissed when storage changes.
    if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
      DialogFragment dialogFragment =
          (DialogFragment) getFragmentManager().findFragmentByTag("STORAGE_DIALOG_FRAGMENT_TAG");
      if (dialogFragment != null) {
        dialogFragment.dismiss();
      }
    }
  }

  /**
   * Updates the activity's purchase context.
   *
   * @param claim Use the current activity or release resources.
   */
  private void setPurchaseContext(boolean claim) {
    // When the resource flag is off or the billing service is unavailable, the billing provider's
    // activity is left untouched.
    if (isGooglePurchasingEnabled()) {
      ComicsApp app = (ComicsApp) getApplication();
      Logger.logVerbose("BaseActivity", "GoogleMerchantV3 - change context :" +claim);
      app.getPurchaseManager().getBillingProvider()
          .setActivity(claim
              ? this // Provide the current context to the billing manager
              : null // Release the current context's resources
          );
    }
  }

  private boolean isGooglePurchasingEnabled() {
    // Short-circuits, so billing service availability is checked only when the config flag is on.
    return getResources().getBoolean(R.bool.app_config_google_purchasing_enabled)
        && BillingProvider.isBillingServiceAvailable(this);
  }

  private void setActionBarBackground(int resId) {
    // Set action bar background
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(resId)));
      if (!BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
        // Work around action bar title display issue below 4.3
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
      }
    }
  }

  /**
   * Sets whether pending dialogs may be shown.
   *
   * @param ready true if pending dialogs may be shown; false otherwise
   */
  void setReady(boolean ready) {
    // Package-private; with false, showPendingDialogs and everything chained from it do nothing
    // until it is set back to true.
    this.ready = ready;
  }

  public void showPendingDialogs() {
    // At most one branch runs per call, in priority order: merge alert, active session,
    // app-settings message, payment problem, re-authentication, then both membership alerts.
    // Nothing is shown while the storage picker is open.
    if (ready) {

      ComicClient client = ApiFactory.getComicClient(this);
      UserSettings userSettings = ApiFactory.getUserSettings(this);

      // The storage picker is added to the framework fragment manager, so it is looked up there
      // rather than in the support one.
      if (getFragmentManager().findFragmentByTag("STORAGE_DIALOG_FRAGMENT_TAG") == null) {
        // Only when no storage dialog is shown
        String appSettings = userSettings.getAppSettingsMessage();

        if (client.shouldShowMergeAlert()) {
          MergeAlertProto mergeAlert = client.getMergeAlert();
          showMergeAlertDialog(mergeAlert);
        } else if (client.isSessionActive()) {
          showAccountMessageDialog(client.getSessionInfo());
        } else if (!TextUtils.isEmpty(appSettings)) {
          showMessageDialog(appSettings);
        } else if (hasPaymentProblem(client.getCurrentUser())
            && !userSettings.isShowCuPaymentsProblemMessaging()) {
          // An empty message makes showPaymentUpdateDialog use its default string.
          showPaymentUpdateDialog("");
        } else if (userSettings.isShowReAuthenticateMessage()) {
          showLoggedOutDialog();
        } else {
          // The final branch calls both alerts; each checks and clears its own stored value, so
          // either, both or neither may appear.
          showMembershipExpiredAlert();
          showMembershipExpiresSoonAlert();
        }
      }
    }
  }

  /** Called when the user has signed in on this screen: the sign-in's messages come next. */
  public void onSignedIn() {
    // Restarts the pending-dialog chain so that messages tied to the new sign-in are shown on this
    // screen.
    showPendingDialogs();
  }

  private boolean hasPaymentProblem(Account2 user) {
    // Returns true only for an AmazonCredentials user whose subscriptionInfo is non-null with
    // status CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM; a null user fails the instanceof check and
    // gives false.
    if (user instanceof AmazonCredentials) {
      AmazonCredentials cst = (AmazonCredentials) user;
      UserSubscriptionInfoProto subscriptionInfo = cst.subscriptionInfo;

      if (subscriptionInfo != null
          && subscriptionInfo.subscription_status
              == UserSubscriptionInfoProto.SubscriptionStatus.CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM) {
        return true;
      }
    }
    return false;
  }

  private void showAccountMessageDialog(final ComicClient.SessionInfo sessionInfo) {
    // sessionToken decides whether there is a page to open, while sessionId supplies the dialog's
    // text.
    final boolean hasUrl = !TextUtils.isEmpty(sessionInfo.sessionToken);

    AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setMessage(sessionInfo.sessionId)
        .setCancelable(false);
    // With a token, OK opens it in WebViewActivity and Dismiss does not; both buttons clear the
    // session and then call showPendingDialogs for the next message.
    if (hasUrl) {
      builder
          .setPositiveButton(R.string.ok,
              (dialog1, which) -> {
                // Show the URL
                Context context = AlertDialogs.getDialogContext(dialog1);
                WebViewActivity.start(context, sessionInfo.sessionToken);

                // Clear session, show next dialog
                ComicsApp app = (ComicsApp) context.getApplicationContext();
                app.getClient().clearSession();
                showPendingDialogs();
              })
          .setNegativeButton(R.string.dismiss,
              (dialog1, which) -> {
                // Clear session, show next dialog
                ((ComicsApp) getApplication()).getClient().clearSession();
                showPendingDialogs();
              });
    } else {
      builder.setNegativeButton(R.string.dismiss,
          (dialog1, which) -> {
            // No URL: Clear session, show next dialog
            ComicsApp app = (ComicsApp) AlertDialogs.getDialogContext(dialog1).getApplicationContext();
            app.getClient().clearSession();
            showPendingDialogs();
          });
    }
    // Kept in the field so that onPause, showPaymentUpdateDialog and showLoggedOutDialog can
    // dismiss it.
    dialog = builder.show();
  }

  private void showMessageDialog(String msg) {
    dialog = new AlertDialog.Builder(this)
        .setMessage(msg)
        .setCancelable(false)
        .setNeutralButton(
            R.string.dismiss, (dialog1, which) -> {
              // Clear alert settings
              UserSettings userSettings = ((ComicsApp) getApplication()).getCache();
              // Clears the stored message that showPendingDialogs reads before it calls
              // showPendingDialogs again.
              userSettings.setAppSettingsMessage(null);

              // Show next dialog
              showPendingDialogs();
            })
        .show();
  }

  /**
   * Shows Comics Unlimited overlay if there is no overlay currently shown
   * and the app config for CU exposure is true.
   */
  public void showComicsUnlimitedOverlay() {
    Resources res = getResources();
    // The overlay is shown only when the config flag is on and no fragment is tagged "cu-overlay".
    // An Amazon account without the "subscription.notLaunchedInCor" flag then gets a background
    // user-info refresh without a library sync.
    if (res.getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled)
        && !isComicsUnlimitedOverlayShown()) {
      ComicsUnlimitedOverlayFragment.create().show(getSupportFragmentManager(), "cu-overlay");

      final ComicsApp app = (ComicsApp) getApplication();
      Account2 account = app.getClient().getCurrentUser();
      if (account != null) {
        if (account.isAmazonAccount()) {
          // The cast relies on isAmazonAccount having returned true for this account.
          AmazonCredentials cst = (AmazonCredentials) account;
          if (!cst.hasFlag("subscription.notLaunchedInCor")) {
            // Refresh the account
            GetUserInfoTask.UserInfoParams params = new GetUserInfoTask.UserInfoParams(
                this, cst.getAuthToken(), cst.getRefreshToken(),
                false /* syncLibrary */);
            new GetUserInfoTask().execute(new GetUserInfoTask.UserInfoParams[]{params});
          }
        }
      }
    }
  }

  protected boolean isComicsUnlimitedOverlayShown() {
    FragmentManager manager = getSupportFragmentManager();
    // Uses the same "cu-overlay" tag that showComicsUnlimitedOverlay gives the overlay.
    return manager != null && manager.findFragmentByTag("cu-overlay") != null;
  }

  private void showPaymentUpdateDialog(String message) {
    // Closes any plain dialog first so that this one is not stacked over it.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    // Both null and empty messages fall back to the default payment string.
    if (TextUtils.isEmpty(message)) {
      message = getString(R.string.payment_info_is_incorrect);
    }
    // The tag "tag_updatePaymentsDialog" makes AlertDialogListener open the stored
    // payment-validation URL when the positive button is pressed.
    new AlertDialogFragment.Builder(this, dialogHandler)
        .setMessage(message)
        .setTitle(R.string.update_payment_info)
        .setPositiveButton(R.string.update_info)
        .setNegativeButton(R.string.cancel)
        .build()
        .show(getSupportFragmentManager(), "tag_updatePaymentsDialog");

    UserSettings userSettings = ((ComicsApp) getApplication()).getCache();
    // Set on every showing, including broadcast-triggered ones, so the payment branch of
    // showPendingDialogs is skipped afterwards.
    userSettings.setShowCuPaymentsProblemMessaging(true);
  }

  private void showMergeAlertDialog(MergeAlertProto alert) {
    // Copied into a final local so that the positive-button lambda can use it.
    final String urlPositiveBtn = alert.url_positive_btn;
    boolean hasUrl = !TextUtils.isEmpty(urlPositiveBtn);
    AlertDialog.Builder builder =
        new AlertDialog.Builder(this)
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setCancelable(false);
    // Without a URL only the negative button exists. Every button continues the pending chain, and
    // the positive one opens the URL first.
    if (hasUrl) {
      builder
          .setNegativeButton(alert.label_negative_btn, (dialog, which) -> showPendingDialogs())
          .setPositiveButton(alert.label_positive_btn, (dialog, which) -> {
            if (!TextUtils.isEmpty(urlPositiveBtn)) {
              WebViewActivity.start(AlertDialogs.getDialogContext(dialog), urlPositiveBtn);
            }
            showPendingDialogs();
          });
    } else {
      builder.setNegativeButton(alert.label_negative_btn, (dialog, which) -> showPendingDialogs());
    }

    dialog = builder.show();
  }

  private void showLoggedOutDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    // The tag "tag_loggedOutNotice" makes AlertDialogListener launch LoginActivity on the positive
    // button.
    new AlertDialogFragment.Builder(this, dialogHandler)
        .setTitle(R.string.log_in_expired)
        .setMessage(R.string.you_need_to_re_auth)
        .setPositiveButton(R.string.sign_in)
        .setNegativeButton(R.string.cancel)
        .build()
        .show(getSupportFragmentManager(), "tag_loggedOutNotice");

    // Clear the pending re-authentication message
    UserSettings userSettings = ((ComicsApp) getApplication()).getCache();
    // Clears the flag so that the re-authentication branch of showPendingDialogs does not repeat.
    userSettings.setShowReAuthenticateMessage(false);
  }

  private void updateSubtitleForMode(UserSettings.ServerConfig serverConfig) {
    // Set QA Mode indicator on action bar
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      String subtitle = null;
      int background = R.color.action_bar_background;

      // QA mode is checked first, then stage, then dev; otherwise the default colour is used and
      // the subtitle stays null.
      if (serverConfig.isQaMode()) {
        background = R.color.action_bar_background_qamode;
        subtitle = serverConfig.getQaConfig().qaCode;
      } else if (serverConfig.isStageMode()) {
        background = R.color.action_bar_background_stagemode;
        subtitle = serverConfig.getStageConfig().stageCode;
      } else if (serverConfig.isDevMode()) {
        background = R.color.action_bar_background_devmode;
        subtitle = getString(R.string.support_code_devmode);
      }

      setActionBarBackground(background);

      CharSequence existingSubtitle = actionBar.getSubtitle();
      // A non-empty code is wrapped in brackets, so QA code "A7" becomes "[A7]".
      if (!TextUtils.isEmpty(subtitle)) {
        subtitle = '[' + subtitle + ']';
      }
      CharSequence newSubtitle = null;
      // With no existing subtitle the new one is used as is, even if null. With an existing
      // subtitle and a null new one, the subtitle is cleared.
      if (existingSubtitle == null) {
        newSubtitle = subtitle;
      } else if (subtitle != null) {
        // The greedy pattern replaces everything from the first '[' to the last ']', so "Library
        // [A7]" becomes "Library [S2]". A subtitle without brackets is left unchanged, and '$' or
        // '\' in the code are read by replaceFirst as group references or escapes.
        newSubtitle =
            existingSubtitle.toString().replaceFirst("\\[(.*)\\]", subtitle);
      }
      actionBar.setSubtitle(newSubtitle);
    }
  }

  @Override public void finish() {
    // Finishing is skipped with a warning when a finish is already under way or onDestroy has run.
    if (!isFinishing() && !isDestroyed()) {
      super.finish();
    } else {
      Logger.logWarning("BaseActivity", " already finishing or destroyed");
    }
  }

  @Override public boolean isDestroyed() {
    // Reports the flag set in onDestroy instead of the platform's state.
    return destroyed;
  }

  /**
   * Shows the membership expired alert once if it has been flagged.
   */
  private void showMembershipExpiredAlert() {
    Context context = this;
    UserSettings userSettings = new UserSettings(context);
    // The alert shows only when the stored value is "YES". The value is cleared before showing, so
    // a broadcast followed by a pending check shows it once.
    if ("YES".equals(userSettings.getClearOnLogout("showMembershipExpired"))) {
      userSettings.setClearOnLogout("showMembershipExpired", null);
      new AlertDialogFragment.Builder(this, dialogHandler)
          .setTitle(R.string.your_membership_has_ended)
          .setMessage(R.string.your_membership_has_ended_message)
          .setNeutralButton(R.string.ok)
          .build()
          .show(getSupportFragmentManager(), "showMembershipExpired");
    }
  }

  private void showMembershipExpiresSoonAlert() {
    UserSettings userSettings = new UserSettings(this);

    // A "don't remind me" choice stored by onDialogNegative clears the pending message and shows
    // nothing.
    if ("YES".equals(userSettings.getClearOnLogout("SUPPRESS_EXPIRATION_ALERT"))) {
      // Clear the pending alert
      userSettings.setClearOnLogout("showMembershipExpiresSoon", null);
      return;
    }

    String expirationMessage =
        userSettings.getClearOnLogout("showMembershipExpiresSoon");

    // The stored value is itself the dialog text; it is cleared before showing, so each message
    // appears once.
    if (!TextUtils.isEmpty(expirationMessage)) {
      userSettings.setClearOnLogout("showMembershipExpiresSoon", null);
      new AlertDialogFragment.Builder(this, dialogHandler)
          .setTitle(R.string.your_membership_ends_soon)
          .setMessage(expirationMessage)
          .setPositiveButton(R.string.ok)
          .setNegativeButton(R.string.dont_remind_me)
          .build()
          .show(getSupportFragmentManager(), "showMembershipExpiresSoon");
    }
  }

  protected void setActionBarElevation(float elevation) {
    ActionBar actionBar = getSupportActionBar();
    // Does nothing when the activity has no support action bar.
    if (actionBar != null) {
      actionBar.setElevation(elevation);
    }
  }

  private void handleBookDownload(@NonNull HashSet<String> bookIds, boolean handleError,
      boolean overwriteSDCard) {
    BookStorage library = ApiFactory.getBookStorage(this);
    // The picker appears only when no storage location is chosen and more than one exists. For
    // example, two locations with none current open the picker, while a single location downloads
    // directly.
    if (library.getCurrentLocation() == null && library.getLocations().size() > 1) {
      showStorageDialog(bookIds, handleError, overwriteSDCard);
    } else {
      downloadBooks(bookIds, handleError, overwriteSDCard);
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void showStorageDialog(@NonNull HashSet<String> bookIds, boolean handleError,
      boolean overwriteSDCard) {
    // Before KitKat, or while a picker is already open, this method does nothing, so that request
    // starts no download.
    if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT) &&
        getFragmentManager().findFragmentByTag("STORAGE_DIALOG_FRAGMENT_TAG") == null) {
      DialogFragment newFragment =
          StorageDialogFragment.forBooks(bookIds, handleError, overwriteSDCard);
      newFragment.show(getFragmentManager(), "STORAGE_DIALOG_FRAGMENT_TAG");
      // Records the picker prompt with this activity's class name as its source.
      AnalyticsEvent.Builder e = new AnalyticsEvent.Builder("Storage_SD card prompt");
      e.addAttribute("Prompt Source", getClass().getName());
      ApiFactory.getAnalyticsTracker(this).trackEvent(e.build());
    }
  }

  /**
   * Supplies the name passed to Analytics.trackScreen in onResume.
   */
  public abstract String getScreenName();

  /**
   * Headless fragment that onCreate retains under the "dialogHandler" tag; it routes
   * AlertDialogFragment buttons by the tag each dialog was shown with.
   */
  public static class AlertDialogListener extends Fragment implements AlertDialogFragment.Listener {
    @Override public void onDialogCancel(String tag) {
      // No-Op
    }

    @Override public void onDialogNeutral(String tag) {
      // No-Op
    }

    @Override public void onDialogDismissed(String tag) {
      // No-Op
    }

    @Override public void onDialogPositive(String tag) {
      // getActivity is null while the fragment is detached, and then the press is ignored.
      if (getActivity() != null && "tag_updatePaymentsDialog".equals(tag)) {
        String url = ((ComicsApp) getActivity().getApplication()).getCache().getValidatePaymentUrl();
        WebViewActivity.start(getActivity(), url);
      } else if (getActivity() != null && "tag_loggedOutNotice".equals(tag)) {
        LoginActivity.launch(getActivity());
      }
    }

    @Override public void onDialogNegative(String tag) {
      if (getActivity() != null
          && "showMembershipExpiresSoon".equals(tag)) {
        UserSettings userSettings = new UserSettings(getActivity());
        // Sets the flag that makes showMembershipExpiresSoonAlert drop later expiry messages until
        // the value is cleared.
        userSettings.setClearOnLogout("SUPPRESS_EXPIRATION_ALERT", "YES");
      }
    }
  }
}
