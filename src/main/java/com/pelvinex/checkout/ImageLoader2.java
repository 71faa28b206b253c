/*
 * Turns a bridge message's Base64 parameter into a Bitmap and saves it through ImageStore for the
 * owner's activity, or clears the store when the bytes do not form an image; success with a null
 * value is reported either way.
 */
package com.pelvinex.checkout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

final class ImageLoader2 implements WebViewBridge.MessageHandler {


    ImageLoader2(OnlineSession owner) {
        this.owner = owner;
    }

    @Override
    public void handle(final BridgeMessage message, final WebViewBridge.ResultCallback result) throws Exception {
        String queryParam = message.getParam(decode("").intern());
        byte[] decoded = Base64.decode(queryParam, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        if(bitmap != null) {
            ImageStore.save(owner.getActivity(), bitmap);
        } else {
            ImageStore.clear(owner.getActivity());
        }
        result.onSuccess(null);
    }

    /**
     * Owning instance.
     */
    private OnlineSession owner;

    /**
     * The output is one character shorter than the input: each later character at position x is
     * XORed with x times the first character and with the low 16 bits of xorKey.
     */
    private static String decode(String source) {
        char[] temp = source.toCharArray();
        char xor = temp[0];
        char[] s = new char[temp.length - 1];
        for (int x = 1; x < temp.length; x++) {
            s[x - 1] = (char) (temp[x] ^ (x * xor) ^ xorKey);
        }
        return new String(s);
    }

    private static long xorKey = 3328562850074094086L;
}
