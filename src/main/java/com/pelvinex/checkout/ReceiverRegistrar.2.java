package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class ReceiverRegistrar implements WebViewBridge.MessageHandler {

    /**
     * Constructor
     *
     * @param owner the owning instance of OnlineSession object.
     */
    ReceiverRegistrar(OnlineSession owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final BridgeMessage message, final WebViewBridge.ResultCallback result) throws Exception {
        owner.resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.onSuccess(null);
            }
        };
        IntentFilter filter = new IntentFilter(decode(0, '\uBDA9', 13).intern());
        LocalBroadcastManager.getInstance(owner.getActivity()).registerReceiver(owner.resultReceiver, filter);    }
    /**
     * Owning instance.
     */
    private OnlineSession owner;

    private static String decode(int offset, char xor, int length) {
        char [] buf = new char[length];
        for (int i=0; i<buf.length; i++) {
            buf[i] = (char) ( key[offset+i] ^ i * xorKey ^ xor);
        }
        return new String(buf);
    }

    private static char[] key     = {};
    private static long   xorKey  = 692130035290716547L;
}
