/*
 * Holds the values of one purchase row, derived from an account, a comic id and an optional
 * transaction. State and merchant type are kept as strings of their numeric values.
 */
package com.elnovel.database.tables;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.client.account.Account;
import com.elnovel.purchase.AssociationState;
import com.elnovel.purchase.PurchaseTransaction;

public class PurchaseRecord
{
    public final String accountId;
    public final String comicVid;
    final String state;
    final boolean archived;
    final String merchantType;
    public final long timestamp;
    public final String asin;
    final boolean borrowed;

    /**
     * account must be non-null because its username and merchant type are read directly. A null
     * state becomes `NOT_ASSOCIATED`'s value. Without a transaction, timestamp is the current time
     * in milliseconds. asin is the transaction's receipt id, or "" when there is no transaction or
     * its receipt id is empty.
     */
    public PurchaseRecord(Account account, String comicVid, boolean archived, AssociationState state, @Nullable PurchaseTransaction transaction, boolean borrowed)
    {
        if(state != null)
            this.state = String.valueOf(state.getValue());
        else
            this.state = String.valueOf(AssociationState.NOT_ASSOCIATED.getValue());

        this.merchantType = String.valueOf(account.getMerchantAccount().getType().getValue());
        this.accountId = account.getUsername();
        this.comicVid = comicVid;
        this.timestamp = transaction != null ? transaction.getSequence() : System.currentTimeMillis();
        this.archived = archived;
        this.asin = transaction != null && !TextUtils.isEmpty(transaction.getReceiptId()) ? transaction.getReceiptId() : "";
        this.borrowed = borrowed;
    }
}
