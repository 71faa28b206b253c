/*
 * Computes a single-line Base64 HMAC-SHA256 over a byte array using the stored key, returning an
 * empty string instead of throwing.
 */
package com.obrito.plugin;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request bodies for the X-GPS-Signature header: HMAC-SHA256 keyed with the client key,
 * Base64 without line breaks.
 */
public final class RequestSigner {

    private final String key;

    private RequestSigner(String key) {
        this.key = key;
    }

    public static RequestSigner forKey(String key) {
        return new RequestSigner(key);
    }

    public String sign(byte[] data) {
        // A null body or key yields "" without signing, the same result as any failure below.
        if (data == null || key == null)
            return "";
        try {
            // A fresh Mac per call means concurrent sign calls share no Mac state.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(BaseApiRequest.CHARSET), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            SypiLogger.logException(e);
            return "";
        }
    }
}
