package com.pelvinex.checkout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes a Base64 image from a bridge message and stores it, or clears the stored image.
 */
final class Base64ImageLoader implements WebViewBridge.MessageHandler {
    private static char[] charTable = {};

    private static long keyStep = 6941819314204873313L;

    private OfflineSession session;

    /**
     * Creates an {@link com.pelvinex.checkout.Base64ImageLoader}.
     *
     * @param offlineSession The checkout session
     */
    Base64ImageLoader(OfflineSession offlineSession) {
        session = offlineSession;
    }

    @Override
    public final void handle(BridgeMessage bridgeMessage, WebViewBridge.ResultCallback responseCallback) throws Exception {
        Bitmap decodedByte;
        byte[] decodedString;

        decodedString = Base64.decode(bridgeMessage.get(decodeString(0, '\u2911', 4).intern()), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        if (decodedByte == null) {
            ImageStore.clear(session.getActivity());
        } else {
            ImageStore.save(session.getActivity(), decodedByte);
        }

        responseCallback.onSuccess(null);
    }

    // Rebuilds a string from the character table.
    private static String decodeString(int offset, char key, int length) {
        char[] decoded = new char[length];
        for (int index = 0; index < length; index++) {
            decoded[index] = (char) (int) (charTable[offset + index] ^ index * keyStep ^ key);
        }
        return new String(decoded);
    }
}
