/*
 * Gives database wrappers one AES key, kept in a static field that every instance shares and that
 * is built only once per process. The key is read from secure preferences under "xt". If it is not
 * there, it is moved over from the old "helperToken" entry in the default shared preferences, or a
 * new one is generated and stored. Subclasses get the helper and encryptValue and decryptValue,
 * which pass that key to the helper's encrypt and decrypt. The constructor also opens the writable
 * database on a background task.
 */
package com.elnovel.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Preconditions;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.SecurePreferences;
import com.elnovel.util.Logger;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedDatabase {
    private static String logTag = "CXDatabase";
    /**
     * Stays null until a constructor succeeds, so encryptValue and decryptValue depend on an
     * instance having been built first.
     */
    private static SecretKeySpec encryptionKey;

    protected final BaseSQLiteOpenHelper database;

    protected EncryptedDatabase(Context context, BaseSQLiteOpenHelper helper) {
        // Only the first successful construction loads the key, and later instances reuse it
        // whatever context they pass.
        if (encryptionKey == null) {
            try {
                // The cast needs the context to be the ComicsApp application object, and any other
                // context throws, which lands in the catch below.
                SecurePreferences preferences = SecurePreferences.getInstance((ComicsApp) context);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String xt = preferences.getValue("xt");
                if (TextUtils.isEmpty(xt)) {
                    String oldHelperToken = sharedPreferences.getString("helperToken", null);
                    if (!TextUtils.isEmpty(oldHelperToken)) {
                        // move the helper token out of the default shared preferences
                        sharedPreferences.edit().remove("helperToken").apply();
                        xt = oldHelperToken;
                        preferences.putValue("xt", xt);
                    } else {
                        xt = Base64.encodeToString(generateKey(), Base64.NO_WRAP);
                        preferences.putValue("xt", xt);
                        // The key is read back from storage, so this instance uses the same stored
                        // value that later processes will read.
                        xt = preferences.getValue("xt");
                    }
                } else {
                    preferences.putValue("xt", xt);
                }
                // The stored string is Base64 without line wraps, and decoding it gives the raw
                // key bytes.
                byte[] e = Base64.decode(xt.getBytes("UTF-8"), Base64.NO_WRAP);

                encryptionKey = new SecretKeySpec(e, "AES");
            } catch (Exception e) {
                Logger.logError(logTag, e.getMessage(), e);
                encryptionKey = null;
                helper = null;
            }
        }

        // Guava throws NullPointerException here when no key could be built, so construction fails
        // and database stays unset.
        Preconditions.checkNotNull(encryptionKey, "Helper is null");

        database = helper;

        // getWritableDatabase opens the database and runs onCreate or an upgrade if one is due, so
        // this work happens off the calling thread.
        new BaseAsyncTask<BaseSQLiteOpenHelper, Void, Void>() {

            @Override
            protected Void doInBackground(BaseSQLiteOpenHelper... params) {
                for (BaseSQLiteOpenHelper helper : params) {
                    helper.getWritableDatabase();
                }
                return null;
            }
        }.execute(database);
    }

    /**
     * Returns false and logs a warning if either id is empty. For example, with both empty the
     * message ends "newAccountId & previousAccountId", and with only the previous one empty it
     * ends "previousAccountId".
     */
    protected boolean validateAccountIds(String newAccountId, String previousAccountId, String logTag) {
        boolean emptyNewAccountId = TextUtils.isEmpty(newAccountId);
        boolean emptyPreviousAccountId = TextUtils.isEmpty(previousAccountId);

        if (emptyNewAccountId || emptyPreviousAccountId) {
            String logMsg = "migrateUserRecords called with empty values for ";
            if (emptyNewAccountId) {
                logMsg += "newAccountId";
            }
            if (emptyNewAccountId && emptyPreviousAccountId) {
                logMsg += " & ";
            }
            if (emptyPreviousAccountId) {
                logMsg += "previousAccountId";
            }
            Logger.logWarning(logTag, logMsg);
            return false;
        }
        return true;
    }

    private byte[] generateKey() throws NoSuchAlgorithmException {
        final KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // A 192-bit size gives a 24-byte AES-192 key.
        kgen.init(192);
        byte[] key = kgen.generateKey().getEncoded();
        return key;
    }
    
    /**
     * Any crypto failure is logged and rethrown as an unchecked RuntimeException, so callers need
     * no checked exception handling.
     */
    protected static String encryptValue(BaseSQLiteOpenHelper h, String s) {
        try {
            return h.encrypt(s, encryptionKey);
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage(), e);
            throw new RuntimeException("cannot encode value", e);
        }
    }
    
    /**
     * The exception message carries the input string s as well as the cause.
     */
    protected String decryptValue(BaseSQLiteOpenHelper h, String s) {
        try {
            return h.decrypt(s, encryptionKey);
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage(), e);
            throw new RuntimeException("cannot decode s=" + s, e);
        }
    }
    
}
