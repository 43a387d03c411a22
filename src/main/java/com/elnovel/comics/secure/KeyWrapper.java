package com.elnovel.comics.secure;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.elnovel.util.Logger;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Wraps the key of {@link SecurePreferences} with an RSA key pair that the Android KeyStore keeps
 * for this app, so the stored key is of no use off the device. Where the KeyStore is not there, the
 * wrapper is not available and SecurePreferences keeps to its default key.
 */
class KeyWrapper {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "SecurePreferencesWrapper";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private PublicKey publicKey;
    private PrivateKey privateKey;

    KeyWrapper(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(ALIAS)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE);
                generator.initialize(new KeyGenParameterSpec.Builder(ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
                generator.generateKeyPair();
            }
            KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null);
            publicKey = entry.getCertificate().getPublicKey();
            privateKey = entry.getPrivateKey();
        } catch (Exception | LinkageError e) {
            Logger.logDebug("KeyWrapper", "Android KeyStore not available: " + e);
        }
    }

    boolean isAvailable() {
        return publicKey != null && privateKey != null;
    }

    /** The key, wrapped and in Base64. */
    String encode(byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logDebug("KeyWrapper", "Could not wrap the key: " + e);
            return null;
        }
    }

    /** The key that {@link #encode} gave, or null when it cannot be unwrapped. */
    byte[] decode(String wrapped) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(Base64.decode(wrapped, Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.logDebug("KeyWrapper", "Could not unwrap the key: " + e);
            return null;
        }
    }
}
