/*
 * Handles a bridge message whose payload is a JSON object. It reads an optional boolean flag and
 * an optional string under keys built by decodeString, passes both to the config's onFlagChanged
 * on the activity's UI thread, and reports success with a null result. decodeString rebuilds each
 * key through TeaDecipher with the four static key chars. Both methods advance the shared static
 * counters sCounter and sIndex.
 */
package com.pelvinex.checkout;

import com.lorrivel.TeaDecipher;

import org.json.JSONObject;

final class ConfigRequestHandler implements WebViewBridge.MessageHandler {
    private static int sCounter = 0;
    private static char sKeyA = '\ucec8';
    private static char sKeyB = '\u516d';
    private static char sKeyC = '\u0752';
    private static char sKeyD = '\u9172';
    private static int sIndex = 1;
    final WebViewBridge2 bridge;

    ConfigRequestHandler(WebViewBridge2 webViewBridge) {
        this.bridge = webViewBridge;
    }

    @Override // com.pelvinex.checkout.WebViewBridge.MessageHandler
    public final void handle(BridgeMessage bridgeMessage, final WebViewBridge.ResultCallback resultCallback) throws Exception {
        int i = sCounter + 67;
        sIndex = i % 128;
        boolean z = i % 2 != 0;
        // A payload that is not a JSONObject makes this cast throw ClassCastException before any
        // key is read.
        JSONObject jSONObject = (JSONObject) bridgeMessage.getPayload();
        boolean z2 = false;
        boolean hasFlag = jSONObject.has(decodeString("").intern());
        if (!z) {
            int length = ((Object[]) null).length;
        }
        // The flag stays false unless its key is present and its value is true; getBoolean throws
        // JSONException for a value it cannot read as a boolean.
        if (hasFlag && jSONObject.getBoolean(decodeString("").intern())) {
            int i2 = sIndex + 5;
            sCounter = i2 % 128;
            z2 = i2 % 2 == 0;
        }
        // Final copies let the anonymous Runnable capture the flag and the optional string, which
        // stays null when its key is absent.
        final boolean z4 = z2;
        String str = null;
        if (jSONObject.has(decodeString("").intern())) {
            int i4 = sIndex + 9;
            sCounter = i4 % 128;
            str = jSONObject.getString(decodeString("").intern());
            if (i4 % 2 != 0) {
                ((ConfigRequestHandler) null).superHashCode();
            }
        }
        final String redirect = str;
        this.bridge.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ConfigRequestHandler.this.bridge.config.onFlagChanged(z4, redirect);
            }
        });
        // Success is reported without waiting for onFlagChanged, which runs later on the UI thread
        // unless this call is already on it.
        resultCallback.onSuccess(null);
    }

    // Decodes an obfuscated string two chars at a time; the first decoded char is the length.
    private static String decodeString(String str) {
        char[] cArr = null;
        int i = sCounter + 123;
        sIndex = i % 128;
        int i1 = i % 2;
        if (str != null) {
            cArr = str.toCharArray();
            int i5 = sCounter + 107;
            sIndex = i5 % 128;
            int i6 = i5 % 2;
        }
        // str must be non-null and of even length, because the loop reads chars in pairs and an
        // odd length sends cArr[i2 + 1] past the end.
        char[] cArr2 = new char[cArr.length];
        char[] cArr3 = new char[2];
        int i2 = 0;
        while ((i2 < cArr.length ? '=' : ']') == '=') {
            int i3 = sIndex + 79;
            sCounter = i3 % 128;
            int i4 = i3 % 2;
            cArr3[0] = cArr[i2];
            cArr3[1] = cArr[i2 + 1];
            // Each pair is deciphered in place as one block, with the key chars passed in the
            // order D, A, C, B.
            TeaDecipher.decryptBlock(cArr3, sKeyD, sKeyA, sKeyC, sKeyB);
            cArr2[i2] = cArr3[0];
            cArr2[i2 + 1] = cArr3[1];
            i2 += 2;
        }
        // The text starts after char 0, so a decoded {3, a, b, c, x, y} yields "abc" and the
        // trailing chars are dropped; a length char above cArr2.length - 1 makes this constructor
        // throw.
        return new String(cArr2, 1, (int) cArr2[0]);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
