package com.localytics.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Stand-in for the Localytics analytics SDK, which no registry serves: the calls the app makes,
 * sending nothing anywhere.
 */
public final class Localytics {
  private Localytics() {
  }

  public static void integrate(Context context, String appKey) {
  }

  public static void onNewIntent(Activity activity, Intent intent) {
  }

  public static void onActivityPause(Activity activity) {
  }

  public static void onActivityResume(Activity activity) {
  }

  public static void tagEvent(String eventName, Map<String, String> attributes) {
  }

  public static void tagScreen(String screenName) {
  }
}
