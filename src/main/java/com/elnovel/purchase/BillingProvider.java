package com.elnovel.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;

import java.util.List;

import purchase.PurchaseHandler;

/**
 * Base class for any implementation of a platform-specific mechanism for
 * purchasing goods through a merchant service provider.
 */
public abstract class BillingProvider implements PurchaseHandler {
    /** Interface for listeners for a {@link BillingProvider}'s readiness. */
    public interface AvailabilityListener {
        /**
         * Called when a {@link BillingProvider}'s availability has changed.
         *
         * @param ready {@code true} if the {@link BillingProvider} is ready for
         *      use; {@code false} if the {@link BillingProvider} can no longer
         *      be used.
         */
        void onAvailabilityChanged(boolean ready);
    }

    /** Interface for internal listeners for purchase callbacks. */
    protected interface PurchaseCallback {
        /** Processes a purchase transaction. */
        void onTransaction(PurchaseTransaction transaction, Account account,
                Account2 deviceAccount, String signatureToken);

        /** Processes a list of purchase transactions. */
        void onTransactions(List<PurchaseTransaction> transactions,
                Account account, Account2 deviceAccount, String signatureToken);
    }

    /**
     * Interface for a callback to perform when the provider has completed
     * connecting.
     */
    public interface CompletionCallback {
        /**
         * Callback for the completion of the connection process.
         */
        void onDone();
    }

    /** Checks to see whether or not the current device supports billing by
     * checking to see whether or not the device has the necessary component.
     */
    public static boolean isBillingServiceAvailable(Context context) {
        // True only if some service answers the billing bind action inside the Google Play
        // package. On a device without that package, the query resolves nothing.
        PackageManager packageManager = context.getPackageManager();
        Intent marketBillingIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");

        // Restrict the intent to the Google Play service.
        marketBillingIntent.setPackage("com.android.vending");

        List<ResolveInfo> List =
                packageManager.queryIntentServices(marketBillingIntent, 0);

        return List != null && !List.isEmpty();
    }

    protected final Context context;
    protected final ComicClient billingClient;
    /**
     * The registries are crossed by name. accountListeners holds AvailabilityListener,
     * purchaseListeners holds PurchaseResultListener, and resultListeners holds PurchaseCallback.
     */
    private final ListenerRegistry<AvailabilityListener> accountListeners;
    private final ListenerRegistry<PurchaseResultListener> purchaseListeners;
    private final ListenerRegistry<PurchaseCallback> resultListeners;

    public BillingProvider(Context context, ComicClient billingClient) {
        this.context = context;
        this.billingClient = billingClient;
        accountListeners = new ListenerRegistry<>();
        purchaseListeners = new ListenerRegistry<>();
        resultListeners = new ListenerRegistry<>();
    }

    public abstract void initialize(Context context);

    public abstract boolean isSupported();
    public abstract boolean isReady();
    public abstract boolean isConnected();
    public abstract boolean isMerchantAvailable();

    /** Called to connect to the merchant billing service. */
    public abstract void connect(final CompletionCallback callback);

    /** Closes the connection to the merchant billing service and cleans up. */
    public abstract void dispose();

    /** @return The associated merchant ID. */
    public abstract String getMerchantId();

    /** Starts a purchase of the item with the specified SKU. */
    public abstract PurchaseTransaction startPurchase(
            @NonNull String sku,
            @Nullable String devPayload,
            final Account iconAccount,
            final Account2 deviceAccount);

    public abstract void sendPurchaseRequest(final Context context,
            final String packageName,
            final String iconId,
            final String productId,
            final String developerPayload,
            final Account iconAcount,
            final Account2 deviceAccount);

    /**
     * Starts buying the SKU for the signed-in user from the activity (the app's purchase
     * activity); the outcome reaches the purchase listeners. Without billing or a signed-in user
     * the purchase fails at once.
     */
    @Override
    public void startPurchase(Activity activity, String sku) {
        Account2 user = billingClient.getCurrentUser();
        if (isReady() && user != null) {
            sendPurchaseRequest(activity, activity.getPackageName(), null, sku, null, user, user);
        } else {
            notifyFailure(sku, null);
        }
    }

    /** @return The active device account, if available. */
    public abstract Account getDeviceAccount();

    /** @return The purchase cost of the given product ID. */
    public abstract String getPriceFor(String productId);

    /**
     * Subclasses may override this to indicate that purchase restoration is
     * supported for the specific provider. By default, this returns
     * {@code false}.
     *
     * @return {@code true} if purchase restoration is supported; {@code false}
     * otherwise.
     */
    public boolean supportsRestore() { return false; }

    /** A hook for subclasses; does nothing by default. */
    public void onReady() {
    }

    /** @return Whether the provider is ready and knows the device's account. */
    public boolean hasAccount() {
        return isReady() && getDeviceAccount() != null;
    }

    /**
     * Hands the resumed activity to the provider, or null when it pauses; a hook for providers
     * whose purchase flow needs an activity. Does nothing by default.
     */
    public void setActivity(@Nullable Activity activity) {
    }

    /** Adds an account availability listener. */
    public void addAccountListener(AvailabilityListener listener,
            Dispatcher dispatcher) {
        accountListeners.register(listener, dispatcher);
    }

    /** Adds a new purchase result listener. */
    public void addResultListener(PurchaseResultListener listener,
            Dispatcher dispatcher) {
        // Result listeners land in purchaseListeners and receive notifySuccess and notifyFailure.
        purchaseListeners.register(listener, dispatcher);
    }

    /** Adds a new purchase callback listener. */
    public void addPurchaseListener(PurchaseCallback listener,
            Dispatcher dispatcher) {
        // Purchase callbacks land in resultListeners and receive notifyTransaction and
        // notifyTransactions.
        resultListeners.register(listener, dispatcher);
    }

    /** Removes an account availability listener. */
    public void removeAccountListener(AvailabilityListener listener) {
        accountListeners.unregister(listener);
    }

    /** Removes a previously registered purchase result listener. */
    public void removeResultListener(PurchaseResultListener listener) {
        purchaseListeners.unregister(listener);
    }

    /**
     * Registered listeners are reached through their own dispatchers first. Then a local broadcast
     * goes out synchronously, so local receivers have run on this thread before the method
     * returns.
     */
    protected void notifyAvailabilityChanged(final boolean isAvailable,
            final String deviceAccountId) {
        accountListeners.dispatch(new ListenerRegistry.Consumer<AvailabilityListener>(){
            @Override
            public void accept(AvailabilityListener input) {
                input.onAvailabilityChanged(isAvailable);
            }
        });

        // Receivers must match this action string and the extra keys "deviceAccountId" and
        // "isAvailable" exactly.
        Intent merchantChangeIntent = new Intent(
                "notifyMerchantAvailabilityChanged");
        merchantChangeIntent.putExtra("deviceAccountId",
                deviceAccountId);
        merchantChangeIntent.putExtra("isAvailable",
                isAvailable);

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                merchantChangeIntent);
    }

    /**
     * The SKU and token are passed, in that order, as the listener's two arguments.
     */
    protected void notifySuccess(final String sku, final String token) {
        purchaseListeners.dispatch(new ListenerRegistry.Consumer<PurchaseResultListener>(){
            @Override
            public void accept(PurchaseResultListener input) {
                input.onSuccess(sku, token);
            }
        });
    }

    /**
     * The code may be null when the failure carries no code.
     */
    protected void notifyFailure(final String sku, @Nullable final String code) {
        purchaseListeners.dispatch(new ListenerRegistry.Consumer<PurchaseResultListener>(){
            @Override
            public void accept(PurchaseResultListener input) {
                input.onFailure(sku, code);
            }
        });
    }

    /**
     * A single transaction goes to onTransaction. A batch goes through notifyTransactions to
     * onTransactions, and both reach the same PurchaseCallback registrations.
     */
    protected void notifyTransaction(final PurchaseTransaction transaction,
            final Account account, final Account2 deviceAccount,
            final String signatureToken) {
        resultListeners.dispatch(new ListenerRegistry.Consumer<PurchaseCallback>(){
            @Override
            public void accept(PurchaseCallback input) {
                input.onTransaction(transaction,account, deviceAccount,
                        signatureToken);
            }
        });
    }

    protected void notifyTransactions(final List<PurchaseTransaction> transactions,
            final Account account,
            final Account2 deviceAccount,
            final String signatureToken) {
        resultListeners.dispatch(new ListenerRegistry.Consumer<PurchaseCallback>(){
            @Override
            public void accept(final PurchaseCallback input) {
                input.onTransactions(transactions, account, deviceAccount,
                        signatureToken);
            }
        });
    }
}
