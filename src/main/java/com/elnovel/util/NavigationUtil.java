package com.elnovel.util;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.google.common.base.Preconditions;

/**
 * Helper class for interacting with the navigation hierarchy.
 */
public class NavigationUtil {

    public static void navigateUp(Activity activity) {
        navigateUpWithExtras(activity, null /* bundle */);
    }

    /**
     * Navigates to the parent activity declared for activity. bundle's extras are copied onto the
     * up intent first, so they reach the parent on every path. activity must not be null; bundle
     * may be.
     */
    public static void navigateUpWithExtras(Activity activity, Bundle bundle) {
        Preconditions.checkNotNull(activity, "Cannot perform up navigation for a null activity.");
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            if (bundle != null) {
                upIntent.putExtras(bundle);
            }
            // True when the parent does not belong to this task, such as when opened from another
            // app. In that case a back stack is synthesized.
            if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
                // When implementing the Up navigation, have the launched activity
                // combine new task and task stack by synthesizing a back stack for
                // your current app
                TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                if (BuildUtil.isSdkAtLeast(16)) {
                    // Configure Up for JellyBean.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(upIntent);
                    activity.finish();
                } else {
                    // Configure Up for pre-JellyBean
                    NavUtils.navigateUpTo(activity, upIntent);
                }
            }
        } else {
            // No parent is declared, so closing this activity is the only up action left.
            activity.finish();
        }
    }

}
