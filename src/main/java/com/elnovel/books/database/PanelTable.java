/*
 * Declares the panels table, which holds the numbered panels of a page with an optional mask color
 * and a required rectangle of four REAL coordinates. One lazily built instance is shared.
 */
package com.elnovel.books.database;

import com.elnovel.database.DatabaseTable;

/**
 * Database table for panel entries associated with a page.
 */
public class PanelTable extends DatabaseTable {
    private static PanelTable instance;

    private PanelTable() {
        super("panels");
    }

    /**
     * @return the singleton instance of this table.
     */
    public static PanelTable getInstance() {
        if (instance == null) {
            instance = new PanelTable();
        }
        return instance;
    }

    @Override
    protected String getCreateStatement() {
        // page_row_id refers to pages.row_id, and UNIQUE(page_row_id,panel_number) keeps panel
        // numbers distinct within a page. All four transform values must be present on insert.
        return "CREATE TABLE panels (row_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " page_row_id INTEGER NOT NULL REFERENCES pages(row_id),"
                + " panel_number INTEGER NOT NULL, mask_color INTEGER,"
                + " transform_x1 REAL NOT NULL, transform_y1 REAL NOT NULL,"
                + " transform_x2 REAL NOT NULL, transform_y2 REAL NOT NULL,"
                + " UNIQUE(page_row_id,panel_number)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements() {
        return new String[] {
                createIndexStatement("page_row_id", "panel_number")
        };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
}
