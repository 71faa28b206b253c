/*
 * Evaluates a script in the fragment's current view on each broadcast when the device runs API 19
 * or newer. The parity of a counter decides whether decode gets key 127 or 40 for the script text.
 * decode maps each input value through charTable and subtracts offset, reading its input from last
 * to first. The useBytes and useReverse flags pick which argument it reads.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class JsEvalReceiverThree extends BroadcastReceiver {

    private static int tempIndex;
    private static int indexSeed = 1;
    private static char[] charTable = {};
    private static boolean useReverse = true;
    private static int offset = 206;
    private static boolean useBytes = true;

    private WebViewReceiverRegistrar owner;

    JsEvalReceiverThree(final WebViewReceiverRegistrar registrar) {
        owner = registrar;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        indexSeed = (tempIndex + 43) % 128;
        // This first result is discarded; the script text is built again inside the version check.
        decode(null, "", null, 127).intern();
        if (Build.VERSION.SDK_INT >= 19) {
            int next = tempIndex + 103;
            indexSeed = next % 128;
            if (next % 2 != 0) {
                owner.fragment.getCurrentView().evaluateJavascript(
                        decode(null, "", null, 127).intern(), null);
            } else {
                owner.fragment.getCurrentView().evaluateJavascript(
                        decode(null, "", null, 40).intern(), null);
            }
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int[] offsets, final String prefix, final String encoded, final int key) {
        // With useBytes set, the prefix's ISO-8859-1 bytes are read from last to first, and each
        // output char is charTable[byte + key] - offset. For example, byte 3 with key 127 reads
        // index 130 and subtracts 206. Otherwise useReverse picks between encoded chars and the
        // offsets array, and both of those index the table at value - key.
        try {
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            byte[] prefixBytes = null;
            if (prefix != null) {
                int next = indexSeed + 115;
                tempIndex = next % 128;
                if (next % 2 != 0) {
                    prefixBytes = prefix.getBytes("ISO-8859-1");
                    ((JsEvalReceiverThree) null).superHashCode();
                } else {
                    prefixBytes = prefix.getBytes("ISO-8859-1");
                }
            }
            char[] table = charTable;
            int off = offset;
            // prefixBytes must be non-null here, so a null prefix cannot be used while useBytes is
            // true.
            if (useBytes) {
                int length = prefixBytes.length;
                char[] output = new char[length];
                for (int i = 0; i < length; i++) {
                    output[i] = (char) (table[prefixBytes[length - 1 - i] + key] - off);
                }
                return new String(output);
            }
            if (!useReverse) {
                final int length = offsets.length;
                final char[] output = new char[length];
                for (int i = 0; i < length; i++) {
                    output[i] = (char) (table[offsets[length - 1 - i] - key] - off);
                }
                return new String(output);
            }
            indexSeed = (tempIndex + 55) % 128;
            final int length = encodedChars.length;
            final char[] output = new char[length];
            for (int k = 0; k < length; k++) {
                indexSeed = (tempIndex + 117) % 128;
                output[k] = (char) (table[encodedChars[length - 1 - k] - key] - off);
            }
            return new String(output);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it; the erased cast only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
