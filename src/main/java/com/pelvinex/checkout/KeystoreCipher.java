/*
 * Encrypts and decrypts byte arrays with an AES key held in the Android KeyStore, and returns the
 * ciphertext together with the IV the cipher chose. The constructor loads the KeyStore, opens a
 * private SharedPreferences file and, on API 23 or later, creates the single Cipher that encrypt
 * and decrypt reuse. Those two methods fetch the secret key under a fixed decoded alias, or
 * generate it there on first use; below API 23 they return their input unchanged. A second key
 * path wraps a generated AES key with a KeyStore RSA pair and keeps it Base64-encoded in
 * preferences. Two static counters are rewritten by most methods, and some helpers throw depending
 * on their parity.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Pair;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

final class KeystoreCipher {
    // Branch state shared by the string decoder and the key helpers.
    private static int branchSeed = 1;
    /**
     * Each update sets one counter to the other plus a constant, modulo 128, so both stay within
     * 0..127 while they start non-negative.
     */
    private static int branchCounter;

    // Encoded string table read by decode().
    private static char[] encodedChars = {};
    /**
     * Multiplied by the character index on decode's XOR path; the product is truncated to 16 bits
     * by the char cast.
     */
    private static long decodeKey = 8178494356985967879L;

    /**
     * One store holds both the AES secret key and the RSA pair, looked up by the same decoded
     * alias.
     */
    private final KeyStore keyStore;

    /**
     * Created only on API 23 or later and stays null otherwise; encrypt and decrypt return before
     * touching it on older versions.
     */
    private Cipher aesCipher;
    /**
     * Built lazily and cached; if creation throws, the field stays null and the next call tries
     * again.
     */
    private Cipher rsaPublicCipher;
    private Cipher rsaPrivateCipher;

    private final SharedPreferences prefs;

    private Context context;
    private static final int ANDROID_M = 23;

    KeystoreCipher(Context context) throws Exception {
        this.context = context;
        keyStore = KeyStore.getInstance(decode(0, '\u5a67', 15).intern());
        // Loading with a null parameter is required before any alias lookup on a provider-backed
        // store.
        keyStore.load(null);

        prefs = this.context.getApplicationContext().getSharedPreferences(decode(15, '\ub72d', 15).intern(), Context.MODE_PRIVATE);

        if (android.os.Build.VERSION.SDK_INT >= ANDROID_M) {
            aesCipher = Cipher.getInstance(decode(30, '\u3e86', 17).intern());
        }
    }

    /**
     * The caller must keep both halves of the returned pair, because decrypt needs the second
     * half, the IV, to reverse the first.
     */
    public final Pair<byte[], byte[]> encrypt(final byte[] input) throws Exception {
        // Before API 23 the input is returned unencrypted with an empty IV.
        if (android.os.Build.VERSION.SDK_INT < ANDROID_M) {
            branchCounter = (branchSeed + 123) % 128;
            return Pair.create(input, new byte[0]);
        }

        // On first use the key is generated inside the KeyStore; later calls load the stored
        // entry.
        final SecretKey secret = android.os.Build.VERSION.SDK_INT >= ANDROID_M ? getKeystoreSecretKey() : getSecretKey2();

        if (android.os.Build.VERSION.SDK_INT < ANDROID_M) {
            final byte[] nonce = new SecureRandom().generateSeed(16);
            aesCipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(nonce));
        } else {
            // Passing only a SecureRandom lets the cipher pick its own IV, which the key's
            // randomized-encryption requirement expects for encryption.
            aesCipher.init(Cipher.ENCRYPT_MODE, secret, new SecureRandom());
        }

        // getIV is read after doFinal and returns the IV chosen during init.
        final Pair<byte[], byte[]> result = Pair.create(aesCipher.doFinal(input), aesCipher.getIV());
        branchCounter = (branchSeed + 73) % 128;
        return result;
    }

    /**
     * The nonce must be exactly the IV that encrypt returned alongside this input.
     */
    public final byte[] decrypt(byte[] input, final byte[] nonce) throws Exception {
        // Before API 23 the input is returned as it is.
        if (android.os.Build.VERSION.SDK_INT < ANDROID_M) {
            branchCounter = (branchSeed + 113) % 128;
            return input;
        }

        final SecretKey secret;
        if (android.os.Build.VERSION.SDK_INT >= ANDROID_M) {
            secret = getKeystoreSecretKey();
            branchSeed = (branchCounter + 7) % 128;
        } else {
            secret = getSecretKey2();
        }

        if (android.os.Build.VERSION.SDK_INT < ANDROID_M) {
            aesCipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(nonce));
        } else {
            // The nonce is wrapped with a 128-bit authentication tag length.
            aesCipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(128, nonce));
        }

        return aesCipher.doFinal(input);
    }

    private Cipher getRsaPrivateCipher() {
        branchSeed = (branchCounter + 103) % 128;
        if (rsaPrivateCipher == null) {
            int next = branchCounter + 3;
            branchSeed = next % 128;
            try {
                // Any exception is swallowed, so this method can return null when no cipher could
                // be created.
                rsaPrivateCipher = next % 2 == 0 ? createRsaCipher(5) : createRsaCipher(Cipher.DECRYPT_MODE);
            } catch (Exception e) {
            }
        }
        final Cipher cipher = rsaPrivateCipher;
        int check = branchSeed + 125;
        branchCounter = check % 128;
        if (check % 2 != 0) {
            // Throws NullPointerException when the counter is odd.
            ((KeystoreCipher) null).superHashCode();
        }
        return cipher;
    }

    private Cipher getRsaPublicCipher() {
        branchSeed = (branchCounter + 103) % 128;
        if (rsaPublicCipher == null) {
            int next = branchSeed + 85;
            branchCounter = next % 128;
            try {
                // The mode is 0 when next is odd and ENCRYPT_MODE otherwise; for example, a seed
                // of 0 gives 85, which is odd.
                rsaPublicCipher = next % 2 != 0 ? createRsaCipher(0) : createRsaCipher(Cipher.ENCRYPT_MODE);
            } catch (Exception e) {
            }
        }
        return rsaPublicCipher;
    }

    private Cipher createRsaCipher(int mode) throws Exception {
        int next = branchCounter + 85;
        branchSeed = next % 128;
        final Cipher cipher;
        // The parity of next picks the SDK threshold, 107 or 23; both branches request the same
        // transformation and differ only in the decoded provider name.
        if (next % 2 == 0 ? Build.VERSION.SDK_INT < 107 : Build.VERSION.SDK_INT < ANDROID_M) {
            branchSeed = (branchCounter + 59) % 128;
            cipher = Cipher.getInstance(decode(47, '\ue931', 20).intern(), decode(67, '\u2db5', 14).intern());
        } else {
            cipher = Cipher.getInstance(decode(47, '\ue931', 20).intern(), decode(81, '\u5cc8', 27).intern());
        }

        final KeyPair keyPair = getOrCreateKeyPair();

        // Only ENCRYPT_MODE gets the public key; any other mode value gets the private key.
        if (mode == Cipher.ENCRYPT_MODE) {
            cipher.init(mode, keyPair.getPublic());
            branchCounter = (branchSeed + 105) % 128;
        } else {
            cipher.init(mode, keyPair.getPrivate());
        }
        return cipher;
    }

    /**
     * On first call an AES key is generated, wrapped with the RSA public cipher and stored
     * Base64-encoded; later calls unwrap the stored value with the private cipher.
     */
    private SecretKey getSecretKey2() throws Exception {
        branchSeed = (branchCounter + 69) % 128;
        byte[] key;
        if (!prefs.contains(decode(108, '\u940c', 4).intern())) {
            key = generateAesKey();
            final String encryptedString = Base64.encodeToString(getRsaPublicCipher().doFinal(key), Base64.NO_WRAP);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(decode(108, '\u940c', 4).intern(), encryptedString);
            // apply writes to disk asynchronously, but the in-memory preferences see the value at
            // once.
            editor.apply();
        } else {
            // The null default is not reached here, because contains was checked above.
            final byte[] encoded = Base64.decode(prefs.getString(decode(108, '\u940c', 4).intern(), null), Base64.NO_WRAP);
            key = getRsaPrivateCipher().doFinal(encoded);
            branchCounter = (branchSeed + 107) % 128;
        }

        // Unlike the KeyStore key, this key's raw bytes live in app memory inside a SecretKeySpec.
        return new SecretKeySpec(key, decode(112, '\0', 3).intern());
    }

    private static byte[] generateAesKey() throws Exception {
        branchSeed = (branchCounter + 61) % 128;
        KeyGenerator keyGen = KeyGenerator.getInstance(decode(112, '\0', 3).intern(), decode(0, '\u5a67', 15).intern());
        // Requests a 256-bit key; getEncoded then yields its raw bytes for wrapping.
        keyGen.init(256);
        final byte[] encoded = keyGen.generateKey().getEncoded();
        int check = branchCounter + 3;
        branchSeed = check % 128;
        if (check % 2 == 0) {
            // Throws NullPointerException when the counter is even.
            int length = ((Object[]) null).length;
        }
        return encoded;
    }

    @SuppressWarnings("deprecation")
    private KeyPair getOrCreateKeyPair() throws Exception {
        // An existing private-key entry under the alias is reused, its public key taken from the
        // entry's certificate; otherwise a new pair is generated and stored under that alias.
        branchCounter = (branchSeed + 75) % 128;
        if (keyStore.containsAlias(decode(115, '\0', 8).intern()) && keyStore
                .entryInstanceOf(decode(115, '\0', 8).intern(), KeyStore.PrivateKeyEntry.class)) {
            final KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(decode(115, '\0', 8).intern(),
                    null);
            final RSAPublicKey publicKey = (RSAPublicKey) entry.getCertificate().getPublicKey();
            final RSAPrivateKey privateKey = (RSAPrivateKey) entry.getPrivateKey();
            return new KeyPair(publicKey, privateKey);
        }

        // The serial number and subject are placed in the certificate the generator creates for
        // the new pair.
        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(decode(115, '\0', 8).intern())
                .setKeySize(256)
                .setKeyType(decode(123, '\u20db', 3).intern())
                .setSerialNumber(BigInteger.valueOf(8885L))
                .setSubject(new X500Principal(decode(126, '\0', 11).intern()))
                .build();
        final KeyPairGenerator generator = KeyPairGenerator.getInstance(decode(123, '\u20db', 3).intern(),
                decode(0, '\u5a67', 15).intern());
        generator.initialize(spec);
        final KeyPair keyPair = generator.generateKeyPair();
        branchSeed = (branchCounter + 33) % 128;
        return keyPair;
    }

    @TargetApi(ANDROID_M)
    private SecretKey getKeystoreSecretKey() throws Exception {
        // A stored entry is reused only if the alias exists and holds a SecretKeyEntry; otherwise
        // a new key is generated.
        if (keyStore.containsAlias(decode(115, '\0', 8).intern())) {
            branchCounter = (branchSeed + 91) % 128;
            if (keyStore.entryInstanceOf(decode(115, '\0', 8).intern(), KeyStore.SecretKeyEntry.class)) {
                int next = branchCounter + 19;
                branchSeed = next % 128;
                // The parity of next picks the lookup alias: a one-character decoded string when
                // even, the usual alias when odd.
                final String alias = next % 2 == 0 ? decode(36, '\0', 1) : decode(115, '\0', 8);
                final java.security.KeyStore.SecretKeyEntry entry = (java.security.KeyStore.SecretKeyEntry)
                        keyStore.getEntry(alias.intern(), null);
                return entry.getSecretKey();
            }
        }

        KeyGenerator keyGenerator = KeyGenerator.getInstance(decode(112, '\0', 3).intern(), decode(0, '\u5a67', 15).intern());
        // The key is limited to encryption and decryption with one block mode and padding, and
        // must use a fresh IV each time it encrypts.
        keyGenerator.init(new KeyGenParameterSpec.Builder(decode(115, '\0', 8).intern(),
            KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
            .setCertificateSubject(new X500Principal(decode(137, '\u7a0c', 13).intern()))
            .setCertificateSerialNumber(BigInteger.ONE)
            .setKeySize(256)
            .setBlockModes(decode(150, '\0', 3).intern())
            .setEncryptionPaddings(decode(153, '\u48c4', 9).intern())
            .setRandomizedEncryptionRequired(true)
            .build());

        // The generated key is stored in the KeyStore under the alias, so the next call finds it.
        return keyGenerator.generateKey();
    }

    /**
     * Reads length chars from encodedChars starting at offset. branchSeed does not change inside
     * the loop, so every pass takes the same path. With an odd step, one char is written and index
     * jumps by 97; for a length of 15 the loop then stops and chars 1..14 stay zero. With an even
     * step, each char is XORed with index times decodeKey and with mask.
     */
    private static String decode(int offset, char mask, int length) {
        branchCounter = (branchSeed + 13) % 128;
        int index = 0;
        char[] chars = new char[length];
        while (index < length) {
            int step = branchSeed + 29;
            branchCounter = step % 128;
            if (step % 2 != 0) {
                // By precedence this masks the char with (index + decodeKey) and then with mask.
                chars[index] = (char) (encodedChars[offset + index] & index + decodeKey & mask);
                index += 97;
                continue;
            }
            chars[index] = (char) (encodedChars[offset + index] ^ index * decodeKey ^ mask);
            index++;
        }
        return new String(chars);
    }

    /**
     * Returns Object's identity-based hash code, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
