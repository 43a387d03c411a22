package com.elnovel.comics.secure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.R;
import com.elnovel.R.string;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.Account2;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.library.ReadingPosition;
import com.elnovel.library.storage.StorageLocation;
import com.elnovel.list.SortOrder;
import com.elnovel.ui.mybooks.DisplayMode;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.MyBooksMenuView;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.store.StoreActivity;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import static com.elnovel.R.string.*;

/**
 * Encapsulates user settings stored in {@link android.content.SharedPreferences}.
 * Also encapsulates access to a server configuration.
 *
 */
public class UserSettings {

    private enum AnimationSpeed {
        NONE(string.preference_value_animate_transitions_none), //
        FAST(string.preference_value_animate_transitions_fast), //
        SLOW(string.preference_value_animate_transitions_slow); //

        private final int labelResId;

        private AnimationSpeed(int labelResId) {
            this.labelResId = labelResId;
        }

        public long getDurationMillis(Context context) {
            // Each constant's string resource must hold a plain long, or this throws
            // NumberFormatException.
            return Long.parseLong(context.getString(labelResId));
        }

        /** Returns an {@link AnimationSpeed} for the given {@link String} name. */
        private static AnimationSpeed parseDurationName(Context context, String name) {
            Preconditions.checkNotNull(context,
                    "Cannot convert an animation transition duration for a value with a null context.");

            // Matching is by substring, tried in the order NONE, FAST, SLOW, so a name containing
            // both "NONE" and "FAST" resolves to NONE. Empty or unmatched names give null.
            AnimationSpeed speed = null;

            if (!TextUtils.isEmpty(name)) {
                if (name.contains("NONE")) {
                    speed = NONE;
                } else if (name.contains("FAST")) {
                    speed = FAST;
                } else if (name.contains("SLOW")) {
                    speed = SLOW;
                }
            }

            return speed;
        }

        /**
         * Accepts either a numeric duration in millis matching one of the resource durations, or a
         * name handled by parseDurationName. A number that matches no constant gives null without
         * trying names. If two resources hold the same duration, the first in NONE, FAST, SLOW
         * order wins.
         */
        public static AnimationSpeed parseDuration(Context context, String duration) {
            Preconditions.checkNotNull(context,
                    "Cannot get an animation duration for a value with a null context.");
            AnimationSpeed speed = null;

            if (!TextUtils.isEmpty(duration)) {
                try {
                    // The boxed Long is unboxed for each comparison, so == compares numeric
                    // values.
                    Long longDuration = Long.parseLong(duration);
                    if (longDuration == NONE.getDurationMillis(context)) {
                        speed = NONE;
                    } else if (longDuration == FAST.getDurationMillis(context)) {
                        speed = FAST;
                    } else if (longDuration == SLOW.getDurationMillis(context)) {
                        speed = SLOW;
                    }
                } catch (NumberFormatException e) {
                    // The stored value may be a name rather than a numeric duration.
                    speed = parseDurationName(context, duration);
                }
            }

            return speed;
        }
    }

    /**
     * The stored preference value is the resource label itself. Changing a label string leaves
     * older stored values unmatched, and getLetterboxMode then falls back to DEFAULT.
     */
    public enum LetterboxMode {
        NONE(string.preference_value_letterboxing_none), //
        DEFAULT(string.preference_value_letterboxing_default), //
        BLACK(string.preference_value_letterboxing_black); //

        private final int labelResId;

        private LetterboxMode(int labelResId) {
            this.labelResId = labelResId;
        }

        public String getLabel(Context context) {
            return context.getString(labelResId);
        }

        /**
         * Comparison is exact and case-sensitive. Empty or unrecognized values give null.
         */
        public static LetterboxMode parseLetterboxMode(Context context, String mode) {
            Preconditions.checkNotNull(context,
                    "Cannot get a letterbox mode for a value with a null context.");
            LetterboxMode modeObj = null;
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equals(NONE.getLabel(context))) {
                    modeObj = NONE;
                } else if (mode.equals(DEFAULT.getLabel(context))) {
                    modeObj = DEFAULT;
                } else if (mode.equals(BLACK.getLabel(context))) {
                    modeObj = BLACK;
                }
            }
            return modeObj;
        }
    }

    /**
     * Upgrade marker names, checked through isUpgradeApplied.
     */
    private static final String ANDROID_1012_UPGRADE_APPLIED = "ANDROID-1012";
    /**
     * User scope for bookmark keys when no matching credentials exist.
     */
    private static final String ANONYMOUS_USER = "___ANONYMOUS___";
    private static final String SHOWN_WELCOME = "SHOWN_WELCOME";
    private static final String SHOWN_ONBOARDING = "shownOnboarding";
    private static final String APP_SETTINGS_MESSAGE_KEY = "AppSettingsMessage";
    private static final String ROTATING_WAIT_MESSAGE_INDEX = "RotatingWaitMessageIndex";

    private Context context;
    private SharedPreferences preferences;
    private ServerConfig serverConfig;

    /**
     * Runs on every construction. Egift balance keys are purged before the migration below, so
     * balance keys copied in during this same run survive until the next construction.
     */
    public UserSettings(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Remove leftover egift balance entries.
        for (String key : preferences.getAll().keySet()) {
            if (key.endsWith("egift-balance") || key.endsWith("-balance-egift")) {
                // Removal goes through an editor, not through the map returned by getAll(), so the
                // loop keeps iterating that map unchanged. Each match is written with its own
                // asynchronous apply().
                preferences.edit().remove(key).apply();
            }
        }
        this.serverConfig = new ServerConfig(context);

        // One time migration of old preferences to new file
        SharedPreferences oldPrefs = context.getSharedPreferences(
                context.getString(R.string.preferences_name),
                Context.MODE_PRIVATE);
        SharedPreferences oldProfile = context.getSharedPreferences(
                context.getString(R.string.preferences_user),
                Context.MODE_PRIVATE);
        // Copies overwrite same-named keys in the default file. The profile file is copied second,
        // so it wins when both old files hold the same key. Once the old files are empty, later
        // constructions copy nothing.
        copyPreferences(oldPrefs);
        copyPreferences(oldProfile);

        // Clearing comes after both copies, whose commit() calls write synchronously.
        oldPrefs.edit().clear().apply();
        oldProfile.edit().clear().apply();
    }

    public boolean isAnimateTransitions() {
        // Transitions count as off only when the resolved duration is exactly 0.
        return getAnimateTransitionsDuration() != 0;
    }

    /**
     * Clears the most recent attempted and successful credentials, the most
     * recent successful token and email address, and the stored Amazon
     * credential entries.
     */
    public synchronized boolean clearLoginCredentials() {
        // All credential keys, including the amz* entries, are removed in one synchronous commit.
        // Upgrade markers and user-scoped keys are left in place.
        return preferences.edit()
                .remove(context.getString(
                        preference_key_most_recent_attempted_username))
                .remove(context.getString(
                        preference_key_most_recent_attempted_password))
                .remove(context.getString(
                        preference_key_most_recent_successful_username))
                .remove(context.getString(
                        preference_key_most_recent_successful_password))
                .remove(context.getString(
                        preference_key_most_recent_successful_token))
                .remove(context.getString(
                        preference_key_most_recent_successful_email_address))
                .remove("isAmazonCredKey")
                .remove("amzEmailKey")
                .remove("amzNameKey")
                .remove("amzRTKey")
                .remove("amzMergeUsernameKey")
                .commit();
    }
    
    /**
     * Clears the most recent successful email.
     */
    public synchronized boolean clearMostRecentSuccessfulEmail() {
        String key = context.getString(preference_key_most_recent_successful_email_address);
        Editor editor = preferences.edit();
        editor.remove(key);
        return editor.commit();
    }
    
    /**
     * Clears the saved feedback message.
     */
    public synchronized boolean clearSavedFeedbackMessage() {
        Editor editor = preferences.edit();
        editor.remove(context.getString(preference_key_saved_feedback_message));
        return editor.commit();
    }

    /** Returns the duration in milliseconds to animate view transitions. */
    public long getAnimateTransitionsDuration() {
        String key = context.getString(preference_key_animate_transitions);
        String storedValue = preferences.getString(key, null /* defaultValue */);
        AnimationSpeed speedSetting = AnimationSpeed.parseDuration(context, storedValue);

        // An unset or unrecognized stored value falls back to FAST.
        return (speedSetting == null ? AnimationSpeed.FAST : speedSetting).getDurationMillis(context);
    }

    /**
     * Will return the bookmarked reading position for the given comic, if one
     * exists. A bookmarked reading position consists of a Page number and Panel
     * position on that page.
     */
    public ReadingPosition getBookmark(String comicId) {
        // Both bookmark keys are scoped by the current user id from getCurrentUserId, so the
        // result depends on the stored credential state at call time.
        String pageKey = context.getString(preference_key_bookmark_page);
        String panelKey = context.getString(preference_key_bookmark_panel);
        String userId = getCurrentUserId();

        String keyForPage = bookmarkKey(pageKey, userId, comicId);
        String keyForPanel = bookmarkKey(panelKey, userId, comicId);
        ReadingPosition position = null;

        // Both page and panel keys must exist. A position is never built from one half of the
        // pair, so the getInt defaults are not reached.
        if (preferences.contains(keyForPage) && preferences.contains(keyForPanel)) {
            int page = preferences.getInt(keyForPage, 0);
            int panel = preferences.getInt(keyForPanel, -1);
            position = new ReadingPosition(new ComicFileIssueIdentifier(comicId), page, panel, null);
        }

        return position;
    }

    /** Gets the ISO code for the user's country. */
    public String getCountryCode() {
        // Returns the literal "default" rather than null when unset.
        return preferences.getString(context.getString(preference_key_country_code), "default");
    }

    /** Returns the user's current account id, or ANONYMOUS if not logged in. */
    private String getCurrentUserId() {
        Account2 mostRecentSuccess;
        Account2 mostRecentAttempted;
        try {
            mostRecentSuccess = getMostRecentSuccessfulCredentials();
            mostRecentAttempted = getMostRecentAttemptedCredentials();
        } catch (Exception e) {
            mostRecentSuccess = null;
            mostRecentAttempted = null;
        }
        // anonymous unless the attempted and successful credentials match
        return (mostRecentSuccess != null && mostRecentAttempted != null && mostRecentAttempted.equals(mostRecentSuccess)) ?
                mostRecentSuccess.getUsername() : ANONYMOUS_USER;
    }

    /**
     * Whether Android notifications should be displayed when comics are
     * downloaded.
     */
    public boolean isNotifyDownloads() {
        String key = context.getString(preference_key_notifications_downloads);
        return preferences.getBoolean(key, true);
    }

    /**
     * Returns the stored Google device account id, or {@code null} if none is set.
     */
    public String getGoogleDeviceAccountId() {
        String key = context.getString(preference_key_google_device_account_id);
        return preferences.getString(key, null);
    }

    /** Returns the timestamp of the purchased series set fetch, in millis. */
    public long getPurchasedSeriesFetchTimestamp() {
        String key = context.getString(preference_key_purchased_series_fetch_timestamp);
        return preferences.getLong(key, 0);
    }

    /** Gets the last time the user tried to restore purchases, or -1 if none is stored. */
    public long getRestorePurchasesTimestamp() {
        // -1 distinguishes "never restored" from a stored time of 0.
        return preferences.getLong(context.getString(preference_key_restore_purchases), -1);
    }

    /** Returns the timestamp of the last sync for your overall highest bookmark with the server, in millis. */
    public long getBookmarksTimestamp(String userId) {
        // The key is "<base>_<encrypt(userId)>". Setting or changing the Google device account id
        // changes the key, so timestamps stored earlier read as 0.
        String key = context.getString(preference_key_timestamp_bookmarks) + "_" + encrypt(userId);
        return preferences.getLong(key, 0);
    }

    public void setDiscountCode(String code) {
        String key = context.getString(preference_key_discount_code);
        preferences.edit().putString(key, code).apply();
    }

    public String getDiscountCode() {
        String key = context.getString(preference_key_discount_code);
        return preferences.getString(key, "");
    }

    public void clearDiscountCode() {
        String key = context.getString(preference_key_discount_code);
        preferences.edit().remove(key).apply();
    }

    /** Attempts to update the timestamp of the last bookmark sync with the server, in millis. */
    public synchronized boolean setBookmarksTimestamp(long timestamp, String userId) {
        // Must build the key exactly as getBookmarksTimestamp does.
        String key = context.getString(preference_key_timestamp_bookmarks) + "_" + encrypt(userId);
        return preferences.edit().putLong(key, timestamp).commit();
    }

    /**
     * Returns {@code true} if the user should see the Comics Unlimited overlay.
     */
    public boolean isShowComicsUnlimitedOverlay() {
        String key = context.getString(preference_key_show_comics_unlimited_overlay);
        return preferences.getBoolean(key, false);
    }

    public boolean setShowComicsUnlimitedOverlay(boolean show) {
        String key = context.getString(preference_key_show_comics_unlimited_overlay);
        return preferences.edit().putBoolean(key, show).commit();
    }

    /**
     * Returns {@code true} if the user should see the Comics Unlimited payment
     * problem message.
     */
    public boolean isShowCuPaymentsProblemMessaging() {
        String key = context.getString(preference_key_show_CU_payments_problem_messaging);
        return preferences.getBoolean(key, false);
    }

    public boolean setShowCuPaymentsProblemMessaging(boolean show) {
        String key = context.getString(preference_key_show_CU_payments_problem_messaging);
        return preferences.edit().putBoolean(key, show).commit();
    }

    /** Returns the timestamp of the last sync for purchases, in millis. */
    public long getPurchasesSyncTimestamp(String userId) {
        // Same key scheme as the bookmarks timestamp. A change of device account id orphans
        // earlier values.
        String key = context.getString(preference_key_purchases_sync_timestamp) + "_" + encrypt(userId);
        return preferences.getLong(key, 0);
    }

    /** Attempts to update the timestamp of the last successful sync for purchases, in millis. */
    public synchronized boolean setPurchasesSyncTimestamp(long timestamp, String userId) {
        String key = context.getString(preference_key_purchases_sync_timestamp) + "_" + encrypt(userId);
        return preferences.edit().putLong(key, timestamp).commit();
    }

    public boolean isShowReAuthenticateMessage() {
        String key = context.getString(preference_key_show_re_authenticate_message);
        return preferences.getBoolean(key, false);
    }

    public boolean setShowReAuthenticateMessage(boolean show) {
        String key = context.getString(preference_key_show_re_authenticate_message);
        return preferences.edit().putBoolean(key, show).commit();
    }

    /* Returns the user's letterbox mode preference. */
    public LetterboxMode getLetterboxMode() {
        String key = context.getString(preference_key_letterboxing);
        String storedValue = preferences.getString(key, null /* defaultValue */);
        LetterboxMode mode = LetterboxMode.parseLetterboxMode(context, storedValue);

        if (mode == null) {
            mode = LetterboxMode.DEFAULT;
        }
        return mode;
    }

    /**
     * Returns null unless both the stored username and password are non-empty. Each is decrypted
     * only if its upgrade marker is applied, so values stored before that marker are read as
     * stored.
     */
    public Account2 getMostRecentAttemptedCredentials() {
        String unameKey = context.getString(preference_key_most_recent_attempted_username);
        String pwdKey = context.getString(preference_key_most_recent_attempted_password);
        String username = preferences
                .getString(unameKey, null);
        String password = preferences
                .getString(pwdKey, null);

        Account2 creds = null;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (isUpgradeApplied("ANDROID-1803-recent-attempted-username")) {
                username = decrypt(username);
            }
            if (isUpgradeApplied(ANDROID_1012_UPGRADE_APPLIED)) {
                password = decrypt(password);
            }
            // When the isAmazonCredKey flag is set, the result is built entirely from the amz*
            // entries. The username and password above must still be non-empty to get here, but
            // they are not used.
            if(preferences.getBoolean("isAmazonCredKey", false)){
                String name = decrypt(preferences.getString("amzNameKey", null));
                String email = decrypt(preferences.getString("amzEmailKey", null));
                String token = decrypt(preferences.getString("amzRTKey", null));
                String username2 = decrypt(preferences.getString("amzMergeUsernameKey", null));
                creds = new AmazonCredentials("app_start_token", email, name, token, username2);
            } else {
                creds = new Account2(username, password);
            }
        }

        return creds;

    }

    /**
     * The token is decrypted whenever it is non-empty, with no upgrade marker check. Missing or
     * empty tokens become "". The token only reaches the result on the AmazonCredentials path.
     */
    public Account2 getMostRecentSuccessfulCredentials() {
        String username = preferences.getString(
                context.getString(
                        preference_key_most_recent_successful_username),
                null);

        String password = preferences.getString(
                context.getString(
                        preference_key_most_recent_successful_password),
                null);
        String token = preferences.getString(
                context.getString(
                        preference_key_most_recent_successful_token),
                null);
        
        if (!TextUtils.isEmpty(token)) {
            token = decrypt(token);
        } else {
            token = "";
        }
        Account2 creds = null;
        // Same rules as the attempted credentials: the username and password must both be present,
        // decryption depends on the upgrade markers, and the shared isAmazonCredKey flag selects
        // the amz* entries.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (isUpgradeApplied("ANDROID-1803-recent-successful-username")) {
                username = decrypt(username);
            }
            if (isUpgradeApplied(ANDROID_1012_UPGRADE_APPLIED)) {
                password = decrypt(password);
            }

            if(preferences.getBoolean("isAmazonCredKey", false)){
            	String name = decrypt(preferences.getString("amzNameKey", null));
            	String email = decrypt(preferences.getString("amzEmailKey", null));
            	String token2 = decrypt(preferences.getString("amzRTKey", null));
            	String username2 = decrypt(preferences.getString("amzMergeUsernameKey", null));
            	creds = new AmazonCredentials(token, email, name, token2, username2);
            } else {
            	creds = new Account2(username, password);
            }
        }

        return creds;
    }

    /** XORs the value with the Google device account id and Base64-encodes it, if an id is set. */
    protected String encrypt(String value) {
        return getGoogleDeviceAccountId() != null
                ? Base64.encodeToString(xorBytes(value.getBytes(),
                        getGoogleDeviceAccountId().getBytes()),
                        Base64.NO_WRAP)
                : value;
    }

    /**
     * Reverses {@link #encrypt(String)} using the Google device account id, if
     * an id is set.
     */
    protected String decrypt(String value) {
        // The value must be Base64 without wrapping, or Base64.decode throws
        // IllegalArgumentException. Decoding uses whatever device account id is set now, so it
        // only restores values written under the same id.
        return getGoogleDeviceAccountId() != null
                ? new String(xorBytes(Base64.decode(value, Base64.NO_WRAP),
                        getGoogleDeviceAccountId().getBytes()))
                : value;
    }

    /**
     * xors the bytes against another set of bytes and repeat so the lengths
     * match
     */
    private byte[] xorBytes(byte[] bytes, byte[] factorBytes) {
        // The result always has the length of bytes, and the factor repeats cyclically. With a
        // 3-byte factor, index 4 uses factor[1]. Applying the same factor twice restores the
        // input, which is why decrypt reuses this. An empty factor with a non-empty input divides
        // by zero in the modulo.
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            result[i] = (byte) (bytes[i] ^ factorBytes[i % factorBytes.length]);
        }

        return result;
    }

    private String getUpgradeValue(String upgrade) {
        return preferences.getString("upgrade-" + upgrade, null);
    }

    private boolean isUpgradeApplied(String upgrade) {
        Preconditions.checkNotNull(upgrade);
        // An upgrade counts as applied only when "upgrade-<name>" holds exactly the name itself. A
        // missing or different value means not applied.
        return upgrade.equals(getUpgradeValue(upgrade));
    }

    public String getSavedFeedbackMessage() {
        return preferences
                .getString(
                        context.getString(preference_key_saved_feedback_message),
                        null);
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public boolean isUseWakelocks() {
        return preferences.getBoolean(context.getString(preference_key_use_wakelocks),
                true);
    }

    /** Whether to automatically rotate the orientation of the reader view. */
    public boolean isAutoRotate() {
        boolean mIsAutoRotate = preferences
                .getBoolean(context.getString(preference_key_auto_rotate),
                        false);
        // Always false on tablets, whatever the stored preference is.
        return mIsAutoRotate && !DeviceUtils.isTablet(context);
    }

    /**
     * Returns {@code true} if the comic pages should be fit to screen width,
     * and if false then they should be fit to the screen height.
     */
    public boolean isFitToWidth() {
        return preferences.getBoolean(context.getString(preference_key_fit_to_width), false);
    }

    /**
     * Returns {@code true} if HD comics are preferred.
     */
    public boolean isPreferHdComics() {
        return preferences.getBoolean(context.getString(preference_key_prefer_hd_comics), true);
    }

    /** Returns {@code true} if the comic page should be shown on enter. */
    public boolean isShowPageOnEnter() {
        return preferences
                .getBoolean(context.getString(preference_key_show_page_on_enter),
                        false);
    }

    /** Returns {@code true} if the comic page should be shown on exit. */
    public boolean isShowPageOnExit() {
        return preferences
                .getBoolean(context.getString(preference_key_show_page_on_exit),
                        false);
    }

    /** Returns the store param string, or an empty string if none is set. */
    public String getStoreParam() {
        String key = context.getString(preference_key_store_param);
        String defValue = "";
        return preferences.getString(key, defValue);
    }

    /**
     * Returns the URL to validate a payment.
     */
    public String getValidatePaymentUrl() {
        String key = context.getString(preference_key_validate_payment_url);
        String defValue = "";
        String url = preferences.getString(key, defValue);
        // The suffix is appended on every read and never stored. Because it starts with "&", the
        // stored URL is expected to carry a query string already.
        if (!TextUtils.isEmpty(url)) {
            url += "&from=app";
        }
        return url;
    }

    /** Attempts to update the user's bookmark for the given comic. */
    public synchronized boolean setBookmark(String comicId, int page, int panel) {
        // Writes under the current user id from getCurrentUserId, as getBookmark reads. Page and
        // panel go in one commit, so both keys appear together.
        Editor editor = preferences.edit();
        String pageKey = context.getString(preference_key_bookmark_page);
        String panelKey = context.getString(preference_key_bookmark_panel);
        String userId = getCurrentUserId();
        editor.putInt(bookmarkKey(pageKey, userId, comicId), page);
        editor.putInt(bookmarkKey(panelKey, userId, comicId), panel);
        return editor.commit();
    }

    /** Returns whether the app's welcome screen has been shown. */
    public synchronized boolean isShownWelcome() {
        return preferences.getBoolean(SHOWN_WELCOME, false);
    }

    /**
     * Updates the shown-welcome flag.
     *
     * @return {@code true} if the update succeeded.
     */
    public synchronized boolean setShownWelcome(boolean value) {
        return preferences.edit().putBoolean(SHOWN_WELCOME, value).commit();
    }

    /** Attempts to update the ISO code for the user's current country. */
    public synchronized boolean setCountryCode(String countryCode) {
        return preferences.edit().putString(context.getString(preference_key_country_code), countryCode).commit();
    }

    /** Attempts to update the Google Device Account Id. */
    public synchronized boolean setGoogleDeviceAccountId(String deviceId) {
        String key = context.getString(preference_key_google_device_account_id);
        Editor editor = preferences.edit();
        editor.putString(key, deviceId);
        return editor.commit();
    }

    /** Attempts to update the timestamp of the last series purchased fetch, in millis. */
    public synchronized boolean setPurchasedSeriesFetchTimestamp(long timestamp) {
        String key = context.getString(preference_key_purchased_series_fetch_timestamp);
        Editor editor = preferences.edit();
        editor.putLong(key, timestamp);
        return editor.commit();
    }

    /** Sets the last time the user tried to restore purchases. */
    public synchronized boolean setRestorePurchasesTimestamp(long timestamp) {
        String key = context.getString(preference_key_restore_purchases);
        Editor editor = preferences.edit();
        editor.putLong(key, timestamp);
        return editor.commit();
    }

    /**
     * Returns the most recent email that previously signed in, or {@code null}
     * if one has not been stored.
     */
    public String getMostRecentSuccessfulEmail() {
        String mostRecentSuccessfulEmail = null;
        String key = context.getString(preference_key_most_recent_successful_email_address);
        mostRecentSuccessfulEmail = preferences.getString(key, null);
        
        // Only decrypted once the email upgrade marker is applied. Older values are returned as
        // stored.
        if (!TextUtils.isEmpty(mostRecentSuccessfulEmail)
                && isUpgradeApplied("ANDROID-1803-recent-successful-email")) {
            mostRecentSuccessfulEmail = decrypt(mostRecentSuccessfulEmail);
        }
        
        return mostRecentSuccessfulEmail;
    }

    /** Returns the display settings used for the My Books screen. */
    public MyBooksMenuView.DisplayConfig getMyBooksDisplayConfig() {
        SortMode sortMode = null;
        SortOrder sortOrder = null;
        DisplayMode displayMode = null;
        FilterMode filterMode = null;

        String sortModeKey = context.getString(preference_key_my_books_sort_mode);
        String sortOrderKey = context.getString(preference_key_my_books_sort_direction);
        String displayModeKey = context.getString(preference_key_my_books_display_mode);
        String filterModeKey = context.getString(preference_key_my_books_source);

        String sortModeName = preferences.getString(sortModeKey, null);
        String sortOrderName = preferences.getString(sortOrderKey, null);
        String displayModeName = preferences.getString(displayModeKey, null);
        String filterModeName = preferences.getString(filterModeKey, null);


        sortMode = TextUtils.isEmpty(sortModeName) ? SortMode.SERIES : SortMode.valueOf(sortModeName);
        sortOrder= TextUtils.isEmpty(sortOrderName) ? SortOrder.ASCENDING : SortOrder.valueOf(sortOrderName);
        displayMode = TextUtils.isEmpty(displayModeName) ? DisplayMode.GRID : DisplayMode.valueOf(displayModeName);
        filterMode = TextUtils.isEmpty(filterModeName) ? FilterMode.ALL : FilterMode.valueOf(filterModeName);

        return new MyBooksMenuView.DisplayConfig(sortMode, sortOrder, displayMode, filterMode);
    }

    /**
     * A null field is passed to putString as null, which removes that key, so the getter later
     * falls back to its default for it.
     */
    public boolean setMyBooksDisplayConfig(MyBooksMenuView.DisplayConfig config) {
        String sortModeKey = context.getString(preference_key_my_books_sort_mode);
        String sortOrderKey = context.getString(preference_key_my_books_sort_direction);
        String displayModeKey = context.getString(preference_key_my_books_display_mode);
        String filterModeKey = context.getString(preference_key_my_books_source);

        return preferences.edit()
                .putString(sortModeKey, (config.sortMode == null) ? null : config.sortMode.name())
                .putString(sortOrderKey, (config.sortOrder == null) ? null : config.sortOrder.name())
                .putString(displayModeKey, (config.displayMode == null) ? null : config.displayMode.name())
                .putString(filterModeKey, (config.filterMode == null) ? null : config.filterMode.name())
                .commit();
    }

    /**
     * Returns whether the first time load of My Books with the active user
     * showed the refreshing dialog.
     */
    public boolean wasFirstTimeLoadShown(Account amznAccount, Account2 userAccount) {
        // With both accounts null this returns true. With one account, that account's flag is
        // returned. With both, the result is true only if both flags are set. Keys are scoped by
        // the encrypted user identifier value.
        boolean didShowFt = true;
        String originalKey = context.getString(preference_key_my_books_did_show_first_time_load);
        if (amznAccount != null) {
            String userKey = scopedKey(originalKey, encrypt(amznAccount.getUsername()));
            didShowFt = preferences.getBoolean(userKey, false);
        }
        if (userAccount != null) {
            String userKey = scopedKey(originalKey, encrypt(userAccount.getUsername()));
            didShowFt &= preferences.getBoolean(userKey, false);
        }
        return didShowFt;
    }

    /**
     * Both flags get the same value in one commit. With both accounts null, the commit writes
     * nothing.
     */
    public boolean setDidShowFirstTimeLoad(boolean showingFirst, Account amznAccount, Account2 userAccount) {
        Editor editor = preferences.edit();
        String originalKey = context.getString(preference_key_my_books_did_show_first_time_load);
        if (amznAccount != null) {
            editor.putBoolean(scopedKey(originalKey, encrypt(amznAccount.getUsername())), showingFirst);
        }
        if (userAccount != null) {
            editor.putBoolean(scopedKey(originalKey, encrypt(userAccount.getUsername())), showingFirst);
        }
        return editor.commit();
    }

    /**
     * Shares a flag with wasFirstTimeLoadShown only when userId equals the account's user
     * identifier value.
     */
    public boolean setDidShowFirstTimeLoadForUser(boolean showingFirst, String userId) {
        String originalKey = context.getString(preference_key_my_books_did_show_first_time_load);
        String key = scopedKey(originalKey, encrypt(userId));
        return preferences.edit().putBoolean(key, showingFirst).commit();
    }


    public boolean didShowFirstTimeLoad(String userId) {
        String originalKey = context.getString(preference_key_my_books_did_show_first_time_load);
        String key = scopedKey(originalKey, encrypt(userId));
        return preferences.getBoolean(key, false);
    }

    /** Returns whether the user still needs to see the kindle user nux yet. */
    public boolean isShowKindleFirstTimeLoad(Account amznAccount) {
        // Scoped by the account's user name. amznAccount must be non-null.
        String originalKey = context.getString(preference_key_smart_lists_show_kindle_first_time_load);
        String key = scopedKey(originalKey, encrypt(amznAccount.getUsername()));
        return preferences.getBoolean(key, false);
    }

    /**
     * Sets whether the user still needs to see the Kindle user nux yet.
     * @return whether the update succeeded.
     */
    public boolean setShowKindleFirstTimeLoad(Account amznAccount, boolean showKindleNux) {
        String originalKey = context.getString(preference_key_smart_lists_show_kindle_first_time_load);
        String userKey = scopedKey(originalKey, encrypt(amznAccount.getUsername()));
        return preferences.edit().putBoolean(userKey, showKindleNux).commit();
    }

    public String getTid() {
        String tid = "";
        String key = context.getString(preference_key_tid_age);
        // 31 days is 2,678,400,000 ms.
        long minAgeTime = 31 * DateUtils.DAY_IN_MILLIS;
        // The stored value is the write time. An unset time of 0 makes the tid look older than 31
        // days, so "" is returned. A time in the future gives a negative age and the tid is still
        // returned.
        long age = preferences.getLong(key, 0);

        // if the tid is older than expected, then return an empty string instead
        if (minAgeTime > System.currentTimeMillis() - age) {
            key = context.getString(preference_key_tid);
            tid = preferences.getString(key, tid);
        }

        return tid;
    }

    public synchronized boolean setSavedFeedbackMessage(String feedbackMessage) {
        Editor editor = preferences.edit();
        editor.putString(context.getString(preference_key_saved_feedback_message),
                feedbackMessage);
        return editor.commit();
    }

    /**
     * Sets whether the registration should display additional email options
     * when logging in.
     */
    public synchronized boolean setDisplayRegistrationEmailOptions(
            boolean showOptions) {
        String key = context
                .getString(preference_key_display_registration_email_options);
        Editor editor = preferences.edit();
        editor.putBoolean(key, showOptions);
        return editor.commit();
    }

    /**
     * Sets whether the reader should be prompted for instructions.
     * @return {@code true} if the preference store was updated successfully.
     */
    public synchronized boolean setPromptForReaderInstructions(
            boolean promptForInstructions) {

        Editor editor = preferences.edit();
        editor.putBoolean(
                context.getString(
                        preference_key_prompt_for_reader_instructions),
                promptForInstructions);
        return editor.commit();
    }

    /**
     * Sets the Tid for app logging together with its timestamp.
     *
     * @return {@code true} if the preference store was successfully updated.
     */
    public synchronized boolean setTid(String tid, long timestamp) {
        // The tid and its timestamp are committed together, so getTid sees a matching pair.
        String tidKey = context.getString(preference_key_tid);
        String timestampKey = context.getString(preference_key_tid_age);

        Editor editor = preferences.edit();

        editor.putString(tidKey, tid);
        editor.putLong(timestampKey, timestamp);
        return editor.commit();
    }

    /**
     * Sets the store param preference value.
     *
     * @return {@code true} if the preference store was successfully updated
     *         or already held the value.
     * @param param
     *            the new store param
     * @param launchStore
     *            whether to launch the store after a successful update
     */
    public synchronized boolean setStoreParam(String param, boolean launchStore) {
        // If the stored value already equals param, nothing is written, the store is not launched,
        // and true is returned. The store launches only after a successful commit, and only when
        // launchStore and the purchasing resource flag are both true.
        String key = context.getString(preference_key_store_param);
        boolean result = true;

        if (!preferences.getString(key, "").equals(param)) {
            Editor editor = preferences.edit();
            result = editor.putString(key, param).commit();

            boolean isPurchaseFeatureUp = context.getResources().getBoolean(
                R.bool.app_config_cmx_purchasing_enabled);
            if (result && launchStore && isPurchaseFeatureUp) {
                StoreActivity.launch(context);
            }
        }
        return result;
    }

    /** Returns the default currency to use when displaying prices in the app. */
    public String getUserCurrency() {
        String key = context.getString(preference_key_user_currency);
        String defVal = context.getString(string.app_config_default_user_currency);
        return preferences.getString(key, defVal);
    }

    /** Sets the default currency to use when displaying prices in the app. */
    public synchronized void setUserCurrency(@NonNull String userCurrencyUsed) {
        String key = context.getString(preference_key_user_currency);

        // The commit result is discarded.
        preferences.edit()
                .putString(key, userCurrencyUsed)
                .commit();
    }

    public synchronized boolean setEgiftRemainingAmount(String formattedBalance) {
        Editor editor = preferences.edit();
        // This key does not end with either purge suffix, so the constructor's egift purge leaves
        // it in place.
        editor.putString("egift-remaining-amount", formattedBalance);
        return editor.commit();
    }

    public synchronized String getEgiftRemainingAmount() {
        return preferences.getString("egift-remaining-amount",
                null);
    }

    public synchronized boolean setValidPaymentNeeded(boolean value) {
        String key = context.getString(preference_key_valid_payment_needed);
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /** Sets the URL for validating payments. */
    public synchronized boolean setValidatePaymentUrl(String value) {
        String key = context.getString(preference_key_validate_payment_url);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns the {@link StorageLocation#getUuid() UUID} representing the
     * user's {@link StorageLocation}, or {@code null} if none has been
     * previously set.
     */
    @Nullable
    public synchronized UUID getStorageLocation() {
        UUID result = null;
        String key = context.getString(preference_key_storage_location);
        String uuidStr = preferences.getString(key, null);

        // A malformed stored string makes UUID.fromString throw IllegalArgumentException.
        if (!TextUtils.isEmpty(uuidStr)) {
            result = UUID.fromString(uuidStr);
        }

        return result;
    }

    /**
     * Sets the user's {@link StorageLocation} in the user's preferences.
     * Providing {@code null} will clear the user's previously-set value.
     */
    public synchronized void setStorageLocation(@Nullable StorageLocation mount) {
        String key = context.getString(preference_key_storage_location);
        // A null mount or a null UUID stores null, which removes the key.
        String valStr = (mount == null || mount.getUuid() == null)
                ? null
                : mount.getUuid().toString();

        Editor e = preferences.edit();
        e.putString(key, valStr);

        // apply() writes to disk asynchronously.
        e.apply();
    }

    /**
     * Returns {@code true} if the user would like for the display to remain
     * lit while in the reader.
     */
    public boolean isKeepScreenAwakeInReader() {
        String key = context.getString(preference_key_keep_screen_awake_in_reader);
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns {@code true} if the user wants to see page instructions on
     * first load.
     */
    public boolean isPromptForReaderInstructions() {
        String key = context.getString(preference_key_prompt_for_reader_instructions);
        return preferences.getBoolean(key, true);
    }

    // -----------------------------------------------------------------------

    public static class ServerConfig {
        /**
         * Holds only the context. Every query re-reads the support code from the default
         * preferences, so changes apply on the next call.
         */
        private Context context;
        ServerConfig(Context context) {
            this.context = context;
        }

        /**
         * Only active when logging is enabled. The first space-separated token containing the
         * prefix decides the result: "<prefix>:CA" gives "CA", and a token without ':' gives null
         * and stops the search.
         */
        public String getDebugCountry() {
            String country = null;
            if (Logger.isEnabled()) {
                String mode = getSupportCode();
                String countryPrefix = context.getString(string.support_code_debugcountry);

                if (mode != null && mode.contains(countryPrefix)) {
                    for (String hack : mode.split(" ")) {
                        if (hack.contains(countryPrefix)) {
                            String[] parts = hack.split(":");
                            if (parts.length >= 2) {
                                country = parts[1];
                            }
                            break;
                        }
                    }
                }
            }
            return country;
        }

        /** Returns the merge host from the current dev server selection. */
        String getMergeHost(){
            return getHostFromSupportCode(HostType.MERGE_HOST);
        }

        /** Returns the digital host from the current dev server selection. */
        public String getDigitalHost() {
            return getHostFromSupportCode(HostType.DIGITAL_HOST);
        }

        /** Returns the secure host from the current dev server selection. */
        public String getSecureHost(){
            return getHostFromSupportCode(HostType.SECURE_HOST);
        }

        /** Returns the REST API host from the current dev server selection. */
        public String getRestApiHost(){
            return getHostFromSupportCode(HostType.REST_API_HOST);
        }

        /** Returns the LWA URL for the current server selection. */
        public String getLwaUrl(){
            String clientId = context.getString(string.app_config_lwa_app_id);
            String lwaHost = getLwaMergeHost();
            String lwaClientId = getLwaClientId();

            // Only QA has its own URL and client id resources. Stage and dev use the production
            // ones.
            int lwaUrlId = isQaMode() ? string.app_config_lwa_url_qa : string.app_config_lwa_url;

            // Arguments fill the resource placeholders in the order client id, merge host, app id.
            String lwaUrl = context.getString(lwaUrlId, lwaClientId, lwaHost, clientId);
            return lwaUrl;
        }

        /**
         * Returns the LWA merge URL for the current server selection.
         *
         * @param user credentials to merge an amazon account to.
         * @param context optional context parameter appended to the URL.
         */
        public String getLwaMergeUrl(Account2 user, String context){
            // The context parameter shadows the field, so resources are read through this.context.
            // Extra query values are appended exactly as given.
            String mergeHost = getLwaMergeHost();
            String appId = this.context.getString(string.app_config_lwa_app_id);

            String mergeUrl = this.context.getString(string.app_config_lwa_merge_url, mergeHost, appId);

            // Amazon credentials add the merge type
            if (user != null && user instanceof AmazonCredentials) {
                mergeUrl += "&mergeType=amzn";
            }

            if (!TextUtils.isEmpty(context)) {
                mergeUrl += "&context=" + context;
            }
            return mergeUrl;
        }

        public String getQaBookmarksHost() {
            QaConfig qaConfig = getQaConfig();
            return (qaConfig == null) ? null : qaConfig.bookmarksHost;
        }

        public String getQaDigitalHost() {
            QaConfig qaConfig = getQaConfig();
            return (qaConfig == null) ? null : qaConfig.digitalHost;
        }

        public String getQaSecureHost() {
            QaConfig qaConfig = getQaConfig();
            return (qaConfig == null) ? null : qaConfig.secureHost;
        }

        public String getStageBookmarksHost() {
            StageConfig stageConfig = getStageConfig();
            return (stageConfig == null) ? null : stageConfig.bookmarksHost;
        }

        public String getStageDigitalHost() {
            StageConfig stageConfig = getStageConfig();
            return (stageConfig == null) ? null : stageConfig.digitalHost;
        }

        public String getStageSecureHost() {
            StageConfig stageConfig = getStageConfig();
            return (stageConfig == null) ? null : stageConfig.secureHost;
        }

        private String getLwaClientId(){

            int lwaClientIdId = isQaMode()
                    ? string.app_config_lwa_client_id_qa
                    : string.app_config_lwa_client_id;
            return context.getString(lwaClientIdId);
        }

        /**
         * Hosts follow the dev-mode token at fixed offsets, counted in space-separated tokens. For
         * example, the support code "<dev> a b c d" gives digital a, secure b, merge c and REST
         * API d. The dev-mode token must match exactly (indexOf), whereas isDevMode only needs a
         * substring. So a code that embeds the prefix inside a longer token counts as dev mode
         * here but yields null hosts.
         */
        private String getHostFromSupportCode(HostType hostType) {
            final String HOST_SEPARATOR = " ";

            String host = null;
            String mode = getSupportCode();

            if (hostType == null || TextUtils.isEmpty(mode)) {
                return host;
            }

            String hostPrefix = context.getString(string.support_code_devmode);
            // Splitting on a single space turns each extra space between tokens into an empty
            // token, and that empty token still counts toward the host offsets.
            List<String> hosts = Lists.newArrayList(mode.split(HOST_SEPARATOR)) ;
            int hostIndex = hosts.indexOf(hostPrefix);
            // An offset past the last token yields null rather than throwing.
            if (hostIndex > -1 && hostIndex + hostType.order < hosts.size()) {
                host = hosts.get(hostIndex + hostType.order);
            }
            return host;
        }

        /**
         * Each order value is the token offset after the dev-mode token. Renumbering one changes
         * which token that host reads.
         */
        private enum HostType {
            DIGITAL_HOST(1),
            SECURE_HOST(2),
            MERGE_HOST(3),
            REST_API_HOST(4);

            public final int order;
            private HostType(int order) {
                this.order = order;
            }
        }

        /**
         * When several codes are present, precedence is QA, then stage, then dev, then production.
         * Dev mode can give null if the support code lists no merge host.
         */
        private String getLwaMergeHost() {
            String host = null;
            if (isQaMode()) {
                QaConfig qaConfig = getQaConfig();
                host = (qaConfig == null) ? null : qaConfig.lwaMergeHost;
            } else if (isStageMode()) {
                StageConfig stageConfig = getStageConfig();
                host = (stageConfig == null) ? null : stageConfig.lwaMergeHost;
            } else if (isDevMode()) {
                host = getMergeHost();
            } else {
                host = context.getString(string.app_config_lwa_merge_host_prod);
            }
            return host;
        }

        /**
         * Non-null exactly when isQaMode is true, and a new instance is built on each call.
         */
        public QaConfig getQaConfig() {
            String qaPrefix = context.getString(string.support_code_qamode);
            String enviroment = getSupportCode();
            return !TextUtils.isEmpty(enviroment) && enviroment.contains(qaPrefix) ?
                    new QaConfig(context): null;
        }

        /**
         * Non-null exactly when isStageMode is true, and a new instance is built on each call.
         */
        public StageConfig getStageConfig() {
            String stagePrefix = context.getString(string.support_code_stagemode);
            String enviroment = getSupportCode();
            return !TextUtils.isEmpty(enviroment) && enviroment.contains(stagePrefix) ?
                    new StageConfig(context): null;
        }

        /**
         * Null when no support code is stored.
         */
        private String getSupportCode() {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            String key = context.getString(preference_key_support_code);
            return preferences.getString(key, null);
        }

        /**
         * Returns {@code true} if the support code allows auto-rotation on
         * devices that are not tablets.
         */
        public boolean isAutoRotateOverride() {
            String mode = getSupportCode();
            // Always false on tablets.
            return mode != null && mode.contains(context.getString(string.support_code_autorotate)) &&
                    !DeviceUtils.isTablet(context);
        }

        /** Returns {@code true} if the dev-only host should be used. */
        public boolean isDevMode() {
            // A substring match anywhere in the support code is enough.
            final String DEV_MODE_CODE = context.getString(string.support_code_devmode);
            String mode = getSupportCode();
            return mode != null && mode.contains(DEV_MODE_CODE);
        }
        /**
         * Returns {@code true} if the support code contains the no-write code.
         */
        public boolean isNoWrite() {
            String value = getSupportCode();
            return value != null && value.contains(context.getString(string.support_code_nowrite));
        }

        /** Returns {@code true} if if the QA host is being used. */
        public boolean isQaMode() {
            String qaPrefix = context.getString(string.support_code_qamode);
            String enviroment = getSupportCode();
            return !TextUtils.isEmpty(enviroment) && enviroment.contains(qaPrefix);
        }

        /**
         * Returns {@code true} if a refresh should be forced against the server
         * no matter what.
         */
        public boolean isRefresh() {
            String value = getSupportCode();
            return value != null && value.contains(context.getString(string.support_code_refresh));
        }

        /** Returns {@code true} if the stage host is being used. */
        public boolean isStageMode() {
            String stagePrefix = context.getString(string.support_code_stagemode);
            String enviroment = getSupportCode();
            return !TextUtils.isEmpty(enviroment) && enviroment.contains(stagePrefix);
        }

        /**
         * Returns {@code true} if the support code contains the uncached code.
         */
        public boolean isUncached() {
            String value = getSupportCode();
            return value != null && value.contains(context.getString(string.support_code_uncached));
        }

        /**
         * Host values are read from resources once, at construction.
         */
        public class StageConfig {
            public final String stageCode;
            final String bookmarksHost;
            final String secureHost;
            final String lwaMergeHost;
            final String digitalHost;

            private StageConfig(Context context){
                stageCode = context.getString(string.support_code_stagemode);
                digitalHost = context.getString(string.app_config_digital_stage);
                secureHost = context.getString(string.app_config_secure_stage);
                bookmarksHost = context.getString(string.app_config_bookmarks_stage);
                lwaMergeHost = context.getString(string.app_config_lwa_merge_host_stage);
            }
        }

        /**
         * Host values are read from resources once, at construction.
         */
        public class QaConfig {
            public final String qaCode;
            final String bookmarksHost;
            final String secureHost;
            final String lwaMergeHost;
            final String digitalHost;

            private QaConfig(Context context){
                qaCode = context.getString(string.support_code_qamode);
                digitalHost = context.getString(string.app_config_digital_qa);
                secureHost = context.getString(string.app_config_secure_qa);
                bookmarksHost = context.getString(string.app_config_bookmarks_qa);
                lwaMergeHost = context.getString(string.app_config_lwa_merge_host_qa);
            }
        }
    }

    /**
     * Builds a unique Bookmark key based on the supplied user id and comic id.
     */
    private String bookmarkKey(String originalKey, String userId, String comicId) {
        // The key has the form "<key>_<userId>_book_<comicId>". For example, the anonymous user
        // and comic "42" give "<key>____ANONYMOUS____book_42".
        String out = scopedKey(originalKey, userId) + "_book_" + comicId;
        return out;
    }

    /** Scopes a key by a unique user id. */
    private String scopedKey(String originalKey, String userId) {
        return originalKey + "_" + userId;
    }

    /**
     * putStringSet needs SDK 11, hence the version check. String sets from older SDKs, and values
     * of any other type, are skipped without error.
     */
    @SuppressLint("NewApi")
    /** Copy values from another preference. */
    private boolean copyPreferences(SharedPreferences prevPreferences)
    {
        Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : prevPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, ((String) value));
            } else if (value instanceof Set && BuildUtil.isSdkAtLeast(11)) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        return editor.commit();
    }

    /**
     * Returns whether Onboarding had been shown once before.
     */
    public boolean isShowOnboarding() {
        // Returns the stored shown flag itself: false until setShownOnboarding has run, true
        // after.
        return preferences.getBoolean(SHOWN_ONBOARDING, false);
    }



    /**
     * Sets the shown state of Onboarding to true, indicating it won't show again.
     *
     * @return {@code true} if the preference was successfully updated.
     */
    public synchronized boolean setShownOnboarding() {
        return preferences.edit()
                .putBoolean(SHOWN_ONBOARDING, true)
                .commit();
    }

    /**
     * Stores an AppSettingsMessage in preferences.
     * @param message the AppSettingsMessage text
     * @return true if the message was successfully saved.
     */
    public boolean setAppSettingsMessage(final String message) {
        return preferences.edit()
                .putString(APP_SETTINGS_MESSAGE_KEY, message)
                .commit();
    }

    /**
     * Gets any AppSettingsMessage previously set, or null if one hasn't been
     * set.
     */
    public String getAppSettingsMessage() {
        return preferences.getString(APP_SETTINGS_MESSAGE_KEY, null);
    }

    /**
     * Gets the last stored rotating wait message index.
     * If no rotating wait message index has been set, 0 is returned.
     */
    public int getRotatingWaitMessageIndex() {
        return preferences.getInt(ROTATING_WAIT_MESSAGE_INDEX, 0);
    }

    /**
     * Stores the given value as the last rotating wait message index.
     */
    public boolean setRotatingWaitMessageIndex(final int index) {
        return preferences.edit()
                .putInt(ROTATING_WAIT_MESSAGE_INDEX, index)
                .commit();
    }

    /**
     * Returns whether the default guided view is on.
     * If not yet set, defaults to whether the device has a small screen.
     */
    public boolean isGuidedViewDefaultForNewBooks() {
        // Until set, the default follows the small-screen check on each read.
        return preferences.getBoolean(
                context.getString(preference_key_guided_view_default_for_new_books),
                DeviceUtils.isSmallScreen(context));
    }

    /** Returns when the merge alert was first shown in milliseconds. **/
    public long getMergeAlertFirstDisplayTimestamp() {
        String key = context.getString(preference_key_merge_alert_first_display_timestamp);
        return preferences.getLong(key, 0);
    }

    /** Returns when the merge alert was last shown in milliseconds. **/
    public long getMergeAlertLastDisplayTimestamp() {
        String key = context.getString(preference_key_merge_alert_last_display_timestamp);
        return preferences.getLong(key, 0);
    }

    /**
     * Sets the first time that merge alert dialog displayed.
     * @param timestamp timestamp of first merge alert dialog.
     * @return {@code true} if the timestamp is successfully saved.
     */
    public boolean setMergeAlertFirstDisplayTimestamp(long timestamp) {
        String key = context.getString(preference_key_merge_alert_first_display_timestamp);
        return preferences.edit().putLong(key, timestamp).commit();
    }

    /**
     * Sets the last time that merge alert dialog displayed.
     * @param timestamp timestamp of the last merge alert dialog.
     * @return {@code true} if the timestamp is successfully saved.
     */
    public boolean setMergeAlertLastDisplayTimestamp(long timestamp) {
        String key = context.getString(preference_key_merge_alert_last_display_timestamp);
        return preferences.edit().putLong(key, timestamp).commit();
    }

    public Map<String, String> getApiTranslations(){
        String key = context.getString(preferences_key_api_translations);
        // If the JSON is malformed, entries already copied before the failure stay in the result.
        // Each value must be a JSON string, or the cast fails.
        Map<String, String> translations = Maps.newHashMap();
        String serializedTranslations = preferences.getString(key, null);
        if (!TextUtils.isEmpty(serializedTranslations)) {
            try {
                JSONObject json = new JSONObject(serializedTranslations);
                Iterator<String> keys = json.keys();
                while(keys.hasNext()) {
                    String langKey = keys.next();
                    translations.put(langKey, (String) json.get(langKey));
                }
            } catch (JSONException e) {
                // The raw serialized value is included in the log message.
                Logger.logInfoWithError(
                    "UserSettings",
                    "Failed to get API translations from shared preferences, format is wrong [raw=" + serializedTranslations + "]",
                    e
                );
            }
        }
        return translations;
    }


    public boolean setClearOnLogout(String key, String value) {
        // Keys are stored under a prefix. For example, key "x" becomes "clear_on_logout_x".
        String localKey = "clear_on_logout_" + key;
        return preferences.edit().putString(localKey, value).commit();
    }

    public String getClearOnLogout(String key) {
        String localKey = "clear_on_logout_" + key;
        return preferences.getString(localKey, null);
    }

    /**
     * Removes every prefixed key, each with its own asynchronous apply().
     */
    public void clearClearOnLogoutEntries() {
        Map<String, ?> allPreferences = preferences.getAll();
        for (String key : allPreferences.keySet()) {
            if (key.startsWith("clear_on_logout_")) {
                preferences.edit().remove(key).apply();
            }
        }
    }

    public boolean setApiTranslations(Map<String, String> translations){
        String key = context.getString(preferences_key_api_translations);
        JSONObject json = new JSONObject(translations);
        return preferences.edit().putString(key, json.toString()).commit();
    }

    public void  setNewAppVersionLaunchTime(long newAppVersionLaunchTime){
        String key = context.getString(preference_key_new_app_version_launch_time);
        preferences.edit().putLong(key, newAppVersionLaunchTime).apply();
    }

    public long getNewAppVersionLaunchTime(){
        String key = context.getString(preference_key_new_app_version_launch_time);
        // -1 means the launch time was never stored.
        long defValue = -1;
        return preferences.getLong(key, defValue);
    }

    public void setFeedbackLastShown(long feedbackLastShown) {
        String key = context.getString(preference_key_feedback_last_shown);
        preferences.edit().putLong(key, feedbackLastShown).apply();
    }

    public long getFeedbackLastShown() {
        String key = context.getString(preference_key_feedback_last_shown);
        // -1 means feedback was never shown.
        long defValue = -1;
        return preferences.getLong(key, defValue);
    }

    public void setFeedbackUserChoseNo(boolean userChoseNo){
        String key = context.getString(preference_key_feedback_user_chose_no);
        preferences.edit().putBoolean(key, userChoseNo).apply();
    }

    public boolean isFeedbackUserChoseNo(){
        String key = context.getString(preference_key_feedback_user_chose_no);
        return preferences.getBoolean(key, false);
    }

    /**
     * How many comics the user's library held at its last sync (the old My Comics screen): -1
     * while it syncs or before the first sync, -666 when the sync failed.
     */
    public int getUnlockedCount(String userId) {
        return preferences.getInt("unlocked_count_" + userId, -1);
    }

    public void setUnlockedCount(String userId, int count) {
        preferences.edit().putInt("unlocked_count_" + userId, count).apply();
    }

    /** The id of the comic the user last opened in the old reader, or null. */
    public String getLastComicAccessed(String userId) {
        return preferences.getString("last_comic_accessed_" + userId, null);
    }

    public void setLastReadComic(String userId, int comicId) {
        preferences.edit().putString("last_comic_accessed_" + userId, String.valueOf(comicId))
                .apply();
    }
}
