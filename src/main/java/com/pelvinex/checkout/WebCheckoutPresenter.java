/*
 * Presents checkout in a web view and receives its payment result through a local broadcast. The
 * constructor creates the web view, registers a session handler under a decoded name, and loads
 * the checkout URL. registerResultReceiver subscribes a PaymentResultReceiver to a decoded action.
 * The static accessors let that receiver and the delivery runnable read or change resultPending,
 * resultReceiver and config, and call close. Every static method advances the shared rotationSeed
 * and rotationCursor counters modulo 128.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class WebCheckoutPresenter extends WebViewBridge2 {
    /**
     * Package-visible counters kept in 0..127 by the modulo in every update.
     */
    static int rotationSeed;
    static int rotationCursor = 1;
    private static char[] keyChars = {};
    /**
     * Used only when useBytePath is false; together the two flags choose which decodeText branch
     * runs.
     */
    private static boolean useReversedPath = true;
    /**
     * Subtracted from every table entry that decodeText looks up.
     */
    private static int keyOffset = 184;
    private static boolean useBytePath = true;
    /**
     * Starts true in the constructor and is later set by the result receiver.
     */
    boolean resultPending;
    private ManualCheckoutSession.ManualCheckoutLaunchHandler launchHandler;
    BroadcastReceiver resultReceiver;
    CheckoutConfig config;

    /**
     * Gives the receiver a way to call the inherited close, which is reached only through the
     * private superClose.
     */
    static void invokeClose(WebCheckoutPresenter presenter) {
        int step = rotationSeed + 45;
        rotationCursor = step % 128;
        int parity = step % 2;
        presenter.superClose();
        int endStep = rotationSeed + 25;
        rotationCursor = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Returns the value passed in, after storing it on the presenter.
     */
    static boolean setResultPending(WebCheckoutPresenter presenter, boolean pending) {
        int step = rotationCursor + 107;
        rotationSeed = step % 128;
        int odd = step % 2 != 0 ? 1 : 0;
        presenter.resultPending = pending;
        if (odd != 0) {
            ((WebCheckoutPresenter) null).superHashCode();
        }
        return pending;
    }

    /**
     * Used by the receiver to unregister itself after its first result.
     */
    static BroadcastReceiver getResultReceiver(WebCheckoutPresenter presenter) {
        int step = rotationCursor + 17;
        rotationSeed = step % 128;
        int parity = step % 2;
        BroadcastReceiver receiver = presenter.resultReceiver;
        int endStep = rotationCursor + 113;
        rotationSeed = endStep % 128;
        int endParity = endStep % 2;
        return receiver;
    }

    static boolean isResultPending(WebCheckoutPresenter presenter) {
        int step = rotationSeed + 31;
        rotationCursor = step % 128;
        int parity = step % 2;
        boolean pending = presenter.resultPending;
        int endStep = rotationCursor + 123;
        rotationSeed = endStep % 128;
        int endParity = endStep % 2;
        return pending;
    }

    /**
     * Used by ResultDeliveryRunnable to reach the result listener.
     */
    static CheckoutConfig getConfig(WebCheckoutPresenter presenter) {
        int step = rotationSeed + 17;
        rotationCursor = step % 128;
        int odd = step % 2 == 0 ? 0 : 1;
        CheckoutConfig checkoutConfig = presenter.config;
        if (odd != 1) {
            int trap = 18 / 0;
        }
        return checkoutConfig;
    }

    WebCheckoutPresenter(CheckoutConfig checkoutConfig, ManualCheckoutSession checkoutSession) {
        super(new CheckoutWebView2(checkoutConfig.getContext()), checkoutConfig);
        // The receiver is created before config is assigned. The session handler is put into
        // getHandlers before loadUrl, so it is already in place when loading starts.
        this.resultPending = true;
        this.launchHandler = new CheckoutLaunchHandler(this);
        this.resultReceiver = new PaymentResultReceiver(this);
        setState(PresenterStates.ResumedState.RESUMED);
        this.config = checkoutConfig;
        checkoutSession.onReady(this.launchHandler);
        CheckoutSessionHandler sessionHandler = new CheckoutSessionHandler(this, checkoutSession);
        // The same decodeText arguments are used here, for the URL and for the intent action.
        // Nothing those calls read changes, so all three yield the same string.
        getHandlers().put(decodeText(null, "", null, 127).intern(), sessionHandler);
        String url = CheckoutUrlBuilder.build(getBaseUrl(), checkoutConfig.getProfile().getEnvironment(), decodeText(null, "", null, 127).intern());
        getWebView().loadUrl(url);
    }

    protected final void registerResultReceiver() {
        // The receiver unregisters itself on its first broadcast, so each registration handles one
        // result.
        IntentFilter intentFilter = new IntentFilter(decodeText(null, "", null, 127).intern());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.resultReceiver, intentFilter);
        int step = rotationSeed + 41;
        rotationCursor = step % 128;
        if ((step % 2 == 0 ? 61 : 69) != 61) {
            return;
        }
        int trap = 51 / 0;
    }

    // Decodes a string constant from the key table, reading the chosen source in reverse.
    private static String decodeText(int[] keys, String inputStr, String cipherKey, int l) {
        try {
            int step = rotationSeed + 1;
            rotationCursor = step % 128;
            int parity = step % 2;
            int i = 0;
            char[] keyText = (char[]) ((cipherKey != null ? 1 : 0) == 1 ? cipherKey.toCharArray() : cipherKey);
            byte[] bytes = (byte[]) (inputStr != null ? inputStr.getBytes("") : inputStr);
            char[] table = keyChars;
            int offset = keyOffset;
            if ((useBytePath ? 8 : 59) != 8) {
                if ((useReversedPath ? 18 : 1) != 18) {
                    // Used when useBytePath is false and useReversedPath is false: reads keys from
                    // last to first, subtracts l from each to index the table, then subtracts
                    // offset.
                    int length = keys.length;
                    char[] decoded = new char[length];
                    while ((i < length ? 86 : 88) == 86) {
                        int loopStep = rotationCursor + 17;
                        rotationSeed = loopStep % 128;
                        if ((loopStep % 2 != 0 ? 89 : 41) != 41) {
                            decoded[i] = (char) (table[keys[(length | 1) / i] << l] + offset);
                            i += 123;
                            continue;
                        }
                        decoded[i] = (char) (table[keys[length - 1 - i] - l] - offset);
                        i++;
                    }
                    return new String(decoded);
                }
                // Used when useBytePath is false and useReversedPath is true: reads cipherKey
                // characters in reverse, subtracts l from each to index the table, then subtracts
                // offset.
                int length = keyText.length;
                char[] decoded = new char[length];
                for (int index = 0; (index < length ? 1 : 0) == 1; index++) {
                    decoded[index] = (char) (table[keyText[length - 1 - index] - l] - offset);
                }
                return new String(decoded);
            }
            // Byte path, taken while useBytePath is true. Each signed byte, read from last to
            // first, plus l gives the table index. For example, a byte of 1 with l = 127 reads
            // table[128], then subtracts 184.
            int length = bytes.length;
            char[] decoded = new char[length];
            for (int index = 0; index < length; index++) {
                decoded[index] = (char) (table[bytes[length - 1 - index] + l] - offset);
            }
            String result = new String(decoded);
            int endStep = rotationSeed + 91;
            rotationCursor = endStep % 128;
            if (endStep % 2 == 0) {
                int trap = 83 / 0;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets static code reach the inherited close.
     */
    private void superClose() {
        super.close();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
