/*
 * Declares the comic_creators link table between comics and creators, with name, role and list
 * position, and returns one shared instance from getCopyTableName. ComicTable's delete trigger
 * clears its rows by comic_id.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of the creators for a comic.
 */
public class ComicCreatorTable extends DatabaseTable {
    private static ComicCreatorTable instance;

    private ComicCreatorTable() {
        super("comic_creators");
    }

    @Override
    protected String getCreateStatement() {
        // full_name uses COLLATE NOCASE, so comparisons and sorts on it ignore case; no column is
        // NOT NULL.
        return "CREATE TABLE comic_creators (comic_id INTEGER,creator_id INTEGER,"
                + "full_name TEXT COLLATE NOCASE,role_id INTEGER,list_position INTEGER);";
    }

    @Override
    protected String[] getIndexStatements() {
        // The unique index on (comic_id, creator_id) lets a creator appear once per comic,
        // whatever role_id holds.
        return new String[] { 
                createIndexStatement("comic_id"), 
                createIndexStatement("creator_id"), 
                createIndexStatement("list_position"),
                createUniqueIndexStatement("comic_id", "creator_id") };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
    
    /**
     * @return the singleton instance of this table.
     */
    public static ComicCreatorTable getCopyTableName() {
        if (instance == null) {
            instance = new ComicCreatorTable();
        }
        return instance;
    }
}
