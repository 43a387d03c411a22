/*
 * Stores encoded image bytes in the `image_data` table, one row per object id and image type, and
 * reads them back. The `DatabaseTable` overrides supply the schema and an index on (o_id, type).
 * The package-level static helpers do the row work, each taking the open helper that owns the
 * database. Each row's primary key is the string "type:objectId", so saving the same object and
 * type again replaces the earlier row. `loadImageData` and `hasImageData` look rows up by the o_id
 * and type columns instead.
 */
package com.elnovel.database.images;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elnovel.database.BaseSQLiteOpenHelper;
import com.elnovel.database.DatabaseTable;
import com.elnovel.util.Logger;

public class ImageDataTable extends DatabaseTable
{
    /**
     * One image row, used both for writing and for results from `loadImageData`.
     */
    public static class ImageData
    {
        public final String key;
        public final String objectId;
        public final long modified;
        public final int type;
        public final int width;
        public final int height;
        public final byte[] data;

        /**
         * Builds a row to be written, deriving the key from the type and object id: type 2 and
         * objectId "abc" give key "2:abc". modified stays 0 because `saveImageData` writes the
         * current time into _modified and does not read this field.
         */
        public ImageData(String objectId, byte[] data, int width, int height, int type)
        {
            this.key = type + ":" + objectId;
            this.objectId = objectId;
            this.data = data;
            this.width = width;
            this.height = height;
            this.type = type;
            this.modified = 0l;
        }

        /**
         * Builds a row read from the table, taking the key and modification time as stored instead
         * of deriving them.
         */
        public ImageData(String key, String objectId, int type, int width, int height, long modified, byte[] data)
        {
            this.key = key;
            this.objectId = objectId;
            this.type = type;
            this.width = width;
            this.height = height;
            this.modified = modified;
            this.data = data;
        }
    }

    /**
     * Created on the first `getInstance` call and then reused.
     */
    private static ImageDataTable instance;
    public static ImageDataTable getInstance()
    {
        if(instance == null)
            instance = new ImageDataTable();
        return instance;
    }

    private ImageDataTable()
    {
        super("image_data");
    }

    @Override
    protected String getCreateStatement()
    {
        // _id holds the "type:objectId" key and is the only unique column. _modified receives
        // milliseconds from `System.currentTimeMillis` at save time.
        return  "CREATE TABLE image_data ("
                + " _id TEXT PRIMARY KEY NOT NULL, "
                + "o_id TEXT NOT NULL, "
                + "type TEXT NOT NULL, "
                + "_modified REAL, "
                + "height INTEGER,  "
                + "width INTEGER, "
                + "imagedata BLOB); ";
    }

    @Override
    protected String[] getIndexStatements()
    {
        // Matches the "o_id = ? AND type = ?" filter used by `loadImageData` and `hasImageData`.
        return new String[] { createIndexStatement("o_id", "type") };
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return new String[] { };
    }

    /**
     * Returns false without touching the database for a null or empty argument list. Otherwise it
     * writes every row inside one transaction with INSERT OR REPLACE, so an existing key is
     * overwritten. Any exception is logged and skips `setTransactionSuccessful`, so
     * `endTransaction` rolls back all rows of the batch, including ones that had already executed,
     * and the method returns false.
     */
    static boolean saveImageData(BaseSQLiteOpenHelper helper, ImageData... imageDataSet)
    {
        if(imageDataSet == null || imageDataSet.length == 0)
            return false;

        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();

        SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE into image_data (o_id,type,width,height,imagedata,_modified,_id) values("
                + "?,?,?,?,?,?,?)");
        boolean success = true;
        try
        {
            for(ImageData i : imageDataSet)
            {
                // The compiled statement is reused for each row, so bindings from the previous row
                // are cleared first.
                statement.clearBindings();
                statement.bindString(1, i.objectId);
                statement.bindLong(2, i.type);
                statement.bindLong(3, i.width);
                statement.bindLong(4, i.height);
                statement.bindBlob(5, i.data);
                // The write time is bound here, so the modified value carried by the ImageData is
                // never stored.
                statement.bindLong(6, System.currentTimeMillis());
                statement.bindString(7, i.key);

                statement.execute();
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Logger.logInfoWithError("image_data", "Exception saving image data", e);
            success = false;
        }
        finally
        {
            // Runs on success and failure alike, so the statement is released and the transaction
            // is always ended.
            statement.close();
            db.endTransaction();
        }

        return success;
    }

    static ImageData loadImageData(BaseSQLiteOpenHelper helper, String objectId, int type)
    {
        final SQLiteDatabase db = helper.getReadableDatabase();
        // distinct with limit "1", so at most one row comes back even if several rows share o_id
        // and type. The type column is not selected: the result takes type from the argument.
        Cursor cursor = db.query(true, "image_data", new String[] {"o_id", "width", "height", "imagedata", "_modified", "_id"}, "o_id = ? AND type = ? ", new String[] { objectId, String.valueOf(type)}, null, null, null, "1");
        try
        {
            if(cursor.getCount() > 0 && cursor.moveToNext())
            {
                int idIdx = cursor.getColumnIndexOrThrow("_id");
                int objectIdIdx = cursor.getColumnIndexOrThrow("o_id");
                int widthIdx = cursor.getColumnIndexOrThrow("width");
                int heightIdx = cursor.getColumnIndexOrThrow("height");
                int modifiedIdx = cursor.getColumnIndexOrThrow("_modified");
                int dataIdx = cursor.getColumnIndexOrThrow("imagedata");
                // Reads each column by name, so the order of the projection array does not matter.
                return new ImageData(cursor.getString(idIdx), cursor.getString(objectIdIdx), type, cursor.getInt(widthIdx), cursor.getInt(heightIdx), cursor.getLong(modifiedIdx), cursor.getBlob(dataIdx));
            }
        }
        catch (Exception e)
        {
            // Lookup errors are logged and fall through to the null return, the same result as no
            // matching row.
            Logger.logInfoWithError("image_data", "failed to find get model objectId=" + objectId + ", type=" + type, e);
        }
        finally
        {
            cursor.close();
        }

        return null;
    }

    /**
     * Counts rows matching o_id and type and returns true for any nonzero count. The count comes
     * from `helper.getFirstInt`, which is given the raw query's cursor.
     */
    static boolean hasImageData(BaseSQLiteOpenHelper helper, String objectId, int type)
    {
        final SQLiteDatabase db = helper.getReadableDatabase();
        String query = "select count(1) " +
                " FROM image_data" +
                " WHERE o_id = ? AND type = ?";
        int count = helper.getFirstInt(db.rawQuery(query, new String[]{objectId, String.valueOf(type)}));
        return count != 0;
    }
}
