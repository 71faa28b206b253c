/*
 * Tells the bridge on the UI thread whether checkout may still be offered. In IDLE or LAUNCHING, a
 * checkout id already launched gets TRUE at once; otherwise the answer is left to a ClickListener
 * on a clickable current view. Every other state gets FALSE.
 */
package com.pelvinex.checkout;

final class LaunchStatusHandler implements WebViewBridge.MessageHandler {

    final BaseFragment2 owner;

    LaunchStatusHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback)
            throws Exception {
        final LaunchStatusHandler self = this;
        owner.getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                if (self.owner.getState() == TaskState.IDLE || self.owner.getState()
                        == TaskState.LAUNCHING) {

                    if (VisaCheckoutSdk.isAlreadyLaunched(self.owner.checkoutId)) {
                        callback.onSuccess(Boolean.TRUE);

                    } else {
                        // If the current view is not ButtonClickable, this path leaves the
                        // callback unanswered.
                        if (self.owner.getCurrentView() instanceof ButtonClickable) {
                            ((ButtonClickable) self.owner.getCurrentView()).setButtonClickListener(
                                    (new ClickListener(callback)));
                        }
                    }
                } else {
                    callback.onSuccess(Boolean.FALSE);
                }
            }

        });

    }

}
