package com.elnovel.analytics;

import android.app.Activity;

import com.localytics.android.Localytics;

/**
 * Static analytics calls: screen views go to Localytics, and {@link AnalyticsEvent} builds an
 * event under the name some screens use.
 */
public final class Analytics {
  private Analytics() {
  }

  public static void trackScreen(Activity activity, String screenName) {
    Localytics.tagScreen(screenName);
  }

  /** {@code new Analytics.AnalyticsEvent(name)} is an {@link com.elnovel.analytics.AnalyticsEvent.Builder}. */
  public static class AnalyticsEvent extends com.elnovel.analytics.AnalyticsEvent.Builder {
    public AnalyticsEvent(String name) {
      super(name);
    }
  }
}
