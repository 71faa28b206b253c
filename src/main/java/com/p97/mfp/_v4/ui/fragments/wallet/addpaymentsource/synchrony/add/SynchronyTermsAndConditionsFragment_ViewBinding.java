/*
 * Connects the confirm-terms button to onTermsConfirmed with a debouncing click listener, after
 * the base binding has done its own wiring. unbind takes that connection apart again.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsFragment_ViewBinding;

public class SynchronyTermsAndConditionsFragment_ViewBinding extends BaseTermsAndConditionsFragment_ViewBinding {
    private SynchronyTermsAndConditionsFragment target;

    /**
     * Kept so that unbind can clear the click listener on the same view.
     */
    private View view2131362117;

    public SynchronyTermsAndConditionsFragment_ViewBinding(final SynchronyTermsAndConditionsFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_confirm_terms, "method 'onTermsConfirmed'");
        view2131362117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTermsConfirmed();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one set target to null. The listener is
        // cleared before the superclass unbinds its own views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131362117.setOnClickListener(null);
        view2131362117 = null;

        super.unbind();
    }
}
