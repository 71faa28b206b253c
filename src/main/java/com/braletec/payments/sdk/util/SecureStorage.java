/*
 * Keeps string and boolean settings in a private SharedPreferences file. Through storeSecure and
 * retrieveSecure it also encrypts values with a key held in the Android Keystore, under an alias
 * equal to the preference key. A singleton built by getInstance owns the preferences and the
 * application context, which key generation before API 23 needs. On API 23 and later each
 * encryption makes a fresh AES key and saves its CBC IV under the key name plus "_IV". On API 18
 * to 22 an RSA key pair is used instead, below API 18 values are stored as plain text, and
 * encrypted bytes are kept as Base64 strings.
 */
package com.braletec.payments.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public class SecureStorage {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static SecureStorage securityService;
    /**
     * Application context kept for createKey, whose pre-API-23 spec builder needs a Context.
     */
    private static Context appContext;
    private SharedPreferences preferences;

    private SecureStorage(Context context) {
        this.preferences = context.getSharedPreferences(
                "application.preferences", Context.MODE_PRIVATE);
        appContext = context;
    }

    public static SecureStorage getInstance(final Context mContext) {
        if (securityService == null) {
            // The application context is passed so the long-lived singleton does not hold a
            // short-lived context.
            securityService = new SecureStorage(
                    mContext.getApplicationContext());
        }
        // Defaults are seeded on every call, not only at creation, so a deleted default comes
        // back; an existing value is never overwritten.
        if (securityService.retrieve("CURRENT_ENVIRONMENT") == null) {
            securityService.store("CURRENT_ENVIRONMENT",
                    "production");
        }

        if (securityService.retrieve("languagePref") == null) {

            securityService.store("languagePref", "en");
        }

        return securityService;
    }

    public boolean store(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded, which storeSecure
        // passes on to its caller.
        return preferences.edit().putString(key, value).commit();
    }

    public boolean retrieveBoolean(String key){
        return preferences.getBoolean(key, false);
    }
    public boolean storeBoolean(String key, boolean value){
        return preferences.edit().putBoolean(key, value).commit();
    }

    public String retrieve(String key) {

        return preferences.getString(key, null);
    }

    public void delete(String key) {
        preferences.edit().remove(key).commit();
        // The companion IV entry written by encrypt is removed too, so no stale IV is left for a
        // later value under the same key.
        preferences.edit().remove(key + "_IV").commit();
    }

    public boolean storeSecure(String key, String value) {

        Log.d("SecureStorage", "Key    " + key + "    Encrypting value");
        // The preference key doubles as the keystore alias, so each secure entry gets its own key.
        String encryptedValue = encrypt(value, key);

        // encrypt signals failure with an empty string, so an empty result counts as failure and
        // nothing is written.
        if (encryptedValue != null && !encryptedValue.isEmpty()) {
            Log.d("SecureStorage", "Key   " + key + "       Value encrypted");
            return store(key, encryptedValue);
        } else {
            return false;
        }
    }

    public String retrieveSecure(String key) {
        if (preferences.contains(key)) {
            String value = preferences.getString(key, "");
            Log.d("SecureStorage", "Key    " + key + "    Decrypting value");

            // decrypt returns null when an exception is thrown and an empty string when no
            // keystore entry exists for the alias.
            value = decrypt(value, key);
            if (value != null && !value.isEmpty()) {
                return value;
            }else if (value != null) {
                // An empty result means the key is gone or the plaintext was empty, so the entry
                // and its IV are dropped. For example, once the keystore entry is lost, the first
                // read deletes the value and returns null, while a null result from an exception
                // leaves the entry in place.
                delete(key);
            }
        }
        return null;
    }

    //================================== internal methods ==================================//
    private String encrypt(String value, String alias) {
        // The Android Keystore provider does not exist below API 18, so the value is returned
        // unchanged and stored as plain text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return value;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Any old key for this alias is dropped and a new one made, so each storeSecure call
            // re-keys its entry; the caller then overwrites the old ciphertext.
            if (keyStore.getEntry(alias, null) != null) {
                keyStore.deleteEntry(alias);
            }

            if (!createKey(alias)) {
                return "";
            }


            // The keystore cannot hold AES keys before API 23, so RSA encrypts here with the
            // public key from the entry's certificate.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                Cipher inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                inCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

                return encryptWithCipher(inCipher, value);
            } else {
                KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeyEntry.getSecretKey());
                // The cipher picks the IV during init, and it is saved before encrypting because
                // decrypt needs it to rebuild the CBC state; it stays stored even if the
                // encryption below fails.
                store(alias +"_IV", Base64.encodeToString(cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV(), Base64.DEFAULT));
                return encryptWithCipher(cipher, value);
            }
        } catch (Exception e) {
            // Any keystore or cipher error falls through to the empty-string failure result.
            Log.e("SecureStorage", Log.getStackTraceString(e));
        }

        return "";
    }


    private String decrypt(String value, String alias) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return value;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // With no key for the alias the method falls through and returns an empty string,
            // which retrieveSecure treats as a cue to delete the entry.
            if (keyStore.getEntry(alias, null) != null) {
                Cipher outCipher;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                    outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    outCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
                } else {
                    KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
                    // This must be the IV that encrypt saved under alias plus "_IV" when the
                    // current key was made; a different IV corrupts the first decrypted block.
                    IvParameterSpec ivParams = new IvParameterSpec(Base64.decode(retrieve(alias + "_IV"), Base64.DEFAULT));
                    outCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    outCipher.init(Cipher.DECRYPT_MODE, secretKeyEntry.getSecretKey(), ivParams);
                }

                return decryptWithCipher(outCipher, value);
            }

        } catch (Exception e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
            // null, unlike the empty-string result, tells retrieveSecure to keep the stored entry.
            return null;
        }

        return "";
    }


    private boolean createKey(String keyName) {
        try {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();

            // The key and its certificate stay valid for 30 years from the moment of creation.
            endDate.add(Calendar.YEAR, 30);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 256-bit AES with CBC and PKCS7 padding, matching the AES/CBC/PKCS7Padding cipher
                // used in encrypt and decrypt.
                return generateAesKey(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setCertificateSubject(new X500Principal("CN=CCMAC CRYPTO, O=Acme Wallet"))
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setKeySize(256)
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setKeyValidityEnd(endDate.getTime())
                        .build());
            } else {
                // The older builder takes its Context from the appContext set in the constructor;
                // the start and end dates bound the self-signed certificate of the RSA pair.
                return generateRsaKeyPair(new KeyPairGeneratorSpec.Builder(appContext)
                        .setAlias(keyName)
                        .setSubject(new X500Principal("CN=CCMAC CRYPTO, O=Acme Wallet"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(startDate.getTime())
                        .setEndDate(endDate.getTime())
                        .build());
            }

        } catch (Exception e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        }
        // Reached only when building the spec throws.
        return false;
    }

    private static boolean generateAesKey(KeyGenParameterSpec keySpec) {

        try {
            PRNGFixes.apply();
            // With the AndroidKeyStore provider the key is saved in the keystore under the spec's
            // alias, so the returned key is not kept and encrypt reloads it by alias.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();
            return true;
        } catch (Exception e) {
            Log.e("SecureStorage", e.getMessage());
            return false;
        }
    }

    private static boolean generateRsaKeyPair(KeyPairGeneratorSpec keySpec) {

        try {
            PRNGFixes.apply();
            // The pair is stored in the keystore under the spec's alias, where encrypt and decrypt
            // look it up.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            keyPairGenerator.initialize(keySpec);
            keyPairGenerator.generateKeyPair();
            return true;
        } catch (Exception e) {
            Log.e("SecureStorage", e.getMessage());
            return false;

        }
    }

    private static String encryptWithCipher(Cipher cipher, String value) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(value.getBytes("UTF-8"));
            // close finishes the cipher and writes the last padded block; reading outputStream
            // before this would lose that block.
            cipherOutputStream.close();

            byte[] vals = outputStream.toByteArray();
            // DEFAULT Base64 may insert line breaks, which Base64.decode in decryptWithCipher
            // accepts.
            return Base64.encodeToString(vals, Base64.DEFAULT);

        } catch (Exception e) {
            Log.d("SecureStorage", e.getMessage());
        }

        // An empty string on error matches the failure signal that storeSecure checks for.
        return "";
    }


    private static String decryptWithCipher(Cipher cipher, String value) {
        try {
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(bytes), cipher);
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;

            // Bytes are read one at a time until the stream ends, because the plaintext length is
            // not known in advance.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            byte[] buffer = new byte[values.size()];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = values.get(i);
            }

            return new String(buffer, 0, buffer.length, "UTF-8");
        } catch (Exception e) {
            Log.d("SecureStorage", e.getMessage());
        }

        // null on error, which retrieveSecure returns without deleting the entry.
        return null;
    }

}
