/*
 * Serves as the checkout web view's chrome client: it sends user-tapped links out through an
 * intent, hands page-opened popup windows to a new JavaScript-enabled WebView, and shows or hides
 * the checkout activity's loader as page progress changes. Popup web views are created on the
 * session's activity. The loader only reacts when the session's loaderEnabled flag is set and the
 * SDK's current activity is a CheckoutWebViewActivity. The intent action and console labels are
 * rebuilt from charTable by decodeString, which slices, unpacks, rotates, reverses and shifts
 * characters.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Custom web chrome client for the web view.
 */
final class CheckoutChromeClient extends WebChromeClient {
    /**
     * Source characters for decodeString; each call copies the slice named by its spec array.
     */
    private static char[] charTable = {};

    /**
     * Supplies the activity that owns popup web views and the loaderEnabled flag read on each
     * progress update.
     */
    private OfflineSession session;

    CheckoutChromeClient(OfflineSession offlineSession) {
        session = offlineSession;
    }

    /**
     * Returning true tells WebView that a new view was handed over through resultMsg; returning
     * false means no window was created.
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog,
                                        boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult hitTestResult;
        String url;

        // The hit test describes what the user last touched, which tells an anchor link apart from
        // an unknown target.
        hitTestResult = view.getHitTestResult();

        // Window requests made without a user gesture fall through to false, so script-only popups
        // get no window.
        if (isUserGesture) {
            if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                url = hitTestResult.getExtra();
                // Passes the anchor URL to another activity through an intent with a decoded
                // action, and still returns false, so no in-app window opens.
                view.getContext().startActivity(new Intent(decodeString(new int[]{}, "", true).intern(),
                        Uri.parse(url)));
            } else if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                // For an unknown target, a fresh JavaScript-enabled view is delivered through the
                // WebViewTransport in resultMsg.obj, and sendToTarget completes the hand-off.
                WebView webView = new WebView(session.getActivity());
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);

                WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                webViewTransport.setWebView(webView);
                resultMsg.sendToTarget();

                return true;
            }
        }
        return false;
    }

    @Override
    public final void onProgressChanged(WebView view, final int progress) {
        super.onProgressChanged(view, progress);
        // The activity comes from VisaCheckoutSdk rather than from the session, so the loader
        // follows whichever activity is current.
        final Activity activity = VisaCheckoutSdk.getActivity();

        if (activity instanceof CheckoutWebViewActivity && session.loaderEnabled) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    // Any progress below 100 shows the loader and 100 hides it: 40 shows it, 100
                    // hides it.
                    if (progress < 100) {
                        ((CheckoutWebViewActivity) activity).showLoader();
                        return;
                    }

                    ((CheckoutWebViewActivity) activity).hideLoader();
                }
            });
        }
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The console output itself is not logged.
        decodeString(new int[]{}, "", false).intern();
        // The message, source and line are read but discarded, and returning true marks the
        // message as handled.
        consoleMessage.message();
        decodeString(new int[]{}, "", false).intern();
        consoleMessage.sourceId();
        decodeString(new int[]{}, "", true).intern();
        consoleMessage.lineNumber();
        return true;
    }

    // Rebuilds a string from a slice of the character table.
    private static String decodeString(int[] spec, String mask, boolean reverse) {
        try {
            // Each mask byte is one flag per character; a null mask skips the unpack step.
            byte[] bits = (mask != null ? mask.getBytes("") : null);
            int start = spec[0];
            int length = spec[1];
            int subtract = spec[2];
            int rotation = spec[3];
            char[] decoded = new char[length];
            // Copies charTable[start .. start+length) into the working buffer.
            System.arraycopy(charTable, start, decoded, 0, length);
            if (bits != null) {
                char[] unpacked = new char[length];
                char previous = '\0';
                for (int index = 0; index < length; index++) {
                    if (bits[index] == 1) {
                        // Each output is twice the stored char plus the flag, minus the previous
                        // output: stored 50 with flag 1 after 0 gives 101, then stored 60 with
                        // flag 0 gives 19.
                        unpacked[index] = (char) ((decoded[index] << 1) + 1 - previous);
                    } else {
                        unpacked[index] = (char) ((decoded[index] << 1) - previous);
                    }
                    previous = unpacked[index];
                }
                decoded = unpacked;
            }
            // Rotates left by rotation places: "abcde" with rotation 2 becomes "cdeab".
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
                    // Subtracts spec[2] from every character as the last step, after any reversal.
                    decoded[index] -= spec[2];
                }
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T is erased, so any throwable, checked ones included, escapes without
     * being declared, and the RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
