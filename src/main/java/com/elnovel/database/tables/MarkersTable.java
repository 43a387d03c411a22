/*
 * Defines the `markers` table, which holds per-account, per-comic entries with page and panel
 * position, type, label, sync state and analytics text. A single shared instance is created on the
 * first `getInstance` call. The creation string also carries `defaultRowSql`, so the table is
 * created together with one seed row of type `BookmarkType.UNREAD`. The index set covers lookups
 * by account and type, comic and type, and comic and timestamp.
 */
package com.elnovel.database.tables;

import com.elnovel.client.bookmarks.BookmarkType;
import com.elnovel.database.DatabaseTable;

public class MarkersTable extends DatabaseTable
{
    private static MarkersTable instance;

    private MarkersTable()
    {
        super("markers");
    }

    public static MarkersTable getInstance()
    {
        if(instance == null)
            instance = new MarkersTable();
        return instance;
    }

    @Override
    protected String getCreateStatement()
    {
        // The returned string is the CREATE statement followed directly by the INSERT in
        // defaultRowSql. syncing and anonymous are constrained to 0 or 1 and default to 0.
        return    "CREATE TABLE markers ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "comic_vid TEXT NOT NULL,"
                + "account TEXT NOT NULL,"
                + "page_number INTEGER,"
                + "panel_number INTEGER,"
                + "timestamp INTEGER,"
                + "type INTEGER NOT NULL,"
                + "label TEXT NOT NULL,"
                + "syncing BOOLEAN NOT NULL DEFAULT 0 CHECK (syncing == 0 OR syncing == 1),"
                + "analytics TEXT,"
                + "status TEXT,"
                + "bookVersion TEXT,"
                + "clientTimezone TEXT,"
                + "quality TEXT,"
                + "anonymous BOOLEAN NOT NULL DEFAULT 0 CHECK (anonymous == 0 OR anonymous == 1)"
                + ");"
                + defaultRowSql;
    }

    @Override
    protected String[] getIndexStatements()
    {
        return new String[]
        {
            createIndexStatement("account", "type"),
            createIndexStatement("comic_vid", "type"),
            createIndexStatement("comic_vid", "timestamp")
        };
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return new String[] {};
    }

    /**
     * Seed row: empty account, comic_vid and label "unread", page 0, panel -1, syncing 1, NULL
     * timestamp and bookVersion, type from `BookmarkType.UNREAD.value`, and empty status,
     * clientTimezone and quality. analytics and anonymous are left to their defaults, which are
     * NULL and 0.
     */
    static String defaultRowSql = " INSERT INTO markers ( account, comic_vid, label, page_number, panel_number, syncing, timestamp, type, status, bookVersion, clientTimezone, quality)"
            + "VALUES ( '', 'unread', 'unread', " + 0 + ", " + -1 + " , " + 1 + ", " + "NULL" + ", " + BookmarkType.UNREAD.value + ", '', " + "NULL" + ", '', '');";

    /**
     * Projection used when reading markers. It lists every table column except anonymous.
     */
    static String[] getColumns()
    {
        return new String[]{
                "id",
                "comic_vid",
                "page_number",
                "panel_number",
                "timestamp",
                "label",
                "type",
                "analytics",
                "syncing",
                "account",
                "status",
                "bookVersion",
                "clientTimezone",
                "quality"
        };
    }
}
