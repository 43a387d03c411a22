package com.elnovel.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.elnovel.util.Logger;

import java.util.List;

/**
 * Base class for all of our database tables.
 */
public abstract class DatabaseTable implements BaseColumns {
    /**
     * Fixed at construction and inserted as-is into every SQL statement this class builds, so it
     * must be a valid SQLite identifier.
     */
    private final String tableName;

    protected DatabaseTable(String tableName) {
        Preconditions.checkArgument(!TextUtils.isEmpty(tableName), "Cannot instantiate a table with a null or empty name.");
        this.tableName = tableName;
    }

    /**
     * Add a unique index to this table on one or more columns.
     * @param db The database to add the index to.
     * @param columns The columns to index on.
     */
    public final void addIndex(SQLiteDatabase db, String... columns) {
        Preconditions.checkNotNull(db, "Cannot add an index to this table with a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot add an index to this table with a read-only database.");
        Preconditions.checkNotNull(columns, "Cannot add an index to this table with null column names");

        // Every unique index on a table is named "<table>_unique_index". With IF NOT EXISTS, a
        // second call with other columns does nothing. Rows that already repeat the columns make
        // the statement fail; removeDuplicates can clear them first.
        db.execSQL(createUniqueIndexStatement(columns));
    }

    /**
     * Create indexes on this table.
     * @param db The database to create the indexes on.
     */
    public void createIndexes(SQLiteDatabase db) {
        String[] indexSql = getIndexStatements();
        if (indexSql != null) {
            String tableName = getTableName();
            Logger.logVerbose("Table", String.format("Creating indices for table %s...", tableName));
            // Statements run in array order. A null array means there are none.
            for (String sql : indexSql) {
                db.execSQL(sql);
            }
            Logger.logVerbose("Table", String.format("Table %s indices created.", tableName));
        }
    }

    /**
     * Create triggers on this table.
     * @param db The database to create triggers on.
     */
    private void createTriggers(SQLiteDatabase db) {
        String[] triggers = getTriggerStatements();
        if (triggers != null) {
            String tableName = getTableName();
            Logger.logVerbose("Table", String.format("Creating triggers for table %s...", tableName));
            for (String trigger : triggers) {
                db.execSQL(trigger);
            }
            Logger.logVerbose("Table", String.format("Table %s triggers created.", tableName));
        }
    }

    /**
     * Create this table on the given database, along with its indices and triggers.
     * @param db The database to create this table on.
     */
    public final void createTable(SQLiteDatabase db) {
        Preconditions.checkNotNull(db, "Cannot create this table with a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot create this table on a read-only database.");

        String tableName = getTableName();
        Logger.logVerbose("Table", String.format("Creating table %s...", tableName));
        String sql = getCreateStatement();
        Logger.logVerbose("Table", "Executing Create SQL Statement [" + sql + "]");

        // The table is created before its indexes and triggers, since both refer to it.
        db.execSQL(sql);
        Logger.logVerbose("Table", String.format("Table %s created.", tableName));
        // Create indexes on this table
        createIndexes(db);

        // Create triggers on this table.
        createTriggers(db);
    }

    /**
     * Remove duplicate items in the table on the given database.
     * @param db The database the table is on.
     * @param columns The unique columns to check for duplicates in.
     */
    public void removeDuplicates(SQLiteDatabase db, String... columns) {
        Preconditions.checkNotNull(db, "Cannot de-dupe this table with a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot de-dupe this table with a read-only database.");
        Preconditions.checkNotNull(columns, "Cannot de-dupe this table without column names to group by.");

        // Keeps the row with the lowest rowid in each group of equal values. For example, rows 3,
        // 7 and 9 with the same key leave only row 3. NULLs group together.
        String groupBy = Joiner.on(",").join(columns);
        db.execSQL(String.format(
            "DELETE FROM %s WHERE rowid NOT IN (SELECT min(rowid) FROM %s GROUP BY %s)",
            getTableName(), getTableName(), groupBy));
    }

    /**
     * Remove one or more columns from this table.
     * <p/>
     * SQLite (the database SQL this code runs on) does not natively support the removal of columns from a table.
     * To work around this, we will:
     * <ol>
     *     <li>Create a copy of the table being altered, populated with the data from the current table
     *     (dropping all columns that are being removed)</li>
     *     <li>Delete the current table</li>
     *     <li>Rename our copy to be called what the current table was called</li>
     *     <li>Re-create indexes for this table</li>
     *     <li>Re-create triggers for this table</li>
     * </ol>
     *
     * This is a destructive operation. Take care when using this method.
     *
     * @param db The database containing this table to drop the columns from.
     * @param columns The columns to be dropped.
     */
    public final void dropColumns(SQLiteDatabase db, String... columns) {
        Preconditions.checkNotNull(db, "Cannot drop columns for a table from a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot drop columns for a table on a read-only database.");
        Preconditions.checkArgument(columns != null, "Cannot drop columns for a table with a set of null names.");

        String originalTableName = getTableName();
        // Names not present in the table are simply ignored by remove.
        List<String> originalTableColumns = getColumnNames(db, originalTableName);
        for (String col : columns) {
            originalTableColumns.remove(col);
        }
        String originalTableTransformedColumns = Joiner.on(",").join(originalTableColumns);

        // The copy is named "<table>_copy". A table by that name must not already exist, or the
        // CREATE fails.
        String tempTableName = getCopyTableName();
        // CREATE TABLE AS SELECT copies only column names and data. Constraints, defaults and the
        // primary key are not carried over.
        db.execSQL(String.format("CREATE TABLE %s AS SELECT %s FROM %s", tempTableName, originalTableTransformedColumns, originalTableName));
        // Dropping the original also drops its indexes and triggers, which is why both are rebuilt
        // after the rename.
        dropTable(db);
        renameTable(db, tempTableName, originalTableName);

        createIndexes(db);
        createTriggers(db);
    }

    /**
     * Drop an index from this table.
     * @param db The database to drop the index from.
     * @param columns The columns the index is on.
     */
    public final void dropIndex(SQLiteDatabase db, String... columns) {
        Preconditions.checkNotNull(db, "Cannot drop an index from a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot drop an index on a read-only database.");
        Preconditions.checkArgument(!TextUtils.isEmpty("Cannot drop an index from a null or empty column name."));
        // The name must match the one indexName gave when the index was created.
        db.execSQL("DROP INDEX IF EXISTS " + indexName(columns));
    }

    /**
     * Drop this table from the given database.
     * @param db The database to drop the table from.
     */
    public final void dropTable(SQLiteDatabase db) {
        Preconditions.checkNotNull(db, "Cannot drop this table from a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot drop a table from a read-only database.");
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", getTableName()));
    }

    /**
     * @return The table name that subclasses represent.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @return SQL statement to create an index.
     */
    protected String createIndexStatement(String columnName) {
        Preconditions.checkArgument(!TextUtils.isEmpty(columnName), "Cannot make an CREATE INDEX statement for empty column name(s).");
        return String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s);", indexName(columnName), getTableName(), columnName);
    }

    /**
     * @return SQL statement to create an index.
     */
    protected String createIndexStatement(String... columnNames) {
        Preconditions.checkNotNull(columnNames, "Cannot make an CREATE INDEX statement for empty column name(s).");
        return String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s);", indexName(columnNames), getTableName(), Joiner.on(",").join(columnNames));
    }

    /**
     * @return SQL statement to create a unique index.
     */
    protected String createUniqueIndexStatement(String... columnNames) {
        Preconditions.checkNotNull(columnNames, "Cannot make an CREATE INDEX statement for empty column name(s).");
        String tableName = getTableName();
        return String.format("CREATE UNIQUE INDEX IF NOT EXISTS %s_unique_index ON %s (%s)", tableName, tableName, Joiner.on(",").join(columnNames));
    }

    /**
     * @return The SQL statement that creates this table.
     */
    protected abstract String getCreateStatement();

    /**
     * @return An array of indexes on this table. Each item in the array should
     *         be an individual SQL statement detailing an indexed column.
     */
    protected abstract String[] getIndexStatements();

    /**
     * @return An array of Triggers for this Table. Each item in this array
     *         should be an individual SQL statement detailing a Trigger.
     */
    protected abstract String[] getTriggerStatements();

    /**
     * @return a default name to represent an index on this table, in the form "TableName_Column_index"
     *         for a single column, or "Column1_Column2_idx" for several columns
     */
    private String indexName(String... columnNames) {
        // Worked names for table "books": columns ("a", "b") give "a_b_idx", and ("a") gives
        // "books_a_index". An empty array throws ArrayIndexOutOfBoundsException.
        if (columnNames.length > 1) {
            return Joiner.on("_").join(columnNames) + "_idx";
        } else {
            return getTableName() + "_" + columnNames[0] + "_index";
        }
    }

    private List<String> getColumnNames(SQLiteDatabase db, String tableName) {
        Preconditions.checkNotNull(db, "Cannot get column names for table with a null database.");
        Preconditions.checkArgument(!TextUtils.isEmpty(tableName),
                "Cannot get column names for a table with " + "a null or empty table name.");
        // LIMIT 1 is enough, because the cursor reports column names even when the table is empty.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s LIMIT 1", tableName), null);
        if (cursor != null) {
            try {
                List<String> columnNames = Lists.newArrayList(cursor.getColumnNames());

                return columnNames;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    private String getCopyTableName() {
        return String.format("%s_copy", getTableName());
    }

    private void renameTable(SQLiteDatabase db, String originalName, String newName) {
        Preconditions.checkNotNull(db, "Cannot rename a table for a null database.");
        Preconditions.checkArgument(!db.isReadOnly(), "Cannot rename a table with a read-only database.");
        Preconditions.checkArgument(!TextUtils.isEmpty(originalName), "Cannot rename a table with a null or empty table name.");
        Preconditions.checkArgument(!TextUtils.isEmpty(newName), "Cannot rename a table to a new name that is null or empty.");
        db.execSQL(String.format("ALTER TABLE %s RENAME TO %s", originalName, newName));
    }
}
