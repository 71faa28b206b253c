/*
 * Broadcast receiver that, while the fragment is ACTIVE and attached to an activity, runs itself
 * again on the UI thread. There it finishes the activity started for result with request code 215,
 * but only if the fragment has a finish request.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver implements Runnable {

    private BaseFragment2 owner;

    FinishActivityReceiver(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (owner.getState() == TaskState.ACTIVE && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(this);
        }
    }

    @Override
    public final void run() {
        if (owner.isFinishRequested()) {
            // 215 is the request code the checkout redirect activity is started with
            owner.getActivity().finishActivity(215);
        }
    }
}
