/*
 * Binds ZiplineCardInfoFragment's two expiry labels and divider to their layout views after
 * BaseCardInfoFragment_ViewBinding has bound the base fields. Utils.findRequiredView and
 * findRequiredViewAsType throw if a view id is missing from the layout or the view has the wrong
 * type.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment_ViewBinding;

public class ZiplineCardInfoFragment_ViewBinding extends BaseCardInfoFragment_ViewBinding {
    private ZiplineCardInfoFragment target;

    public ZiplineCardInfoFragment_ViewBinding(ZiplineCardInfoFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textview_account_label_1 = Utils.findRequiredViewAsType(source, R.id.exp_date_label, "field 'textview_account_label_1'", TextView.class);
        target.textview_account_label_2 = Utils.findRequiredViewAsType(source, R.id.exp_date_mmyy, "field 'textview_account_label_2'", TextView.class);
        target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    }

    @Override
    public void unbind() {
        ZiplineCardInfoFragment target = this.target;
        // A second unbind fails here. Otherwise target is cleared first, and the subclass fields
        // are nulled before super.unbind, the reverse of the constructor's order.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textview_account_label_1 = null;
        target.textview_account_label_2 = null;
        target.bottom_divider = null;

        super.unbind();
    }
}
