/*
 * Defines the `comic_sku` table, which maps each comic_vid to exactly one sku, behind a single
 * shared instance created on the first `getInstance` call. It declares no extra indexes or
 * triggers, so both methods return null.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

/**
 * Table for storing comics and skus.
 */
public class ComicSkuTable extends DatabaseTable
{
    private static ComicSkuTable instance;


    private ComicSkuTable()
    {
        super("comic_sku");
    }

    @Override
    protected String getCreateStatement()
    {
        // comic_vid is the primary key, so writing the same comic again would conflict with the
        // existing row.
        return  "CREATE TABLE comic_sku (" +
                "comic_vid TEXT PRIMARY KEY," +
                "sku TEXT NOT NULL" +
                ");";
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

    public static ComicSkuTable getInstance()
    {
        if(instance == null)
            instance = new ComicSkuTable();
        return instance;
    }
}
