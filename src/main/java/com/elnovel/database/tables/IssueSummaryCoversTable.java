/*
 * Defines the `issue_summary_covers` table, which holds one cover record per issue id: height,
 * width, URI and a scalable flag. A single shared instance is created on the first `getInstance`
 * call. It adds an index on issue_id and declares no triggers.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class IssueSummaryCoversTable extends DatabaseTable
{
    private static IssueSummaryCoversTable instance;
    public static IssueSummaryCoversTable getInstance()
    {
        if(instance == null)
            instance = new IssueSummaryCoversTable();
        return instance;
    }

    private IssueSummaryCoversTable()
    {
        super("issue_summary_covers");
    }

    @Override
    protected String getCreateStatement()
    {
        // Only issue_id is required. Dimensions, URI and the flag may be NULL, and
        // cover_is_scalable is an INTEGER used as a flag.
        return  "CREATE TABLE issue_summary_covers ("+
                "issue_id TEXT NOT NULL PRIMARY KEY," +
                "cover_height INTEGER," +
                "cover_width INTEGER," +
                "cover_uri TEXT," +
                "cover_is_scalable INTEGER" +
                ");";
    }

    @Override
    protected String[] getIndexStatements()
    {
        return new String[]{createIndexStatement("issue_id")};
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }
}
