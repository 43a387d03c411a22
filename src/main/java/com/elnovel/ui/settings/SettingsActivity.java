/*
 * Builds the settings screen from preference XML resources: either the reader section alone, or
 * the account, notifications, reader and storage sections together. It then attaches an
 * analytics-tracking change listener to each known preference. Lifecycle calls drive the
 * refreshes. onResume rebuilds the password, download-location, account, restore-purchases and
 * merge-accounts entries and registers the shared-preference listener, which onPause unregisters.
 * onStart and onStop add and remove the storage listener, so storage events refresh the download
 * location only while the screen is visible. Long-pressing list rows toggles a hidden support-code
 * field or a clear-cache entry, and the flags supportCodeShown and clearCacheShown track whether
 * each is on screen.
 */
package com.elnovel.ui.settings;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.elnovel.R;
import com.elnovel.account.task.ClearCacheDataTask;
import com.elnovel.analytics.Analytics;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.api.ApiFactory;
import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.push.BasePushClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.library.storage.BookStorage.StorageListener;
import com.elnovel.library.storage.StorageLocation;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.ui.WebViewActivity;
import com.elnovel.ui.account.LoginActivity;
import com.elnovel.ui.mybooks.storagedialog.StorageChooser.StorageChangeListener;
import com.elnovel.ui.mybooks.storagedialog.StorageDialogFragment;
import com.elnovel.ui.store.cart.ConfirmPurchaseActivity;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;
import com.localytics.android.Localytics;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.Charset;
import java.text.DateFormat;

/**
 * The activity is its own listener for shared-preference changes, BookStorage changes and storage
 * dialog results, so each callback can refresh the preferences it holds directly.
 */
public class SettingsActivity extends PreferenceActivity
        implements OnSharedPreferenceChangeListener, StorageListener, StorageChangeListener {
    /**
     * Intent extra keys written by launchSettings and read in onCreate; the manga key is only read
     * when the reading-only key is true.
     */
    private static final String EXTRA_READINGONLY = "extra_readingOnly";
    private static final String EXTRA_MANGA_FORMAT = "extra_mangaformat";

    /**
     * True when only the reader section is loaded; it also disables the long-press toggles and the
     * account refreshes in onResume.
     */
    private boolean readingOnly;
    /**
     * Mirrors whether the support-code category is on screen; toggleSupportCode flips it and
     * removeSupportCodePreferences clears it even when nothing was found to remove.
     */
    private boolean supportCodeShown;
    /**
     * Mirrors whether the clear-cache entry is on screen; removeClearCachePreference clears it
     * unconditionally.
     */
    private boolean clearCacheShown;
    /**
     * Set just before the recursive updatePasswordPreference call so that call keeps
     * lastPasswordValue instead of re-reading the stored list value; reset to false at the end of
     * each update.
     */
    private boolean confirmAllSelected = false;
    private BookStorage storageManager;
    private ComicsApp comicsApp;
    private ComicClient accountManager;
    private UserSettings settingsStore;
    /**
     * Last accepted confirm-purchase value, sent as "lastValue" to ConfirmPurchaseActivity so
     * onActivityResult can restore it when the password check fails.
     */
    private String lastPasswordValue;
    /**
     * Most recent dialog opened from this screen; onPause dismisses it and drops the reference.
     */
    private AlertDialog alertDialog;
    private Preference accountPreference;
    /**
     * Cached on the first updateMergeAccounts call so the entry can be re-added after removal,
     * when findPreference would no longer return it.
     */
    private Preference mergeAccountsPreference;
    /**
     * Looked up once in onCreate; storageCategory is null in reading-only mode because the storage
     * XML is not loaded.
     */
    private PreferenceCategory readerCategory;
    private PreferenceCategory storageCategory;

    private AnalyticsTracker analyticsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for access to the purchase manager's billing provider in updateRestorePurchases.
        comicsApp = (ComicsApp) getApplication();
        analyticsTracker = ApiFactory.getAnalyticsTracker(this);
        accountManager = ApiFactory.getComicClient(this);
        settingsStore = ApiFactory.getUserSettings(this);
        storageManager = ApiFactory.getBookStorage(this);
        Intent intent = getIntent();

        // Stays false unless the reading-only flag is set, so a stray manga extra is ignored in
        // full mode.
        boolean mangaFormat = false;

        if (intent != null) {
            readingOnly = intent.getBooleanExtra(EXTRA_READINGONLY, false);

            if (readingOnly) {
                mangaFormat = intent.getBooleanExtra(EXTRA_MANGA_FORMAT, false);
            }
        }


        // In reading-only mode only the reader XML is loaded, so account, notification and storage
        // lookups below return null and their null checks skip them.
        if (readingOnly) {
            addPreferencesFromResource(R.xml.preferences_reader);
        } else {
            addPreferencesFromResource(R.xml.preferences_account);

            addPreferencesFromResource(R.xml.preferences_notifications);

            addPreferencesFromResource(R.xml.preferences_reader);

            addPreferencesFromResource(R.xml.preferences_storage);
        }

        readerCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_reader));
        storageCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_storage));
        PreferenceCategory guidedViewCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_gv));

        accountPreference = findPreference(getString(R.string.preference_key_account));
        if (accountPreference != null) {
            accountPreference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference pref) {
                            LoginActivity.start(pref.getContext());

                            // LoginActivity opens in both cases; only the tracked label differs,
                            // "Opened Account Info" when already logged in.
                            String accountStatus = "Sign In/Registered";
                            if (isLoggedIn()) {
                                accountStatus = "Opened Account Info";
                            }
                            analyticsTracker.track(
                                    new AnalyticsEvent.Builder("Account Settings")
                                            .putString("Setting", accountStatus)
                                            .build());
                            return true;
                        }
                    });
        }

        CheckBoxPreference downloadNotificationPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_notifications_downloads));
        if (downloadNotificationPref != null) {
            downloadNotificationPref
                    .setOnPreferenceChangeListener(downloadNotificationListener());
        }

        CheckBoxPreference salesAndAlertsPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_notifications_sales_and_alerts));
        if (salesAndAlertsPref != null) {
            // Disable the toggle when there is no push client or it is not available.
            BasePushClient pushClient = ApiFactory.getPushClient(this);
            // A missing push client or one that reports unsupported disables the checkbox;
            // otherwise the push client's own listener handles the toggle, so no analytics
            // listener from this class is attached to it.
            boolean hideSalesAndAlertsPref = (pushClient == null) || !pushClient.isSupported(this);
            if (hideSalesAndAlertsPref) {
                salesAndAlertsPref.setEnabled(false);
            } else {
                salesAndAlertsPref.setOnPreferenceChangeListener(pushClient.getNewsAndSalesPreferenceListener());
            }
        }

        CheckBoxPreference guidedViewDefaultNewBookssPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_guided_view_default_for_new_books));
        if (guidedViewDefaultNewBookssPref != null) {
            guidedViewDefaultNewBookssPref
                    .setOnPreferenceChangeListener(readerToggleListener("Open New Books In GV"));
        }

        ListPreference animatedTransitionPref = (ListPreference) findPreference(
                getString(R.string.preference_key_animate_transitions));
        if (animatedTransitionPref != null) {
            animatedTransitionPref
                    .setOnPreferenceChangeListener(readerChoiceListener("Animate Transitions"));
        }

        ListPreference letterboxingPref = (ListPreference) findPreference(
                getString(R.string.preference_key_letterboxing));
        if (letterboxingPref != null) {
            letterboxingPref.setOnPreferenceChangeListener(readerChoiceListener("Letterboxing Mode"));
        }

        CheckBoxPreference showPageOnEnterPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_show_page_on_enter));
        if (showPageOnEnterPref != null) {
            showPageOnEnterPref
                    .setOnPreferenceChangeListener(readerToggleListener("Show Page On Enter"));
        }

        CheckBoxPreference showPageOnExitPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_show_page_on_exit));
        if (showPageOnExitPref != null) {
            showPageOnExitPref
                    .setOnPreferenceChangeListener(readerToggleListener("Show Page On Exit"));
        }

        CheckBoxPreference fitToWidthPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_fit_to_width));
        if (fitToWidthPref != null) {
            fitToWidthPref.setOnPreferenceChangeListener(readerToggleListener("Fit to Width"));
        }

        CheckBoxPreference keepScreenOnPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_keep_screen_awake_in_reader));
        if (keepScreenOnPref != null) {
            keepScreenOnPref.setOnPreferenceChangeListener(readerToggleListener("Keep Screen Awake"));
        }

        CheckBoxPreference useWakeLockPref = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_use_wakelocks));
        if (useWakeLockPref != null) {
            // The wake-lock checkbox reports through the download-setting event under the label
            // "Storage Downloads".
            useWakeLockPref.setOnPreferenceChangeListener(downloadSettingListener("Storage Downloads"));
        }

        // The auto-rotate entry survives only when the server config override is on and the device
        // is not a tablet; for example, a tablet loses it regardless of the override.
        if (!(settingsStore.getServerConfig().isAutoRotateOverride() && !DeviceUtils.isTablet(this))) {
            removeAutoRotatePreference();
        }

        // The Prefer HD option is only offered on capable devices.
        if (!DeviceUtils.isCapableDevice(this)) {
            removePreferHdPreference();
        } else {
            CheckBoxPreference preferHDPref = (CheckBoxPreference) findPreference(
                    getString(R.string.preference_key_prefer_hd_comics));
            if (preferHDPref != null) {
                preferHDPref.setOnPreferenceChangeListener(downloadSettingListener("Prefer HD Books"));
            }
        }

        // Low-memory devices lose the guided-view default for new books, even though a listener
        // was attached to it above.
        if(DeviceUtils.isLowMemoryDevice(this)){
            Preference p = findPreference(getString(R.string.preference_key_guided_view_default_for_new_books));
            if(p != null) {
                readerCategory.removePreference(p);
            }
        }

        // Manga in reading-only mode drops four guided-view entries and disables fit-to-width with
        // an explanatory summary; every other mode removes the preference keyed by that summary
        // string and restores fit-to-width. guidedViewCategory and the fit-to-width entry are used
        // without null checks, so the reader XML must define them.
        if(readingOnly && mangaFormat){
            guidedViewCategory.removePreference(findPreference(getString(R.string.preference_key_animate_transitions)));
            guidedViewCategory.removePreference(findPreference(getString(R.string.preference_key_letterboxing)));
            guidedViewCategory.removePreference(findPreference(getString(R.string.preference_key_show_page_on_enter)));
            guidedViewCategory.removePreference(findPreference(getString(R.string.preference_key_show_page_on_exit)));
            Preference fitToWidth = findPreference(getString(R.string.preference_key_fit_to_width));
            fitToWidth.setEnabled(false);
            fitToWidth.setSummary(R.string.preference_summary_mff_settings);
        }else{
            guidedViewCategory.removePreference(findPreference(getString(R.string.preference_summary_mff_settings)));
            Preference fitToWidth = findPreference(getString(R.string.preference_key_fit_to_width));
            fitToWidth.setEnabled(true);
            fitToWidth.setSummary(R.string.preference_summary_fit_to_width);
        }


        ListView prefs = getListView();
        // Long-press toggles exist only in full mode, where the account and storage rows are
        // present.
        if (prefs != null && !readingOnly) {
            prefs.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The item at the pressed position; rows that are not a Preference fall
                    // through to false, leaving the long click unconsumed.
                    Object item = adapterView.getItemAtPosition(i);
                    String supportCodeKey = getResources().getString(
                            R.string.preference_key_account);
                    String clearCacheKey = getResources().getString(
                            R.string.preference_key_use_wakelocks);

                    if (item != null && item instanceof Preference) {
                        Preference pref = (Preference) item;
                        // Long-pressing the account row toggles the support-code field;
                        // long-pressing the wake-lock row toggles the clear-cache entry. Clearing
                        // clear-cache first keeps the two hidden entries from showing together.
                        if (pref.getKey().equals(supportCodeKey)) {
                            removeClearCachePreference();
                            toggleSupportCode();
                            return true;
                        } else if (pref.getKey().equals(clearCacheKey)) {
                            toggleClearCache();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cast selects the StorageListener role of this activity, which also implements
        // StorageChangeListener; it is paired with removeListener in onStop.
        storageManager.addListener((StorageListener) this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards each new intent to the Localytics SDK, matching the pause and resume calls in
        // onPause and onResume.
        Localytics.onNewIntent(this, intent);
    }

    /**
     * Show the download location if there are multiple storage locations available
     */
    private void updateDownloadLocation() {
        // Looked up again on every call rather than read from the field, so it reflects the
        // current screen.
        PreferenceCategory storageCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_storage));

        if (storageCategory != null) {
            Preference downloadLocationPref = storageCategory.findPreference(
                    getString(R.string.preference_key_download_location));

            // Created lazily with a fixed key and order 2, so later calls find the same entry and
            // it sits after the clear-cache entry, which uses order 1.
            if (downloadLocationPref == null) {
                downloadLocationPref = new Preference(SettingsActivity.this);
                downloadLocationPref.setKey(getString(
                        R.string.preference_key_download_location));
                downloadLocationPref.setTitle(R.string.download_location);
                downloadLocationPref.setOrder(2);

                storageCategory.addPreference(downloadLocationPref);
            }

            // Shown only when more than one location exists. For example, with a single location
            // the entry is removed, and a later storage event with two locations recreates it
            // through the null branch above.
            if (storageManager.getLocations().size() > 1) {
                // There are locations, we'll show.
                StorageLocation currentStorage = storageManager.getCurrentLocation();
                // With no current location the previous summary is left unchanged.
                if (currentStorage != null) {
                    downloadLocationPref.setSummary(currentStorage.getLabel());
                }

                // Attached only once, so repeated refreshes reuse the same click handler.
                if (downloadLocationPref.getOnPreferenceClickListener() == null) {
                    downloadLocationPref.setOnPreferenceClickListener(
                            new OnPreferenceClickListener() {
                                @TargetApi(19)
                                @Override
                                public boolean onPreferenceClick(Preference preference) {
                                    // The tag check stops repeated taps from stacking a second
                                    // dialog; onStorageDialogResult dismisses the dialog by the
                                    // same tag.
                                    if (getFragmentManager().findFragmentByTag(
                                            "STORAGE_DIALOG_FRAGMENT_TAG") == null) {
                                        StorageDialogFragment instance = StorageDialogFragment.newInstance();
                                        instance.show(getFragmentManager(), "STORAGE_DIALOG_FRAGMENT_TAG");

                                        AnalyticsEvent.Builder evCardEvent =
                                                new AnalyticsEvent.Builder(
                                                        "Storage_SD card prompt");
                                        evCardEvent.putString("Prompt Source",
                                                "Settings Page");
                                        analyticsTracker.track(evCardEvent.build());
                                    }
                                    return true;
                                }
                            });
                }
            } else {
                storageCategory.removePreference(downloadLocationPref);
            }
        }
    }

    /**
     * Removes the support-code field first so only one hidden entry is visible at a time.
     */
    private void toggleClearCache() {
        // Remove the support code preference
        removeSupportCodePreferences();

        if (!clearCacheShown) {
            // In reading-only mode there is no storage category, so nothing is added and
            // clearCacheShown stays false.
            if (storageCategory != null) {
                final Preference clearCachePref = new Preference(SettingsActivity.this);
                clearCachePref.setTitle(R.string.clear_cache_data);
                // The title string doubles as the key so removeClearCachePreference can find the
                // entry later.
                clearCachePref.setKey(getString(R.string.clear_cache_data));
                clearCachePref.setOrder(1);

                clearCachePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference pref) {
                        Context context = pref.getContext();
                        // Clearing needs an active network; offline, only the offline dialog is
                        // shown and nothing is cleared.
                        if (NetworkState.isActiveNetworkConnected(context)) {
                            alertDialog = AlertDialogs.showClearCacheDialog(context,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The summary switches to a loading text before the
                                            // task starts, and the task receives the preference
                                            // itself.
                                            pref.setSummary(R.string.loading_indeterminate);
                                            new ClearCacheDataTask().execute(new Preference[]{pref});
                                        }
                                    });
                        } else {
                            alertDialog = AlertDialogs.showOfflineDialog(context);
                        }
                        return false;
                    }

                });
                storageCategory.addPreference(clearCachePref);
                clearCacheShown = true;
            }
        } else {
            removeClearCachePreference();
        }
    }

    private void removeClearCachePreference() {
        if (storageCategory != null) {
            Preference clearCachePref = storageCategory.findPreference(
                    getString(R.string.clear_cache_data));
            if (clearCachePref != null) {
                storageCategory.removePreference(clearCachePref);
            }
        }
        clearCacheShown = false;
    }

    @Override
    protected void onPause() {
        // Dismissed before pausing, and the reference is nulled so a later onPause does not touch
        // a finished dialog.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        // Mirrors the registration at the end of onResume, so support-code edits are handled only
        // while the screen is resumed.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener
                (this);

        super.onPause();
        Localytics.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Localytics.onActivityResume(this);
        Analytics.trackScreen(this, "Settings");

        // The password and download-location entries refresh in both modes; the account entries
        // exist only in full mode.
        updatePasswordPreference();
        updateDownloadLocation();
        if (!readingOnly) {
            updateAccountTitle();
            updateRestorePurchases();
            updateMergeAccounts();
        }

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener
                (this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the confirm-purchase request is handled, and its result intent is read without a
        // null check. When confirmCheck is false the list reverts to the value that was current
        // before the change, then the refresh re-reads that value and updates the summary.
        if (requestCode == ConfirmPurchaseActivity.REQUEST_CODE) {
            boolean confirmCheck = intent.getBooleanExtra("confirmCheck", false);
            String lastValue = intent.getStringExtra("lastValue");


            if (!confirmCheck) {
                ListPreference confirmPurchasePref = (ListPreference) findPreference(
                        getString(R.string.confirm_password_key));
                if (confirmPurchasePref != null) {
                    confirmPurchasePref.setValue(lastValue);
                }
            }

            updatePasswordPreference();
        }
    }

    @Override
    protected void onStop() {
        // Paired with addListener in onStart, so no storage callbacks arrive after the activity
        // stops.
        storageManager.removeListener((StorageListener) this);
        super.onStop();
    }

    /**
     * SharedPreferenceChangeListener
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the support-code key is handled here; other settings report through their own
        // change listeners set in onCreate.
        if (key.equals(getString(R.string.preference_key_support_code))) {
            String value = sharedPreferences.getString(key, null);
            handleSupportCode(value);
        }
    }

    /**
     * Storage Listener
     */
    @Override
    public void onStorageChanged(Intent intent) {
        // A change in the available or current storage locations can show, hide or relabel the
        // download-location entry.
        updateDownloadLocation();
    }

    /**
     * Show-Storage Listener
     */
    @Override
    public void onStorageDialogResult(Intent intent) {
        // Handled only on SDK 19 and above, matching the @TargetApi(19) click handler that opens
        // the dialog; older versions ignore the result.
        if (BuildUtil.isSdkAtLeast(19)) {
            DialogFragment prevFragment = (DialogFragment) getFragmentManager().findFragmentByTag(
                    "STORAGE_DIALOG_FRAGMENT_TAG");
            if (prevFragment != null) {
                prevFragment.dismiss();
            }
            updateDownloadLocation();
        }
    }

    private void addSupportCodePreferences() {
        // A fresh category is built on each call, because removeSupportCodePreferences removes the
        // whole category from the screen.
        PreferenceCategory supportCategory = new PreferenceCategory(this);
        supportCategory.setKey(getString(R.string.preference_category_support));
        supportCategory.setTitle(R.string.preference_category_support);

        EditTextPreference supportCodePref = new EditTextPreference(this);
        supportCodePref.setKey(getString(R.string.preference_key_support_code));
        supportCodePref.setTitle(R.string.preference_title_support_code);
        supportCodePref.setDialogTitle(R.string.preference_title_support_code);
        // Empty default, and persistent so an entered code is written to shared preferences and
        // reaches onSharedPreferenceChanged.
        supportCodePref.setDefaultValue("");
        supportCodePref.setPersistent(true);

        // The category is added to the screen before the field so the field is attached to the
        // screen's preference manager when it is added.
        getPreferenceScreen().addPreference(supportCategory);
        supportCategory.addPreference(supportCodePref);
        supportCodeShown = true;
    }

    private void updateMergeAccounts() {
        // Null when no user is signed in; the merge URL below is still requested with that null
        // user.
        final Account2 currentUser = accountManager.getCurrentUser();
        final String merge_accounts_title = getString(R.string.merge_accounts);
        final String mergeUrl = settingsStore.getServerConfig().getLwaMergeUrl(currentUser, "user");

        final boolean isUserLoggedIn = null != currentUser;
        // Merge is hidden for the app configuration whose URI scheme equals this literal, whatever
        // the login state.
        final boolean cmvUriScheme =
                "x-marvel".equals(getResources().getString(R.string.app_config_uri_scheme));

        final PreferenceCategory accountCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_account));

        // Cached on the first call; later calls reuse the cached object even after it has been
        // removed from the category. accountCategory is assumed present, which holds in full mode
        // where this method runs.
        if (mergeAccountsPreference == null) {
            mergeAccountsPreference = accountCategory.findPreference(merge_accounts_title);
        }

        if (isUserLoggedIn && !cmvUriScheme) {
            // Re-inserts the cached entry in case an earlier call removed it.
            accountCategory.addPreference(mergeAccountsPreference);

            OnPreferenceClickListener mergeAccountPrefListener =
                    new OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference pref) {
                            WebViewActivity.start(pref.getContext(), mergeUrl);

                            analyticsTracker.track(
                                    new AnalyticsEvent.Builder("Account Settings")
                                            .putString("Setting", "Merge Accounts")
                                            .build());
                            return true;
                        }
                    };
            // For credentials of this type, an empty linkedAccountId offers the merge with the
            // display name in the summary; a linked account shows the already-merged title with no
            // click action and no summary.
            if (currentUser instanceof AmazonCredentials) {
                final AmazonCredentials amazonCredentials = (AmazonCredentials) currentUser;
                final String unmergedAccountText;
                if (TextUtils.isEmpty(amazonCredentials.linkedAccountId)) {
                    mergeAccountsPreference.setTitle(merge_accounts_title);
                    mergeAccountsPreference.setOnPreferenceClickListener(mergeAccountPrefListener);
                    unmergedAccountText =
                            getResources().getString(R.string.unmerged_lwa_account_text,
                                    amazonCredentials.displayName);
                    mergeAccountsPreference.setSummary(unmergedAccountText);
                } else {
                    mergeAccountsPreference.setOnPreferenceClickListener(null);
                    mergeAccountsPreference.setTitle(R.string.you_have_merged_this_account);
                    mergeAccountsPreference.setSummary(null);
                }
            } else {
                // Other accounts see the entry only when the server config gives a non-empty merge
                // URL; for example, an empty URL removes it.
                if (TextUtils.isEmpty(mergeUrl)) {
                    accountCategory.removePreference(mergeAccountsPreference);
                } else {
                    accountCategory.addPreference(mergeAccountsPreference);
                    mergeAccountsPreference.setTitle(merge_accounts_title);
                    mergeAccountsPreference.setOnPreferenceClickListener(mergeAccountPrefListener);
                    final String unmergedAccountText =
                            getResources().getString(R.string.unmerged_cmx_account_text,
                                    currentUser.getUsername());
                    mergeAccountsPreference.setSummary(unmergedAccountText);
                }
            }

        } else {
            // When logged out, the entry is removed only if it is currently in the category.
            if (accountCategory.findPreference(merge_accounts_title) != null) {
                accountCategory.removePreference(mergeAccountsPreference);
            }
        }
    }

    /**
     * The server config's hosts and debug flags follow the support code by themselves, as the sync
     * task reads them on each call. The substring checks below decide on extra actions. One entry
     * can match more than one code.
     */
    private void handleSupportCode(String value) {
        // Dump the in-memory log buffer to a file in the app's external files directory.
        if (value.contains(getString(R.string.support_code_dumplogs))) {
            // The name combines the package name, a millisecond timestamp and ".log", so each dump
            // normally gets a new file; an existing file with the same name skips the dump.
            final String FILE = getPackageName() + "-" + System.currentTimeMillis() + ".log";

            try {
                File log = new File(getExternalFilesDir(null), FILE);
                if (!log.exists()) {
                    // The buffer is taken and cleared before writing, so lines logged during the
                    // write start a fresh buffer instead of landing in this file.
                    StringBuilder sBuilder = Logger.getBuffer();
                    Logger.clearBuffer();
                    BufferedWriter bWriter = com.google.common.io.Files.newWriter(log, Charset.defaultCharset());
                    try {
                        // The buffer is copied in 1024-char chunks. For example, 2500 chars are
                        // written as 0–1024, 1024–2048 and 2048–2500, and end - i (452 for the
                        // last chunk) keeps leftover characters from the previous chunk out of the
                        // output.
                        final int SIZE = 1024;
                        int sLength = sBuilder.length();
                        char[] sBuffer = new char[SIZE];
                        for (int i = 0; i < sLength; i += SIZE) {
                            int end = Math.min(i + SIZE, sLength);
                            sBuilder.getChars(i, end, sBuffer, 0);
                            bWriter.append(new String(sBuffer, 0, end - i));
                        }
                        bWriter.flush();
                    } finally {
                        bWriter.close();
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, so a failed dump leaves the settings screen running.
                Logger.error("SettingsActivity", "Failed to dump logs!", e);
            }
        }

        // Deliberately crash when the crash support code is entered on a debug build.
        if (Logger.isDebug() && value.contains(getString(R.string.support_code_crashme))) {
            String s2 = null;
            s2.equals("crash");
        }
    }

    private boolean isLoggedIn() {
        // Any account state other than LOGGED_IN counts as logged out.
        return accountManager.getState() == AccountState.LOGGED_IN;
    }

    private void removeAutoRotatePreference() {
        Preference autoRotatePref = findPreference(
                getString(R.string.preference_key_auto_rotate));
        if (autoRotatePref != null) {
            // Removed from the reader category, which is loaded in both modes.
            readerCategory.removePreference(autoRotatePref);
        }
    }

    private void removePreferHdPreference() {
        Preference preferHDPref = findPreference(
                getString(R.string.preference_key_prefer_hd_comics));
        if (preferHDPref != null) {
            // findPreference searches the whole screen, but removal goes through storageCategory.
            storageCategory.removePreference(preferHDPref);
        }
    }

    private void removeSupportCodePreferences() {
        PreferenceCategory supportCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_support));
        if (supportCategory != null) {
            Preference supportCodePref = supportCategory.findPreference(
                    getString(R.string.preference_key_support_code));
            if (supportCodePref != null) {
                // Removes the field and then the whole category, so the next add builds a fresh
                // category; the flag is cleared even when nothing was found.
                supportCategory.removePreference(supportCodePref);
                getPreferenceScreen().removePreference(supportCategory);
            }
        }
        supportCodeShown = false;
    }

    private void toggleSupportCode() {
        // Clears the clear-cache entry first so the two hidden entries never show together.
        removeClearCachePreference();
        if (!supportCodeShown) {
            addSupportCodePreferences();
        } else {
            removeSupportCodePreferences();
        }
    }

    private void updateAccountTitle() {
        if (accountPreference != null) {
            if (isLoggedIn()) {
                // When logged in, the title becomes the current user's username; getCurrentUser is
                // assumed non-null in that state.
                String currentEmail = accountManager.getCurrentUser().getUsername();

                accountPreference.setTitle(currentEmail);
            } else {
                int resId = R.string.preference_title_account_sign_in;
                accountPreference.setTitle(resId);
            }
        }
    }

    private void updatePasswordPreference() {
        boolean isAccountAmazon = accountManager.getCurrentUser() instanceof AmazonCredentials;

        ListPreference confirmPurchasePref = (ListPreference) findPreference(
                getString(R.string.confirm_password_key));
        boolean purchasingEnabled =
                getResources().getBoolean(R.bool.app_config_cmx_purchasing_enabled);

        if (confirmPurchasePref != null) {
            // With purchasing turned off in resources, or an account of the AmazonCredentials
            // type, the list is removed from the account category, and later calls find nothing
            // and do nothing. Otherwise it is enabled only when logged in.
            if (!purchasingEnabled || isAccountAmazon) {
                PreferenceCategory account_category = (PreferenceCategory) findPreference(
                        getString(R.string.preference_category_account));
                account_category.removePreference(confirmPurchasePref);
            } else {

                confirmPurchasePref.setEnabled(isLoggedIn());

                // Normally the stored value is re-read. After "confirm all" is picked, the
                // listener sets the flag and calls this method again, which keeps the new value,
                // applies it and its summary, and then resets the flag.
                if (!confirmAllSelected) {
                    lastPasswordValue = confirmPurchasePref.getValue();
                }

                confirmPurchasePref.setValue(lastPasswordValue);
                // The summary shows the display entry that matches the applied value.
                confirmPurchasePref.setSummary(confirmPurchasePref.getEntry());
                confirmPurchasePref
                        .setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference,
                                                              Object newValue) {
                                String value = (String) newValue;

                                // Choosing "confirm all" applies directly with no password check.
                                // Any other choice opens ConfirmPurchaseActivity with the previous
                                // value, and returning true stores the new value at once, so
                                // onActivityResult reverts it if confirmation fails.
                                if (getString(R.string.preference_value_confirm_all).equals(
                                        value)) {
                                    lastPasswordValue = value;
                                    confirmAllSelected = true;
                                    updatePasswordPreference();
                                } else {
                                    Intent confirmPurchaseIntent =
                                            new Intent(preference.getContext(),
                                                    ConfirmPurchaseActivity.class);
                                    confirmPurchaseIntent.putExtra("lastValue", lastPasswordValue);
                                    startActivityForResult(confirmPurchaseIntent,
                                            ConfirmPurchaseActivity.REQUEST_CODE);
                                }

                                analyticsTracker.track(
                                        new AnalyticsEvent.Builder("Account Settings")
                                                .putString("Setting", "Require Password for Purchases")
                                                .putString("Value", (String) newValue)
                                                .build());

                                return true;
                            }

                        });
                // Cleared so the next refresh, for example from onResume, re-reads the stored
                // value.
                confirmAllSelected = false;

            }
        }
    }

    private void updateRestorePurchases() {
        PreferenceCategory accountCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_category_account));

        if (accountCategory != null) {
            Preference restorePurchasesPref = accountCategory.findPreference(
                    getString(R.string.preference_key_restore_purchases));

            // The entry is usable when logged in or when the billing provider reports support.
            boolean enabled =
                    accountManager.getState() == AccountState.LOGGED_IN
                            || comicsApp.getPurchaseManager().getBillingProvider().isSupported();
            String summary;
            if (enabled) {
                long updateTime = settingsStore.getRestorePurchasesTimestamp();
                // A timestamp of -1 means no restore has completed, giving an empty summary;
                // otherwise the time is formatted with the default locale's date-time format.
                summary = updateTime != -1L
                        ? getString(R.string.preference_summary_restore_purchases_last_update,
                        DateFormat.getDateTimeInstance().format(updateTime))
                        : "";

                // A new click listener replaces the previous one on each refresh. The restore
                // entry is assumed to exist in the account category.
                restorePurchasesPref
                        .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference pref) {
                                Context context = pref.getContext();
                                BillingProvider client =
                                        comicsApp.getPurchaseManager().getBillingProvider();
                                String analyticsEventName = "Restore Purchases";

                                // If billing is not ready, an error dialog is shown and no
                                // analytics event is sent.
                                if (!client.isReady()) {
                                    AlertDialogs.showNoBillingServiceError(context);
                                } else {
                                    // Re-evaluates the enable condition at click time, since login
                                    // or billing state may have changed since the refresh.
                                    boolean canRestore =
                                            accountManager.getState() == AccountState.LOGGED_IN
                                                    || client.isSupported();

                                    // Offline shows the offline dialog without restoring; in every
                                    // ready case the analytics event is still sent.
                                    if (!NetworkState.isActiveNetworkConnected(context)) {
                                        alertDialog = AlertDialogs.showOfflineDialog(context);
                                    } else if (canRestore) {
                                        // The entry is disabled with a "restoring" summary until
                                        // onDone stores the current time and re-runs this method,
                                        // which re-enables it and shows the new timestamp.
                                        pref.setEnabled(false);
                                        pref.setSummary(
                                                R.string.preference_summary_restore_purchases_restoring);
                                        client.connect(new BillingProvider.CompletionCallback() {

                                            @Override
                                            public void onDone() {
                                                settingsStore
                                                        .setRestorePurchasesTimestamp(System.currentTimeMillis());
                                                updateRestorePurchases();
                                            }

                                        });
                                    }

                                    analyticsTracker.track(
                                            new AnalyticsEvent.Builder(
                                                    "Account Settings")
                                                    .putString("Setting", analyticsEventName)
                                                    .build());
                                }

                                return true;
                            }
                        });
            } else {
                // When not enabled, the entry shows a login prompt and is disabled, so any earlier
                // click listener cannot fire.
                summary = getString(R.string.preference_summary_restore_purchases_login);
            }
            restorePurchasesPref.setEnabled(enabled);
            restorePurchasesPref.setSummary(summary);
        }
    }

    private OnPreferenceChangeListener downloadNotificationListener() {
        return new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = (Boolean) newValue;
                // The event name follows the new checked state; returning true lets the checkbox
                // store it.
                String eventName = enabled ? "Did Enable Download Notifications"
                        : "Did Disable Download Notifications";

                analyticsTracker.track(new AnalyticsEvent.Builder(eventName).build());

                return true;
            }
        };
    }

    /**
     * Casts the new value to Boolean, so it is attached only to checkbox preferences.
     */
    private OnPreferenceChangeListener readerToggleListener(final String setting) {
        return new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                analyticsTracker.track(
                        new AnalyticsEvent.Builder("Did Change Reader Setting")
                                .putString("Setting", setting)
                                .putBoolean("Value", (Boolean) newValue)
                                .build());

                return true;
            }
        };
    }

    /**
     * Sends the new value as a String, matching ListPreference values; used for animate
     * transitions and letterboxing.
     */
    private OnPreferenceChangeListener readerChoiceListener(final String setting) {
        return new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                analyticsTracker.track(
                        new AnalyticsEvent.Builder("Did Change Reader Setting")
                                .putString("Setting", setting)
                                .putString("Value", (String) newValue)
                                .build());

                return true;
            }
        };
    }

    /**
     * Same Boolean cast as readerToggleListener, under the download-setting event name; used for
     * the wake-lock and Prefer HD checkboxes.
     */
    private OnPreferenceChangeListener downloadSettingListener(final String setting) {
        return new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                analyticsTracker.track(
                        new AnalyticsEvent.Builder("Did Change Download Setting")
                                .putString("Setting", setting)
                                .putBoolean("Value", (Boolean) newValue)
                                .build());

                return true;
            }
        };
    }

    public static void launchSettings(Context context) {
        // Opens the full settings screen with every section loaded.
        launchSettings(context, false, false);
    }

    public static void launchSettings(Context context, boolean isReadingOnly, boolean isMangaFormat){
        Intent intent = new Intent(context, SettingsActivity.class);
        // In reading-only mode the manga extra is added only when true, and onCreate defaults it
        // to false; full mode writes both extras as false.
        if(isReadingOnly){
            intent.putExtra(EXTRA_READINGONLY, true);
            if(isMangaFormat){
                intent.putExtra(EXTRA_MANGA_FORMAT, true);
            }
        }else{
            intent.putExtra(EXTRA_READINGONLY, false);
            intent.putExtra(EXTRA_MANGA_FORMAT, false);
        }

        context.startActivity(intent);
    }
}
