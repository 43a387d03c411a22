/*
 * Gathers, on a background thread, the flags a product screen needs for one catalog item under the
 * active account: whether it is restricted, has a download task, has a pending purchase, is in the
 * library, is covered by an unlimited subscription, and its merchandising item. Params supplies
 * the context and item, and every result is frozen into an immutable State. When the unlimited
 * visibility resource flag is off, the library and unlimited flags are forced to false without
 * being queried. Any exception is logged and makes the result null, so callers must handle a null
 * State.
 */
package com.elnovel.account.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.merchandising.MerchandisingItem;
import com.elnovel.catalog.merchandising.MerchandisingManager;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.catalog.CatalogItem;
import com.elnovel.client.catalog.Issue;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.purchase.PurchaseState;
import com.elnovel.util.Logger;

/**
 * Task used to determine the purchase, unlimited and catalog state
 * of a given product for the active account. Returns null on errors.
 */
public class DetermineCUStateTask extends BaseAsyncTask<DetermineCUStateTask.Params, Void, DetermineCUStateTask.State> {

    private static final String TAG = "DetermineCUStateTask";

    /**
     * Immutable snapshot built once per run; catalogState is the merchandising item for the
     * product.
     */
    public static class State {
        public final String productId;
        public final boolean inLibrary;
        public final boolean unlimited;
        public final boolean purchasePending;
        public final boolean unlimitedOwned;
        public final boolean restricted;
        public final boolean availableForPurchase;
        public final boolean unlimitedVisible;
        public final MerchandisingItem catalogState;

        public State(final String productId, boolean inLibrary, boolean unlimited, boolean
                purchasePending, boolean unlimitedOwned, boolean restricted,
                boolean availableForPurchase, boolean unlimitedVisible, @NonNull MerchandisingItem
                catalogState) {
            this.productId = productId;
            this.inLibrary = inLibrary;
            this.unlimited = unlimited;
            this.purchasePending = purchasePending;
            this.unlimitedOwned = unlimitedOwned;
            this.restricted = restricted;
            this.availableForPurchase = availableForPurchase;
            this.unlimitedVisible = unlimitedVisible;
            this.catalogState = catalogState;
        }
    }

    public static class Params {
        private final Context context;
        private final CatalogItem issueSource;

        public Params(Context context, CatalogItem issueSource) {
            this.context = context;
            this.issueSource = issueSource;
        }
    }

    @Override
    protected State doInBackground(Params... args) {
        try {
            Params params = args[0];

            ComicsApp app = (ComicsApp) params.context.getApplicationContext();

            final String productId = params.issueSource.getProductId();

            final PurchaseManager purchaseManager = app.getPurchaseManager();

            final Account2 activeAccount =
                    app.getPurchaseManager().getComicClient().getCurrentUser();

            // activeSandbox checks only that an account is present; without one, unlimitedEnabled
            // and purchasePending are both false and no purchase-state lookup is made.
            boolean activeSandbox = activeAccount != null;
            boolean unlimitedEnabled = activeSandbox && activeAccount.isAmazonAccount();

            CatalogClient catalogClient = new CatalogClient(app);
            boolean restricted = catalogClient.isRestricted(productId);

            // The short-circuit skips the download manager lookup for restricted products, so a
            // restricted product is never reported as available.
            boolean availableForPurchase = !restricted &&
                    purchaseManager.getDownloadManager().getDownloadTask(productId) != null;

            boolean purchasePending = (!activeSandbox) ? false :
                    purchaseManager.getPurchaseState(productId, activeAccount)
                            == PurchaseState.PURCHASE_PENDING;

            boolean unlimitedVisible = params.context.getResources()
                    .getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled);

            MerchandisingManager merchManager = MerchandisingManager.getInstance(params.context);
            MerchandisingItem current;
            // An Issue is unwrapped to its summary; any other source is cast to IssueSummary, and
            // if that cast fails the catch below makes the whole task return null.
            if (params.issueSource instanceof Issue) {
                current = merchManager.buildItem(((Issue)
                        params.issueSource).getIssueSummary());
            } else {
                current = merchManager.buildItem((IssueSummary) params.issueSource);
            }

            // Reads the same flag as unlimitedVisible, here through the application resources;
            // when it is false the library and subscription checks are skipped and inLibrary,
            // unlimited and unlimitedOwned are all false.
            if (!app.getResources().getBoolean(
                    R.bool.app_config_comics_unlimited_visibility_enabled)) {
                return new State(productId, false, false,
                        purchasePending, false, restricted,
                        availableForPurchase, unlimitedVisible, current);
            } else {
                boolean inLibrary = catalogClient.isInLibrary(productId);

                boolean unlimited = false;
                boolean unlimitedOwned = false;
                // For example, a signed-in account whose isAmazonAccount returns false gives
                // unlimitedEnabled false, so unlimited and unlimitedOwned stay false even with the
                // flag on, while inLibrary is still queried.
                if (unlimitedEnabled) {
                    // Assumes an account with unlimited enabled is an AmazonCredentials.
                    // Otherwise the cast throws and the task returns null.
                    AmazonCredentials cred = (AmazonCredentials) activeAccount;
                    unlimited = cred.isSubscribed();
                    unlimitedOwned = purchaseManager.isCuPurchased(productId);
                }
                return new State(productId, inLibrary, unlimited,
                        purchasePending, unlimitedOwned, restricted,
                        availableForPurchase, unlimitedVisible, current);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
            return null;
        }
    }
}
