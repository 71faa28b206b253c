/*
 * Encrypts strings and wraps secret keys with an RSA public key, returning single-line Base64 text
 * that can optionally be URL-encoded. The main paths take the key as Base64 of PEM text:
 * getDecodeBase64 recovers the PEM, removeHeaderAndFooter strips the armor lines, and the
 * remaining Base64 body is decoded into X.509 key bytes. Each encrypting or wrapping method
 * catches every exception, logs it and returns an empty string, so callers must read an empty
 * result as failure.
 */
package com.p97.mfp.network.utils;

import android.util.Base64;

import com.p97.opensourcesdk.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class RSA {

    /**
     * Uses PKCS#1 v1.5 padding, which limits the UTF-8 plaintext to the key size in bytes minus
     * 11, e.g. 245 bytes for a 2048-bit key; longer text throws inside and yields an empty string.
     */
    public static String encrypt(final String text, final String key, final boolean urlEncode) {
        return encrypt(text, key, urlEncode, "RSA/ECB/PKCS1PADDING");
    }

    /**
     * Takes the PEM text directly rather than Base64 of it, so the key is only stripped of its
     * armor before decoding.
     */
    public static String fordEncrypt(final String text, final String key, final boolean urlEncode,
                                     final String cipherName) {
        String encryptedText = "";
        try {
            byte[] keyBytes = Base64.decode(removeHeaderAndFooter(key), Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));

            Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
            // Android Base64.DEFAULT wraps its output every 76 characters, so line breaks are
            // removed to give one line; URL encoding then turns characters such as + / = into
            // percent escapes.
            encryptedText = new String(Base64.encode(cipherText, Base64.DEFAULT)).replaceAll("(\\r|\\n)", "");
            if (urlEncode)
            encryptedText = URLEncoder.encode(encryptedText, "utf-8");

        } catch (Exception ex) {
            Log.error(ex);
        }
        return encryptedText;
    }

    public static String encrypt(final String text, final String key, final boolean urlEncode,
                                 final String cipherName) {
        String encryptedText = "";
        try {
            byte[] keyBytes = Base64.decode(removeHeaderAndFooter(getDecodeBase64(key)), Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));

            Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
            encryptedText = new String(Base64.encode(cipherText, Base64.DEFAULT)).replaceAll("(\\r|\\n)", "");
            if (urlEncode)
                encryptedText = URLEncoder.encode(encryptedText, "utf-8");

        } catch (Exception ex) {
           Log.error(ex);
        }
        return encryptedText;
    }

    public static String v5Encrypt(final String text, final String key, final boolean urlEncode,
                                 final String cipherName) {
        String encryptedText = "";
        try {
            // The key is decoded twice here with no armor stripping, so the decoded text must
            // already be the bare Base64 body of the key.
            byte[] keyBytes = Base64.decode(getDecodeBase64(key), Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));

            Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] cipherText = cipher.doFinal(text.getBytes());
            encryptedText = new String(Base64.encode(cipherText, Base64.DEFAULT)).replaceAll("(\\r|\\n)", "");
            if (urlEncode)
                encryptedText = URLEncoder.encode(encryptedText, "utf-8");

        } catch (Exception ex) {
            Log.error(ex);
        }
        return encryptedText;
    }

    public static String encryptKey(final SecretKey securekey, final String key) {
        String wrappedKey = "";
        try {
            byte[] keyBytes = Base64.decode(removeHeaderAndFooter(getDecodeBase64(key)), Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));

            final String cipherName = "RSA/ECB/PKCS1PADDING";
            Cipher cipher = Cipher.getInstance(cipherName);
            // WRAP_MODE encrypts the secret key's encoded bytes, so only the holder of the
            // matching private key can unwrap it.
            cipher.init(Cipher.WRAP_MODE, pubKey);

            byte[] cipherText = cipher.wrap(securekey);
            wrappedKey = new String(Base64.encode(cipherText, Base64.DEFAULT)).replaceAll("(\\r|\\n)", "");

        } catch (Exception ex) {
            Log.error(ex);
        }
        return wrappedKey;
    }

    /**
     * Unlike its callers this throws instead of catching; a null text throws NullPointerException,
     * which the encrypting methods then catch and log.
     */
    public static String getDecodeBase64(final String text) throws UnsupportedEncodingException {
        byte[] keyEncodedValueArray = text.getBytes("UTF-8");
        byte[] keyDecodedValueArray = Base64.decode(keyEncodedValueArray, Base64.DEFAULT);
        return new String(keyDecodedValueArray, "UTF-8");
    }

    public static String removeHeaderAndFooter(final String key) {
        // The forms that include line breaks are removed before the bare markers so the breaks
        // around them go too, and the bare footer, replaced last, catches whatever footer form
        // remains.
        return key.replace("-----BEGIN PUBLIC KEY-----\n", "")
                .replace("-----BEGIN PUBLIC KEY-----\r\n", "")
                .replace("\r\n-----END PUBLIC KEY-----\r\n", "")
                .replace("\r\n-----END PUBLIC KEY-----\n", "")
                .replace("\r\n-----END PUBLIC KEY-----", "")
                .replace("\n-----END PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "");
    }
}
