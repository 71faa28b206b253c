/*
 * Answers a load request from the page: it reads an id, asks the bridge's SecureDataStore session
 * for its value and returns that value through the callback, unwrapping stored JSON objects and
 * arrays into plain org.json values.
 */
package com.pelvinex.checkout;

final class LoadHandler implements WebViewBridge.MessageHandler {
    private WebViewBridge mBridge;

    LoadHandler(WebViewBridge bridge) {
        mBridge = bridge;
    }

    private static char[] sCharTable = {};

    private static long sKey = 8686419185833744808L;

    // Decodes an obfuscated string constant from the character table
    private static String decodeString(int length, int offset, char mask) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // At i = 0 the sKey * i term is zero, so the first char is the table char XORed with
            // the mask alone.
            result[i] = (char) ((sCharTable[offset + i]) ^ (sKey *
                    (long) i) ^ (long) mask);
        }
        return new String(result);
    }

    @Override
    public void handle(BridgeMessage msg, final WebViewBridge.ResultCallback callback) throws Exception {

        String id = msg.getString(decodeString(4, 0, '\u2e52').intern());

        // With no session nothing is read and load is never called.
        if (mBridge.mSession == null) {
            callback.onError(decodeString(29, 4, '\ueba9').intern());
            return;
        }




        // The reply comes from this listener; any other result, null included, is passed on as
        // success.
        mBridge.mSession.load(id, new SecureDataStore.ResultListener() {
            @Override
            public void onResult(Object result) {
                if (result instanceof SecureDataStore.SerializableJsonObject) {
                    callback.onSuccess(((SecureDataStore.SerializableJsonObject) result).getJsonObject());
                } else if (result instanceof SecureDataStore.SerializableJsonArray) {
                    callback.onSuccess(((SecureDataStore.SerializableJsonArray) result).getJsonArray());
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }


}
