/*
 * Binds the pay_in_synchrony view to the paySynchronyButton field as a TextView and sends its
 * debounced clicks to onPayInSynchronyClicked. The base binding constructor runs first, so the
 * inherited views are bound before this one. unbind clears this class's references and then hands
 * over to the base binding.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.cardinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment_ViewBinding;

public class SynchronyCardInfoFragment_ViewBinding extends BaseCardInfoFragment_ViewBinding {
    private SynchronyCardInfoFragment target;

    private View view2131362977;

    public SynchronyCardInfoFragment_ViewBinding(final SynchronyCardInfoFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pay_in_synchrony, "field 'paySynchronyButton' and method 'onPayInSynchronyClicked'");
        // castView checks that the view is a TextView, and its failure message names the field.
        target.paySynchronyButton = Utils.castView(view, R.id.pay_in_synchrony, "field 'paySynchronyButton'", TextView.class);
        view2131362977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPayInSynchronyClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local before the field is set to null, so the fragment's button
        // field can still be cleared. A second unbind throws.
        SynchronyCardInfoFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paySynchronyButton = null;

        view2131362977.setOnClickListener(null);
        view2131362977 = null;

        super.unbind();
    }
}
