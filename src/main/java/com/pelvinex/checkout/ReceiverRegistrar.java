/*
 * Bridge handler that, when called, registers a local broadcast receiver which completes that
 * bridge call's ResultCallback once the broadcast arrives. One instance serves either an
 * OfflineSession or an OnlineSession, depending on the constructor used, and handle routes by
 * whether owner is set. The receiver is kept on the session object so the session can unregister
 * it on teardown. The action names are rebuilt from character tables by decodeString for the
 * offline path and by decode for the online path.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers broadcast receivers
 */
final class ReceiverRegistrar implements WebViewBridge.MessageHandler {
    private static char[] charTable = {};

    /**
     * Set only by the OfflineSession constructor and null when the registrar was built for an
     * OnlineSession.
     */
    private OfflineSession session;

    /**
     * Creates a {@link com.pelvinex.checkout.ReceiverRegistrar}.
     *
     * @param session The checkout session.
     */
    ReceiverRegistrar(OfflineSession session) {
        // Leaves owner null, so handle takes the offline path.
        this.session = session;
    }

    /**
     * Constructor.
     *
     * @param owner the owning instance of OnlineSession object.
     */
    ReceiverRegistrar(OnlineSession owner) {
        // Setting owner sends every handle call to handleOnline; session stays null.
        this.owner = owner;
    }

    /**
     * {@inheritDoc} Registers the receiver of the session this registrar was made for: the offline
     * session's callback receiver, or the online session's result receiver.
     */
    @Override
    public final void handle(BridgeMessage bridgeMessage, final WebViewBridge.ResultCallback responseCallbacks) throws Exception {
        // handle checks owner rather than session.
        if (owner != null) {
            handleOnline(bridgeMessage, responseCallbacks);
            return;
        }
        // handle returns without calling the callback, so the bridge call stays open until this
        // receiver gets the broadcast and calls onSuccess with null.
        session.callbackReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                responseCallbacks.onSuccess(null);
            }
        };

        // Decoded action name that the offline receiver listens for.
        String action = decodeString(new int[]{}, "", true).intern();
        IntentFilter intentFilter = new IntentFilter(action);

        // Stored on the session first, so that OfflineSession.unregisterReceiver2 can find and
        // remove this receiver.
        LocalBroadcastManager.getInstance(session.getActivity()).registerReceiver(session.callbackReceiver, intentFilter);
    }

    private void handleOnline(final BridgeMessage message, final WebViewBridge.ResultCallback result) throws Exception {
        // Mirrors the offline path, storing the receiver on the online session as resultReceiver.
        owner.resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.onSuccess(null);
            }
        };
        // Thirteen characters from the start of key, masked with this constant.
        IntentFilter filter = new IntentFilter(decode(0, '\uBDA9', 13).intern());
        LocalBroadcastManager.getInstance(owner.getActivity()).registerReceiver(owner.resultReceiver, filter);    }
    /**
     * Owning instance.
     */
    private OnlineSession owner;

    /**
     * Each character is key[offset+i] XOR i*xorKey XOR xor, and the char cast keeps only the low
     * 16 bits, so each position gets a different mask.
     */
    private static String decode(int offset, char xor, int length) {
        char [] buf = new char[length];
        for (int i=0; i<buf.length; i++) {
            buf[i] = (char) ( key[offset+i] ^ i * xorKey ^ xor);
        }
        return new String(buf);
    }

    private static char[] key     = {};
    private static long   xorKey  = 692130035290716547L;

    // Rebuilds a string from a slice of the character table.
    private static String decodeString(int[] spec, String mask, boolean reverse) {
        try {
            byte[] bits = (mask != null ? mask.getBytes("ISO-8859-1") : null);
            int start = spec[0];
            int length = spec[1];
            int subtract = spec[2];
            int rotation = spec[3];
            char[] decoded = new char[length];
            System.arraycopy(charTable, start, decoded, 0, length);
            if (bits != null) {
                char[] unpacked = new char[length];
                char previous = '\0';
                for (int index = 0; index < length; index++) {
                    if (bits[index] == 1) {
                        unpacked[index] = (char) ((decoded[index] << 1) + 1 - previous);
                    } else {
                        unpacked[index] = (char) ((decoded[index] << 1) - previous);
                    }
                    previous = unpacked[index];
                }
                decoded = unpacked;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (int index = 0; index < length; index++) {
                    reversed[index] = decoded[length - index - 1];
                }
                decoded = reversed;
            }
            if (subtract > 0) {
                for (int index = 0; index < length; index++) {
                    decoded[index] -= spec[2];
                }
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lets decodeString rethrow checked exceptions undeclared, because the cast to T is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
