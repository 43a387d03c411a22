/*
 * Declares the pages table, which ties numbered pages to a row of the books table, and gives out
 * one shared instance; the class itself is package-private.
 */
package com.elnovel.books.database;

import com.elnovel.database.DatabaseTable;

/**
 * Database table that keeps track of pages for a downloaded book.
 */
class PageTable extends DatabaseTable {
    private static PageTable instance;

    private PageTable() {
        super("pages");
    }

    /**
     * @return the singleton instance of this table.
     */
    public static PageTable getInstance() {
        if (instance == null) {
            instance = new PageTable();
        }
        return instance;
    }

    @Override
    protected String getCreateStatement() {
        // book_row_id points at books.row_id, not at book_id. UNIQUE(book_row_id,page_number)
        // forbids two rows for page 3 of the same book.
        return "CREATE TABLE pages (row_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " book_row_id INTEGER NOT NULL REFERENCES books(row_id),"
                + " page_number INTEGER NOT NULL, bg_color INTEGER,"
                + " mask_color INTEGER, flow INTEGER,"
                + " UNIQUE(book_row_id,page_number)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements() {
        return new String[] {
                createIndexStatement("book_row_id", "page_number")
        };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
}
