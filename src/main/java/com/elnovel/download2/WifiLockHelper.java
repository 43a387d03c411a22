/*
 * Holds one process-wide pair of a Wi-Fi lock and a partial wake lock that keep Wi-Fi and the CPU
 * awake, taken only when the user setting allows it. The single instance is built from the first
 * context given to getInstance, and later contexts are ignored. Neither lock is reference counted,
 * so one release frees it however many acquires came before. Release also runs when the setting is
 * off but a lock object still exists, so switching the setting off between calls does not leave a
 * lock held.
 */
package com.elnovel.download2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.util.Logger;

/**
 * Acquires and releases a Wi-Fi lock and a partial wake lock, when enabled in the user settings.
 */
public class WifiLockHelper {
    private WifiManager wifiManager;
    private PowerManager powerManager;
    private WifiManager.WifiLock wifiLock = null;
    private PowerManager.WakeLock wakeLock = null;

    private static WifiLockHelper instance;

    private final Context context;
    private final UserSettings settings;

    private WifiLockHelper(Context context) {
        this.context = context;
        // Settings come from the application object's cache, so the context must belong to a
        // ComicsApp.
        settings = ((ComicsApp) context.getApplicationContext()).getCache();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Only the first call's context is kept; it builds the instance and the managers it uses.
     */
    public static WifiLockHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiLockHelper(context);
        }
        return instance;
    }

    public void acquireLocks() {
        if (settings.isUseWakelocks()) {
            acquireWifiLock();
            acquireWakeLock();
        }
    }

    public void releaseLocks() {
        // Releases when the setting is on, or when either lock object still exists even though the
        // setting is now off.
        if (settings.isUseWakelocks() || wifiLock != null || wakeLock != null) {
            releaseWifiLock();
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
            // Without reference counting, acquiring twice and then releasing once frees the lock.
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            Logger.logVerbose("WifiLockHelper", "WAKE lock request Success");
        } else {
            Logger.logVerbose("WifiLockHelper", "WAKE lock request already acquired");
        }

    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
                Logger.logVerbose("WifiLockHelper", "WAKE lock release Success");
            }
            // The field is cleared, so the next acquire builds a fresh lock.
            wakeLock = null;
        }
    }

    private void acquireWifiLock() {
        // wifiManager is null when the device offers no Wi-Fi service; in that case no lock is
        // created.
        if (wifiLock == null && wifiManager != null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiLock");
            wifiLock.setReferenceCounted(false);
        }
        if (wifiLock == null) {
            // no Wi-Fi service on this device
            return;
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
            Logger.logVerbose("WifiLockHelper", "Wifi lock request Success");
        } else {
            Logger.logVerbose("WifiLockHelper", "Wifi lock request already acquired");
        }
    }

    private void releaseWifiLock() {
        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
                Logger.logVerbose("WifiLockHelper", "Wifi lock release Success");
            }
            wifiLock = null;
        } else {
            // Logged when release is requested but no Wi-Fi lock exists.
            Logger.logVerbose("WifiLockHelper", "Wifi lock release Failed, already released");
        }
    }
}
