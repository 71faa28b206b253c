/*
 * On a close message, moves to the UI thread through ActivityCallbackRunner. There it cancels the
 * fragment's close task when one exists, then replies onSuccess(null) whether or not anything was
 * cancelled.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class CloseHandler implements WebViewBridge.MessageHandler {

    final BaseFragment2 owner;

    CloseHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback) throws Exception {

        final Activity activity = owner.getActivity();

        final CloseHandler self = this;
        ActivityCallback closeCallback = new ActivityCallback() {

            @Override
            public final void onActivity(final Activity current) throws Exception {
                if (self.owner.getCloseTask() != null) {
                    self.owner.getCloseTask().cancel();
                }
                callback.onSuccess(null);
            }

        };

        activity.runOnUiThread(new ActivityCallbackRunner(closeCallback, activity, callback));

    }

}
