/*
 * Sets up a WebView-backed session for an activity and exposes itself to page scripts as a bridge
 * whose named handlers WebViewBridge dispatches to. Both constructors open a SecureDataStore into
 * the inherited mSession, run SessionStarter, register handlers, build the WebView and attach web
 * and chrome clients. They differ in loading and reporting. The first loads or posts a LoadRequest
 * and reports page success or a main-frame error through a ResultCallback. The second loads
 * nothing itself and, in auto-launch mode, hides the loader through LoaderListener.
 * unregisterReceiver2 tears down the receiver, the WebView and the store in that order.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrivel.CipherMixer;

import java.util.HashMap;
import java.util.Map;

class OnlineSession extends WebViewBridge {

    // Provide the TAG.
    String tag = OnlineSession.class.getSimpleName();

    // Registered message handlers.
    private Map<String, MessageHandler> handlers = new HashMap<>();

    /**
     * Returned by getJsObjectName; it comes from the callback argument of the first constructor or
     * checkConfigReceiver of the second.
     */
    private String callbackUrl;

    /**
     * Receives onShowLoader and onHideLoader calls from the second constructor's page-finished
     * hook and from MainChromeClient progress updates.
     */
    VisaCheckoutHybridPlugin.LoaderListener callback;

    private WebView webView;

    Activity activity;

    /**
     * Written only through setLaunchUrl at the end of each constructor; the first constructor's
     * onPageFinished reads it through self to ask VisaCheckoutSdk whether that URL was already
     * launched.
     */
    private String launchUrl;
    /**
     * A boxed Boolean that only the second constructor sets, treating a null argument as false;
     * MainChromeClient unboxes it, so it must stay non-null.
     */
    Boolean autoLaunch = false;
    /**
     * Not assigned in this class; unregisterReceiver2 removes it from LocalBroadcastManager.
     */
    BroadcastReceiver resultReceiver;

    /**
     * Order matters: mSession must exist before registerHandlers so the session-bound handlers are
     * added, and the clients are attached before the load starts so its first error or finish is
     * observed.
     */
    OnlineSession(Activity activity, LoadRequest data, String callback,
                  String launchUrl, final ResultCallback result, VisaCheckoutHybridPlugin.LoaderListener loaderListener) throws Exception {
        this.activity = activity;
        mSession = new SecureDataStore(this.activity, decodedString("", "", 1551177446, '\ue915', "").intern());
        this.callbackUrl = callback;
        this.callback = loaderListener;

        SessionStarter sessionStarter = new SessionStarter(this.activity, mSession);
        sessionStarter.initialize();

        // Registers the handlers used for the browser bridge.
        registerHandlers();

        // A MutableContextWrapper lets the WebView's base context be changed later without
        // recreating the view.
        MutableContextWrapper contextWrapper = new MutableContextWrapper(this.activity);
        webView = new WebView(contextWrapper);

        // Captured so the anonymous WebViewClient can read this session's launchUrl.
        OnlineSession self = this;
        // Makes this object callable from page JavaScript under the decoded name.
        webView.addJavascriptInterface(this, decodedString("", "", -1994038571, '\0', "").intern());
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(data.getUserAgent());
        webView.setBackgroundColor(Color.WHITE);

        // setAcceptThirdPartyCookies exists only from Lollipop on, so older devices keep the
        // platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {
            // Set when the main page fails, so that its finish is not reported as a success.
            private boolean mainFrameFailed;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Only main-frame failures fail the load; a failing subresource such as an image
                // is ignored.
                if (req.isForMainFrame()) {
                    mainFrameFailed = true;
                    result.onError(rerr.getDescription().toString());
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Newer platforms report through the WebResourceRequest variant above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // This legacy callback carries no request, so no frame check is possible and
                    // any report counts as a main-page failure.
                    mainFrameFailed = true;
                    result.onError(description);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView still calls onPageFinished after an error, so the flag keeps one load
                // from reporting both onError and onSuccess; the flag is never reset, so later
                // finishes stay silent too.
                if (!mainFrameFailed) {
                    result.onSuccess(VisaCheckoutSdk.isAlreadyLaunched(self.launchUrl));
                }
            }

            // Defers to the default WebViewClient handling of certificate errors.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Multiple-window support is what makes WebView call PopupChromeClient.onCreateWindow for
        // new windows.
        settings.setSupportMultipleWindows(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new PopupChromeClient(this));

        // A method matching the decoded name sends the body with postUrl; any other method loads
        // with headers via loadUrl. getMethod must not return null, or equals throws.
        if (data.getMethod().equals(decodedString("", "", 0, '\u57eb', "").intern())) {
            webView.postUrl(data.getUrl(), data.getPostData());
        } else {
            webView.loadUrl(data.getUrl(), data.getHeaders());
        }

        setLaunchUrl(launchUrl);
    }

    /**
     * Unlike the first constructor it loads no URL, takes the user agent directly and attaches
     * MainChromeClient, which reports progress to the loader listener in auto-launch mode.
     */
    OnlineSession(final Activity tag2, final String joinRoomSubject, String checkConfigReceiver, String v, Boolean s, VisaCheckoutHybridPlugin.LoaderListener subjectName) throws Exception {
        this.activity = tag2;
        this.callbackUrl = checkConfigReceiver;
        mSession = new SecureDataStore(this.activity, decodedString("", "", 1551177446, '\ue915', "").intern());
        this.callback = subjectName;
        autoLaunch = s != null && s;

        SessionStarter sessionStarter = new SessionStarter(this.activity, mSession);
        sessionStarter.initialize();

        registerHandlers();

        MutableContextWrapper contextWrapper = new MutableContextWrapper(this.activity);
        webView = new WebView(contextWrapper);
        webView.setBackgroundColor(Color.WHITE);
        webView.addJavascriptInterface(this, decodedString("", "", -1994038571, '\0', "").intern());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUserAgentString(v);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                webResourceRequest.isForMainFrame();
            }

            @Override
            public void onReceivedError(WebView webView, int code, String errString, String url) {
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // runOnUiThread posts to the activity's UI thread, or runs at once when already on
                // it.
                if (autoLaunch) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHideLoader();
                        }
                    });
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        webView.setWebChromeClient(new MainChromeClient(this));
        setLaunchUrl(joinRoomSubject);
    }

    /**
     * Unregisters the result receiver, destroys the web view and releases the session store.
     */
    @Override
    final void unregisterReceiver2() {
        // The parent's teardown runs first; mSession is nulled last so repeat calls and
        // finishIfNeeded skip the released store.
        super.unregisterReceiver2();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);

        destroyWebView();
        if (mSession != null) {
            mSession.release();
            mSession = null;
        }
    }

    @Override protected final String getJsObjectName() {
        return callbackUrl;
    }

    /**
     * Obtains the web view.
     */
    @Override
    protected final WebView getWebView() {
        return webView;
    }

    /**
     * Obtains the context.
     */
    @Override
    public final Context getContext() {
        return activity;
    }

    /**
     * Returns the handlers used for bridges.
     */
    @Override
    protected final Map<String, MessageHandler> getHandlers() {
        return handlers;
    }

    /**
     * Hands the activity to the secure data store when a session exists.
     */
    final void finishIfNeeded() {
        // Returns early once teardown has nulled mSession or when no activity is set.
        if ((mSession == null) || (activity == null)) {
            return;
        }
        SecureDataStore.setActivity(activity);
    }

    /**
     * Registers all the commands that will be processed.
     */
    private void registerHandlers() {
        // Session-bound handlers are only available when a session store exists.
        if(mSession != null) {
            handlers.put(decodedString("", "", -947495122, '\ue148', "").intern(), new StoreHandler(this));
            handlers.put(decodedString("", "", 1925691486, '\ud314', "").intern(), new LoadHandler(this));
        }
        // These two handlers are registered whether or not a session store exists.
        handlers.put(decodedString("", "", 0, '\u19a8', "").intern(), new ReceiverRegistrar(this));
        handlers.put(decodedString("", "", 0, '\0', "").intern(), new ImageLoader2(this));
    }

    final void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    final String launchUrl() {
        return launchUrl;
    }

    /**
     * Decodes an obfuscated string.
     */
    private static String decodedString(String source, String cipher, int seedKey, char encodingKey, String nounce) {
        // Clones source and nounce, XORs the first source char with encodingKey and adds seedKey
        // to the third key char; then, for each cipher char, CipherMixer.mixBlock updates the
        // block and the char is XORed with block element (i + 3) % 4 and xorKey. The result has
        // the cipher's length; source needs four chars and nounce three.
        char[] lKey = (nounce != null) ? nounce.toCharArray() : null;

        char[] cipherchar = (cipher != null) ? cipher.toCharArray() : null;
        char[] tmpSrc = ((source != null) ? source.toCharArray() : null).clone();

        char[] tmpKey = lKey.clone();
        tmpSrc[0] ^= encodingKey;
        tmpKey[2] += seedKey;

        char[] plainchar = new char[cipherchar.length];
        for (int i = 0; i < plainchar.length; i++) {
            CipherMixer.mixBlock(tmpSrc, tmpKey, i);
            plainchar[i] = (char) (cipherchar[i] ^ (tmpSrc[(i + 3) % 4]) ^ xorKey);
        }
        return new String(plainchar);
    }

    /**
     * The XOR key applied to every decoded character.
     */
    private static long xorKey = -1170869725851879417L;
}
