/*
 * Connects JavaScript in a WebView to native message handlers and sends replies back into the
 * page. The page calls visaMessage with a JSON message, dispatchMessage picks a handler by the
 * message's method, and the handler answers through a ResultCallback whose reply runs as script on
 * the UI thread. One built-in handler forwards a payload as a local broadcast tagged with this
 * bridge's instance id, which ReplyReceiver relays back to the page once registerReceiver2 has
 * registered it.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrivel.core.CharGrid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

abstract class WebViewBridge {

    interface MessageHandler {
        void handle(BridgeMessage msg, ResultCallback callback) throws Exception;
    }

    interface ResultCallback {
        void onSuccess(Object result);
        void onError(String message);
    }

    private String mClassName = WebViewBridge.class.getSimpleName();

    /**
     * Handlers must check this for null before use; LoadHandler replies with an error instead of
     * calling load.
     */
    protected SecureDataStore mSession = null;
    protected abstract Map<String, MessageHandler> getHandlers();
    protected abstract String getJsObjectName();
    protected abstract Context getContext();
    protected abstract WebView getWebView();

    /**
     * Random per bridge; it is appended to the broadcast action, so the broadcast reaches only a
     * receiver registered under the same id.
     */
    private final String mInstanceId = UUID.randomUUID().toString();
    private Map<String, MessageHandler> mHandlers = new HashMap<>();
    /**
     * One receiver instance is reused, so registerReceiver2 can unregister it before each new
     * registration.
     */
    private BroadcastReceiver mReceiver = new ReplyReceiver(this);

    public WebViewBridge() {
        // This handler never calls the callback, so the page gets no direct reply to the message;
        // an answer can only come back through ReplyReceiver.
        mHandlers.put(decryptString("", 7, (byte) 74).intern(), new MessageHandler() {

            @Override
            public void handle(BridgeMessage msg, ResultCallback callback) throws Exception {
                // Forwards the message payload to receivers registered for this bridge's instance id
                Intent result = new Intent(new StringBuilder()
                        .append(decryptString("", 8, (byte) 49).intern()).append(mInstanceId).toString());
                result.putExtra(decryptString("", 14, (byte) 76).intern(), String.valueOf(msg.getPayload()));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(result);
            }
        });
    }

    public final String getInstanceId() {
        return mInstanceId;
    }

    @JavascriptInterface
    public void supportsSRC() {
    }

    static void replyToWebStatic(final WebViewBridge bridge, String payload) {
        final Activity activity = bridge.getActivity();
        final String jsPayload;
        try {
            // A null payload becomes the literal null; an empty or non-JSON payload throws here
            // and no script is run.
            jsPayload = toJsonText(payload);
        } catch (JSONException e) {
            return;
        }
        final String scriptToRun = String.format(decryptString("", 17, (byte) 1).intern(),
                bridge.getJsObjectName(), jsPayload);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.getWebView().evaluateJavascript(scriptToRun, null);
            }
        });
    }

    // Re-serializes a JSON payload so that only a single JSON value is written into the script
    private static String toJsonText(String payload) throws JSONException {
        if (payload == null) {
            return "null";
        }
        // nextValue reads one value; for example the payload [1,2] gives a JSONArray written back
        // as [1,2], and "hi" gives the string hi, quoted again by JSONObject.quote.
        Object value = new JSONTokener(payload).nextValue();
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof JSONObject || value instanceof JSONArray
                || value instanceof Number || value instanceof Boolean
                || value == JSONObject.NULL) {
            return value.toString();
        }
        // Any other kind of value is rejected, which makes replyToWebStatic drop the reply.
        throw new JSONException("Unsupported payload");
    }

    @JavascriptInterface
    public void visaMessage(final String data) {
        BridgeMessage incomingMessage;
        try {
            incomingMessage = new BridgeMessage(data);
        } catch (JSONException e) {
            // A message that fails to parse has no id to reply to, so it is dropped silently.
            return;
        }

        try {
            decryptString("", 8, (byte) 93).intern();
            decryptString("", 18, (byte) 14).intern();
            dispatchMessage(incomingMessage);
        } catch (Exception e) {
            // Any exception from a handler goes back to the page as an error tied to the message
            // id.
            replyToWeb(incomingMessage.getId(), BridgeResponse.error(e.getMessage()));
        }
    }

    /**
     * Synchronized so only one handler starts at a time on this bridge; replies that handlers send
     * later through the callback are outside the lock.
     */
    private synchronized void dispatchMessage(final BridgeMessage incomingMessage) throws Exception {
        final BridgeMessage message = incomingMessage;
        // Both callback paths reply with the id of the message being handled, so each reply
        // carries its request's id.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                replyToWeb(message.getId(), BridgeResponse.success(result));
            }

            @Override
            public void onError(String msg) {
                replyToWeb(message.getId(), BridgeResponse.error(msg));
            }
        };

        String messageType = incomingMessage.getMethod();
        // Built-in handlers take precedence over the subclass handlers
        MessageHandler handler = this.mHandlers.get(messageType);
        if (handler == null) {
            handler = getHandlers().get(messageType);
            if (handler == null) {
                // A method with no handler gets no reply at all, not even an error.
                return;
            }
        }
        handler.handle(incomingMessage, callback);
    }

    private void replyToWeb(String messageId, BridgeResponse response) {
        final Activity activity = getActivity();
        final String jsMessageId = messageId;
        final String scriptToRun = String.format(decryptString("", 17, (byte) 1).intern(),
                getJsObjectName(), response.toJson(jsMessageId));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWebView().evaluateJavascript(scriptToRun, null);
            }
        });
    }

    final void registerReceiver2(String messageId) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        // Unregistering first leaves the receiver listening for only the latest id;
        // LocalBroadcastManager ignores the call if it was not registered.
        lbm.unregisterReceiver(mReceiver);
        IntentFilter iff = new IntentFilter(new StringBuilder()
                .append(decryptString("", 8, (byte) 49).intern()).append(messageId).toString());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, iff);
    }

    void unregisterReceiver2() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(mReceiver);
    }

    protected final void destroyWebView() {
        if (getWebView() == null) return;

    
        // The WebView is detached from its parent before destroy, so no destroyed view stays in
        // the layout.
        if(  (( getWebView().getParent() ) instanceof ViewGroup )  ) {
            ViewGroup parent = (ViewGroup) getWebView().getParent();
            parent.removeView(this.getWebView());
        }

        getWebView().destroy();
    }

    public Activity getActivity() {
        return ContextUtils.getActivity(getWebView());
    }
    private static char[] sCharTable = {};

    private static char sSeedChar = (char) 5;


    // Decodes an obfuscated string constant using a grid of characters
    static String decryptString(String stringToDecrypt, int length,
                                byte shift) {
        char[] encrypted;
        if (stringToDecrypt != null) {
            encrypted = stringToDecrypt.toCharArray();
        } else {
            encrypted = (char[]) null;
        }

        char[] shifts = sCharTable;

        char seed = sSeedChar;
        char[] decrypted = new char[length];

        // An odd length shifts the last char down by shift alone and pairs the rest; a length of 1
        // does only this step.
        if (length % 2 != 0) {
            length--;
            decrypted[length] = (char) (encrypted[length] - shift);
        }

        if (length > 1) {
            for (int i = 0; i < length; i += 2) {

                // Chars are decoded in pairs; a pair of equal chars is just shifted down by shift.
                if (encrypted[i] == encrypted[i + 1]) {
                    decrypted[i] = (char) (encrypted[i] - shift);
                    decrypted[i + 1] = (char) (encrypted[i + 1] - shift);
                } else {
                    int row1 = CharGrid.row(encrypted[i], seed);
                    int column1 = CharGrid.column(encrypted[i], seed);
                    int row2 = CharGrid.row(encrypted[i + 1], seed);
                    int column2 = CharGrid.column(encrypted[i + 1], seed);
                    // Positions come from CharGrid with sSeedChar: a shared column moves each char
                    // to the next row, a shared row moves each to the next column, and otherwise
                    // the two swap columns; each new position indexes sCharTable.
                    if (column1 == column2) {
                        int nextRow1 = CharGrid.next(row1, seed);
                        int nextRow2 = CharGrid.next(row2, seed);
                        int charIndex1 = CharGrid.index(nextRow1, column1, seed);
                        int charIndex2 = CharGrid.index(nextRow2, column2, seed);
                        decrypted[i] = shifts[charIndex1];
                        decrypted[i + 1] = shifts[charIndex2];
                    } else if (row1 == row2) {
                        int nextColumn1 = CharGrid.next(column1, seed);
                        int nextColumn2 = CharGrid.next(column2, seed);
                        int charIndex1 = CharGrid.index(row1, nextColumn1, seed);
                        int charIndex2 = CharGrid.index(row2, nextColumn2, seed);
                        decrypted[i] = shifts[charIndex1];
                        decrypted[i + 1] = shifts[charIndex2];
                    } else {
                        int charIndex1 = CharGrid.index(row1, column2, seed);
                        int charIndex2 = CharGrid.index(row2, column1, seed);
                        decrypted[i] = shifts[charIndex1];
                        decrypted[i + 1] = shifts[charIndex2];

                    }
                }
            }
        }
        return new String(decrypted);
    }


}
