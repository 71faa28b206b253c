/*
 * Encrypts and decrypts Base64 text with a 16-byte AES key that is kept in SharedPreferences only
 * in RSA-wrapped form, while the RSA key pair lives in the Android Keystore under an alias read
 * from feature preferences. The constructor calls init, which creates the key pair if the alias is
 * missing and creates and stores the wrapped AES key if the preference is absent. Each encrypt or
 * decrypt call then goes through getSecretKey, which runs init again if the keystore failed to
 * load or the preference is gone, unwraps the AES key with rsaDecrypt and builds a key spec for
 * the cipher.
 */
package com.p97.mfp.encription;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.p97.mfp.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class EncryptionUtils {
    /**
     * The same mode and the "BC" provider are used in both directions, so anything encrypted here
     * can only be decrypted with this mode.
     */
    private static final String AES_MODE = "AES/ECB/PKCS7Padding";
    private static final String AndroidKeyStore = "AndroidKeyStore";
    /**
     * These names are read once when the object is built. A different alias makes init generate a
     * new key pair, and a different preference name or key makes it generate a new AES key, so
     * data encrypted under the old key can no longer be decrypted.
     */
    private String KEY_ALIAS = Application.getFeaturePreferences().featureEncryptionKeyAlias().get();
    private String SHARED_PREFERENCE_NAME = Application.getFeaturePreferences().featureSharedPreferenceName().get();
    private String ENCRYPTED_KEY = Application.getFeaturePreferences().featureEncryptedKey().get();
    private KeyStore keyStore;
    private Context context;

    /**
     * If init throws, the error is only printed and keyStore is set to null, which makes the first
     * getSecretKey call run init again.
     */
    public EncryptionUtils(Context context) {
        this.context = context;
        try {
            init();

        } catch (Exception e) {
            keyStore = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string whenever encryption throws, and the exception is only printed.
     */
    public String encryptWithoutException(String data) {
        String decryptedData = "";
        try {
            decryptedData = encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedData;
    }

    /**
     * Returns an empty string whenever decryption throws, and the exception is only printed.
     */
    public String decryptWithoutException(String data) {
        String encryptedData = "";
        try {
            encryptedData = decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * The input must itself be Base64. It is decoded, encrypted, and the result is encoded again
     * without line breaks. For example, 5 input bytes pad to one 16-byte block, which gives 24
     * Base64 characters.
     */
    public String encrypt(String data) throws Exception {
        Key key = getSecretKey();
        Cipher cipher = Cipher.getInstance(AES_MODE, "BC");
        byte[] bData = Base64.decode(data, Base64.NO_WRAP);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(bData), Base64.NO_WRAP);
    }

    /**
     * Undoes encrypt, but returns the plaintext bytes Base64-encoded, so a round trip gives back
     * the same Base64 string that was passed to encrypt.
     */
    private String decrypt(String data) throws Exception {
        byte[] bData = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(AES_MODE, "BC");
        Key key = getSecretKey();
        cipher.init(Cipher.DECRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(bData), Base64.NO_WRAP);
    }

    private void init() throws Exception {
        keyStore = KeyStore.getInstance(AndroidKeyStore);
        // AndroidKeyStore is loaded with a null parameter, since it is not read from a stream.
        keyStore.load(null);

        if (!keyStore.containsAlias(KEY_ALIAS)) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 30);
            KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", AndroidKeyStore);
            AlgorithmParameterSpec spec;
            // From Android M the spec allows PKCS1 encryption padding, matching the
            // RSA/ECB/PKCS1Padding cipher from getCipher. Older builds use KeyPairGeneratorSpec,
            // which needs a subject, serial number and validity dates, here now to 30 years on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                spec = new KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                        .build();
            } else {
                spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(KEY_ALIAS)
                        .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
            }
            kpGenerator.initialize(spec);
            // The keystore saves the generated pair under the alias, so the returned pair is not
            // needed here.
            kpGenerator.generateKeyPair();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String encryptedKeyB64 = sharedPreferences.getString(ENCRYPTED_KEY, null);
        // Runs only when no wrapped key is stored: 16 random bytes are wrapped with the RSA public
        // key and saved as Base64. commit writes synchronously, so getSecretKey can read the value
        // back right after init.
        if (encryptedKeyB64 == null) {
            byte[] key = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);
            byte[] encryptedKey = rsaEncrypt(key);
            encryptedKeyB64 = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(ENCRYPTED_KEY, encryptedKeyB64);
            edit.commit();
        }
    }

    /**
     * Wraps the secret with the public key taken from the entry's certificate. Closing the stream
     * runs the final cipher step, so the output then holds the whole RSA block.
     */
    private byte[] rsaEncrypt(byte[] secret) throws Exception {
        KeyStore.PrivateKeyEntry pk = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS,null);
        Cipher inputCipher = getCipher();
        inputCipher.init(Cipher.ENCRYPT_MODE, pk.getCertificate().getPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, inputCipher);
        cipherOutputStream.write(secret);
        cipherOutputStream.close();

        byte[] vals = outputStream.toByteArray();
        return vals;
    }
    /**
     * Unwraps with the private key, reading the decrypted bytes one at a time until -1 and then
     * copying them into an array; for the stored key this gives back the original 16 bytes.
     */
    private byte[] rsaDecrypt(byte[] encrypted) throws Exception {
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);

        Cipher output = getCipher();
        output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encrypted), output);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }


        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i).byteValue();
        }
        return bytes;
    }

    /**
     * Reads the preference on every call, so a deleted preference or an unloaded keystore triggers
     * init and a second read. It then performs one RSA unwrap per call and returns an AES key
     * spec.
     */
    private Key getSecretKey() throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String encryptedKeyB64 = sharedPreferences.getString(ENCRYPTED_KEY, null);
        if (keyStore == null || encryptedKeyB64 == null) {
            init();
            encryptedKeyB64 = sharedPreferences.getString(ENCRYPTED_KEY, null);
        }
        byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.NO_WRAP);
        byte[] key = rsaDecrypt(encryptedKey);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Picks the RSA provider by API level, using the same transformation on both branches; a
     * failure to get a cipher is rethrown as a RuntimeException.
     */
    private Cipher getCipher() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // below android m
                return  Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            } else { // android m and above

                return  Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            }
        }catch(Exception e){
            throw new RuntimeException("getCipher: Failed to get an instance of Cipher", e);
        }

    }
}
