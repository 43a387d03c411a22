/*
 * Defines the `series_summary` table, which holds one row per series id with title, volume
 * details, total comic count and ratings. A single shared instance is created on the first
 * `getInstance` call. It declares no extra indexes or triggers.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class SeriesSummaryTable extends DatabaseTable
{
    private static SeriesSummaryTable instance;
    public static SeriesSummaryTable getInstance()
    {
        if(instance == null)
            instance = new SeriesSummaryTable();
        return instance;
    }

    private SeriesSummaryTable()
    {
        super("series_summary");
    }

    @Override
    protected String getCreateStatement()
    {
        // series_id is the primary key. title and total_comics must be supplied, and volume fields
        // and ratings may be NULL.
        return  "CREATE TABLE series_summary ("
                + "series_id TEXT NOT NULL PRIMARY KEY,"
                + "title TEXT NOT NULL,"
                + "volume_number TEXT,"
                + "volume_title TEXT,"
                + "collation_letter TEXT,"
                + "total_comics INTEGER NOT NULL,"
                + "star_rating INTEGER,"
                + "star_rating_count INTEGER"
                + ");";
    }

    @Override
    protected String[] getIndexStatements()
    {
        return null;
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }
}
