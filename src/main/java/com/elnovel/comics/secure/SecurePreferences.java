/*
 * Stores string values in the private preferences file "SP", encrypted with AES/CBC/PKCS5Padding
 * as Base64 of a random 16-byte IV followed by the ciphertext. It uses two keys: a default key
 * derived from the install ID, and a generated key saved in wrapped form when KeyWrapper is
 * available. Writes try the generated key under a "secure_"-prefixed name first, then fall back to
 * the default key under the plain name. Reads check in the same order and move default-key values
 * over. The account, session and merge alert helpers all build on putValue and getValue.
 */
package com.elnovel.comics.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.util.ByteUtils;
import com.elnovel.util.Logger;
import com.elnovel.protobuf.network.MergeAlertProto;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {
    /**
     * Built by the first getInstance call; later calls ignore their argument.
     */
    private static SecurePreferences instance;

    private static String prefsName = "SP";

    private final SharedPreferences prefs;
    private final SecretKey defaultKey;
    private final KeyWrapper keyWrapper;
    /**
     * 192 bits gives 24-byte keys for both the derived and the generated key.
     */
    private final int keySizeBits;
    private final SecretKey wrappedKey;
    /**
     * Preference holding the wrapped generated key; clearAll skips it.
     */
    private final String internalKeyName = ".SPInternalSK";

    private SecurePreferences(ComicsApp application){
        keySizeBits = 192;
        // A different install ID yields a different default key, so values written under the old
        // one no longer decrypt to their stored text.
        String uniqueIdentifier = application.getInstallId();
        // Replaced by the SHA-1 digest below; both arrays are 20 bytes long, so the copy into
        // keyBytes fits either way.
        byte[] hashedId = {0,1,2,3,4,5,6,7,8,9,0,1,2,3,4,5,6,7,8,9};
        try {
            byte[] id = uniqueIdentifier.getBytes("UTF-8");
            hashedId = MessageDigest.getInstance("SHA-1").digest(id);
        } catch (UnsupportedEncodingException e) {
            // this should never happen
        } catch (NoSuchAlgorithmException e) {
            // this should never happen
        }

        // first 4 bytes start off as the string "com."
        byte[] keyBytes = new byte[keySizeBits / 8];
        System.arraycopy(new byte[] {'c', 'o', 'm', '.'}, 0, keyBytes, 0, 4);
        // 4 prefix bytes plus the 20 digest bytes exactly fill the 24-byte array.
        System.arraycopy(hashedId, 0, keyBytes, 4, hashedId.length);

        // take absolute value of each byte
        int destByte = 0;
        // sourceByte and destByte advance together, so each byte is replaced in place, e.g. -5
        // becomes 5.
        for (int sourceByte = 0; sourceByte < keyBytes.length; sourceByte++, destByte++) {
            keyBytes[destByte] = (byte) Math.abs(keyBytes[sourceByte]);
        }
        defaultKey = new SecretKeySpec(keyBytes, "AES");

        prefs = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        keyWrapper = new KeyWrapper(application);

        // Without wrapping, putValue and getValue fall through to the default key and unprefixed
        // names.
        if (!keyWrapper.isAvailable()) {
            // no key wrapping available, only the default key is used
            wrappedKey = null;
            return;
        }

        SecretKey key = null;

        String internalKey = prefs.getString(internalKeyName, null);
        if (internalKey != null) {
            // If the stored key cannot be unwrapped, wrappedKey stays null and no new key is
            // generated, so the old entry is left alone.
            byte[] unwrappedKeyBytes = keyWrapper.decode(internalKey);
            if (unwrappedKeyBytes != null) {
                key = new SecretKeySpec(unwrappedKeyBytes, "AES");
            }
        } else {
            try {
                // generate a key for internal use
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(keySizeBits);
                key = keyGenerator.generateKey();

                // commit is synchronous so a failed save is detected; the key is then dropped so
                // nothing is encrypted with a key that was not persisted.
                boolean success = prefs.edit().putString(internalKeyName, keyWrapper.encode(key
                        .getEncoded())).commit();
                if (!success) {
                    key = null;
                }
            } catch (NoSuchAlgorithmException e) {
                Logger.logDebug(prefsName, "Could not generate a symmetric key for algorithm AES");
            }
        }
        wrappedKey = key;
    }

    /**
     * Get a singleton instance of this object.
     */
    public static synchronized SecurePreferences getInstance(ComicsApp application) {
        if (instance == null) {
            instance = new SecurePreferences(application);
        }
        return instance;
    }

    public boolean putMergeAlert(Account2 account, MergeAlertProto mergeAlert) {
        if (account == null ) {
            return false;
        }
        // Name-based UUID of the username bytes, so each username maps to its own fixed entry.
        String stringKey =
                "x5_" + UUID.nameUUIDFromBytes(account.getUsername().getBytes()).toString();
        if (mergeAlert == null) {
            // A null alert deletes both the plain and the "secure_" entry.
            return prefs.edit().remove(stringKey).remove(secureKey(stringKey)).commit();
        }
        String encodedMerge = Base64.encodeToString(MergeAlertProto.ADAPTER.encode(mergeAlert),
                Base64.NO_WRAP);
        return putValue(stringKey, encodedMerge);
    }

    public MergeAlertProto getMergeAlert(Account2 account) {
        MergeAlertProto mergeAlert = null;
        if (account == null) {
            return mergeAlert;
        }
        String stringKey =
                "x5_" + UUID.nameUUIDFromBytes(account.getUsername().getBytes()).toString();
        String encodedMergeAlert = getValue(stringKey);
        // A decode failure is swallowed and null is returned.
        if (!TextUtils.isEmpty(encodedMergeAlert)) {
            try {
                byte[] decodedMergeAlert = Base64.decode(encodedMergeAlert, Base64.NO_WRAP);
                mergeAlert = MergeAlertProto.ADAPTER.decode(decodedMergeAlert);
            } catch (Exception e) {
            }
        }
        return mergeAlert;
    }

    public boolean putSessionId(String sessionId) {
        return putValue("x4", sessionId);
    }

    public boolean clearSessionId() {
        return prefs.edit().remove("x4").remove(secureKey("x4")).commit();
    }

    public boolean putValue(String key, String value) {
        // For putValue("x4", s), "secure_x4" is written with the generated key; if there is no
        // such key or the write fails, "x4" is written with the default key.
        if ((wrappedKey != null) && writeWithKey(secureKey(key), value)) {
            return true;
        } else {
            return writeWithDefaultKey(key, value);
        }
    }

    private String secureKey(String key) {
        return "secure_" + key;
    }

    private boolean writeWithKey(String key, String value) {
        return encryptAndStore(key, value, wrappedKey);
    }

    private boolean writeWithDefaultKey(String key, String value) {
        return encryptAndStore(key, value, defaultKey);
    }

    /**
     * Returns false on any exception or failed commit; a null value fails here through the caught
     * exception.
     */
    private boolean encryptAndStore(String prefKey, String value, SecretKey key) {
        boolean stored = false;
        try {
            byte[] plain = value.getBytes("UTF-8");
            byte[] encrypted;

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecureRandom random = new SecureRandom();
            // A fresh IV per write makes the same value encrypt differently each time.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            encrypted = cipher.doFinal(plain);
            byte[] ivWithEncrypted = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, ivWithEncrypted, 0, iv.length);
            System.arraycopy(encrypted, 0, ivWithEncrypted, iv.length, encrypted.length);
            String base64 = Base64.encodeToString(ivWithEncrypted, Base64.NO_WRAP );
            stored = prefs.edit().putString(prefKey, base64).commit();
        } catch (Exception e) {
            Logger.logError(prefsName, "Error storing for preference key " + prefKey, e);
        }
        return stored;
    }

    public String getValue(String key) {
        String securePrefKey = secureKey(key);
        String returnValue = null;

        if (wrappedKey != null) {
            returnValue = readWithWrappedKey(securePrefKey);
        }

        if (returnValue == null) {
            returnValue = readWithDefaultKey(key);
            // move a value stored with the default key over to the wrapped key
            if (returnValue != null) {
                // A migrated value's plain entry is removed only after the "secure_" write
                // succeeds.
                if ( wrappedKey != null) {
                    if (writeWithKey(securePrefKey, returnValue)) {
                        prefs.edit().remove(key).commit();
                    }
                }
            }
        }
        return returnValue;
    }

    private String readWithDefaultKey(String key) {
        return decryptValue(key, defaultKey);
    }

    private String readWithWrappedKey(String key) {
        return decryptValue(key, wrappedKey);
    }

    private String decryptValue(String prefKey, SecretKey key) {
        try {
            String base64 = prefs.getString(prefKey, null);
            if (!TextUtils.isEmpty(base64)) {
                // The first 16 bytes are the IV and the rest is ciphertext, matching
                // encryptAndStore.
                byte[] encrypted = Base64.decode(base64.getBytes( "UTF-8" ), Base64.NO_WRAP);
                byte[] decoded;

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key,
                        new IvParameterSpec(ByteUtils.copyRange(encrypted,0,16)));
                decoded = cipher.doFinal(ByteUtils.copyRange(encrypted, 16, encrypted.length));
                return new String(decoded);
            }
        } catch (Exception e) {
            // Any failure, such as bad Base64 or the wrong key, returns null, which getValue
            // treats as absent.
            Logger.logError(prefsName, "error retrieving for key=" + prefKey, e);
        }
        return null;
    }

    public String getSessionId() {
        return getValue("x4");
    }

    public Account2 getAccount() {
        return readAccount("_ra");
    }

    public Account2 getCurrentAccount() {
        return readAccount(null);
    }

    public void putAccount(Account2 account) {
        writeAccount(account, "_ra");
    }

    public void putCurrentAccount(Account2 account) {
        writeAccount(account, (String) null);
    }

    /**
     * Returns null unless both x1 and x2 hold non-empty values. A type starting with "lwa-" builds
     * AmazonCredentials from the "a" entries; any other type builds a plain Account2.
     */
    private Account2 readAccount(String postFix) {
        String postfix = "";
        if (postFix != null) {
            postfix = postFix;
        }

        Account2 account = null;
        String accountId = getValue("x1"+postfix);
        String password = getValue("x2"+postfix);
        String type = getValue("x3"+postfix);

        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(password)) {
            if (type != null && type.startsWith("lwa-")) {
                UserSubscriptionInfoProto subscriptionInfo = null;
                String subscriptionFromCache = getValue("a6"+postfix);
                if (!TextUtils.isEmpty(subscriptionFromCache)) {
                    try {
                        byte[] serializedSubscriptionInfo = Base64.decode(subscriptionFromCache,
                                Base64.NO_WRAP);
                        subscriptionInfo =
                                UserSubscriptionInfoProto.ADAPTER.decode(serializedSubscriptionInfo);
                    } catch (IOException | NullPointerException | IllegalStateException e) {
                        Logger.logInfoWithError(prefsName,
                                "Failed to decode subscription info proto.", e);
                    }
                }
                account = new AmazonCredentials(type,
                        getValue("a2"+postfix),
                        "",
                        getValue("a0"+postfix),
                        getValue("a5"+postfix),
                        getValue("a3"+postfix),
                        getValue("a4"+postfix),
                        subscriptionInfo);
            } else {
                account = new Account2(accountId, password, type);
            }
        }
        return account;
    }

    /**
     * account must be non-null, since its username is read on every path. A null postFix selects
     * the unsuffixed slot and "_ra" the other.
     */
    private void writeAccount(Account2 account, String postFix) {
        String postfix = "";
        if (postFix != null) {
            postfix = postFix;
        }

        if (account instanceof AmazonCredentials) {
            AmazonCredentials amazon = (AmazonCredentials) account;
            putValue("a0"+postfix, amazon.getRefreshToken());
            putValue("a2"+postfix, amazon.getUsername());
            putValue("a4"+postfix, amazon.userName);
            putValue("a3"+postfix, amazon.userId);

            // A null linkedAccountId leaves any earlier a5 value in place.
            if (amazon.linkedAccountId != null) {
                putValue("a5"+postfix, amazon.linkedAccountId);
            }

            if (amazon.subscriptionInfo != null) {
                byte[] serializedSubscriptionInfo =
                        UserSubscriptionInfoProto.ADAPTER.encode(amazon.subscriptionInfo);
                String subscriptionToCache = Base64.encodeToString(serializedSubscriptionInfo,
                        Base64.NO_WRAP);
                putValue("a6"+postfix, subscriptionToCache);
            } else {
                // No subscription info removes the plain a6 entry.
                prefs.edit().remove("a6"+postfix).commit();
            }

        } else {
            // Other account types clear the plain-named "a" entries.
            prefs.edit().remove("a0"+postfix)
                    .remove("a1"+postfix)
                    .remove("a2"+postfix)
                    .remove("a4"+postfix)
                    .remove("a3"+postfix)
                    .remove("a5"+postfix)
                    .commit();
        }

        putValue("x1"+postfix, account.getUsername());
        putValue("x2"+postfix, account.getPassword());
        // x3 stores getAuthToken(), which readAccount later reads back as the account type.
        putValue("x3"+postfix, account.getAuthToken());
    }

    /**
     * Removes all stored preferences except the internal key.
     *
     * @return whether every removal succeeded
     */
    public synchronized boolean clearAll() {
        boolean success = true;
        Map<String, ?> allPrefs = prefs.getAll();
        for (String prefKey : allPrefs.keySet()) {
            // do not delete the internal key, however
            if (!prefKey.equalsIgnoreCase(internalKeyName)) {
                // Each removal commits separately, so one failure does not stop the rest; the
                // method returns false if any failed.
                boolean delSuccess = prefs.edit().remove(prefKey).commit();
                if (success && !delSuccess) {
                    success = false;
                }
            }
        }
        Logger.logVerbose(prefsName, (success ?
                "preferences cleared successfully" :
                "preference clear unsuccessful, inconsistent preference state"));
        return success;
    }

}
