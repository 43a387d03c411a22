/*
 * Answers questions about the running device, such as form factor, memory class, screen and
 * navigation bar size, GPU pbuffer limits and user profile, and offers small actions for browser,
 * store, keyboard and download requests. Several results are cached in static fields after the
 * first call, so they are computed at most once per process, from the first context passed in.
 * isCapableDevice combines the screen, memory and texture checks, and on its first call it also
 * sends a device metrics analytics event. That event is deduplicated with an id kept in default
 * shared preferences. Download requests go out as a synchronous local broadcast carrying a set of
 * book ids.
 */
package com.elnovel.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.google.common.collect.Sets;
import com.google.common.base.Joiner;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.comics.app.ComicsApp;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class DeviceUtils {

	/**
	 * These are lazily computed caches; null means the value has not been computed yet.
	 */
	private static Boolean meetsMinimumSpec;
	private static Boolean primaryUser;
	private static String deviceIdentifier;

	public static void runGarbageCollector() {
		// only a hint to the VM; a collection is not guaranteed
		System.gc();
	}

	public static String getDeviceType(Context context) {
        ScreenUtil.ScreenLayout screenLayout = ScreenUtil.getScreenLayout(context);

		// A device counts as a tablet when the isSmallestWidth533Dp resource is true or the screen
		// layout's ordinal is at or beyond LARGE in ScreenUtil.ScreenLayout, and as a phone
		// otherwise.
		return (context.getResources().getBoolean(R.bool.isSmallestWidth533Dp)
                || screenLayout.ordinal() >= ScreenUtil.ScreenLayout.LARGE.ordinal())
                ? "android-tablet" : "android-phone";
	}

	/**
	 * The device class that purchase records send to the server: the device type.
	 */
	public static String getDeviceClass(Context context) {
		return getDeviceType(context);
	}

	public static String getDeviceIdentifier() {
		// Built once from the build model and OS release, e.g. model X1 on release 10 gives
		// "android-X1-10".
		if (TextUtils.isEmpty(deviceIdentifier)) {
			deviceIdentifier =  "android-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
		}
		return deviceIdentifier;
	}

	public static Locale getLocale(@NonNull Context ctx) {
		Locale defLocale;
		Configuration config = ctx.getResources().getConfiguration();
		// This reads the locale from the resource configuration, not the JVM default locale.
		defLocale = config.locale;

		return defLocale;
	}

	@SuppressLint("NewApi")
	private static int getMemoryClass(Context context) {
		int heapsize;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			// On Honeycomb and later this returns the large memory class, the heap limit an app
			// gets when it asks for a large heap, not the standard memory class.
			heapsize = am.getLargeMemoryClass();
		} else {
			heapsize = am.getMemoryClass();
		}
		return heapsize;
	}

    /**
     * Returns the standard memory class, never more than the large memory class.
     * @return A reasonable amount of memory to use for an in memory cache.
     */
    @SuppressLint("NewApi")
    public static int getCappedMemoryClass(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int heapsize = activityManager.getMemoryClass();

        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // cap at the large memory class
            heapsize = Math.min(heapsize, activityManager.getLargeMemoryClass());
        }

        return heapsize;
    }

	@SuppressLint("NewApi")
	public static boolean hasSoftKeys(Context context) {
		boolean hasMenuKey;

		if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			// A permanent menu key is reported by ViewConfiguration on ICS and later. Pre-ICS
			// Amazon devices return true at once, without checking the back key or the navigation
			// bar resource.
			hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		} else if (isAmazonDevice()) {
			return true;
		} else {
			// pre-ICS non-Amazon devices are treated as having no permanent menu key
			hasMenuKey = false;
		}

		final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// This is looked up by name in the platform package because it is not public API; an id of
		// 0 means the resource is absent, and the navigation bar is then assumed not present.
		final int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNavBar = false;
		if (id > 0) {
			hasNavBar = context.getResources().getBoolean(id);
		}

		// Soft keys are assumed when the platform says it shows a navigation bar or when the
		// device has neither a hardware menu key nor a hardware back key.
		return hasNavBar || (!hasMenuKey && !hasBackKey);
	}

	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		if (hasSoftKeys(context)) {
			Resources resources = context.getResources();

			final boolean isPortrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

			// The Kindle Fire model gets a fixed 60 pixels without any resource lookup.
			if ("Kindle Fire".equals(Build.MODEL)) {
				result = 60;
			} else {
				int id;
				if (isTablet(context)) {
					id = resources.getIdentifier(isPortrait
                            ? "navigation_bar_height" : "navigation_bar_height_landscape",
                            "dimen", "android");
				} else {
					// On phones in landscape the bar sits at the side, so its width resource is
					// used in place of a landscape height.
					id = resources.getIdentifier(isPortrait
                            ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
				}
				if (id > 0) {
					try {
						// A missing dimension leaves the result at 0, as it is when there are no
						// soft keys.
						result = resources.getDimensionPixelSize(id);
					} catch (Resources.NotFoundException ex) {
						//do nothing
					}
				}
			}
		}

		return result;
	}

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	public static boolean isAmazonDevice() {
		// The manufacturer string is upper-cased, so any casing of "amazon" matches.
		return android.os.Build.MANUFACTURER.toUpperCase().equals("AMAZON");
	}

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isOwnerUser(Context context) {
        if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            UserHandle userHandle = android.os.Process.myUserHandle();
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (um != null) {
                // Only the user whose serial number is 0 counts as the owner. Before
                // JELLY_BEAN_MR1 every caller counts as the owner, and a null UserManager gives
                // false.
                return (0L == um.getSerialNumberForUser(userHandle));
            }
        } else {
            return true;
        }

        return false;
    }

	public static boolean isSmallScreen(Context context) {
		boolean isLowDef = true;
		if(!isLowMemoryDevice(context)) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Each pixel count is divided by its dpi over 160, e.g. 1080 pixels at an xdpi of 480
			// gives 1080 / 3 = 360, which is under 400 and so small. Low-memory devices skip this
			// and are always reported small.
			float widthInInches = metrics.widthPixels / (metrics.xdpi / 160f);
			float heightInInches = metrics.heightPixels / (metrics.ydpi / 160f);
			isLowDef = widthInInches < 400f || heightInInches < 400f;
		}
		return isLowDef;
	}

	public static boolean isLowMemoryDevice(Context context) {
		// pre-Honeycomb devices other than the Kindle Fire always count as low memory
		return !BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)
				&& !"Kindle Fire".equals(android.os.Build.MODEL)
				|| getMemoryClass(context) < 32;
	}

	public static boolean isTablet(Context context) {
		return getDeviceType(context).equals("android-tablet");
	}

	/**
	 * Determines if this device is capable of supporting a high quality reading experience.
	 */
	public static boolean isCapableDevice(@NonNull Context context) {
		// The result is cached on the first call, so recordDeviceMetrics runs at most once per
		// process. The && chain stops early, so the texture query only runs if the screen and
		// memory checks pass.
		if (meetsMinimumSpec == null) {
			meetsMinimumSpec = hasMinimumScreenSize(context)
					&& hasMinimumMemory(context)
					&& hasLargeTextureSize();
			recordDeviceMetrics(context);
		}
		return meetsMinimumSpec;
	}

	/**
	 * Sends several device metrics to analytics whenever they differ from the ones last recorded.
	 */
	private static void recordDeviceMetrics(@NonNull Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String prefKey = context.getString(R.string.preference_key_device_metric);

		try {
			ScreenUtil.ScreenSize screenSize = ScreenUtil.getRealScreenSize(context);
			// Sizes are ordered smaller first, so 1920x1080 and 1080x1920 both give "1080x1920"
			// and the metric id does not change with orientation.
			String screenSizeLong = Math.min(screenSize.getHeight(), screenSize.getWidth()) + "x"
					+ Math.max(screenSize.getHeight(), screenSize.getWidth());

			Pair<Integer, Integer> textureSizes = getTextureSizes();

			AnalyticsEvent analyticsEvent = new AnalyticsEvent
					.Builder("Device Metric Tracking")
					.put("manufacturer", Build.MANUFACTURER)
					.put("model", Build.MODEL)
					.put("build ID", Build.DISPLAY)
					.put("min texture size", Integer.toString(textureSizes.first))
					.put("max texture size", Integer.toString(textureSizes.second))
					.put("screensize", screenSizeLong)
					.put("isTablet", isTablet(context))
					.put("heapsize", Integer.toString(getMemoryClass(context)))
					.put("app name", ComicsApp.getAppName())
					.put("app version", ComicsApp.getVersionName())
					.put("fingerprint", Build.FINGERPRINT)
					.put("board", Build.BOARD)
					.build();

			// The id is a name-based UUID of the joined attribute map, so identical metrics always
			// give the same id and any changed value gives a new one.
			String metricId = UUID.nameUUIDFromBytes(
					Joiner.on("!|!").withKeyValueSeparator("!_!")
							.join(analyticsEvent.getAttributes())
							.getBytes())
					.toString();
			String oldMetricId = sharedPrefs.getString(prefKey, "");
			boolean sendEvent = TextUtils.isEmpty(oldMetricId)
					|| !oldMetricId.equals(metricId);
			if (sendEvent) {
				sharedPrefs.edit().putString(prefKey, metricId).apply();

				// store the id before sending the event
				((ComicsApp)context.getApplicationContext()).getAnalytics().trackEvent(analyticsEvent);
			}
		} catch (Exception e) {
			// On any failure the stored id is cleared, so the next recording attempt sends the
			// event again.
			sharedPrefs.edit().putString(prefKey, "").apply();
			Logger.logError("Device", "Failed to record device metrics.", e);
		}
	}

	/**
	 * @return true if the screen fits at least 1280x720, otherwise false.
	 */
	private static boolean hasMinimumScreenSize(@NonNull Context context) {
		// Whether 1280x720 "fits" is decided by ScreenUtil.fitsScreen.
		return ScreenUtil.fitsScreen(context, 1280, 720);
	}

	/**
	 * @return true if the memory class is at least 200, otherwise false
	 */
	private static boolean hasMinimumMemory(@NonNull Context context) {
		// This compares the memory class from getMemoryClass, which is the large memory class on
		// Honeycomb and later.
		return getMemoryClass(context) >= 200;
	}

	/**
	 * @return true if the smallest reported texture size is above 2048, otherwise false.
	 */
	private static boolean hasLargeTextureSize() {
		Pair<Integer, Integer> textureSizes = getTextureSizes();
		// When no configuration reports a positive width, the pair is (Integer.MAX_VALUE, 0); the
		// second > 0 test keeps that case from passing as large.
		return textureSizes.second > 0 && textureSizes.first > 2048;
	}

	/**
	 * Queries the maximum pbuffer width of every EGL configuration.
	 * @return a pair in the format {min EGL texture size, max EGL texture size}
	 */
	public static Pair<Integer, Integer> getTextureSizes() {
		int minTextureSize = Integer.MAX_VALUE;
		int maxTextureSize = 0;

		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display =
                egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		// EGL must be initialized before configurations can be queried, and it is terminated again
		// after the loop.
		egl.eglInitialize(display, version);

		int[] totalConfigurations = new int[1];
		// The first call passes a null array only to learn the count, which then sizes the array
		// filled by the second call.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);

		EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

		int[] textureSize = new int[1];

		Logger.logVerbose("Device", " Manufacturer ="+ Build.MANUFACTURER + " Model=" + Build.MODEL + " Display=" + Build.DISPLAY + " Board=" + Build.BOARD);
		Logger.logVerbose("Device", " EGL Configurations Size ="+ totalConfigurations[0]);

		for (int i = 0; i < totalConfigurations[0]; i++) {
			egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
			int currentSize = textureSize[0];
			// Non-positive widths are skipped so they cannot pull the minimum down, e.g. widths
			// {4096, 0, 8192} give min 4096 and max 8192.
			if(currentSize <= 0){
				Logger.logDebug("Device", "Ignoring Invalid TextureSize, TextureSize ="+ currentSize);
				continue;
			}
			if (currentSize > maxTextureSize) {
				maxTextureSize = currentSize;
			}
			if (currentSize < minTextureSize) {
				minTextureSize = currentSize;
			}
		}
		egl.eglTerminate(display);

		Logger.logVerbose("Device", "getTextureSizes() MinTextureSize="+minTextureSize +" MaxTextureSize="+maxTextureSize);
		return Pair.create(minTextureSize, maxTextureSize);
	}

	/**
	 * Whether the current Android user is the device owner; always true on Amazon devices.
	 */
	public static boolean isPrimaryUser(Context context) {
		if (primaryUser == null) {
			// Cached on the first call. The owner check still runs on Amazon devices, but its
			// result is overwritten with true.
			primaryUser = isOwnerUser(context);

			if (DeviceUtils.isAmazonDevice()) {
				primaryUser = true;
			}
		}
		return primaryUser;
	}

	/**
	 * @return true if this method is being called from the main thread, otherwise false.
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public static boolean openInBrowser(Context context, String url) {
		return openInBrowser(context, Uri.parse(url));
	}

	public static boolean openInBrowser(Context context, Uri uri) {
		if (context != null && uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			// Tell browser that this app launched it.
			intent.putExtra("com.android.browser.application_id", context.getPackageName());

			// If no activity can handle the URI, nothing is started; the code falls through to the
			// warning and returns false, as it does for a null context or URI.
			if(intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				return true;
			}
		}

		Logger.logWarning("Device", "Device browser could not be resolved for url=" +
				(uri == null ? "null" : uri.toString()) + "& context=" +
				(context == null ? "null" : context.getClass().getSimpleName()));
		return false;
	}

	public static void requestBookDownload(@NonNull Context context, @NonNull String bookId,
										   boolean notifyOnError, boolean overwrite) {
		if (!TextUtils.isEmpty(bookId)) {
			// A single id is wrapped in a one-element set so it shares the broadcast path with
			// bulk requests.
			HashSet<String> bookIdSet = new HashSet<>(1);
			bookIdSet.add(bookId);
			broadcastDownloadRequest(
					context, bookIdSet, notifyOnError, overwrite);
		} else {
			Logger.logDebug("Device", "Book ID is null or empty, unable to request download.");
		}
	}

	public static void requestBookDownloads(@NonNull Context context, @NonNull Collection<String> bookIds,
                                            boolean notifyOnErrorToast) {
		// Bulk requests never ask for overwrite.
		broadcastDownloadRequest(context, bookIds, notifyOnErrorToast, false);
	}

	private static void broadcastDownloadRequest(
            @NonNull Context context,
            @NonNull Collection<String> bookIds,
            boolean notifyOnErrorToast,
            boolean overwrite) {
		if (!bookIds.isEmpty()) {
            Intent intent = new Intent("BROADCAST_BOOK_DOWNLOAD_ACTION");
            // The ids are copied into a HashSet so the extra is Serializable whatever collection
            // type the caller passed.
            intent.putExtra("BROADCAST_BOOK_DOWNLOAD_BOOK_ID_SET", Sets.newHashSet(bookIds));
            intent.putExtra("BROADCAST_BOOK_DOWNLOAD_NOTIFY_ERROR", notifyOnErrorToast);
				intent.putExtra("BROADCAST_BOOK_DOWNLOAD_OVERWRITE", overwrite);

				// receivers run synchronously on the calling thread
			LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
		} else {
			Logger.logDebug(
					"Device", "The set of book IDs are null or empty, unable to request downloads.");
		}
	}

    /**
     * If the app store is installed, this will open the app page in the store, otherwise it
     * opens the store's web page for the app.
     */
	public static void openAppStore(Context context) {
        String appPackageName = context.getPackageName();
        Uri marketUri = Uri.parse(context.getString(R.string.app_store_base_uri, appPackageName));
        Uri webUri = Uri.parse(context.getString(R.string.app_store_base_url, appPackageName));

        // The store URI and web URL are both built by formatting the package name into string
        // resources; the web intent is used only when nothing resolves the store URI.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        if(marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }
}
