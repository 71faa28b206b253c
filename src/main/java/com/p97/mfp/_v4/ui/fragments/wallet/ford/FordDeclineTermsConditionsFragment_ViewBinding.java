/*
 * Attaches click listeners for the decline overlay's yes, close and no buttons to
 * FordDeclineTermsConditionsFragment's handlers; there are no field bindings. Each listener is a
 * DebouncingOnClickListener, so rapid repeat taps don't normally run a handler twice, which on yes
 * means one decline request. unbind removes the three listeners and throws IllegalStateException
 * if it is called a second time.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class FordDeclineTermsConditionsFragment_ViewBinding implements Unbinder {

    private FordDeclineTermsConditionsFragment target;
    private View view7f0a0125;
    private View view7f0a03a9;
    private View view7f0a0112;

    public FordDeclineTermsConditionsFragment_ViewBinding(final FordDeclineTermsConditionsFragment target, View source) {
        this.target = target;

        view7f0a0125 = Utils.findRequiredView(source, R.id.btnYes, "method 'onBtnYesClicked'");
        view7f0a0125.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.onBtnYesClicked();
            }
        });

        // ivClose and btnNo both lead to closeFragment in the fragment.
        view7f0a03a9 = Utils.findRequiredView(source, R.id.ivClose, "method 'onBtnClose'");
        view7f0a03a9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.onBtnClose();
            }
        });

        view7f0a0112 = Utils.findRequiredView(source, R.id.btnNo, "method 'onBtnNoClicked'");
        view7f0a0112.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.onBtnNoClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // With no bound fields on the fragment, unbind only has to clear target and the listeners,
        // so it keeps no local copy of target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        view7f0a0125.setOnClickListener(null);
        view7f0a0125 = null;
        view7f0a03a9.setOnClickListener(null);
        view7f0a03a9 = null;
        view7f0a0112.setOnClickListener(null);
        view7f0a0112 = null;
    }
}
