package com.elnovel.purchase;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.MerchantAccount;

/**
 * Stand-in for Google Play billing, which can't be had here. It answers unpaid: billing is never
 * available, no product has a price and every purchase ends cancelled, so the app shows its own
 * no-billing message. It holds no key and no account, and grants nothing.
 */
public class UnpaidBillingProvider extends BillingProvider {
    public UnpaidBillingProvider(Context context, ComicClient client) {
        super(context, client);
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isMerchantAvailable() {
        return false;
    }

    /** Connecting ends at once, with billing still unavailable. */
    @Override
    public void connect(CompletionCallback callback) {
        callback.onDone();
    }

    @Override
    public void dispose() {
    }

    @Override
    public String getMerchantId() {
        return "google";
    }

    @Override
    public PurchaseTransaction startPurchase(@NonNull String sku, @Nullable String devPayload,
            Account iconAccount, Account2 deviceAccount) {
        return new PurchaseTransaction(PurchaseTransaction.TransactionState.CANCELLED,
                new MerchantAccount(MerchantAccount.MerchantType.GOOGLE, ""), sku, null, null, null,
                devPayload, new PurchaseTransaction.ResponseDetails(null, null, "unpaid"), false);
    }

    @Override
    public void sendPurchaseRequest(Context context, String packageName, String iconId,
            String productId, String developerPayload, Account iconAccount,
            Account2 deviceAccount) {
        notifyTransaction(startPurchase(productId, developerPayload, iconAccount, deviceAccount),
                iconAccount, deviceAccount, null);
        notifyFailure(productId, "unpaid");
    }

    @Override
    public Account getDeviceAccount() {
        return null;
    }

    @Override
    public String getPriceFor(String productId) {
        return null;
    }

    @Override
    public boolean hasAccount() {
        return false;
    }

    @Override
    public void setActivity(Activity activity) {
    }
}
