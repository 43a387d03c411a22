/*
 * Declares the comic_genres link table, which pairs comic IDs with genre IDs, and returns a lazily
 * created singleton. ComicTable's delete trigger removes a comic's rows here.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of genres for a comic.
 */
public class ComicGenreTable extends DatabaseTable {
    private static ComicGenreTable instance;

    private ComicGenreTable() {
        super("comic_genres");
    }

    @Override
    protected String getCreateStatement() {
        return "CREATE TABLE comic_genres (comic_id INTEGER,genre_id INTEGER);";
    }

    @Override
    protected String[] getIndexStatements() {
        // Each column gets its own index for lookups in either direction. The unique index over
        // both rejects a repeated pair, such as comic 5 with genre 2 stored twice.
        return new String[] { 
                createIndexStatement("comic_id"),
                createIndexStatement("genre_id"),
                createUniqueIndexStatement("comic_id", "genre_id") };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
    
    /**
     * @return the singleton instance of this table.
     */
    public static ComicGenreTable getCopyTableName() {
        if (instance == null) {
            instance = new ComicGenreTable();
        }
        return instance;
    }
}
