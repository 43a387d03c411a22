package com.elnovel.purchase;

import android.support.annotation.Nullable;

/**
 * Interface for callbacks for purchase transactions.
 */
public interface PurchaseResultListener {
    /**
     * Called if a transaction was successfully processed.
     *
     * @param iconId IconId of the product that was purchased.
     * @param orderId Associated order ID for the transaction.
     */
    void onSuccess(String iconId, String orderId);

    /**
     * Called if a transaction failed due to an error.
     *
     * @param iconId IconId of the product that was purchased.
     * @param code Error code describing the failure reason for the transaction,
     *         if any.
     */
    void onFailure(String iconId, @Nullable String code);
}
