/*
 * Tears down sessions before a message is handed on. Any offline session is unregistered and
 * dropped. Unless an online session exists and the fragment is resumed, the online receiver is
 * unregistered and the message goes to a new thread running DelayedRestartRunner, or, when a
 * thread is already set, is dispatched at once with the session cleared.
 */
package com.pelvinex.checkout;

import android.os.Message;

final class MessageDispatchRunnable implements Runnable {

    final BaseFragment2 owner;

    final Message message;

    MessageDispatchRunnable(final BaseFragment2 fragment, final Message msg) {
        owner = fragment;
        message = msg;
    }

    @Override
    public final void run() {
        if (owner.getOfflineSession() != null) {
            owner.getOfflineSession().unregisterReceiver2();
            owner.setOfflineSession(null);
        }
        if (!(owner.getOnlineSession() != null && owner.isResumed())) {
            if (owner.getOnlineSession() != null) {
                owner.getOnlineSession().unregisterReceiver2();
            }

            if (owner.getThread() == null) {
                // The new thread is only stored here; run does not start it.
                owner.setThread(new Thread(new DelayedRestartRunner(this)));
            } else {
                owner.dispatchMessage(message);
                owner.setSession(null);
            }
        }
    }
}
