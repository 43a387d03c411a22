package com.elnovel.util;

import android.os.Build;

/**
 * Helper class for checking information about an Android build's API level.
 */
public class BuildUtil {
    
    /**
     * Returns the API level of the Android instance's current build.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns whether this Android build's API level is at least sdkLevel.
     */
    public static boolean isSdkAtLeast(int sdkLevel) {
        // The comparison is inclusive: the result is true when the running API level equals
        // sdkLevel.
        return Build.VERSION.SDK_INT >= sdkLevel;
    }

}
