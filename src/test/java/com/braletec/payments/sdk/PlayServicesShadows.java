/*
 * Robolectric shadows that let SafetyNet attestation succeed: Client's attest builds a three-part
 * token whose payload echoes the nonce, sets ctsProfileMatch true and returns an already completed
 * task, and Response's getJwsResult hands that token back.
 */
package com.braletec.payments.sdk;

import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A test device that passes SafetyNet attestation (Play services there: com.p97.mfp.ShadowGoogleApiAvailability):
 * the answer is a JWS whose payload carries the nonce asked with and ctsProfileMatch true.
 */
public final class PlayServicesShadows {

    /**
     * Written by attest and read by getJwsResult, so a response reports the token of the most
     * recent attest call on any client.
     */
    static String lastJws;

    private PlayServicesShadows() {
    }

    @Implements(SafetyNetClient.class)
    public static class Client {
        @Implementation
        protected Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) throws Exception {
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.DEFAULT).trim())
                    .put("ctsProfileMatch", true)
                    .put("apkPackageName", apiKey == null ? "" : "app");
            // NO_WRAP keeps the middle part on one line; the nonce inside was encoded with DEFAULT
            // and trimmed for the same reason.
            lastJws = "e30." + Base64.encodeToString(payload.toString().getBytes("UTF-8"), Base64.NO_WRAP) + ".c2ln";
            return Tasks.forResult(new SafetyNetApi.AttestationResponse());
        }
    }

    @Implements(SafetyNetApi.AttestationResponse.class)
    public static class Response {
        @Implementation
        protected String getJwsResult() {
            return lastJws;
        }
    }
}
