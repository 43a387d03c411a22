/*
 * Defines the `series_summary_thumbnails` table, which holds one thumbnail record per series id
 * with height, width, URI and a scalable flag. A single shared instance is created on the first
 * `getInstance` call. It adds an index on series_id and declares no triggers.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class SeriesSummaryThumbnailsTable extends DatabaseTable
{
    private static SeriesSummaryThumbnailsTable instance;
    public static SeriesSummaryThumbnailsTable getInstance()
    {
        if(instance == null)
            instance = new SeriesSummaryThumbnailsTable();
        return instance;
    }

    private SeriesSummaryThumbnailsTable()
    {
        super("series_summary_thumbnails");
    }

    @Override
    protected String getCreateStatement()
    {
        // Only series_id is required, and the thumbnail dimensions, URI and is_scalable flag may
        // be NULL.
        return  "CREATE TABLE series_summary_thumbnails ("
                + "series_id TEXT NOT NULL PRIMARY KEY,"
                + "thumbnail_height INTEGER,"
                + "thumbnail_width INTEGER,"
                + "thumbnail_uri TEXT,"
                + "is_scalable INTEGER"
                + ");";
    }

    @Override
    protected String[] getIndexStatements()
    {
        return new String[]{createIndexStatement("series_id")};
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }
}
