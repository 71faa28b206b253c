/*
 * Hybrid encryption and certificate parsing helpers. buildEncryptedPayload makes a new random
 * 16-byte IV and a new 256-bit AES key for each call. It encrypts the message with
 * AES/CBC/PKCS7Padding and wraps the AES key with RSA PKCS1 under the given public key. It returns
 * all three parts as Base64 without line breaks. Cipher and key errors are only logged, and the
 * affected part comes back as null, so callers must check the payload fields. The two parsing
 * methods read a Base64 X.509 certificate; one returns its public key, the other the certificate.
 */
package com.sylatix.mp.checkout;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

class CryptoUtils {
    /**
     * Holds the RSA-wrapped AES key, the IV and the ciphertext, each as a Base64 string.
     */
    final static class EncryptedPayload {
        final String wrappedKey;
        final String iv;
        final String cipherText;

        EncryptedPayload(final String wrappedKey, final String iv, final String cipherText) {
            this.wrappedKey = wrappedKey;
            this.iv = iv;
            this.cipherText = cipherText;
        }
    }

    private CryptoUtils() {
    }

    private static final String TAG = CryptoUtils.class.getSimpleName();

    static EncryptedPayload buildEncryptedPayload(final String message, final PublicKey publicKey) {
        // 16 bytes matches the AES block size, which CBC requires for the IV.
        final byte[] iv = new SecureRandom().generateSeed(16);
        // If AES is unavailable this is null. Encryption and wrapping then fail inside their own
        // catch blocks, and the payload carries a valid IV with null cipherText and wrappedKey.
        final SecretKey dataEncryptionKey = generateDataEncryptionKey();
        final String encryptedPan = encryptMessage(message, dataEncryptionKey, iv);
        final String wrappedKey = wrapDataEncryptionKey(dataEncryptionKey, publicKey);
        final String base64IV = Base64.encodeToString(iv, Base64.NO_WRAP);

        return new EncryptedPayload(wrappedKey, base64IV, encryptedPan);
    }

    private static String encryptMessage(final String message, final SecretKey dataEncryptionKey, final byte[] IV) {
        String encryptedMessage = null;
        final IvParameterSpec IVSpec = new IvParameterSpec(IV);

        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, dataEncryptionKey, IVSpec);
            // getBytes() uses the platform default charset, so the receiver must decode with the
            // same charset.
            final byte[] cipherText = cipher.doFinal(message.getBytes());
            encryptedMessage = Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG + " encryptMessage ",e.getLocalizedMessage());
        }

        return encryptedMessage;
    }

    private static String wrapDataEncryptionKey(final SecretKey dataEncryptionKey, final PublicKey publicKey) {
        String wrappedEncryptedKey = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            // WRAP_MODE encrypts the AES key's encoded bytes with the public key, so only the
            // holder of the matching private key can recover it.
            cipher.init(Cipher.WRAP_MODE, publicKey);
            final byte[] wrappedKeyBytes = cipher.wrap(dataEncryptionKey);
            wrappedEncryptedKey = Base64.encodeToString(wrappedKeyBytes, Base64.NO_WRAP);

        } catch (Exception ex) {
            Log.e(TAG + " wrapDataEncryptionKey ",ex.getLocalizedMessage(),ex);
        }

        return wrappedEncryptedKey;
    }

    static PublicKey parsePublicKey(String key) throws CertificateException {
        // The input must be a Base64 X.509 certificate, not a bare key. Bad Base64 throws
        // IllegalArgumentException, and a bad certificate throws CertificateException.
        final InputStream publicKeyStream = new ByteArrayInputStream(Base64.decode(key, Base64.DEFAULT));
        final CertificateFactory encryptionCertFactory = CertificateFactory.getInstance("X.509");
        final X509Certificate encryptionCert = (X509Certificate) encryptionCertFactory.generateCertificate(publicKeyStream);
        return encryptionCert.getPublicKey();
    }


    private static SecretKey generateDataEncryptionKey() {
        SecretKey secretKey = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // 256 bits gives AES-256.
            kgen.init(256);
            secretKey = kgen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG + " getDataEncryptionKey ",e.getLocalizedMessage());
        }

        return secretKey;
    }

    /**
     * Decodes the same way as parsePublicKey but returns the whole certificate.
     */
    static X509Certificate parseCertificate(final String key) throws CertificateException {
        final InputStream stream = new ByteArrayInputStream(Base64.decode(key, Base64.DEFAULT));
        final CertificateFactory factory = CertificateFactory.getInstance("X.509");

        return (X509Certificate) factory.generateCertificate(stream);
    }
}
