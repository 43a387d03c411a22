/*
 * Defines the `pending_transaction` table, which records purchase transactions per merchant and
 * account. Each row carries its state, item, prices, transaction data, signature, receipt and a
 * retry counter. A single shared instance is created on the first `getInstance` call. It declares
 * no extra indexes or triggers.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class PendingTransactionTable extends DatabaseTable
{
    private static PendingTransactionTable instance;

    private PendingTransactionTable()
    {
        super("pending_transaction");
    }

    @Override
    protected String getCreateStatement()
    {
        // The composite primary key (merchant_type, account_id, transaction_state,
        // transaction_data) lets the same transaction data exist once per state. request_date
        // defaults to the current Unix time in seconds through strftime('%s','now'). attempts
        // starts at 0, and sandbox and complete default to 0 and are checked to be 0 or 1.
        return  "CREATE TABLE pending_transaction ("
                + "merchant_type INTEGER NOT NULL,"
                + "account_id TEXT NOT NULL,"
                + "transaction_state INTEGER NOT NULL,"
                + "comic_vid TEXT,"
                + "sku TEXT,"
                + "list_price_in_cents INTEGER,"
                + "sale_price_in_cents INTEGER,"
                + "localized_sale_price TEXT,"
                + "transaction_data TEXT,"
                + "signature TEXT,"
                + "receipt TEXT,"
                + "sandbox BOOLEAN DEFAULT 0 NOT NULL CHECK (sandbox == 0 OR sandbox == 1),"
                + "attempts INTEGER DEFAULT 0 NOT NULL,"
                + "complete BOOLEAN DEFAULT 0 NOT NULL CHECK (complete == 0 OR complete == 1), "
                + "request_date DATETIME NOT NULL DEFAULT (strftime('%s','now')), "
                + "PRIMARY KEY (merchant_type,account_id,transaction_state,transaction_data)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements()
    {
        return null;
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }

    public static PendingTransactionTable getInstance()
    {
        if(instance == null)
            instance = new PendingTransactionTable();
        return instance;
    }
}
