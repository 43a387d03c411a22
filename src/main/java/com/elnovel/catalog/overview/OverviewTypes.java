package com.elnovel.catalog.overview;

/**
 * Contains types for overviews on the store.
 */
public class OverviewTypes {

  /**
   * Chooses which overview endpoint FetchOverviewTask calls; it is stored in bundles as a
   * Serializable.
   */
  public enum OverviewType {
    SERIES,
    STORYLINE
  }
}
