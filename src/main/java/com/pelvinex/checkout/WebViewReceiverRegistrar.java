/*
 * Owns three broadcast receivers that evaluate scripts in the fragment's current view. It
 * registers them with the app's LocalBroadcastManager under actions built by decode.
 * registerReceivers covers the first receiver, registerDetailReceivers the other two, and
 * unregisterReceivers removes all three. Each register method unregisters its receivers first, so
 * calling it again replaces a registration rather than adding a second one.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class WebViewReceiverRegistrar implements WebViewLifecycle {
    private static int counter = 1;
    private static int tempIndex;
    private static int magicA = 2091905027;
    private static int magicB = 1467058110;
    private static int magicC = 62;
    private static byte[] charTable = {};
    /**
     * Read by the three receivers to reach the current view.
     */
    final BaseFragment2 fragment;
    private BroadcastReceiver evalReceiverA;
    private BroadcastReceiver evalReceiverB;
    private BroadcastReceiver evalReceiverC;

    WebViewReceiverRegistrar(final BaseFragment2 fragmentRef) {
        fragment = fragmentRef;
        // evalReceiverA is a JsEvalReceiverThree, B a JsEvalReceiverOne, and C a
        // JsEvalReceiverTwo.
        evalReceiverA = new JsEvalReceiverThree(this);
        evalReceiverB = new JsEvalReceiverOne(this);
        evalReceiverC = new JsEvalReceiverTwo(this);
    }

    @Override
    public final void registerReceivers(final Context context) {
        // LocalBroadcastManager ignores an unregister call for a receiver it does not hold, so
        // this is harmless on the first call.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverA);

        IntentFilter intentFilter = new IntentFilter(
                decode(-1467058110, -63, (short) 0, (byte) 0, -2091904916).intern());

        LocalBroadcastManager.getInstance(context).registerReceiver(evalReceiverA,
                intentFilter);
        tempIndex = (counter + 39) % 128;
    }

    @Override
    public final void registerDetailReceivers(final Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverB);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverC);

        final IntentFilter filterOne = new IntentFilter(
                decode(-1467058091, -63, (short) 0, (byte) 0, -2091904916).intern());

        final IntentFilter filterTwo = new IntentFilter(
                decode(-1467058077, -63, (short) 0, (byte) 0, -2091904916).intern());

        LocalBroadcastManager.getInstance(context).registerReceiver(evalReceiverB,
                filterOne);
        LocalBroadcastManager.getInstance(context).registerReceiver(evalReceiverC,
                filterTwo);

        tempIndex = (counter + 53) % 128;
    }

    @Override
    public final void unregisterReceivers(final Context context) {
        // Both parity branches unregister the same three receivers.
        int next = tempIndex + 35;
        counter = next % 128;
        if (next % 2 == 0) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverA);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverB);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverC);
            ((WebViewReceiverRegistrar) null).superHashCode();
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverA);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverB);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(evalReceiverC);
        }
        int after = counter + 105;
        tempIndex = after % 128;
        if (after % 2 != 0) {
            ((WebViewReceiverRegistrar) null).superHashCode();
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int key, final int lengthBase, final short addend, final byte mask, final int charBase) {
        StringBuilder builder = new StringBuilder();
        // With magicC at 62, a lengthBase of -63 gives -1, which switches to reading the length
        // from charTable at magicB + key. Any other result is used directly, and zero or less
        // returns an empty string.
        int length = lengthBase + magicC;
        int adjust = 0;
        int i = 1;
        boolean fromTable;
        if (length == -1) {
            tempIndex = (counter + 121) % 128;
            fromTable = true;
        } else {
            fromTable = false;
        }
        if (fromTable) {
            byte[] table = charTable;
            if (table != null) {
                length = (byte) (table[magicB + key] + magicC);
            } else {
                length = (short) (((short[]) null)[magicB + key] + magicC);
                counter = (tempIndex + 23) % 128;
            }
        }
        if (length > 0) {
            int next = counter + 95;
            tempIndex = next % 128;
            // On the branch taken when counter + 95 is even, reading starts at key + length - 2 +
            // magicB, plus one when the length came from the table.
            int start;
            if (next % 2 != 0) {
                start = (key << length) + 2 | magicB;
                if (fromTable) {
                    adjust = 1;
                }
            } else {
                start = key + length - 2 + magicB;
                if (fromTable) {
                    adjust = 1;
                }
            }
            int dataIndex = start + adjust;
            // The first char is charBase + magicA. Each later char adds (table byte + addend) XOR
            // mask to the previous one, with char arithmetic wrapping modulo 65536, while the
            // table index moves backwards.
            char current = (char) (charBase + magicA);
            builder.append(current);
            for (; i < length; i++) {
                byte[] table = charTable;
                if (table != null) {
                    current += (byte) (table[dataIndex] + addend) ^ mask;
                    dataIndex--;
                } else {
                    current += (short) (((short[]) null)[dataIndex] + addend) ^ mask;
                    dataIndex--;
                }
                builder.append(current);
            }
        }
        return builder.toString();
    }

    /**
     * Returns Object's identity hashCode by calling it through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
