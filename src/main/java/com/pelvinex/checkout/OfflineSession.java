/*
 * Builds and owns the checkout WebView, exposes itself to page script as a JavaScript interface,
 * and keeps the map of bridge message handlers that WebViewBridge reads through getHandlers. One
 * constructor loads a request described by AlertDialog2 (POST with a body or GET with headers) and
 * reports the page result to a ResultCallback. The other uses a lifecycle callback, an optional
 * loader and CheckoutChromeClient. Both wrap the web view in a MutableContextWrapper, so that
 * attachReceiver can move it into whichever activity is current when a local broadcast arrives.
 * unregisterReceiver2 reverses this setup and releases the data store.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the checkout web view and the JavaScript bridge it talks to.
 */
class OfflineSession extends WebViewBridge {
    /**
     * Lookup table that decodeString indexes with each source code.
     */
    private static char[] charTable = {};

    /**
     * Picks the char-array source over the int-array source in decodeString when useBytes is off.
     */
    private static boolean useChars = true;

    /**
     * Subtracted from each looked-up table entry in decodeString.
     */
    private static int charShift = 241;

    /**
     * When set, decodeString reads the encoded string's bytes and ignores the other two sources.
     */
    private static boolean useBytes = true;

    String tag = OfflineSession.class.getSimpleName();

    /**
     * Set by ReceiverRegistrar when its handler runs, and unregistered in unregisterReceiver2.
     */
    BroadcastReceiver callbackReceiver;

    /**
     * Starts as the constructor's context and is replaced by the activity each time attachReceiver
     * fires.
     */
    private Context context;

    /**
     * Passed to VisaCheckoutSdk.isAlreadyLaunched when a page finishes, so it is null unless
     * setSessionId ran first.
     */
    private String sessionId;

    private WebView webView;

    private String jsObjectName;

    /**
     * Bridge handlers keyed by decoded message names, filled by registerHandlers during
     * construction.
     */
    private Map<String, WebViewBridge.MessageHandler> handlers = new HashMap<String, WebViewBridge.MessageHandler>();

    /**
     * Moves the web view into the current activity when the matching local broadcast arrives.
     */
    private BroadcastReceiver attachReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context context, Intent intent) {
            // The cast holds because both constructors create the web view over a
            // MutableContextWrapper.
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
            Activity activity = VisaCheckoutSdk.getActivity();
            // Re-bases the wrapper so that views and dialogs from the web view use the new
            // activity instead of the one it was built in.
            mutableContextWrapper.setBaseContext(activity);
            // A checkout activity takes the web view as an added child, while any other activity
            // has its whole content replaced by it.
            if (activity instanceof CheckoutWebViewActivity) {
                ((CheckoutWebViewActivity) activity).addView(webView);
            } else {
                activity.setContentView(webView);
            }

            // The lifecycle callback gets attach, create and resume in that order, and only the
            // second constructor sets it.
            if (lifecycle != null) {
                lifecycle.onAttach(activity);
                lifecycle.onCreate(activity);
                lifecycle.onResume(activity);
            }

            // Later teardown uses this context for onDetach and for unregistering receivers.
            OfflineSession.this.context = activity;
            SecureDataStore.setActivity(activity);
        }
    };

    private LifecycleCallbacks.WebViewLifecycle lifecycle = null;

    /**
     * Boxed flag, read by CheckoutChromeClient and by the second constructor's page-finish
     * handler.
     */
    Boolean loaderEnabled = false;

    /**
     * mSession has to be assigned before registerHandlers, which chooses its handler set from
     * mSession; here it is a newly built store and so is never null at that point.
     */
    OfflineSession(Context context, AlertDialog2 alertDialog2,
                   String s2, String s3, final WebViewBridge.ResultCallback s4) throws Exception {
        this.context = context;

        final String storeName = decodeString(null, null, "", 127).intern();
        super.mSession = new SecureDataStore(context, storeName);
        this.jsObjectName = s2;
        new SessionStarter(this.context, mSession).initialize();
        registerHandlers();
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(context);
        // Wrapping the context lets attachReceiver swap the underlying activity later without
        // recreating the web view.
        webView = new WebView(mutableContextWrapper);

        final String jsInterfaceName = decodeString(null, null, "", 127).intern();
        // Makes this object reachable from page script under a decoded name, which is how bridge
        // messages come in.
        webView.addJavascriptInterface(this, jsInterfaceName);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(alertDialog2.getUserAgent());
        webView.setBackgroundColor(Color.WHITE);

        // Third-party cookie control only exists from Lollipop, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(new WebViewClient() {

            // Set when the main page fails, so that its finish is not reported as a success.
            private boolean mainFrameFailed;

            // Page-finish events still arrive after a main-frame error, so the flag stops a
            // success from being reported after onError.
            @Override
            public final void onPageFinished(WebView webView, final String s3) {
                if (!mainFrameFailed) {
                    s4.onSuccess(VisaCheckoutSdk.isAlreadyLaunched(sessionId));
                }
            }

            // Only main-frame failures are reported; errors in subresources such as images or
            // scripts are ignored.
            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (webResourceRequest.isForMainFrame()) {
                    mainFrameFailed = true;
                    s4.onError(webResourceError.getDescription().toString());
                }
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The request-based overload covers M and later, so this legacy one only reports
                // on older releases, and an error is not reported twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mainFrameFailed = true;
                    s4.onError(description);
                }
            }


            @Override
            public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The default handling cancels the load on a certificate error.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        // Multiple-window support is needed for WebView to call onCreateWindow at all.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {

            private static char[] charTable = {};

            private static long keyStep = -2478206671166186402L;

            @Override
            public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (isUserGesture) {
                    if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)
                    {
                        String url = hitTestResult.getExtra();
                        // Same flow as CheckoutChromeClient: tapped anchors leave through an
                        // intent with a decoded action, and unknown targets get a new
                        // JavaScript-enabled view on this session's activity.
                        view.getContext().startActivity(new Intent(decode(0, '\u1929', 26).intern(),
                                        Uri.parse(url)));
                    } else if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                        WebView webView = new WebView(OfflineSession.this.getActivity());
                        webView.getSettings().setJavaScriptEnabled(true);
                        WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                        webViewTransport.setWebView(webView);
                        resultMsg.sendToTarget();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The console output itself is not logged.
                decode(26, '\0', 8).intern();
                consoleMessage.message();
                decode(34, '\0', 4).intern();
                consoleMessage.sourceId();
                decode(38, '\0', 1).intern();
                consoleMessage.lineNumber();
                return true;
            }

            // Rebuilds a string from the character table.
            private static String decode(int offset, char key, int length) {
                char[] decoded = new char[length];
                for (int index = 0; index < length; index++) {
                    // The char cast keeps only the low 16 bits of index*keyStep XOR key, so each
                    // position gets its own mask.
                    decoded[index] = (char) (int) (charTable[offset + index] ^ index * keyStep ^ key);
                }
                return new String(decoded);
            }
        });

        // A method equal to the decoded name sends getPostData as a POST body; any other method
        // loads the URL with getHeaders.
        if (alertDialog2.getMethod().equals(decodeString(null, null, "", 127).intern())) {
            webView.postUrl(alertDialog2.getUrl(), alertDialog2.getPostData());
        }
        else {
            webView.loadUrl(alertDialog2.getUrl(), alertDialog2.getHeaders());
        }

        // Receivers are registered only after the load has started, so a failing load above leaves
        // none registered.
        registerReceiver2(s3);
        registerLocalReceiver();
    }

    /**
     * Creates a session that shows a loader in the checkout activity while pages load.
     *
     * @param context         the initial context
     */
    OfflineSession(Context context, String s2,
                   String s3, String s4, LifecycleCallbacks.WebViewLifecycle callback, Boolean generatePostData) throws Exception {
        this.context = context;
        jsObjectName = s3;
        final String storeName = decodeString(null, null, "", 127).intern();
        super.mSession = new SecureDataStore(context, storeName);
        lifecycle = callback;
        // A null Boolean becomes false instead of throwing on unboxing.
        loaderEnabled = generatePostData != null && generatePostData;
        new SessionStarter(this.context, mSession).initialize();
        registerHandlers();
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(context);
        webView = new WebView(mutableContextWrapper);
        webView.setBackgroundColor(Color.WHITE);

        final String jsInterfaceName = decodeString(null, null, "", 127).intern();
        webView.addJavascriptInterface(this, jsInterfaceName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        final WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUserAgentString(s4);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final void onPageFinished(WebView webView, final String s4) {
                super.onPageFinished(webView, s4);
                final Activity activity = VisaCheckoutSdk.getActivity();
                // A finished page hides the loader only when the flag is on and the current
                // activity is the checkout activity; CheckoutChromeClient shows it again during
                // progress.
                if (activity instanceof CheckoutWebViewActivity && loaderEnabled) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public final void run() {
                            ((CheckoutWebViewActivity) activity).hideLoader();
                        }
                    });
                }
            }
            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Load errors are ignored in this mode; only the loader reacts to page events.
                if (webResourceRequest.isForMainFrame()) {
                }
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }

            @Override
            public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        // Progress-driven loading and popup handling come from CheckoutChromeClient here, not from
        // an inline client.
        final WebChromeClient chromeClient = new CheckoutChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        registerReceiver2(s2);
        this.registerLocalReceiver();
    }

    /**
     * Tears down the receivers, the web view, the lifecycle callback and the data store.
     */
    @Override
    final void unregisterReceiver2() {
        // The parent teardown runs first, then both local receivers are removed;
        // LocalBroadcastManager resolves to the application context, so a context swapped in by
        // attachReceiver still reaches the same manager.
        super.unregisterReceiver2();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(attachReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(callbackReceiver);
        // Clears the SDK's activity so later progress or attach events find no checkout activity.
        VisaCheckoutSdk.setActivity(null);
        destroyWebView();
        if (lifecycle != null) {
            // onDetach receives the most recent activity, since attachReceiver replaces context.
            lifecycle.onDetach(context);
            lifecycle = null;
        }
        // A repeated teardown finds mSession already null and skips release, so the store is
        // released only once.
        if (mSession == null) {
            return;
        }
        mSession.release();
        mSession = null;
    }

    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String launchUrl;

    final void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    final String launchUrl() {
        return launchUrl;
    }

    /**
     * Get the JavaScript object name
     *
     * @return the name passed to the constructor
     */
    @Override
    protected final String getJsObjectName() {
        return jsObjectName;
    }

    /**
     * Get the web view hosting the checkout page
     *
     * @return the web view
     */
    @Override
    protected final WebView getWebView() {
        return webView;
    }

    /**
     * Get the current context.
     *
     * @return the current context
     */
    @Override
    public final Context getContext() {
        return context;
    }

    /**
     * Get message handlers for web view
     *
     * @return a map of handlers
     */
    @Override
    protected final Map<String, WebViewBridge.MessageHandler> getHandlers() {
        return handlers;
    }

    private void registerLocalReceiver() {
        // Listens for the decoded action that triggers attachReceiver.
        String name = decodeString(null, null, "", 127).intern();
        IntentFilter filter = new IntentFilter(name);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.attachReceiver, filter);
    }

    private void registerHandlers() {
        // Map.put replaces an earlier entry with the same key, so when two decoded names are equal
        // the handler put last is the one kept.
        final Map<String, WebViewBridge.MessageHandler> handlers = this.handlers;
        if (this.mSession != null) {
            handlers.put(decodeString(null, null, "", 127).intern(), new ReceiverRegistrar(this));
            handlers.put(decodeString(null, null, "", 127).intern(), new Base64ImageLoader(this));
            handlers.put(decodeString(null, null, "", 127).intern(), new ReceiverRegistrar(this));
        } else {
            handlers.put(decodeString(null, null, "", 127).intern(), new ReceiverRegistrar(this));
        }
        // This entry is added whichever branch ran above.
        handlers.put(decodeString(null, null, "", 127).intern(), new Base64ImageLoader(this));
    }

    // Rebuilds a string from the character table, reading the source backwards.
    private static String decodeString(int[] codes, String text, String encoded, int offset) {
        // Checked exceptions, for example from getBytes, are caught and rethrown unchecked through
        // sneakyThrow.
        try {
            byte[] bytes = (encoded != null ? encoded.getBytes("") : null);
            char[] chars = (text != null ? text.toCharArray() : null);
            char[] table = OfflineSession.charTable;
            int shift = OfflineSession.charShift;
            // Each branch walks its source from the end, maps every code through the table and
            // subtracts charShift: a last byte of 3 with offset 127 makes the first output
            // table[130] - 241. The byte branch adds the offset, while the other two subtract it.
            if (OfflineSession.useBytes) {
                char[] decoded = new char[bytes.length];

                for (int index = 0; index < decoded.length; index++)
                {
                    decoded[index] = (char) (table[bytes[bytes.length - 1 - index] + offset] - shift);
                }

                return new String(decoded);
            } else if (!OfflineSession.useChars) {
                char[] decoded = new char[codes.length];

                for (int index = 0; index < decoded.length; index++)
                {
                    decoded[index] = (char) (table[codes[decoded.length - 1 - index] - offset] - shift);
                }
                return new String(decoded);
            } else {
                char[] decoded = new char[chars.length];

                for (int index = 0; index < decoded.length; index++)
                {
                    decoded[index] = (char) (table[chars[decoded.length - 1 - index] - offset] - shift);
                }
                return new String(decoded);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it, because the unchecked cast to T is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
