/*
 * Reports screen geometry and drives orientation locks and system UI visibility for activities and
 * views. Sizes come from the default display through API-level fallbacks, with getScreenSizeCompat
 * excluding the system bars and getRealSizeCompat including them; both feed ScreenSize objects
 * that carry a density read once and cached statically. setOrientationLocked either clears the
 * requested orientation or maps the current rotation to a fixed one. setFullscreen picks flags
 * from getSystemUiFlagsWithLayout by SDK level, and isSystemUiVisible tests a flag set against the
 * same levels.
 */
package com.elnovel.util;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

/**
 * Helper class for interacting with and reporting on the device's screen.
 */
public class ScreenUtil {

    /**
     * Filled from the first context passed to getDensity and reused for every later call, so a
     * later display or configuration change is not reflected.
     */
    private static Float cachedDensity;

    /**
     * Holds pixel width and height plus the cached density; only width and height are exposed.
     */
    public static class ScreenSize {
        private int width;
        private int height;
        private float density;

        ScreenSize(int width, int height, float density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return this.width;
        }
    }

    // Locks the activity to the orientation it is currently shown in.
    @SuppressLint("InlinedApi")
    private static void applyLegacyOrientation(Activity activity) {
        Resources resources = activity.getResources();
        int configuration = resources.getConfiguration().orientation;
        int rotation = getRotation(activity);
        // True when the device's natural orientation is landscape: a landscape configuration at
        // rotation 0 or 180, or a portrait one at 90 or 270. A device shown landscape at rotation
        // 0 gives true; one shown landscape at rotation 90 gives false.
        boolean naturalOrientationLandscape = (configuration == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
                || (configuration == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270));
        // True only when Build.MODEL occurs inside the listed model string and the SDK is exactly
        // ICE_CREAM_SANDWICH_MR1; it swaps the two landscape choices for rotations 90 and 270
        // below.
        boolean isKindleFire = "KFOT KFTT KFJWA KFJWI".contains(Build.MODEL)
                && BuildUtil.getSdkVersion() == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

        // JellyBean has a declarative solution
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // From JELLY_BEAN_MR2 onward the raw value 14 is requested directly and the rotation
            // tables below are skipped.
            activity.setRequestedOrientation(14);
            return;
        }

        if (naturalOrientationLandscape) {
            // For a landscape-natural device each quarter turn steps through landscape, reverse
            // portrait, reverse landscape and portrait, so rotation 90 locks to reverse portrait.
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        } else {
            // For a portrait-natural device rotation 0 locks to portrait and 180 to reverse
            // portrait; 90 maps to landscape and 270 to reverse landscape unless isKindleFire
            // swaps them.
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(isKindleFire ? SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(isKindleFire ? SCREEN_ORIENTATION_LANDSCAPE
                            : SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Lets the provided activity rotate if rotationAllowed is true, otherwise
     * locks it to its current orientation.
     */
    public static void setOrientationLocked(Activity activity, boolean rotationAllowed) {
        if (rotationAllowed) {
            resetOrientation(activity);
        } else {
            applyLegacyOrientation(activity);
        }
    }

    /**
     * Lets the provided activity use its default orientation.
     */
    private static void resetOrientation(Activity forActivity) {
        forActivity.setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
    }


    private static Display getDefaultDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * Returns the rotation of the display relative to its natural orientation.
     * One of Surface.ROTATION_0, ROTATION_90, ROTATION_180, or ROTATION_270.
     */
    private static int getRotation(Context context) {
        // The rotation is read from the default display obtained through the window service.
        return getDefaultDisplay(context).getRotation();
    }

    /**
     * Returns the system UI flags for the current Android build version with
     * the stable layout applied. If showSystemUi is true the system UI stays
     * visible, otherwise it is hidden.
     */
    private static int getSystemUiFlags(boolean showSystemUi) {
        return getSystemUiFlagsWithLayout(showSystemUi, true);
    }

    /**
     * Returns the bitwise-OR of the system UI flags relevant to the Android
     * build version. If showSystemUi is true, will contain settings that keep
     * the system UI visible; otherwise settings that hide it (immersive mode
     * where available). If shouldLayout is true, the KitKat layout flags are
     * used.
     */
    @SuppressLint("InlinedApi")
    public static int getSystemUiFlagsWithLayout(boolean showSystemUi, boolean shouldLayout) {
        int flags = 0;
        // KitKat with layout flags gives stable, layout-hide-navigation and layout-fullscreen, and
        // when hiding adds immersive, hide-navigation and fullscreen. Jelly Bean, and KitKat
        // without layout, show with stable plus layout-fullscreen and hide with low-profile plus
        // fullscreen. Ice Cream Sandwich gives 0 or low-profile, Honeycomb low-profile only when
        // hiding, and older builds 0.
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && shouldLayout) {
            flags = showSystemUi ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && !shouldLayout
                || BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            // Because the Jelly Bean test alone makes this branch true on any KitKat build, KitKat
            // with shouldLayout false also lands here.
            flags = showSystemUi ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            flags = showSystemUi ? 0 : View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB) && !showSystemUi) {
            // API 11 only has the low-profile flag, used when the system UI is hidden.
            flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        return flags;
    }

    /**
     * Returns whether a system UI setting represents one in which the system UI
     * has been made visible as defined by the current Android build's API
     * level/features.
     */
    @SuppressLint("InlinedApi")
    public static boolean isSystemUiVisible(int systemUIFlags) {
        boolean visible = true;
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            // From Jelly Bean the fullscreen bit decides, earlier the low-profile bit; a flag set
            // of 0 counts as visible on every level.
            visible = !((systemUIFlags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        } else {
            visible = !((systemUIFlags & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0);
        }
        return visible;
    }

    /**
     * A simple wrapper around getSystemUiFlags and View.setSystemUiVisibility.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setFullscreen(View view, boolean showSystemUi) {
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            applyFullscreenJellyBean(view, showSystemUi);
        } else if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // Between Honeycomb and Jelly Bean the KitKat branch of getSystemUiFlagsWithLayout
            // cannot apply, so the layout argument has no effect; below Honeycomb nothing is set.
            view.setSystemUiVisibility(getSystemUiFlags(showSystemUi));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void applyFullscreenJellyBean(View view, boolean showSystemUi) {
        // Layout flags are used only when DeviceUtils.isPrimaryUser returns true for the view's
        // context.
        boolean isMasterUser = DeviceUtils.isPrimaryUser(view.getContext());
        // The showing set is always applied and the hiding set is OR-ed on top when hiding. On
        // KitKat with layout flags the showing set is a subset of the hiding set, so hiding yields
        // the full immersive set; without layout flags hiding yields stable, layout-fullscreen,
        // low-profile and fullscreen.
        int flagsToSet = getSystemUiFlagsWithLayout(true, isMasterUser);
        if (!showSystemUi) {
            flagsToSet |= getSystemUiFlagsWithLayout(false, isMasterUser);
        }
        view.setSystemUiVisibility(flagsToSet);
    }

    @SuppressLint("InlinedApi")
    public static int getOrientationType(final Context context) {
        int type = 0;

        final ScreenSize screenSize = getRealScreenSize(context);

        // Uses the real size including system bars, so the result follows the whole display; equal
        // sides give ORIENTATION_SQUARE.
        if (screenSize.getWidth() < screenSize.getHeight()) {
            type = Configuration.ORIENTATION_PORTRAIT;
        } else if (screenSize.getWidth() > screenSize.getHeight()) {
            type = Configuration.ORIENTATION_LANDSCAPE;
        } else if (screenSize.getWidth() == screenSize.getHeight()) {
            type = Configuration.ORIENTATION_SQUARE;
        }

        return type;
    }

    /**
     * Returns whether the physical dimensions of the device can fit an Issue
     * of the specified size, in either orientation.
     */
    @SuppressLint("InlinedApi")
    static boolean fitsScreen(Context context, int issueWidth, int issueHeight) {
        Point screenSize = getRealSizeCompat(context);

        // Sorting both sides makes the check independent of orientation: an 800x1200 issue fits a
        // 1920x1080 screen because 1920 >= 1200 and 1080 >= 800, while a 1200x1200 issue does not
        // since 1080 < 1200.
        int maxIssueDimension = Math.max(issueWidth, issueHeight);
        int minIssueDimension = Math.min(issueWidth, issueHeight);
        int maxScreenDimension = Math.max(screenSize.x, screenSize.y);
        int minScreenDimension = Math.min(screenSize.x, screenSize.y);

        return maxScreenDimension >= maxIssueDimension && minScreenDimension >= minIssueDimension;
    }

    private static Point getScreenSizeCompat(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Obtain the screen size; system bars are not included.
        Point size;
        // Display.getSize exists from HONEYCOMB_MR2; earlier builds fall back to the deprecated
        // getWidth and getHeight.
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) {
            size = new Point();
            defaultDisplay.getSize(size);
        } else {
            size = new Point(defaultDisplay.getWidth(),
                    defaultDisplay.getHeight());
        }
        return size;
    }

    private static Point getRealSizeCompat(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Obtain the screen size; system bars are included.
        Point size;
        // getRealMetrics exists from JELLY_BEAN_MR1; below that the same getSize and
        // getWidth/getHeight fallbacks as getScreenSizeCompat are used.
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(metrics);
            size = new Point(metrics.widthPixels, metrics.heightPixels);
        } else if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) {
            size = new Point();
            defaultDisplay.getSize(size);
        } else {
            size = new Point(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        }
        return size;
    }

    public enum ScreenLayout {
        SMALL, NORMAL, LARGE, XLARGE, UNDEFINED
    }

    public static ScreenSize getScreenSize(Context context) {

        // Obtain the screen size; system bars are not included.
        Point size = getScreenSizeCompat(context);

        final int width = size.x;
        final int height = size.y;
        final float density = getDensity(context);

        return new ScreenSize(width, height, density);
    }

    public static String describeScreen(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        ScreenLayout screenLayout = getScreenLayout(context);

        // The text is DisplayMetrics.toString() followed by the size bucket name, for example "
        // ScreenSize=LARGE".
        return metrics + " ScreenSize=" + screenLayout;
    }

    static ScreenSize getRealScreenSize(@NonNull Context context) {

        // Obtain the screen size including the system bars.
        Point size = getRealSizeCompat(context);

        final int width = size.x;
        final int height = size.y;
        final float density = getDensity(context);

        return new ScreenSize(width, height, density);
    }

    static ScreenLayout getScreenLayout(Context context) {

        // Determine screen size
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only the size bits of screenLayout are kept; an undefined size bucket or any value not
        // listed below stays UNDEFINED.
        ScreenLayout screenLayout = ScreenLayout.UNDEFINED;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenLayout = ScreenLayout.LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenLayout = ScreenLayout.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenLayout = ScreenLayout.SMALL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenLayout = ScreenLayout.XLARGE;
                break;
        }

        return screenLayout;
    }

    private static float getDensity(Context context) {
        // Only the first call touches the display; the boxed value is then returned for every
        // later context.
        if (cachedDensity == null) {
            Display display = getDefaultDisplay(context);
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            cachedDensity = metrics.density;
        }
        return cachedDensity;
    }
}
