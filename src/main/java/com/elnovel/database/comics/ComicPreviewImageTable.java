/*
 * Declares the comic_preview_images table of image URLs per comic and shares one lazily created
 * instance. ComicTable's delete trigger removes its rows.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of comic preview images.
 */
public class ComicPreviewImageTable extends DatabaseTable {
    private static ComicPreviewImageTable instance;

    private ComicPreviewImageTable() {
        super("comic_preview_images");
    }

    @Override
    protected String getCreateStatement() {
        return "CREATE TABLE comic_preview_images (comic_id INTEGER,image_url TEXT);";
    }

    @Override
    protected String[] getIndexStatements() {
        // The index on comic_id is not unique, so a comic may have any number of preview URLs,
        // repeats included.
        return new String[] { createIndexStatement("comic_id") };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }
    
    /**
     * @return the singleton instance of this table.
     */
    public static ComicPreviewImageTable getCopyTableName() {
        if (instance == null) {
            instance = new ComicPreviewImageTable();
        }
        return instance;
    }
}
