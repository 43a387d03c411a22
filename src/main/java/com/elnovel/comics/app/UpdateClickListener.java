package com.elnovel.comics.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnovel.bookstore.BookUpdate;
import com.elnovel.client.account.Account2;
import com.elnovel.purchase.PurchaseManager;

import java.util.List;

/**
 * Downloads the newer versions of the account's books, replacing the ones on the device.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {

    private final PurchaseManager manager;
    private final List updates;

    /**
     * @param activity Not needed: the downloads run in the app.
     * @param account The account the updates are for, which the download manager fetches as.
     */
    UpdateClickListener(Activity activity, PurchaseManager manager, List updates,
            Account2 account) {
        this.manager = manager;
        this.updates = updates;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (Object update : updates) {
            manager.getDownloadManager().startDownload(((BookUpdate) update).getComicId(), true,
                    false);
        }
    }
}
