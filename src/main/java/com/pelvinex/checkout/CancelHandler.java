/*
 * Cancels the checkout on the UI thread in two stages. A local callback first receives the
 * activity and queues itself as a task on the fragment. When that task completes, it clears the
 * already-launched ids, makes the current button unclickable, and drops the fragment's session and
 * thread. It then either cancels the stop task or reports success to the bridge callback.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class CancelHandler implements WebViewBridge.MessageHandler {

    final BaseFragment2 owner;

    CancelHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback)
            throws Exception {
        final Activity activity = owner.getActivity();

        // One object implements both interfaces: ActivityCallbackRunner hands it the activity, and
        // onActivity passes the same object to runTask as its completion callback.
        final class LocalCancelCallback implements ActivityCallback, TaskCallback {

            private CancelHandler owner;

            private WebViewBridge.ResultCallback callback;

            LocalCancelCallback(final CancelHandler handler, final WebViewBridge.ResultCallback resultCallback) {
                owner = handler;
                callback = resultCallback;
            }

            @Override
            public final void onActivity(final Activity activity) throws Exception {
                owner.owner.runTask(this);
            }

            @Override
            public final void onComplete() {
                VisaCheckoutSdk.clearAlreadyLaunchedIds();

                if (owner.owner.getCurrentView() instanceof ButtonClickable) {
                    ((ButtonClickable) owner.owner.getCurrentView()).setButtonClickable(false);
                }

                owner.owner.setSession(null);

                owner.owner.setThread(null);

                // When a stop task exists and the fragment is IDLE, cancelling that task replaces
                // the success reply, and the callback is not called.
                if (owner.owner.getStopTask() != null && owner.owner.getState() == TaskState.IDLE) {
                    owner.owner.getStopTask().cancel();
                    return;
                }
                callback.onSuccess(null);
            }
        }
        final LocalCancelCallback cancelCallback = new LocalCancelCallback(this, callback);

        activity.runOnUiThread(new ActivityCallbackRunner(cancelCallback, activity, callback));
    }

}
