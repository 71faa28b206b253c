package com.pelvinex.checkout;

import java.io.Serializable;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreHandler implements WebViewBridge.MessageHandler {

    private static int sKey = -1838386337;
    private WebViewBridge mBridge;

    StoreHandler(WebViewBridge bridge) {
        mBridge = bridge;
    }

    @Override
    public void handle(BridgeMessage msg, WebViewBridge.ResultCallback callback) throws Exception {
        JSONObject storeData = msg.getObject(decodeString("", '\u610a', 0, "\0\0\0\0", "")
                .intern());
        JSONObject options = msg.optObject(decodeString("", '\0', 1752962198, "\0\0\0\0",
                "").intern());


        String encodedString = storeData.getString(decodeString("", '\u000b', 360159339, "\0\0\0\0",
                "").intern());


        Object storedValue = storeData.opt(decodeString("", '\u2003', -1858667306, "\0\0\0\0",
                "").intern());
        Serializable val = null;
        if (storedValue instanceof JSONObject) {
            val = new SecureDataStore.SerializableJsonObject((JSONObject) storedValue);
        } else if (storedValue instanceof JSONArray) {
            val = new SecureDataStore.SerializableJsonArray((JSONArray) storedValue);
        } else if (storedValue != null && storedValue != JSONObject.NULL) {
            val = (Serializable) storedValue;
        }

        String businessId = storeData.optString(decodeString("", '\uf8ef', 0, "\0\0\0\0",
                "").intern());
        EnumSet<BridgeFlag> flags = EnumSet.noneOf(BridgeFlag.class);
        if (options == null) {

            if (mBridge.mSession == null) {
                callback.onError(decodeString("",
                        '\ue970', -1327931004, "\0\0\0\0", "").intern());
                return;
            }
            mBridge.mSession.store(encodedString, val, flags, businessId);
            callback.onSuccess(null);
            return;
        }

        if (options.has(decodeString("", '\u2ecf', 0, "\0\0\0\0", "")
                .intern())) {

            flags.add(BridgeFlag.PRIMARY);
        }

        if (options.has(decodeString("", '\0', -802857190,
                "\0\0\0\0", "").intern())) {
            flags.add(BridgeFlag.SECONDARY);
        }

        if (mBridge.mSession != null) {
            mBridge.mSession.store(encodedString, val, flags, businessId);
            callback.onSuccess(null);
        } else {

            callback.onError(decodeString("",
                    '\ue970', -1327931004, "\0\0\0\0", "").intern());
        }
    }

    // Decodes an obfuscated string constant with a key stream
    private static String decodeString(String encoded, char keyMask, int counterShift,
                                       String counterSeed, String keySeed) {

        char[] keyChars;
        if (keySeed != null) {
            keyChars = keySeed.toCharArray();
        } else {
            keyChars = (char[]) null;
        }

        char[] counterChars = (char[]) null;
        if (counterSeed != null) {
            counterChars = counterSeed.toCharArray();
        }


        char[] inputChars = encoded != null ? encoded.toCharArray() : (char[]) null;

        char[] keyCopy = (char[]) keyChars.clone();
        char[] counterCopy = (char[]) counterChars.clone();

        keyCopy[0] = (char) (keyMask ^ keyCopy[0]);
        counterCopy[2] += (char) counterShift;
        int outLength = inputChars.length;
        char[] output = new char[outLength];
        for (int i = 0; i < outLength; i++) {
            com.lorrivel.CipherMixer.mixBlock(keyCopy, counterCopy, i);
            output[i] = (char) ((inputChars[i] ^ keyCopy[(i + 3) % 4]) ^ sKey);
        }
        String result = new String(output);
        return result;
    }
}
