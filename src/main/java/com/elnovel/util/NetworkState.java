/*
 * Classifies connectivity broadcast intents into CONNECTED, FAILING_OVER or DISCONNECTED, and
 * offers direct ConnectivityManager queries for Wi-Fi and the active network. fromIntent checks
 * the intent extras in a fixed order and calls logNetworkExtras to dump the raw extras whenever it
 * does not return CONNECTED.
 */
package com.elnovel.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public enum NetworkState {
    CONNECTED, FAILING_OVER, DISCONNECTED;

    public static NetworkState fromIntent(Intent intent) {
        NetworkState state = null;
        // The checks run in order: missing network info, then the no-connectivity flag, then
        // isConnected, then the presence of other network info; the first that applies decides the
        // result.
        NetworkInfo ni = intent
                .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (ni == null) {
            Logger.logVerbose("NetworkState", "Returning DISCONNECTED due to null EXTRA_NETWORK_INFO");
            NetworkState.logNetworkExtras(intent);
            state = DISCONNECTED;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            // A true no-connectivity extra wins even when the network info reports a connection,
            // because it is checked before isConnected.
            Logger.logVerbose("NetworkState", "Returning DISCONNECTED due to false from EXTRA_NO_CONNECTIVITY");
            NetworkState.logNetworkExtras(intent);
            state = DISCONNECTED;
        } else if (ni.isConnected()) {
            Logger.logVerbose("NetworkState", "Returning CONNECTED due to isConnected on EXTRA_NETWORK_INFO");
            state = CONNECTED;
        } else {
            NetworkInfo otherNi = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
            // A disconnected network that arrives with other network info is read as a handover in
            // progress, otherwise as a plain disconnect.
            boolean isFailingOver = otherNi != null;
            if (isFailingOver) {
                Logger.logVerbose("NetworkState", "Returning FAILING_OVER due to non-null EXTRA_OTHER_NETWORK_INFO");
                NetworkState.logNetworkExtras(intent);
                state = FAILING_OVER;
            } else {
                Logger.logVerbose("NetworkState",
                        "Returning DISCONNECTED due to null EXTRA_OTHER_NETWORK_INFO and false from isConnected on EXTRA_NETWORK_INFO");
                NetworkState.logNetworkExtras(intent);
                state = DISCONNECTED;
            }
        }
        return state;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without Wi-Fi network info reports false instead of throwing.
        return (wifiInfo != null) ? wifiInfo.isConnected() : false;
    }

    public static void logNetworkExtras(Intent intent) {
        // The defined= parts show whether each boolean extra was present, since getBooleanExtra
        // returns false both when it is absent and when it is set false.
        Logger.logVerbose("NetworkState", "NETWORK_INFO:       "
                + intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
        Logger.logVerbose("NetworkState", "OTHER_NETWORK_INFO: "
                + intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO));
        Logger.logVerbose("NetworkState", "NO_CONNECTIVITY:    "
                + intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                + " (defined=" + intent.hasExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY) + ")");
        Logger.logVerbose("NetworkState", "IS_FAILOVER:        "
                + intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)
                + " (defined=" + intent.hasExtra(ConnectivityManager.EXTRA_IS_FAILOVER) + ")");
    }

    /**
     * Returns whether or not the phone currently has an active data connection
     *
     * No validation is done
     */
    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network yields false; this reads only the current platform state, not the
        // intent-based classification in fromIntent.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
