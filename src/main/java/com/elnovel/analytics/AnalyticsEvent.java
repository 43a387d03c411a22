package com.elnovel.analytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: a name and its attributes, kept in the order they were put.
 */
public class AnalyticsEvent {
  private final String name;
  private final Map<String, String> attributes;

  AnalyticsEvent(String name, Map<String, String> attributes) {
    this.name = name;
    this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
  }

  public String getName() {
    return name;
  }

  public Map<String, String> getAttributes() {
    return attributes;
  }

  /**
   * Collects the attributes of one event. The put and add forms are the names the callers use
   * for the same thing; booleans are stored as "true" or "false".
   */
  public static class Builder {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public Builder(String name) {
      this.name = name;
    }

    public Builder put(String key, String value) {
      attributes.put(key, value);
      return this;
    }

    public Builder put(String key, boolean value) {
      return put(key, String.valueOf(value));
    }

    public Builder putString(String key, String value) {
      return put(key, value);
    }

    public Builder putBoolean(String key, boolean value) {
      return put(key, value);
    }

    public Builder addAttribute(String key, String value) {
      return put(key, value);
    }

    public Builder addAttribute(String key, boolean value) {
      return put(key, value);
    }

    public Builder addParam(String key, String value) {
      return put(key, value);
    }

    public AnalyticsEvent build() {
      return new AnalyticsEvent(name, attributes);
    }
  }
}
