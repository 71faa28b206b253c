package com.pelvinex.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * SecureKeyStore keeps values encrypted in the shared preferences, using keys held in the
 * Android KeyStore.  This includes
 *   - The cipher used to read the stored value,
 *   - The key pair used to wrap the secret key,
 *   - The wrapped secret key, stored in the shared preferences,
 *   - A second stored secret, decrypted with its own key pair,
 *   - Cleanup of the data stored by this mechanism.
 */
final class SecureKeyStore {
    private final String wrappedKeyPrefName = decodeString(0, (char) 0, 28).intern();
    private String primaryPrefKey = decodeString(63, (char) 0, 27).intern();
    private String secondaryPrefKey = decodeString(90, (char) 0, 17).intern();
    private String rsaAlias = decodeString(107, (char) 59719, 16).intern();
    private final String encryptedValuePrefName = decodeString(28, (char) 0, 5).intern();
    private final String ivPrefName = decodeString(33, (char) 51869, 2).intern();
    private final String keyStoreProvider = decodeString(35, (char) 0, 15).intern();
    private final String keyAlias = decodeString(50, (char) 157, 13).intern();
    private final int keySize = 128;
    private SharedPreferences prefs;
    private KeyStore keyStore;
    private Cipher cipher;
    private Context context;

    SecureKeyStore(final Context context) {
        this.context = context;
        prefs = context.getApplicationContext().getSharedPreferences(decodeString(123, (char) 0, 15).intern(), 0);
    }

    /**
     * Generates a new 128-bit secret key
     *
     * @return The generated key, or null if the algorithm is not available
     */
    private static SecretKey generateSecretKey() {
        SecretKey key;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(decodeString(138, (char) 0, 3).intern());
            kgen.init(128);
            key = kgen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return key;
    }

    /**
     * Decrypts the key stored in the shared preferences, previously generated using
     * generateSecretKey(), with the private key from the key store
     *
     * @return The key, or null on failure
     */
    private SecretKey unwrapSecretKey() {
        SecretKey key;
        try {
            final PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
            final Cipher outCipher = Cipher.getInstance(decodeString(159, (char) 0, 20).intern());
            final String b64EncodedKey = prefs.getString(wrappedKeyPrefName, null);
            final byte[] dataBytes = Base64.decode(b64EncodedKey, Base64.DEFAULT);
            outCipher.init(Cipher.DECRYPT_MODE, privateKey);
            key = new SecretKeySpec(outCipher.doFinal(dataBytes), decodeString(138, (char) 0, 3).intern());

        } catch (KeyStoreException | NoSuchAlgorithmException |
                UnrecoverableKeyException | NoSuchPaddingException | InvalidKeyException |
                BadPaddingException | IllegalBlockSizeException e) {
            return null;
        }
        return key;
    }

    /**
     * Creates the key pair and the wrapped secret key if the key pair is missing, then returns a
     * cipher set up for decryption with the unwrapped secret key and the stored IV.
     *
     * @return A ready-to-use cipher, or null on failure
     */
    private Cipher prepareCipher() {
        try {
            keyStore = KeyStore.getInstance(keyStoreProvider);
            keyStore.load(null);
        } catch (NoSuchAlgorithmException | CertificateException | IOException
                | KeyStoreException e) {

        }

        try {
            if (!keyStore.containsAlias(keyAlias)) {
                decodeString(179, (char) 56539, 12).intern();
                decodeString(205, (char) 5754, 39).intern();
                KeyPairGenerator generator = null;
                try {
                    if (Build.VERSION.SDK_INT < 23) {
                        // Below 23 the spec needs the certificate's dates: those the platform fills in from 23 on.
                        KeyPairGeneratorSpec specs = new KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias).setSubject(new X500Principal(decodeString(275, (char) 0, 35).intern())).setSerialNumber(BigInteger.ONE).setStartDate(new Date(0L)).setEndDate(new Date(2461449600000L)).build();
                        generator = KeyPairGenerator.getInstance(decodeString(156, (char) 43012, 3).intern(), decodeString(35, (char) 0, 15).intern());
                        generator.initialize(specs);
                    } else {
                        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{decodeString(141, (char) 0, 3).intern()}).setEncryptionPaddings(decodeString(144, (char) 0, 12).intern());
                        generator = KeyPairGenerator.getInstance(decodeString(156, (char) 43012, 3).intern(), decodeString(35, (char) 0, 15).intern());
                        generator.initialize(builder.build());
                    }
                    generator.generateKeyPair();
                } catch (InvalidAlgorithmParameterException
                        | NoSuchAlgorithmException
                        | NoSuchProviderException e) {

                }

                final SecretKey secretKey = generateSecretKey();
                if (secretKey != null) {
                    Cipher inputCipher = Cipher.getInstance(decodeString(159, (char) 0, 20).intern());
                    inputCipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(keyAlias).getPublicKey());
                    final String encodedText =
                            Base64.encodeToString(
                                    inputCipher.doFinal(secretKey.getEncoded()
                                    ), Base64.DEFAULT);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(wrappedKeyPrefName, encodedText);
                    editor.apply();
                    decodeString(179, (char) 56539, 12).intern();
                    decodeString(191, (char) 53258, 14).intern();
                }
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchPaddingException |
                InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {

        }

        try {
            Cipher inputCipher = Cipher.getInstance(decodeString(244, (char) 0, 17).intern());
            decodeString(179, (char) 56539, 12).intern();
            decodeString(261, (char) 0, 9).intern();

            prefs.getString(ivPrefName, null);
            byte[] iv = Base64.decode(
                    prefs.getString(ivPrefName, null), Base64.DEFAULT);
            inputCipher.init(Cipher.DECRYPT_MODE, unwrapSecretKey(), new GCMParameterSpec(128, iv));
            return inputCipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException e) {
            return null;
        }
    }

    /**
     * Returns the stored plaintext
     * @return The decrypted value, or an empty string if none is stored or it cannot be decrypted
     */
    final String decryptValue() {
        //No encrypted value is stored, so there is nothing to decrypt.
        if (!prefs.contains(encryptedValuePrefName)) {
            return "";
        }

        String plainText;
        try {
            final byte[] cipherText = Base64.decode(prefs.getString(encryptedValuePrefName, null), Base64.DEFAULT);
            cipher = prepareCipher();
            plainText = new String(cipher.doFinal(cipherText), decodeString(270, (char) 0, 5).intern());
        } catch (UnsupportedEncodingException | IllegalBlockSizeException |
                BadPaddingException | NullPointerException e) {
            return "";
        }
        return plainText;
    }

    /**
     * Deletes the wrapping key pair together with the stored encrypted value, wrapped key and IV.
     */
    final void clearStoredData() {
        try {
            keyStore = KeyStore.getInstance(keyStoreProvider);
            keyStore.load(null);
            keyStore.deleteEntry(keyAlias);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(encryptedValuePrefName);
            editor.remove(wrappedKeyPrefName);
            editor.remove(ivPrefName);
            editor.apply();
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException ignored) {

        }
    }

    /**
     * Decrypts the secondary value with the private key stored under rsaAlias, creating the key
     * pair if it is missing, and uses the result as the key to decrypt the primary value.
     *
     * @return The decrypted primary value, or null if either stored value is missing or empty
     */
    final String loadSecret() throws Exception {
        String secondaryValue;
        final Context appContext = context;
        final String primaryValue = prefs.getString(primaryPrefKey, null);
        if (primaryValue != null && primaryValue.length() != 0) {
            secondaryValue = prefs.getString(secondaryPrefKey, null);
            if (secondaryValue != null && secondaryValue.length() != 0) {
                try {
                    keyStore = KeyStore.getInstance(decodeString(35, (char) 0, 15).intern());
                    keyStore.load(null);
                } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {

                }
                final String alias = rsaAlias;
                if (keyStore != null) {
                    try {
                        if (!keyStore.containsAlias(alias)) {
                            KeyPairGenerator generator;
                            if (Build.VERSION.SDK_INT < 23) {
                                KeyPairGeneratorSpec specs = new KeyPairGeneratorSpec.Builder(appContext).setAlias(alias).setSubject(new X500Principal(decodeString(275, (char) 0, 35).intern())).setSerialNumber(BigInteger.ONE).build();
                                generator = KeyPairGenerator.getInstance(decodeString(156, (char) 43012, 3).intern(), decodeString(35, (char) 0, 15).intern());
                                generator.initialize(specs);
                            } else {
                                generator = KeyPairGenerator.getInstance(decodeString(156, (char) 43012, 3).intern(), decodeString(35, (char) 0, 15).intern());
                                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT).setEncryptionPaddings(decodeString(144, (char) 0, 12).intern()).setBlockModes(decodeString(141, (char) 0, 3).intern()).build();
                                generator.initialize(spec);
                            }
                            generator.generateKeyPair();
                        }
                    } catch (Exception e1) {

                    }
                }
                byte[] encodedSecret = null;

                String encryptedSecret = null;
                if (keyStore != null) {
                    final KeyStore.Entry privateKeyEntry = keyStore.getEntry(alias, null);
                    final Cipher cipher = createRsaCipher();
                    cipher.init(Cipher.DECRYPT_MODE, ((KeyStore.PrivateKeyEntry) privateKeyEntry).getPrivateKey());
                    encodedSecret = cipher.doFinal(Base64.decode(secondaryValue, Base64.DEFAULT));
                    encryptedSecret = new String(encodedSecret);
                }

                cipher = Cipher.getInstance(decodeString(310, (char) 55794, 20).intern());
                final byte[] key = Base64.decode(encryptedSecret, Base64.DEFAULT);
                final byte[] encodedPrimary = Base64.decode(primaryValue, Base64.DEFAULT);
                final SecretKeySpec keyRsa = new SecretKeySpec(key, 0, key.length, decodeString(138, (char) 0, 3).intern());
                cipher.init(Cipher.DECRYPT_MODE, keyRsa);
                final byte[] plainText = cipher.doFinal(encodedPrimary);

                return new String(plainText);
            }
        }
        return null;
    }

    /**
     * Deletes the key pair stored under rsaAlias and the primary and secondary values.
     */
    final void deleteKeys() {
        try {
            keyStore = KeyStore.getInstance(keyStoreProvider);
            keyStore.load(null);
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {

        }
        if (keyStore != null) {
            try {
                keyStore.deleteEntry(rsaAlias);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(primaryPrefKey);
                editor.remove(secondaryPrefKey);
                editor.apply();
            } catch (KeyStoreException ignored) {

            }
        }
    }

    private static Cipher createRsaCipher() {
        Cipher cipherRsa = null;
        try {
            cipherRsa = Cipher.getInstance(decodeString(159, (char) 0, 20).intern());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ignored) {

        }
        return cipherRsa;
    }

    private static long decodeKey = -258010546294909054L;
    private static char[] stringTable = {};

    /**
     * Decodes a string of the given length from the string table, starting at the given index.
     */
    private static String decodeString(int index, char mask, int length) {
        char[] result = new char[length];
        int pos = 0;
        while (!(pos >= length)) {
            result[pos] = (char) (int) (stringTable[index + pos] ^ pos * decodeKey ^ mask);
            pos++;
        }
        return new String(result);
    }
}
