package com.elnovel.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Pair;

import com.elnovel.R;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.IoUtils;
import com.elnovel.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An extension of {@link SQLiteOpenHelper} that encrypts and decrypts data using
 * the Advanced Encryption Standard (AES).
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
    private final Context context;
    private final String databaseName;
    /**
     * The same IV is used for every encrypt and decrypt call of this helper. A value can be read
     * back only by a helper that derives the same IV.
     */
    private final IvParameterSpec iv;

    /**
     * Constructor.
     * @param context The application context.
     * @param name The name of the database this helper interacts with.
     * @param version The version of the database.
     */
    protected BaseSQLiteOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);

        this.context = context;
        this.databaseName = name;

        // Grab our initialization vector
        String appString;
        // The resource string is Base64-decoded. The two branches differ only in the charset used
        // to get its bytes.
        try {
            // we'd really rather do this in UTF-8
            appString = new String(Base64.decode(
                    context.getString(R.string._tag_).getBytes("UTF-8"),
                    Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e1) {
            // ...but if UTF-8 is not available, fall back to the platform default.
            appString = new String(Base64.decode(
                    context.getString(R.string._tag_).getBytes(),
                    Base64.NO_WRAP));
        }

        // Pick 16 characters spread across the decoded string
        String s2 = "";
        // Takes exactly 16 characters, at index 17*j modulo the decoded length. With length 20,
        // the indices are 0, 17, 14, 11, 8, 5, 2, 19, 16 and so on. The decoded string must be
        // non-empty, or the modulo throws ArithmeticException.
        for (int j = 0; j < 16; j++) {
            s2 = s2 + String.valueOf(appString.charAt((16 * j + j) % appString.length()));
        }

        byte[] data;
        try {
            data = s2.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = s2.getBytes();
        }
        // AES/CBC needs a 16-byte IV. The 16 characters give 16 bytes only if each is a
        // single-byte UTF-8 character; otherwise cipher.init throws
        // InvalidAlgorithmParameterException.
        iv = new IvParameterSpec(data);
    }

    /**
     * Called when the database is created for the first time. This is where the creation of tables
     * and the initial population of the tables should happen.
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.logVerbose("BaseSQLiteOpenHelper", "Creating db: " + databaseName);
        // Create all tables for this helper
        createTables(db);
        Logger.logVerbose("BaseSQLiteOpenHelper", databaseName + " created.");
    }
    
    public List<Pair<String, String>> getAttachedDatabases() {
        List<Pair<String, String>> attachedDbs;
        if (BuildUtil.isSdkAtLeast(11)) {
            SQLiteDatabase db = getReadableDatabase();
            attachedDbs = db.getAttachedDbs();
        } else {
            SQLiteDatabase db = getReadableDatabase();
            attachedDbs = new ArrayList<>();
            Cursor databaseList = null;
            try {
                databaseList = db.rawQuery("pragma database_list;", null);
                while (databaseList.moveToNext()) {
                    attachedDbs.add(Pair.create(
                            databaseList.getString(1),
                            databaseList.getString(2)));
                }
            } finally {
                if (databaseList != null) {
                    databaseList.close();
                }
            }
        }
        return attachedDbs;
    }
    
    public boolean hasAttachedDatabase(String dbName) {
        List<Pair<String, String>> dbs = getAttachedDatabases();
        for (Pair<String, String> dbInfo : dbs) {
            // Matches on the schema name, not on the file path.
            if (dbName.equals(dbInfo.first)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method is de facto "private" by convention -- it must be implemented in subclasses,
     * but will be called only within the base class (on construction and on upgrade). There is
     * no way (aside from reflection) to programmatically ensure that the signature is correct
     * for subclasses.
     *
     * @return A Map of all tables for this helper. The key for each Table should be the <code>TABLE_NAME</code> field in the table.
     */
    protected abstract Map<String, DatabaseTable> getTables();

    /**
     * Create all the tables managed by this helper.
     * @param db The database.
     */
    protected final void createTables(SQLiteDatabase db) {
        // Create all tables managed by this helper
        for (DatabaseTable t : getTables().values()) {
            // Tables are created in the iteration order of the map returned by getTables().
            t.createTable(db);
        }
    }

    /**
     * Migrate a database from its current location (source) to the {@link #databaseName}s location
     * (given by the {@link Context}). Will perform the following steps (and return true if
     * successful:<pre>
     * 1. Ensure this database helper is closed - {@link #close()}
     * 2. Copy the database file to {@link #databaseName}s location -- {@link IoUtils#copyFile(File, File)}
     * 3. Attempt to delete the original database file - {@link File#delete()}</pre>
     * If the file does not exist or the copy fails, will return false.
     *
     * @param dbFile The database file to migrate.
     * @return True if the database at the given file was successfully migrated to the location on
     *         the Android filesystem for managed SQL databases, else false.
     */
    protected final boolean migrateDatabase(File dbFile) {
        if (dbFile != null && dbFile.exists()) {
            // Closing first means this helper has no open connection while the file at the target
            // path is overwritten.
            close();

            File newDbPath = context.getDatabasePath(databaseName);
            try {
                IoUtils.copyFile(dbFile, newDbPath);
                // delete the original file; a failure is only logged
                if (!dbFile.delete()) {
                    Logger.logWarning("BaseSQLiteOpenHelper",
                            String.format("Database at %s successfully migrated but the " +
                            "original database file could not be deleted.",
                            dbFile.getAbsolutePath()));
                }
                // Returns true even when the original file could not be deleted.
                return true;
            } catch (IOException e) {
                Logger.logDebug("BaseSQLiteOpenHelper",
                        String.format("Failed to migrate old database at %s to new " +
                        "location, this database will be made anew.",
                        dbFile.getAbsolutePath()));
            }
        }
        return false;
    }

    /**
     * Decrypt a string according to a given {@link SecretKeySpec}.
     * @param s The string to be decrypted.
     * @param h The key specification to perform the decryption.
     * @return  A decrypted string.
     * @throws java.io.UnsupportedEncodingException
     * @throws java.security.InvalidAlgorithmParameterException
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     */
    protected String decrypt(String s, SecretKeySpec h) throws
      UnsupportedEncodingException,
      InvalidAlgorithmParameterException,
      InvalidKeyException,
      NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException {
        return new String(decryptBytes(Base64.decode(s.getBytes("UTF-8"), Base64.NO_WRAP), h));
    }

    /**
     * Encrypt a string according to a given {@link SecretKeySpec}.
     * @param s The string to be encrypted.
     * @param h The key specification to perform the encryption.
     * @return  An encrypted string.
     * @throws java.io.UnsupportedEncodingException
     * @throws java.security.InvalidAlgorithmParameterException
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     */
    protected String encrypt(String s, SecretKeySpec h) throws
      UnsupportedEncodingException,
      InvalidAlgorithmParameterException,
      InvalidKeyException,
      NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException {
        // The output is Base64 with no line breaks. PKCS5 padding rounds up to a multiple of 16
        // bytes, adding a full block for exact multiples. A 5-byte input gives 16 bytes, or 24
        // characters; a 16-byte input gives 32 bytes, or 44 characters.
        return Base64.encodeToString(encryptBytes(s.getBytes("UTF-8"), h), Base64.NO_WRAP);
    }

    private byte[] encryptBytes(byte[] array, SecretKeySpec h) throws
      InvalidAlgorithmParameterException,
      InvalidKeyException,
      NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException{

        // A new Cipher is made per call, so calls share no cipher state.
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, h, iv);
        return cipher.doFinal(array);
    }

    private byte[] decryptBytes(byte[] array, SecretKeySpec h) throws
      InvalidAlgorithmParameterException,
      InvalidKeyException,
      NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException {

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, h, iv);
        return cipher.doFinal(array);
    }
    
    protected boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // A limit of "0" returns no rows, but the cursor still carries column metadata. Any
            // exception, including a missing table or column, ends in false.
            cursor = db.query(tableName, new String[] {columnName}, null, null, null, null, null, "0");
            return cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Logger.logWarning("BaseSQLiteOpenHelper",
                    "Error checking if column='" + columnName + "' exists in" + tableName + ", returning false");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads column 0 of the first row and always closes the cursor. Gives 0 for an empty result or
     * a cursor with no columns.
     */
    public int getFirstInt(Cursor cursor) {
        try {
            cursor.moveToFirst();
            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }
}
