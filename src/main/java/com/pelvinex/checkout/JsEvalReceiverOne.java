/*
 * On each broadcast on API 19 or newer, where WebView.evaluateJavascript exists, evaluates a
 * script in the fragment's current view, reached through the registrar; older devices do nothing.
 * Before the version check it builds one string with decode and discards it.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class JsEvalReceiverOne extends BroadcastReceiver {

    private static long xorKey = -8297637109205402309L;
    private static int counter;
    private static int seed = 1;

    private WebViewReceiverRegistrar owner;

    JsEvalReceiverOne(final WebViewReceiverRegistrar registrar) {
        owner = registrar;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        decode("").intern();
        if (Build.VERSION.SDK_INT >= 19) {
            counter = (seed + 69) % 128;
            owner.fragment.getCurrentView().evaluateJavascript(
                    decode("").intern(), null);
        }
        seed = (counter + 3) % 128;
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final String encoded) {
        // On the branch taken when seed + 17 is even, output char i - 1 is input char i XOR i
        // times the first input char XOR xorKey, truncated to 16 bits. The result is therefore one
        // char shorter than the input, and the first char serves only as the seed.
        int i = 1;
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        char seedChar = chars[0];
        char[] result = new char[chars.length - 1];
        while (i < chars.length) {
            int next = seed + 17;
            counter = next % 128;
            if (next % 2 != 0) {
                result[i] = (char) (int) (chars[i] >>> (i & seedChar) & xorKey);
                i += 112;
                continue;
            }
            result[i - 1] = (char) (int) (chars[i] ^ i * seedChar ^ xorKey);
            i++;
        }
        final String output = new String(result);
        int next = counter + 123;
        seed = next % 128;
        if (next % 2 == 0) {
            ((JsEvalReceiverOne) null).superHashCode();
        }
        return output;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
