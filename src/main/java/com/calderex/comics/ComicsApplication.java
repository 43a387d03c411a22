package com.calderex.comics;

import com.elnovel.client.ComicClient;
import com.elnovel.client.push.BasePushClient;
import com.elnovel.client.push.LocalPushClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.purchase.UnpaidBillingProvider;

/**
 * The app's Application: {@link ComicsApp} with its billing and push services, which here are the
 * stand-ins of stubs/billing and stubs/push.
 */
public class ComicsApplication extends ComicsApp {
    @Override
    protected BillingProvider createPurchaseHandler(ComicClient client) {
        return new UnpaidBillingProvider(this, client);
    }

    @Override
    protected BasePushClient createPushManager() {
        return new LocalPushClient(this);
    }
}
