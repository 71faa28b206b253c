/*
 * Moves pending session data from shared preferences into the secure data store, once. initialize
 * checks a completion flag in flowPrefs. If the flag is not set, it reads a pending value from
 * sessionPrefs, either a raw string or a stored JSON payload, and sends it through sendPayload to
 * the client before removing it. It then takes a secret from SecureKeyStore, stores it in the
 * client under a second event name, and sets the flag. Every key and event name comes from
 * decodeString, which reads fixed slices of one shared key table.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumSet;

import org.json.JSONObject;

final class SessionStarter {
    private static int stateIndex;
    private static int stateCounter = 1;
    private static char[] keyChars = {};
    /**
     * Multiplied by each character's index and XORed into the decoded value; the cast to char
     * keeps only the low 16 bits.
     */
    private static long keyMultiplier = -491368520194928665L;
    private String sessionKey;
    private Context context;
    private SharedPreferences sessionPrefs;
    private SharedPreferences flowPrefs;
    private SecureDataStore client;
    private SecureKeyStore tokenStore;

    SessionStarter(Context context, SecureDataStore client) {
        // Decoded once and reused for both reading and removing the raw pending value.
        this.sessionKey = decodeString(0, '绒', 22).intern();
        this.context = context;
        // Mode 0 is private mode. Both files are opened through the application context.
        this.sessionPrefs = context.getApplicationContext().getSharedPreferences(decodeString(22, '\0', 15).intern(), 0);
        this.flowPrefs = context.getApplicationContext().getSharedPreferences(decodeString(37, '\0', 15).intern(), 0);
        this.client = client;
        this.tokenStore = new SecureKeyStore(this.context);
    }

    final void initialize() {
        try {
            // The flag written near the end is the only guard: once it is true, initialize does
            // nothing. It is set only after the secret is stored, so any earlier failure leaves it
            // unset and a later call runs the whole flow again.
            int state = !flowPrefs.getBoolean(decodeString(52, '\u7777', 15).intern(), false) ? 38 : 21;
            if (state == 38) {
                int step = stateCounter + 9;
                stateIndex = step % 128;
                int parity = step % 2;
                // A raw value under sessionKey takes precedence; the JSON payload is only read
                // when that value is absent.
                if (sessionPrefs.getString(this.sessionKey, null) == null) {
                    if (sessionPrefs.getString(decodeString(108, '\0', 5).intern(), null) != null) {
                        try {
                            // Missing fields fall back to an empty string and false. The payload
                            // key is removed only after sendPayload returns, because a throw skips
                            // the removal.
                            JSONObject payload = new JSONObject(sessionPrefs.getString(decodeString(108, '\0', 5).intern(), ""));
                            sendPayload(payload.optString(decodeString(113, '\u1aae', 8).intern()), payload.optBoolean(decodeString(121, '蜉', 10).intern(), false), payload.optBoolean(decodeString(131, '\u46fa', 11).intern(), false));
                            sessionPrefs.edit().remove(decodeString(108, '\0', 5).intern()).apply();
                        } catch (Exception e) {
                            decodeString(67, '\u18f2', 14).intern();
                            e.getStackTrace();
                        }
                    }
                } else {
                    int storedStep = stateCounter + 81;
                    stateIndex = storedStep % 128;
                    int storedParity = storedStep % 2;
                    // A raw value is always sent with the primary flag true; the secondary flag
                    // shows whether the marker key at table offset 81 exists.
                    sendPayload(sessionPrefs.getString(this.sessionKey, null), true, sessionPrefs.contains(decodeString(81, '\0', 27).intern()));
                    sessionPrefs.edit().remove(this.sessionKey).apply();
                }
                String eventName = decodeString(150, '\0', 13).intern();
                EnumSet flags = EnumSet.noneOf(BridgeFlag.class);
                flags.add(BridgeFlag.DEFAULT);
                String secret;
                // The marker at offset 81 selects decryptValue and clearStoredData. Without it,
                // the marker at offset 163 selects loadSecret and deleteKeys. With neither marker,
                // a null secret is still stored. In each case the secret is read before its store
                // is cleared.
                if ((sessionPrefs.contains(decodeString(81, '\0', 27).intern()) ? 1 : 0) != 1) {
                    if ((sessionPrefs.contains(decodeString(163, '\0', 5).intern()) ? 93 : 86) != 93) {
                        secret = null;
                    } else {
                        secret = tokenStore.loadSecret();
                        this.tokenStore.deleteKeys();
                    }
                } else {
                    int secretStep = stateIndex + 41;
                    stateCounter = secretStep % 128;
                    int secretParity = secretStep % 2;
                    if (secretParity == 0) {
                        secret = tokenStore.decryptValue();
                        this.tokenStore.clearStoredData();
                        int trap = 9 / 0;
                    } else {
                        secret = tokenStore.decryptValue();
                        this.tokenStore.clearStoredData();
                    }
                }
                // The secret event is stored with only the DEFAULT flag, unlike the payload event,
                // which has an empty flag set.
                this.client.store(eventName, secret, flags, "");
                flowPrefs.edit().putBoolean(decodeString(52, '\u7777', 15).intern(), true).apply();
                int endStep = stateIndex + 31;
                stateCounter = endStep % 128;
                int endParity = endStep % 2;
            }
        } catch (Exception e) {
            decodeString(67, '\u18f2', 14).intern();
            e.getStackTrace();
        }
    }

    private void sendPayload(String value, boolean primaryFlag, boolean secondaryFlag) throws Exception {
        // Writes the same three keys (offsets 113, 121, 131) that initialize reads back from a
        // stored JSON payload, so both sides share one format.
        String eventName = decodeString(142, '\0', 8).intern();
        JSONObject payload = new JSONObject();
        payload.put(decodeString(113, '\u1aae', 8).intern(), value);
        payload.put(decodeString(121, '蜉', 10).intern(), primaryFlag);
        payload.put(decodeString(131, '\u46fa', 11).intern(), secondaryFlag);
        SecureDataStore.SerializableJsonObject serializableJsonObject = new SecureDataStore.SerializableJsonObject(payload);
        EnumSet flags = EnumSet.noneOf(BridgeFlag.class);
        this.client.store(eventName, serializableJsonObject, flags, "");
        int step = stateIndex + 95;
        stateCounter = step % 128;
        if ((step % 2 == 0 ? 5 : 81) != 5) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    // Decodes a string constant from the key table.
    private static String decodeString(int offset, char key, int length) {
        // Character index of the result is XORed with keyChars[offset + index], with index *
        // keyMultiplier, and with key. Call sites use contiguous slices, for example 22 + 15 = 37
        // and 37 + 15 = 52, up to 163 + 5 = 168.
        char[] chars = new char[length];
        int index = 0;
        int step = stateCounter + 103;
        stateIndex = step % 128;
        int parity = step % 2;
        for (; (index < length ? 6 : 58) != 58; index++) {
            int loopStep = stateIndex + 19;
            stateCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            chars[index] = (char) (int) (keyChars[offset + index] ^ index * keyMultiplier ^ key);
        }
        String result = new String(chars);
        int endStep = stateIndex + 15;
        stateCounter = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }
}
