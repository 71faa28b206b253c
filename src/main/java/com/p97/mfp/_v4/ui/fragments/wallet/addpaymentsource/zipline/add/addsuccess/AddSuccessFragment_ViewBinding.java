/*
 * Connects AddSuccessFragment to its inflated layout. The constructor assigns the toolbar field
 * and routes OK button clicks to onOkClicked. unbind reverses both, so the fragment no longer
 * holds these views.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.addsuccess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class AddSuccessFragment_ViewBinding implements Unbinder {
    private AddSuccessFragment target;

    /**
     * Kept only so unbind can remove the OK button's click listener.
     */
    private View view7f0a0153;

    public AddSuccessFragment_ViewBinding(final AddSuccessFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, com.p97.mfp.R.id.button_ok, "method 'onOkClicked'");
        view7f0a0153 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run again, so
        // one double tap cannot pop the back stack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddSuccessFragment target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        view7f0a0153.setOnClickListener(null);
        view7f0a0153 = null;
    }
}
