/*
 * On each broadcast on API 19 or newer, evaluates a script in the fragment's current view, reached
 * through the registrar. Before the version check it also builds one string and discards it.
 * decode reads its input from last to first and maps each value through charTable, subtracting
 * offset 74.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class JsEvalReceiverTwo extends BroadcastReceiver {

    private static int tempIndex;
    private static int indexSeed = 1;
    private static char[] charTable = {};
    private static boolean useReverse = true;
    private static int offset = 74;
    private static boolean useBytes = true;

    private WebViewReceiverRegistrar owner;

    JsEvalReceiverTwo(final WebViewReceiverRegistrar registrar) {
        owner = registrar;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        tempIndex = (indexSeed + 63) % 128;
        decode(null, "", null, 127).intern();
        if (Build.VERSION.SDK_INT >= 19) {
            owner.fragment.getCurrentView().evaluateJavascript(
                    decode(null, "", null, 127).intern(), null);
            tempIndex = (indexSeed + 31) % 128;
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int[] offsets, final String prefix, final String encoded, final int key) {
        try {
            // The counters move on every call, whatever branch follows.
            tempIndex = (indexSeed + 31) % 128;
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            byte[] prefixBytes = null;
            if (prefix != null) {
                int next = indexSeed + 19;
                tempIndex = next % 128;
                if (next % 2 != 0) {
                    prefixBytes = prefix.getBytes("ISO-8859-1");
                    int trap = 55 / 0;
                } else {
                    prefixBytes = prefix.getBytes("ISO-8859-1");
                }
            }
            char[] table = charTable;
            int off = offset;
            // useBytes is checked first, so while it is true the prefix bytes are used and encoded
            // and offsets are ignored. Each char is charTable[byte + key] - 74; for example, byte
            // 5 with key 127 reads index 132.
            if (useBytes) {
                tempIndex = (indexSeed + 13) % 128;
                int length = prefixBytes.length;
                char[] output = new char[length];
                int i = 0;
                while (i < length) {
                    output[i] = (char) (table[prefixBytes[length - 1 - i] + key] - off);
                    i++;
                    tempIndex = (indexSeed + 1) % 128;
                }
                return new String(output);
            }
            // With useBytes off, useReverse picks the encoded chars; otherwise the offsets array
            // is used. Both index the table at value - key.
            if (useReverse) {
                int length = encodedChars.length;
                char[] output = new char[length];
                for (int i = 0; i < length; i++) {
                    output[i] = (char) (table[encodedChars[length - 1 - i] - key] - off);
                }
                return new String(output);
            }
            int length = offsets.length;
            char[] output = new char[length];
            for (int i = 0; i < length; i++) {
                output[i] = (char) (table[offsets[length - 1 - i] - key] - off);
            }
            return new String(output);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unwrapped; the erased cast only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
