/*
 * Declares the publishers table, one row per company and imprint pair with name, icon URL and site
 * URL, and returns a lazily created singleton.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of publishers for a comic.
 */
public class PublisherTable extends DatabaseTable {
    private static PublisherTable instance;

    private PublisherTable() {
        super("publishers");
    }

    @Override
    protected String getCreateStatement() {
        // The composite primary key allows several imprints per company but only one row for each
        // pair. company_name sorts and compares ignoring case.
        return "CREATE TABLE publishers"
                + " (company_id INTEGER,imprint_id INTEGER," + "company_name TEXT COLLATE NOCASE,"
                + "icon_url TEXT,site_url TEXT,"
                + "PRIMARY KEY (company_id, imprint_id));";
    }

    @Override
    protected String[] getIndexStatements() {
        return null;
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }

    /**
     * @return the singleton instance of this table.
     */
    public static PublisherTable getCopyTableName() {
        if (instance == null) {
            instance = new PublisherTable();
        }
        return instance;
    }
}
