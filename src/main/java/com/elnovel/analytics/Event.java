package com.elnovel.analytics;

/**
 * The event builder under the names some screens use: {@code Event.Builder} and
 * {@code Event.AnalyticsEvent} are each an {@link com.elnovel.analytics.AnalyticsEvent.Builder}.
 */
public final class Event {
  private Event() {
  }

  public static class Builder extends com.elnovel.analytics.AnalyticsEvent.Builder {
    public Builder(String name) {
      super(name);
    }
  }

  public static class AnalyticsEvent extends com.elnovel.analytics.AnalyticsEvent.Builder {
    public AnalyticsEvent(String name) {
      super(name);
    }
  }
}
