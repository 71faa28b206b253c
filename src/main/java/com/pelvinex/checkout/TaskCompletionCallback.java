/*
 * Runs when a fragment task completes and hands on the last message. It unregisters the receivers
 * of both sessions but drops only the online one. With no thread set, it stores a new thread
 * running this object, whose run posts the dispatch to the UI thread. With a thread already set,
 * it dispatches at once. Either way the session is cleared right after the dispatch.
 */
package com.pelvinex.checkout;

import android.os.Message;

final class TaskCompletionCallback implements TaskCallback, Runnable {

    final BaseFragment2 owner;
    final Message message;

    TaskCompletionCallback(final BaseFragment2 fragment, final Message lastMessage) {
        owner = fragment;
        message = lastMessage;
    }

    @Override
    public final void onComplete() {
        if (owner.getOfflineSession() != null) {
            owner.getOfflineSession().unregisterReceiver2();
        }
        if (owner.getOnlineSession() != null) {
            owner.getOnlineSession().unregisterReceiver2();
            owner.setOnlineSession(null);
        }
        if (owner.getThread() == null) {
            // Stored and not started here.
            owner.setThread(new Thread(this));
        } else {
            owner.dispatchPendingMessage(message);
            owner.setSession(null);
        }
    }

    @Override
    public final void run() {
        // On the UI thread, as DelayedRestartRunner does for MessageDispatchRunnable.
        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.dispatchPendingMessage(message);
                owner.setSession(null);
            }
        });
    }
}
