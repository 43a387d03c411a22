/*
 * Starts the HockeyApp SDK for an activity by passing the activity, an app id read from string
 * resources, and an anonymous c_2 callback to b_2.a. An id equal to "stub" stops setup with a
 * RuntimeException. The callback's overrides return fixed booleans, post result toasts on the UI
 * thread, and build a text block from the app name, the device identifier and Logger's buffer.
 */
package com.elnovel.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;

import net.hockeyapp.android.b_2;
import net.hockeyapp.android.c_2;

/**
 * Helper class for integrating uses of the HockeyApp SDK.
 */
public class HockeyAppUtil {

    private static String getHockeyAppId(Context context) {
        return context.getString(R.string.app_config_hockeyapp_id);
    }

    public static void initCrashReporting(final Activity activity) {
        final String hockeyAppId = getHockeyAppId(activity);
        // The literal "stub" marks an unset resource; it is logged and then thrown, so the call
        // fails instead of registering with a placeholder id.
        if ("stub".equals(hockeyAppId)) {
            Logger.logDebug("HockeyAppUtil", "hockey app id is not set");
            throw new RuntimeException("hockey app id is not set");
        }
        b_2.a(activity, hockeyAppId, new c_2() {

            @Override
            public boolean b() {
                return true;
            }

            @Override
            public void d() {
                // Posting through runOnUiThread lets these overrides show a toast whatever thread
                // invokes them; the success and failure toasts differ only in their string
                // resource.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, activity.getString(R.string.hockey_app_crash_data_sent), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void c() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, activity.getString(R.string.hockey_app_crash_data_send_fail), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public String g() {
                final String lineSeparator = System.getProperty("line.separator");
                // Each part is followed by the platform line separator: the app name, the device
                // identifier and the "CX Logs : " label, then the current
                // Logger.getStringBuilder() contents.
                return "Device Info: " + ComicsApp.getAppName() + lineSeparator + DeviceUtils.getDeviceIdentifier() + lineSeparator + "CX Logs : " + lineSeparator + Logger.getStringBuilder();
            }

            @Override
            public String f() {
                return super.f();
            }

            @Override
            public boolean e() {
                return true;
            }

            @Override
            public boolean a() {
                return false;
            }
        });
    }

}
