package com.elnovel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Utility class for interacting with permissions.
 */
public class PermissionUtil {

    /**
     * Returns whether a permission is granted.
     * @return True if the permission has been granted at the time of method call.
     */
    public static boolean hasPermission(@NonNull Context context,
                                        @NonNull String permission) {
        // Reflects the grant only at call time. The permission can be revoked later, so check
        // again before each use.
        return (ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED);
    }
}
