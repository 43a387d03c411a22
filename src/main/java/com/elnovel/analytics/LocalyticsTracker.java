package com.elnovel.analytics;

import android.content.Context;

import com.localytics.android.Localytics;

/**
 * Hands each event on to the Localytics SDK, which ComicsApp integrates with the same key.
 */
public class LocalyticsTracker implements AnalyticsTracker {
  public LocalyticsTracker(Context context, String key) {
  }

  @Override
  public void track(AnalyticsEvent event) {
    Localytics.tagEvent(event.getName(), event.getAttributes());
  }
}
