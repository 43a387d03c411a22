/*
 * Defines the `purchase` table, which records each comic owned or borrowed by an account under a
 * merchant type. A single shared instance is created on the first `getInstance` call. MetaDatabase
 * attaches this table's database and filters it by account_id and archived = 0.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class PurchaseTable extends DatabaseTable
{
    private static PurchaseTable instance;

    private PurchaseTable()
    {
        super("purchase");
    }

    public static PurchaseTable getInstance()
    {
        if(instance == null)
            instance = new PurchaseTable();
        return instance;
    }

    @Override
    protected String getCreateStatement()
    {
        // The primary key (merchant_type, account_id, comic_vid) allows one row per comic per
        // account and merchant. archived defaults to 0, and is_borrowed defaults to 0 and is
        // checked to be 0 or 1.
        return  "CREATE TABLE purchase ("
                + "merchant_type INTEGER NOT NULL,"
                + "account_id TEXT NOT NULL,"
                + "comic_vid TEXT NOT NULL,"
                + "state INTEGER NOT NULL,"
                + " timestamp INTEGER NOT NULL,"
                + " archived INTEGER NOT NULL DEFAULT 0,"
                + " purchase_token BLOB,"
                + " asin TEXT,"
                + " is_borrowed BOOLEAN NOT NULL DEFAULT 0 CHECK "
                + "(is_borrowed == 0 OR is_borrowed== 1),"
                + "PRIMARY KEY (merchant_type,account_id,comic_vid)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements()
    {
        // The first index serves lookups by account and state. The second leads with account_id
        // and then timestamp, state and archived.
        return new String[]
        {
                createIndexStatement("account_id", "state"),
                createIndexStatement("account_id", "timestamp", "state", "archived")
        };
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }
}
