package com.elnovel.catalog.merchandising;

/**
 * Promotional badge for a book, if applicable.
 */
public enum MerchandisingBadge {
  /**
   * Which badge applies is decided by badgeFor, not by the order of these constants.
   */
  CU_READ_FOR_FREE_ENTICE,
  CU_A_LA_CARTE_DISCOUNT_ENTICE,
  CU_INCLUDES_A_LA_CARTE_DISCOUNT,
}
