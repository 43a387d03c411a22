/*
 * Keeps image data in an encrypted `metadata.db` and reports which purchased items still lack
 * images there. The save, load and has methods pass the inherited `database` helper to the static
 * `ImageDataTable` methods. `getMissingSeriesIds` and `getMissingComicIds` both follow one
 * sequence: attach `purchases.db` under the alias pDB, run a query that joins its tables against
 * image_data, then close the cursor and detach in a finally block. These methods are synchronized
 * on the instance, so two such sequences on one MetaDatabase do not interleave.
 */
package com.elnovel.database.images;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.common.collect.Maps;
import com.elnovel.client.account.Account;
import com.elnovel.database.BaseSQLiteOpenHelper;
import com.elnovel.database.DatabaseTable;
import com.elnovel.database.EncryptedDatabase;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class MetaDatabase extends EncryptedDatabase
{
    /** database that stores meta data like images */
    private static class MetaDatabaseHelper extends BaseSQLiteOpenHelper
    {
        /**
         * Opens `metadata.db` at schema version 1.
         */
        private MetaDatabaseHelper(Context context)
        {
            super(context, "metadata.db", 1);
        }

        @Override
        protected Map<String,DatabaseTable> getTables()
        {
            // image_data is the only table this helper creates.
            Map<String, DatabaseTable> tables = Maps.newHashMap();
            tables.put("image_data", ImageDataTable.getInstance());
            return tables;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }

    /**
     * Kept only to resolve the file path of `purchases.db` for ATTACH.
     */
    private final Context context;

    public MetaDatabase(Context context)
    {
        super(context, new MetaDatabaseHelper(context));
        this.context = context;
    }

    public boolean saveImages(ImageDataTable.ImageData ... imageDataSet)
    {
        return ImageDataTable.saveImageData(database, imageDataSet);
    }

    public ImageDataTable.ImageData loadImage(String id, int type)
    {
        return ImageDataTable.loadImageData(database, id, type);
    }

    public boolean hasImage(String id, int type) { return ImageDataTable.hasImageData(database, id, type); }

    /**
     * Does nothing and returns false when pDB is already attached or the connection is inside a
     * transaction, since SQLite rejects ATTACH during a transaction. Both callers ignore the
     * return value and run their query either way.
     */
    private synchronized boolean attachPurchases(SQLiteDatabase db)
    {
        if(database.hasAttachedDatabase("pDB") || db.inTransaction())
            return false;
        // The file path and alias are bound as arguments. The purchase tables are then reachable
        // as pDB.purchase and pDB.issue_summary.
        db.execSQL("ATTACH ? AS ?", new String[]{ context.getDatabasePath("purchases.db").getAbsolutePath(), "pDB" });
        return true;
    }

    /**
     * Detaches only when `database` reports pDB as attached, so calling it after a skipped attach
     * does not issue DETACH.
     */
    private synchronized void detachPurchases(SQLiteDatabase db)
    {
        if(database.hasAttachedDatabase("pDB"))
        {
            db.execSQL("DETACH pDB");
        }
    }

    /**
     * Arguments must follow the order of the placeholders in the SQL: first the encrypted account
     * ids from the filter, then the archived value, then the image type in the subquery. With two
     * accounts the WHERE clause starts "(tP.account_id = ? OR tP.account_id = ?) AND tP.archived
     * == ?".
     */
    private synchronized Cursor queryMissingSeriesIds(SQLiteDatabase db, Account... accounts)
    {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> filterArgs = new ArrayList<String>();
        appendAccountFilter(database, filter, filterArgs, accounts);

        // The first "0" binds tP.archived, so only unarchived purchases count. The second binds
        // the image_data type compared in the NOT IN subquery.
        filterArgs.add("0");
        filterArgs.add(String.valueOf(0));

        return db.rawQuery(
                " SELECT DISTINCT( tIS.series_id ) " +
                        "FROM pDB.purchase tP " +
                        "       INNER JOIN pDB.issue_summary tIS " +
                        "               ON tP.comic_vid = tIS.issue_id " +
                        "WHERE " + filter.toString() +
                        " AND " +
                        "       tP.archived == ? AND " +
                        "     tIS.series_id NOT IN (SELECT o_id" +
                        "                             FROM image_data" +
                        "                             WHERE type == ?) ",
                filterArgs.toArray(new String[filterArgs.size()]));
    }

    /**
     * Returns an empty list at once for null or empty accounts. Otherwise it returns each distinct
     * series_id of an unarchived purchase whose series has no image row of type 0. An
     * SQLiteException is logged, and the ids collected before it are returned.
     */
    public synchronized ArrayList<String> getMissingSeriesIds(Account... accounts)
    {
        ArrayList<String> result = new ArrayList<String>();
        if(accounts == null || accounts.length <= 0)
            return result;

        SQLiteDatabase db = database.getReadableDatabase();

        Cursor cursor = null;
        try
        {
            attachPurchases(db);
            cursor = queryMissingSeriesIds(db, accounts);

            int seriesIdx = cursor.getColumnIndexOrThrow("series_id");
            while(cursor.moveToNext())
            {
                final String vid = cursor.getString(seriesIdx);
                result.add(vid);
            }
        }
        catch (SQLiteException e)
        {
            Logger.logError("MetaDatabase", "Error getting missing series ids for " + Arrays.toString(accounts), e);
        }
        finally
        {
            // The cursor is closed before detaching, and detaching happens even when the query
            // threw.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            detachPurchases(db);
        }

        return result;
    }

    /**
     * Type "1" is added before the account ids because the ON clause of the LEFT JOIN holds the
     * first placeholder. Purchases with no type-1 image row keep a NULL tI.o_id and pass the IS
     * NULL test. Results are ordered newest timestamp first.
     */
    private synchronized Cursor queryMissingComicIds(SQLiteDatabase db, Account... accounts)
    {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> filterArgs = new ArrayList<String>();
        filterArgs.add(String.valueOf(1));
        appendAccountFilter(database, filter, filterArgs, accounts);

        filterArgs.add("0");

        return db.rawQuery( " SELECT tP.comic_vid" +
                            " FROM pDB.purchase tP" +
                            " LEFT JOIN image_data tI" +
                            "       ON (tP.comic_vid = tI.o_id " +
                            "         AND tI.type = ?)" +
                            " WHERE " + filter.toString() +
                            "         AND tP.archived = ?" +
                            "         AND tI.o_id IS NULL" +
                            " ORDER BY tP.timestamp DESC",
                            filterArgs.toArray(new String[filterArgs.size()]));
    }

    /**
     * Same sequence as `getMissingSeriesIds`, but it collects comic_vid values of unarchived
     * purchases lacking a type-1 image row, in the query's newest-first order.
     */
    public synchronized ArrayList<String> getMissingComicIds(Account... accounts)
    {
        ArrayList<String> result = new ArrayList<String>();
        if(accounts == null || accounts.length <= 0)
            return result;

        SQLiteDatabase db = database.getReadableDatabase();

        Cursor cursor = null;
        try
        {
            attachPurchases(db);
            cursor = queryMissingComicIds(db, accounts);
            int comicVidIdx = cursor.getColumnIndexOrThrow("comic_vid");
            while(cursor.moveToNext())
            {
                final String vid = cursor.getString(comicVidIdx);
                result.add(vid);
            }
        }
        catch (SQLiteException e)
        {
            Logger.logError("MetaDatabase", "Error getting missing book ids for " + Arrays.toString(accounts), e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            detachPurchases(db);
        }

        return result;
    }

    /**
     * Appends a parenthesized OR of account_id comparisons and adds one argument per non-null
     * account. The bound value is `encryptValue` applied to the username, not the raw username.
     * For accounts [a, null, b] the count is 2, the filter becomes "(tP.account_id = ? OR
     * tP.account_id = ?)" and the arguments are the encrypted a and b. When every account is null,
     * nothing is appended.
     */
    private static void appendAccountFilter(
            BaseSQLiteOpenHelper helper,
            StringBuilder filter,
            ArrayList<String> filterArgs,
            Account... accounts)
    {
        // Counted first so the loop below knows when it has reached the last non-null account.
        int accountCount = 0;
        for(int i=0; i<accounts.length; i++)
            if(accounts[i] != null)
                accountCount++;
        if(accountCount == 0)
            return;

        filter.append("(");
        int appended = 0;
        for(int i=0; i<accounts.length; i++)
        {
            if (accounts[i] == null) continue;

            filter.append("tP.").append("account_id")
                    .append(" = ?");
            filterArgs.add(encryptValue(helper, accounts[i].getUsername()));

            appended++;
            // " OR " is written only between comparisons, never after the last one.
            if(appended < accountCount)
                filter.append(" OR ");
        }
        filter.append(")");
    }
}
