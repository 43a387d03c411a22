package com.elnovel.list;

/**
 * The direction of a sort.
 */
public enum SortOrder {
  ASCENDING,
  DESCENDING
}
