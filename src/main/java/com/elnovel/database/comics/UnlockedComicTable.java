package com.elnovel.database.comics;

import android.database.Cursor;

import com.elnovel.database.DatabaseTable;

import java.util.List;

/**
 * Table of unlocked comics per user. Each username and comic_id pair is one row.
 */
public class UnlockedComicTable extends DatabaseTable {
    private static UnlockedComicTable instance;

    private UnlockedComicTable() {
        super("unlocked_comics");
    }

    @Override
    protected String getCreateStatement() {
        // Rows inserted without download_date or last_read_date hold 0 there. user_rating may be
        // null.
        return "CREATE TABLE unlocked_comics (username TEXT NOT NULL, comic_id INTEGER NOT NULL, comic_state INTEGER NOT NULL, "
                + "download_date INTEGER DEFAULT 0 NOT NULL, "
                + "last_read_date INTEGER DEFAULT 0 NOT NULL, user_rating INTEGER, "
                + "PRIMARY KEY (username, comic_id));";
    }

    @Override
    protected String[] getIndexStatements() {
        return new String[] { createIndexStatement("comic_id") };
    }

    @Override
    protected String[] getTriggerStatements() {
        return null;
    }

    /**
     * @return the singleton instance of this table.
     */
    public static UnlockedComicTable getCopyTableName() {
        if (instance == null) {
            instance = new UnlockedComicTable();
        }
        return instance;
    }
    
    /**
     * Creates a list of comic IDs from the given cursor.</br>
     * This method will close the provided cursor when it is done reading comic IDs.
     * @param cursor The cursor to read comic ID data from
     * @param ids The list to be populated
     * @return The list of comic IDs
     * @throws IllegalArgumentException if the cursor does not have the comic ID column
     */
    static List<String> readComicIds(Cursor cursor, List<String> ids) {
        // The cursor is closed in finally, even when the comic_id column is missing and the
        // exception propagates, so callers must not reuse it. Values are appended to ids, keeping
        // existing entries, and are read as strings although the column is INTEGER.
        try {
            int columnIndex = cursor.getColumnIndexOrThrow("comic_id");
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(columnIndex));
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ids;
    }
}
