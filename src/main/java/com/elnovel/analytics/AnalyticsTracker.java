package com.elnovel.analytics;

/**
 * Receives the app's analytics events. ComicsApp picks the implementation: {@link LocalLogTracker}
 * without a Localytics key, {@link LocalyticsTracker} with one.
 */
public interface AnalyticsTracker {
  void track(AnalyticsEvent event);

  /** The same as {@link #track}, under the name some callers use. */
  default void trackEvent(AnalyticsEvent event) {
    track(event);
  }

  /** The same as {@link #track}, under the name some callers use. */
  default void logEvent(AnalyticsEvent event) {
    track(event);
  }
}
