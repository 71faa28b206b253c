/*
 * Chrome client for the first OnlineSession constructor's WebView that handles window requests and
 * swallows console output. A user-initiated anchor click starts an activity with an Intent for the
 * link's URL. A user gesture with an unknown hit type gets a fresh JavaScript-enabled WebView
 * handed back through the WebViewTransport message, and any other request is refused.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorrivel.util.XorCodec;

final class PopupChromeClient extends WebChromeClient {

    /**
     * Constructor
     *
     * @param owner the owning instance of OnlineSession object.
     */
    PopupChromeClient(OnlineSession owner) {
        this.owner = owner;
    }

    /**
     * Handles the creation of the window.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult result = view.getHitTestResult();
        // Returning false on this path tells WebView no window was created, since the link opens
        // in another activity instead.
        if(isUserGesture && (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
            String data = result.getExtra();
            Context context = view.getContext();
            Intent browserIntent = new Intent(decode("").intern(), Uri.parse(data));
            context.startActivity(browserIntent);
        } else if (isUserGesture && (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
            WebView newWebView = new WebView(owner.getActivity());
            WebSettings settings = newWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        return false;
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The console output is read but not forwarded anywhere.
        String tag = owner.tag;
        decode("").intern();
        consoleMessage.message();
        decode("").intern();
        consoleMessage.sourceId();
        decode("").intern();
        consoleMessage.lineNumber();
        // Returning true marks the message handled, so WebView does not log it itself.
        return true;
    }
    /**
     * Owning instance.
     */
    private OnlineSession owner;

    /**
     * XorCodec.xor runs first; from index 4 each char is XORed with one of the first four and with
     * (i - 4) times xorKey, and those four are dropped from the result.
     */
    private static String decode(String source) {
        char[] table = (source != null) ? source.toCharArray() : null;
        table = XorCodec.xor(xorKey, table);
        for (int i = 4; i < table.length; i++) {
            table[i] ^= table[i % 4] ^ (i - 4) * xorKey;
        }
        return new String(table, 4, table.length - 4);
    }

    private static long xorKey = -3088047645153900156L;
}
