package com.elnovel.purchase;

import android.support.annotation.Nullable;

/**
 * Purchase states of a comic, each with a priority.
 */
public enum PurchaseState {
    /** Comic is available for purchase. */
    AVAILABLE_FOR_PURCHASE(0),

    /** Comic is borrowed. */
    BORROWED(0),

    /** Comic has been added to the cart. */
    CART_ADDED(1),

    /** Purchase is pending for the comic, but the purchase hasn't completed yet. */
    PURCHASE_PENDING(2),

    /** Comic is available for download. */
    AVAILABLE_FOR_DOWNLOAD(3),

    /** Comic is queued for or in the middle of downloading. */
    DOWNLOAD_PENDING(4),

    /** Comic is downloaded and available. */
    DOWNLOADED(5);

    PurchaseState(int priority) { this.priority = priority; }

    /**
     * The comparison is strictly greater, so equal priorities never supersede each other.
     * AVAILABLE_FOR_PURCHASE and BORROWED both have priority 0. A null other is superseded by any
     * state.
     */
    public boolean supersedes(@Nullable PurchaseState other) {
        return other == null || priority > other.priority;
    }

    private final int priority;
}
