/*
 * Declares the comic_recommended_items table, which links a comic to recommended item IDs. It is
 * exposed as a lazily created singleton, and ComicTable's delete trigger clears its rows by
 * comic_id.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of recommended items for a comic.
 */
public class ComicRecommendedItemTable extends DatabaseTable {
    private static ComicRecommendedItemTable instance;

    private ComicRecommendedItemTable() {
        super("comic_recommended_items");
    }

    @Override
    protected String getCreateStatement() {
        return "CREATE TABLE comic_recommended_items (comic_id INTEGER,item_id INTEGER);";
    }

    @Override
    protected String[] getIndexStatements() {
        // Both columns are indexed separately, but nothing enforces uniqueness, so the same comic
        // and item pair can be stored more than once.
        return new String[] { 
                createIndexStatement("comic_id"),
                createIndexStatement("item_id") };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
    
    /**
     * @return the singleton instance of this table.
     */
    public static ComicRecommendedItemTable getCopyTableName() {
        if (instance == null) {
            instance = new ComicRecommendedItemTable();
        }
        return instance;
    }
}
