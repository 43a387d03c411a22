/*
 * Defines the schema of the books table through the DatabaseTable hooks: a CREATE statement, one
 * index on book_id and no triggers. getInstance hands out a single lazily created instance.
 */
package com.elnovel.books.database;

import com.elnovel.database.DatabaseTable;

/**
 * Database table for downloaded books.
 */
public class BookTable extends DatabaseTable {
    private static BookTable instance;

    private BookTable() {
        super("books");
    }

    @Override
    protected String getCreateStatement() {
        // CHECK clauses limit the boolean columns to 0 or 1, while hd_format has three values (-1,
        // 0 or 1) and is -1 when none is given. An insert with right_to_left = 2, or a second row
        // with an existing book_id, is rejected.
        return "CREATE TABLE books (row_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " book_id TEXT UNIQUE NOT NULL, version TEXT NOT NULL, next_in_series TEXT,"
                + " bg_color INTEGER, mask_color INTEGER,"
                + " right_to_left BOOLEAN NOT NULL CHECK (right_to_left == 0 OR right_to_left == 1),"
                + " force_guided BOOLEAN NOT NULL CHECK (force_guided == 0 OR force_guided == 1),"
                + " manga_format BOOLEAN DEFAULT 0 NOT NULL"
                + " CHECK (manga_format == 0 OR manga_format == 1),"
                + " hd_format INTEGER DEFAULT -1 NOT NULL"
                + " CHECK (hd_format == 0 OR hd_format == 1 OR hd_format == -1),"
                + " has_shown_rtl BOOLEAN DEFAULT 0 NOT NULL"
                + " CHECK (has_shown_rtl == 0 OR has_shown_rtl == 1)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements() {
        return new String[] {
                createIndexStatement("book_id")
        };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }

    /**
     * @return the singleton instance of this table.
     */
    public static BookTable getInstance() {
        if (instance == null) {
            instance = new BookTable();
        }
        return instance;
    }
}
