package com.elnovel.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.MerchantAccount;

import java.util.UUID;

/**
 * Stand-in for Google Play billing, which can't be had here. It connects and is ready, and names
 * the device's account by an id that it makes once for this app install and keeps; but it answers
 * unpaid: no product has a price, every purchase ends cancelled, a restore finds nothing. It holds
 * no key and grants nothing.
 */
public class UnpaidBillingProvider extends BillingProvider {
    private final Account deviceAccount;

    public UnpaidBillingProvider(Context context, ComicClient client) {
        super(context, client);
        SharedPreferences service = context.getSharedPreferences("unpaid_billing", 0);
        String id = service.getString("device_account", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            service.edit().putString("device_account", id).apply();
        }
        deviceAccount = new Account(new MerchantAccount(MerchantAccount.MerchantType.GOOGLE, id), null);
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
        return true;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isMerchantAvailable() {
        return false;
    }

    /** Connecting ends at once; there is nothing to restore. */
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
        return deviceAccount;
    }

    @Override
    public String getPriceFor(String productId) {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {
    }
}
