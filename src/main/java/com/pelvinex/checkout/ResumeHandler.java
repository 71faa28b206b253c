package com.pelvinex.checkout;

import android.app.Activity;

/** The page asks to resume the checkout: done on the UI thread by ActivityResumeCallback. */
final class ResumeHandler implements WebViewBridge.MessageHandler {
    final BaseFragment2 fragment;

    ResumeHandler(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handle(BridgeMessage message, WebViewBridge.ResultCallback callback) throws Exception {
        Activity activity = fragment.getActivity();
        activity.runOnUiThread(new ActivityCallbackRunner(new ActivityResumeCallback(this, callback), activity, callback));
    }
}
