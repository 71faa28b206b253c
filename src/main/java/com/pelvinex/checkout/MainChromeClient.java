package com.pelvinex.checkout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorrivel.util.PairCipher;

final class MainChromeClient extends WebChromeClient {

    /**
     * Constructor.
     *
     * @param owner the owning instance of OnlineSession object.
     */
    MainChromeClient(OnlineSession owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult result = view.getHitTestResult();
        if(isUserGesture && (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
            String data = result.getExtra();
            Context context = view.getContext();
            Intent browserIntent = new Intent(decode("", 26, (byte) 78).intern(), Uri.parse(data));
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
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        final int progress = newProgress;
        if(owner.autoLaunch) {
            owner.activity.runOnUiThread(new ProgressRunnable(this, progress));
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The console output is read but not forwarded anywhere.
        String tag = owner.tag;
        decode("", 8, (byte) 122).intern();
        consoleMessage.message();
        decode("", 4, (byte) 75).intern();
        consoleMessage.sourceId();
        decode("", 1, (byte) 98).intern();
        consoleMessage.lineNumber();
        return true;
    }
    /**
     * Calling parent context.
     */
    final OnlineSession owner;

    private static String decode(String source, int length, byte offset) {
        char[] input = source != null ? source.toCharArray() : null;
        char[] table = key;
        char size = keyChar;
        char[] output = new char[length];
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - offset);
        }

        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = input[i];
                int next = i + 1;
                char second = input[next];
                if (first == second) {
                    output[i] = (char) (first - offset);
                    output[next] = (char) (second - offset);
                } else {
                    int firstRow = PairCipher.row(first, size);
                    int firstColumn = PairCipher.column(first, size);
                    int secondRow = PairCipher.row(second, size);
                    int secondColumn = PairCipher.column(second, size);
                    if (firstColumn == secondColumn) {
                        int shiftedFirstRow = PairCipher.shift(firstRow, size);
                        int shiftedSecondRow = PairCipher.shift(secondRow, size);
                        output[i] = table[PairCipher.index(shiftedFirstRow, firstColumn, size)];
                        output[next] = table[PairCipher.index(shiftedSecondRow, secondColumn, size)];
                    } else if (firstRow != secondRow) {
                        output[i] = table[PairCipher.index(firstRow, secondColumn, size)];
                        output[next] = table[PairCipher.index(secondRow, firstColumn, size)];
                    } else {
                        int shiftedFirstColumn = PairCipher.shift(firstColumn, size);
                        int shiftedSecondColumn = PairCipher.shift(secondColumn, size);
                        output[i] = table[PairCipher.index(firstRow, shiftedFirstColumn, size)];
                        output[next] = table[PairCipher.index(secondRow, shiftedSecondColumn, size)];
                    }
                }
            }
        }

        return new String(output);
    }

    private static char[] key = new char[]{};

    private static char keyChar = '\u0005';
}
