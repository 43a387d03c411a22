/*
 * Declares the page_representations table, where each row describes one stored rendition of a page
 * by width, height, type and digests. The table is exposed as a lazily created singleton.
 */
package com.elnovel.books.database;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of downloaded representations for a downloaded page.
 */
public class PageRepresentationTable extends DatabaseTable {
    private static PageRepresentationTable instance;

    private PageRepresentationTable() {
        super("page_representations");
    }

    /**
     * @return the singleton instance of this table.
     */
    public static PageRepresentationTable getInstance() {
        if (instance == null) {
            instance = new PageRepresentationTable();
        }
        return instance;
    }

    @Override
    protected String getCreateStatement() {
        // UNIQUE (page_row_id,type) allows one row per type per page, so storing a second
        // rendition of type 1 for page row 7 fails. size and expected_size start at 0 when
        // omitted.
        return "CREATE TABLE page_representations (row_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " page_row_id INTEGER NOT NULL REFERENCES pages(row_id),"
                + " width INTEGER NOT NULL,"
                + " height INTEGER NOT NULL,"
                + " type INTEGER NOT NULL,"
                + " digest TEXT, encrypted_digest TEXT,"
                + " size INTEGER DEFAULT 0 NOT NULL,"
                + " expected_size INTEGER DEFAULT 0 NOT NULL,"
                + " UNIQUE (page_row_id,type)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements() {
        // The index covers the same column pair as the unique constraint, in the same order.
        return new String[] {
                createIndexStatement("page_row_id", "type")
        };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
}
