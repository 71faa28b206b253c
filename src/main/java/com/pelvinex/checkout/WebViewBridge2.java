/*
 * WebView client that wires page messages to native checkout code. The constructor sets the user
 * agent and fills the base class's handler map. It registers three fixed handlers, then one
 * shipping handler and one payment handler for each entry of the respective config request map,
 * each keyed by a decoded prefix plus the entry key. Activity, context and checkout data all come
 * from the CheckoutConfig held in config. The nested handlers reply through the ResultCallback
 * they receive. CheckoutDataHandler replies at once, while the config handlers reply whenever
 * their VisaConfigRequest sends a response.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

import org.json.JSONObject;

class WebViewBridge2 extends BaseWebClient {
    static int sHandlerCounter;
    static int sNextIndex = 1;
    private static long sCipherKey = -1268384242249615687L;
    CheckoutConfig config;

    WebViewBridge2(WebView webView, CheckoutConfig config) {
        super(webView);
        // The user agent is applied to the WebView settings here, and getUserAgent returns a
        // string built by the same call.
        getWebView().getSettings().setUserAgentString(ContextUtils.buildUserAgent(getWebView(), false));
        this.config = config;
        // Handlers are added to the base class's map in place; a later put with an equal key
        // replaces the earlier handler.
        Map<String, WebViewBridge.MessageHandler> handlers = getHandlers();
        handlers.put(decodeString(""
        ).intern(), new CheckoutDataHandler());
        handlers.put(decodeString(""
        ).intern(), new SummaryHandler(this));
        getHandlers().put(decodeString(""
        ).intern(), new ConfigRequestHandler(this));
        // getShippingInfo must not return null; a null request map only skips this registration
        // loop.
        Map<String, VisaConfigRequest> configRequestMap = config.getShippingInfo().getConfigRequestMap();
        if (configRequestMap != null) {
            for (Map.Entry<String, VisaConfigRequest> entry : configRequestMap.entrySet()) {
                // The instanceof test is false for a null value, so entries without a request get
                // no handler.
                if (entry.getValue() instanceof VisaConfigRequest) {
                    // Each key is the decoded prefix followed by the map key, so every map entry
                    // gets its own message name.
                    handlers.put(decodeString(""
                    ).intern() + entry.getKey(), new ShippingConfigHandler(entry.getValue()));
                }
            }
        }
        // Payment handlers are registered after shipping ones, using the payment info's own
        // request map.
        Map<String, VisaConfigRequest> configRequestMap2 = config.getPaymentInfo().getConfigRequestMap();
        if (configRequestMap2 != null) {
            for (Map.Entry<String, VisaConfigRequest> entry : configRequestMap2.entrySet()) {
                if (entry.getValue() instanceof VisaConfigRequest) {
                    handlers.put(decodeString(""
                    ).intern() + entry.getKey(), new PaymentConfigHandler(entry.getValue()));
                }
            }
        }
    }

    @Override
    protected final String getUserAgent() {
        int i = sHandlerCounter + 23;
        sNextIndex = i % 128;
        if (i % 2 == 0) {
        }
        String buildUserAgent = ContextUtils.buildUserAgent(getWebView(), false);
        int i2 = sNextIndex + 43;
        sHandlerCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 'L' : 'Z') == 'Z') {
            return buildUserAgent;
        }
        int length = ((Object[]) null).length;
        return buildUserAgent;
    }

    @Override // com.pelvinex.checkout.BaseWebClient
    public final Activity getActivity() {
        int i = sHandlerCounter + 3;
        sNextIndex = i % 128;
        char c = i % 2 != 0 ? 'c' : '/';
        // The activity is read from config on every call, so a later change in config is seen
        // here.
        Activity activity = this.config.getActivity();
        if (c != '/') {
            return activity;
        }
        int length = ((Object[]) null).length;
        return activity;
    }

    protected final CheckoutConfig getCheckoutHost() {
        int i = sHandlerCounter + 95;
        sNextIndex = i % 128;
        int i2 = i % 2;
        // Gives the nested handlers access to the payment and shipping info held in config.
        CheckoutConfig checkoutConfig = this.config;
        int i3 = sHandlerCounter + 95;
        sNextIndex = i3 % 128;
        if ((i3 % 2 == 0 ? (char) 6 : '^') == '^') {
            return checkoutConfig;
        }
        int i4 = 6 / 0;
        return checkoutConfig;
    }

    @Override
    final void onReset() {
        int i = sNextIndex + 19;
        sHandlerCounter = i % 128;
        int i1 = i % 2;
        // The base reset runs before the WebView is destroyed.
        super.onReset();
        destroyWebView();
        int i3 = sNextIndex + 31;
        sHandlerCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        ((WebViewBridge2) null).superHashCode();
    }

    @Override // com.pelvinex.checkout.BaseWebClient
    protected final Context getContext() {
        int i = sHandlerCounter + 63;
        sNextIndex = i % 128;
        char c = i % 2 == 0 ? (char) 24 : 'J';
        // The context handed to the base class is the config's activity.
        Activity activity = this.config.getActivity();
        if (c != 24) {
            return activity;
        }
        int i1 = 6 / 0;
        return activity;
    }

    // Decodes an obfuscated string: the first char is the key, the rest is XOR-encoded.
    private static String decodeString(String str) {
        char[] charArray = null;
        if (str != null) {
            charArray = str.toCharArray();
        }
        // The first char is the key, so a null or empty str throws here.
        char c = charArray[0];
        char[] cArr = new char[charArray.length - 1];
        int i3 = 1;
        while (i3 < charArray.length) {
            int i4 = sHandlerCounter + 121;
            sNextIndex = i4 % 128;
            int i5 = i4 % 2;
            // The mask is position times the key char, XORed with the low 16 bits of sCipherKey
            // kept by the char cast; with key char 2, the char at position 3 is XORed with 6 and
            // those bits.
            cArr[i3 - 1] = (char) (charArray[i3] ^ (i3 * c) ^ sCipherKey);
            i3++;
            int i6 = sNextIndex + 61;
            sHandlerCounter = i6 % 128;
            int i7 = i6 % 2;
        }
        return new String(cArr);
    }

    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Answers the page's request for checkout data and records a token sent along with it.
     */
    final class CheckoutDataHandler implements WebViewBridge.MessageHandler {
        private static int sCountA = 1;
        private static int sCountB = 0;
        private static int sCountC = 30;

        CheckoutDataHandler() {
        }

        @Override // com.pelvinex.checkout.WebViewBridge.MessageHandler
        public final void handle(BridgeMessage bridgeMessage, final WebViewBridge.ResultCallback resultCallback) throws Exception {
            // The token parameter from the message is stored on the outer bridge before the reply
            // is built.
            WebViewBridge2.this.token = bridgeMessage.getParam(decodeChunk(11, false, 133, "", 8).intern());
            JSONObject jSONObject = new JSONObject();
            // The campaign data is added to the payment JSON, and the payment JSON is nested in
            // the reply next to the shipping JSON.
            JSONObject json = WebViewBridge2.this.getCheckoutHost().getPaymentInfo().toJSON();
            json.put(decodeChunk(11, true, 133, "", 11).intern(), VisaCheckoutSdk.getsCampaignData());
            jSONObject.put(decodeChunk(7, false, 137, "", 7).intern(), json);
            jSONObject.put(decodeChunk(12, false, 134, "", 2).intern(), WebViewBridge2.this.getCheckoutHost().getShippingInfo().toJSON());
            // The reply is sent synchronously, inside this call.
            resultCallback.onSuccess(jSONObject);
            int i = sCountB + 115;
            sCountA = i % 128;
            int i2 = i % 2;
        }

        // Decodes an obfuscated string by shifting, rotating and optionally reversing its chars.
        private static String decodeChunk(int i, boolean z, int i2, String str, int i3) {
            char[] charArray = null;
            if (str != null) {
                int i4 = sCountA + 43;
                sCountB = i4 % 128;
                if (i4 % 2 != 0) {
                    charArray = str.toCharArray();
                    int i5 = 78 / 0;
                } else {
                    charArray = str.toCharArray();
                }
            }
            // The output keeps i chars, so str must be non-null and hold at least i chars.
            char[] cArr = new char[i];
            for (int i4 = 0; i4 < i; i4++) {
                cArr[i4] = (char) (charArray[i4] + i2);
                // Each char is shifted by i2 - sCountC with 16-bit wraparound; for example i2 =
                // 133 and sCountC = 30 add 103.
                cArr[i4] = (char) (cArr[i4] - sCountC);
            }
            // Rotates left by i3: the first i3 chars move to the end, so i = 4 and i3 = 1 turn
            // "abcd" into "bcda".
            if (i3 > 0) {
                char[] cArr2 = new char[i];
                System.arraycopy(cArr, 0, cArr2, 0, i);
                System.arraycopy(cArr2, 0, cArr, i - i3, i3);
                System.arraycopy(cArr2, i3, cArr, 0, i - i3);
                int i5 = sCountA + 3;
                sCountB = i5 % 128;
                int i6 = i5 % 2;
            }
            // Reversal is applied after the rotation, never before it.
            if (z) {
                int i7 = sCountA + 119;
                sCountB = i7 % 128;
                boolean z3 = i7 % 2 != 0;
                char[] cArr3 = new char[i];
                for (int i8 = 0; i8 < i; i8++) {
                    cArr3[i8] = cArr[(i - i8) - 1];
                }
                cArr = cArr3;
            }
            return new String(cArr);
        }
    }

    /**
     * One instance serves one shipping request-map entry, under the message name built from that
     * entry's key.
     */
    final class ShippingConfigHandler implements WebViewBridge.MessageHandler {
        final VisaConfigRequest val$request;

        ShippingConfigHandler(VisaConfigRequest visaConfigRequest) {
            this.val$request = visaConfigRequest;
        }

        @Override // com.pelvinex.checkout.WebViewBridge.MessageHandler
        public final void handle(BridgeMessage bridgeMessage, final WebViewBridge.ResultCallback resultCallback) throws Exception {
            // The payload goes to the request unchanged, and the page gets a result only when the
            // request calls sendResponse.
            this.val$request.handleConfigRequest(bridgeMessage.getPayload(), new VisaConfigResponse() {

                @Override // com.pelvinex.checkout.VisaConfigResponse
                public final void sendResponse(Object obj) {
                    resultCallback.onSuccess(obj);
                }
            });
        }
    }

    /**
     * One instance serves one payment request-map entry; its reply path matches the shipping
     * handler.
     */
    final class PaymentConfigHandler implements WebViewBridge.MessageHandler {
        final VisaConfigRequest val$request;

        PaymentConfigHandler(VisaConfigRequest visaConfigRequest) {
            this.val$request = visaConfigRequest;
        }

        @Override // com.pelvinex.checkout.WebViewBridge.MessageHandler
        public final void handle(BridgeMessage bridgeMessage, final WebViewBridge.ResultCallback resultCallback) throws Exception {
            // Whatever object the request sends back becomes the success result for the page's
            // message.
            this.val$request.handleConfigRequest(bridgeMessage.getPayload(), new VisaConfigResponse() {

                @Override // com.pelvinex.checkout.VisaConfigResponse
                public final void sendResponse(Object obj) {
                    resultCallback.onSuccess(obj);
                }
            });
        }
    }
}
