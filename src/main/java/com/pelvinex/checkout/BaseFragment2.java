package com.pelvinex.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.os.Message;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.TimerTask;

/**
 * The base of a fragment that hosts a hybrid checkout page: its handlers (launch, close, cancel,
 * resume, session, auth...) read and change the launch state, the online or offline session and the
 * pending messages kept here. What a concrete fragment shows and loads is left to it.
 */
abstract class BaseFragment2 extends Fragment {

    /** The merchant web view's window events, as the hybrid plugin forwards them. */
    interface WebViewLifecycle {
        void attach(Activity activity);

        void resume(Activity activity);

        void pause(Activity activity);
    }

    /** Gets an API answer the page passed through (JsonResultHandler). */
    interface JsonCallback {
        void onResult(String apiResponse, String apiKey);
    }

    /** Starts the checkout session in a web view for a checkout id. */
    interface Starter {
        void start(WebView webView, String checkoutId);
    }

    boolean awaitingResponse;
    String pendingUrl;
    String checkoutId;

    private TaskState state = TaskState.IDLE;
    private boolean checkoutAllowed = true;
    private boolean started;
    private boolean finishRequested;
    private OnlineSession onlineSession;
    private OfflineSession offlineSession;
    private WebViewBridge.ResultCallback callback;
    private String requestId;
    private String sessionId;
    private CheckoutSession session;
    private Thread thread;

    TaskState getState() {
        return state;
    }

    void setState(TaskState state) {
        this.state = state;
    }

    void setCheckoutAllowed(boolean allowed) {
        this.checkoutAllowed = allowed;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    boolean isFinishRequested() {
        return finishRequested;
    }

    OnlineSession getOnlineSession() {
        return onlineSession;
    }

    void setOnlineSession(OnlineSession onlineSession) {
        this.onlineSession = onlineSession;
    }

    OfflineSession getOfflineSession() {
        return offlineSession;
    }

    void setOfflineSession(OfflineSession offlineSession) {
        this.offlineSession = offlineSession;
    }

    void setCallback(WebViewBridge.ResultCallback callback) {
        this.callback = callback;
    }

    void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    String getSessionId() {
        return sessionId;
    }

    void setSession(CheckoutSession session) {
        this.session = session;
        this.sessionId = session != null ? session.sessionId : null;
    }

    /** Forgets the signed-in session before a new launch. */
    void clearSession() {
        setSession(null);
        awaitingResponse = false;
        pendingUrl = null;
    }

    Thread getThread() {
        return thread;
    }

    void setThread(Thread thread) {
        this.thread = thread;
    }

    abstract Starter getSessionStarter();

    abstract Thread getInitThread();

    abstract void runTask(TaskCallback task);

    abstract WebView getCurrentView();

    abstract WebView getWebView();

    abstract String getUserAgent();

    abstract TimerTask getStopTask();

    abstract TimerTask getCloseTask();

    abstract void dispatchMessage(Message message);

    abstract void dispatchPendingMessage(Message message);

    abstract JsonCallback getJsonCallback();

    abstract AlertDialog2 createAlert(JSONObject payload) throws Exception;

    abstract VisaCheckoutHybridPlugin.LoaderListener getConfig();

    abstract void loadUrl(String url);
}
