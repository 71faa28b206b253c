/*
 * Decides, once an activity is available, whether to report an error, restart checkout in the
 * existing web view, or launch CheckoutWebViewActivity, and then answers the bridge result
 * callback. A finish request on the owner's fragment ends in onError. So does a fragment that is
 * resumed, still awaiting a response and ACTIVE. Every other path marks the fragment started and
 * ends with onSuccess(null) when the callback is non-null. seed1 and tempIndex are rolling
 * counters that stay between 0 and 127, and decode builds the error texts from its int arguments.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Intent;

final class ActivityResumeCallback implements ActivityCallback {

    private static int tempIndex;
    private static int seedA = 729768411;
    private static int indexA = 39;
    private static int mask1 = -1171717437;
    private static int seed1 = 1;
    private static byte[] charTable = {};

    /**
     * Handler whose fragment supplies every state flag, session and id read in onActivity.
     */
    private ResumeHandler owner;
    /**
     * Gets at most one onError or onSuccess per onActivity call.
     */
    private WebViewBridge.ResultCallback callback;

    ActivityResumeCallback(final ResumeHandler o, final WebViewBridge.ResultCallback e) {
        owner = o;
        callback = e;
    }

    @Override
    public final void onActivity(final Activity activity) throws Exception {
        // The finish request is checked before any state, so it overrides all of them and nothing
        // is started.
        if (owner.fragment.isFinishRequested()) {
            seed1 = (tempIndex + 63) % 128;
            callback.onError(decode(1171717437, -5, (short) 0, (byte) 71, -729768325).intern());
            return;
        }
        if (owner.fragment.isResumed()) {
            int next = tempIndex + 87;
            seed1 = next % 128;
            boolean awaiting;
            if (next % 2 == 0) {
                awaiting = owner.fragment.awaitingResponse;
                ((ActivityResumeCallback) null).superHashCode();
            } else {
                awaiting = owner.fragment.awaitingResponse;
            }
            // Checkout is switched off before the error is sent, and started is not set on this
            // path.
            if (awaiting && owner.fragment.getState() == TaskState.ACTIVE) {
                owner.fragment.setCheckoutAllowed(false);
                callback.onError(decode(1171717470, 14, (short) 0, (byte) -122, -729768327).intern());
                return;
            }
        }
        owner.fragment.setStarted(true);
        // ACTIVE reuses the online session's web view: the starter receives it together with the
        // checkout id, and then finishIfNeeded runs on that same session.
        if (owner.fragment.getState() == TaskState.ACTIVE) {
            tempIndex = (seed1 + 71) % 128;
            owner.fragment.getSessionStarter().start(owner.fragment.getOnlineSession().getWebView(),
                    owner.fragment.checkoutId);
            owner.fragment.getOnlineSession().finishIfNeeded();
        } else {
            // launch stays true for LAUNCHING and otherwise holds only for IDLE, so PENDING or any
            // other state starts nothing but still reports success below.
            boolean launch = true;
            if (owner.fragment.getState() != TaskState.LAUNCHING) {
                seed1 = (tempIndex + 37) % 128;
                launch = owner.fragment.getState() == TaskState.IDLE;
            }
            if (launch) {
                activity.startActivity(new Intent(activity, CheckoutWebViewActivity.class));
            }
        }
        WebViewBridge.ResultCallback e = callback;
        if (e != null) {
            e.onSuccess(null);
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int limit, final int initial, final short step, final byte xorMask, final int charBase) {
        StringBuilder builder = new StringBuilder();
        // The char count is initial + indexA; for example, an initial of 1 gives 40 chars. A count
        // of -1 means the count is read from charTable at mask1 + limit instead. A count of zero
        // or less returns an empty string.
        int iterations = initial + indexA;
        int adjust = 0;
        int i = 1;
        boolean fromTable;
        if (iterations == -1) {
            tempIndex = (seed1 + 59) % 128;
            fromTable = true;
        } else {
            fromTable = false;
        }

        if (fromTable) {
            if (charTable != null) {
                int next = tempIndex + 91;
                seed1 = next % 128;
                iterations = (byte) (next % 2 == 0
                        ? charTable[mask1 & limit] % indexA
                        : charTable[mask1 + limit] + indexA);
            } else {
                iterations = (short) (((short[]) null)[mask1 + limit] + indexA);
            }
        }

        if (iterations > 0) {
            int start = limit + iterations - 2 + mask1;
            if (fromTable) {
                tempIndex = (seed1 + 111) % 128;
                adjust = 1;
            }
            int readPointer = start + adjust;
            // The first char is charBase + seedA. Each later char adds (table byte + step) XOR
            // xorMask to the previous char, with char arithmetic wrapping modulo 65536. charTable
            // is read backwards from limit + count - 2 + mask1, plus one when the count came from
            // the table.
            char resultChar = (char) (charBase + seedA);
            builder.append(resultChar);
            for (; i < iterations; i++) {
                if (charTable == null) {
                    resultChar += (short) (((short[]) null)[readPointer] + step) ^ xorMask;
                    readPointer--;
                } else {
                    resultChar += (byte) (charTable[readPointer] + step) ^ xorMask;
                    readPointer--;
                }
                builder.append(resultChar);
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
