/*
 * Reads up to two optional string fields from the message's JSON payload and hands both to the
 * fragment's JSON callback when one is set; a missing field is passed as null. The field names
 * come from decode, a keyed routine that updates a four-char key state with CipherMixer for every
 * output char.
 */
package com.pelvinex.checkout;

import com.lorrivel.CipherMixer;

import org.json.JSONObject;

final class JsonResultHandler implements WebViewBridge.MessageHandler {
    private static int magicA = 1;
    private static int tempIndex;
    private static char xorKey = '\uad96';

    private BaseFragment2 owner;

    JsonResultHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback) throws Exception {
        final JSONObject jsonObject = (JSONObject) message.getPayload();
        String apiKey = null;
        String apiResponseString;
        // has is checked before getString because JSONObject.getString throws JSONException for a
        // missing key.
        if (jsonObject.has(decode("", "", '\uf96e', 0, "\0\0\0\0").intern())) {
            int next = tempIndex + 59;
            magicA = next % 128;
            apiResponseString = jsonObject.getString(next % 2 == 0
                    ? decode("", "", '\uf96e', 0, "\0\0\0\0").intern()
                    : decode("", "", '\uf96e', 0, "\0\0\0\0").intern());
        } else {
            apiResponseString = null;
        }

        if (jsonObject.has(decode("", "", '\0', -1504439434, "\0\0\0\0").intern())) {
            apiKey = jsonObject.getString(decode("", "", '\0',
                    -1504439434, "\0\0\0\0").intern());
        }

        // With no JSON callback on the fragment, the values read are dropped.
        if (owner.getJsonCallback() != null) {
            owner.getJsonCallback().onResult(apiResponseString, apiKey);
            magicA = (tempIndex + 17) % 128;
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final String encoded, final String keyText, final char keyStart,
            final int keyOffset, final String maskText) {
        // Clones keyText and maskText so their arrays stay unchanged. It XORs the first key char
        // with keyStart and adds keyOffset to mask char 2, so keyText needs one char and maskText
        // three. For each input char, CipherMixer.mixBlock updates the key state, and the char is
        // XORed with key char (i + 3) % 4 and xorKey. Index 0 uses key char 3, and index 1 uses
        // key char 0.
        tempIndex = (magicA + 111) % 128;
        char[] charsC = maskText != null ? maskText.toCharArray() : null;

        char[] charsA = null;
        if (keyText != null) {
            int next = tempIndex + 75;
            magicA = next % 128;
            if (next % 2 == 0) {
                charsA = keyText.toCharArray();
                ((JsonResultHandler) null).superHashCode();
            } else {
                charsA = keyText.toCharArray();
            }
        }

        char[] charsB = null;
        if (encoded != null) {
            charsB = encoded.toCharArray();
            tempIndex = (magicA + 7) % 128;
        }

        char[] charsACopy = charsA.clone();
        char[] charsCCopy = charsC.clone();
        charsACopy[0] = (char) (keyStart ^ charsACopy[0]);
        charsCCopy[2] += (char) keyOffset;
        int length = charsB.length;
        char[] outputChars = new char[length];
        for (int i = 0; i < length; i++) {
            magicA = (tempIndex + 33) % 128;
            CipherMixer.mixBlock(charsACopy, charsCCopy, i);
            outputChars[i] = (char) (int) ((long) (charsB[i] ^ charsACopy[(i + 3) % 4]) ^ xorKey);
        }
        return new String(outputChars);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
