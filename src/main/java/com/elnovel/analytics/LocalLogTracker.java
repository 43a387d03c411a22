package com.elnovel.analytics;

import com.elnovel.util.Logger;

/**
 * Writes each event to the app's log instead of sending it anywhere.
 */
public class LocalLogTracker implements AnalyticsTracker {
  @Override
  public void track(AnalyticsEvent event) {
    Logger.logInfo("Analytics", event.getName() + " " + event.getAttributes());
  }
}
