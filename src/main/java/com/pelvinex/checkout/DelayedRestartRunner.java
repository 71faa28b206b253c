/*
 * Body of the fragment thread that MessageDispatchRunnable creates. When run, it posts to the UI
 * thread, where the dispatcher's message is dispatched on the fragment and only afterwards is the
 * session cleared.
 */
package com.pelvinex.checkout;

final class DelayedRestartRunner implements Runnable {

    final MessageDispatchRunnable owner;

    DelayedRestartRunner(final MessageDispatchRunnable dispatcher) {
        owner = dispatcher;
    }

    @Override
    public final void run() {
        owner.owner.getActivity().runOnUiThread(new Runnable() {

            private DelayedRestartRunner restarter = DelayedRestartRunner.this;

            @Override
            public final void run() {
                restarter.owner.owner.dispatchMessage(restarter.owner.message);
                restarter.owner.owner.setSession(null);
            }
        });
    }
}
