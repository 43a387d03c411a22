package com.elnovel.account.task;

import android.text.TextUtils;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.Account2;
import com.elnovel.purchase.PurchaseManager;

/**
 * Wish List Status Task
 *
 * Query an API endpoint to determine if the user is entitled to an item.
 */
public class EntitlementCheckTask extends BaseAsyncTask<Void, Void, Boolean> {

    /**
     * A callback used to indicate whether or not an item is owned.
     */
    public interface ResultCallback {
        public void onResult(String productId, boolean isOwned);
    }


    private PurchaseManager purchaseManager;
    /** The Api client used to determine entitlement. */
    private ApiClient entitlementClient;
    /** Boolean listener */
    private ResultCallback listener;
    /** The product Id used to determine entitlement. */
    private String productId;

    public EntitlementCheckTask(final PurchaseManager purchaseManager, final ApiClient client,
            final String productId, final int resourceId, final ResultCallback listener) {
        this.purchaseManager = purchaseManager;
        this.entitlementClient = client;
        this.productId = productId;
        this.listener = listener;
    }

    /**
     * Returns true without an account and on any exception, false for an empty product id, and
     * otherwise the server's wish list status.
     */
    @Override
    protected Boolean doInBackground(Void... args) {
        try {
            Account2 activeAccount = purchaseManager.getComicClient().getCurrentUser();
            // Force the wish list status to always show enabled if we do not have an account.
            if (activeAccount == null) {
                return true;
            } else if (!TextUtils.isEmpty(productId) && activeAccount != null) {
                return entitlementClient.getWishListStatus(productId, activeAccount);
            } else {
                return false;
            }
        } catch (Exception e) {
            // fall through and report the item as enabled
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The listener must be non-null. doInBackground never returns null, so unboxing the result
        // is always possible.
        listener.onResult(productId, result);
    }
}
