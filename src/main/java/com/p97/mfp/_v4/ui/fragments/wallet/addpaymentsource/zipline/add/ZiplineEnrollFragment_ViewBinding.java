/*
 * Binds ZiplineEnrollFragment's progress bar and toolbar. The constructor finds both required
 * views by id, and unbind sets both fields back to null once; a second call throws.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class ZiplineEnrollFragment_ViewBinding implements Unbinder {
    private ZiplineEnrollFragment target;

    public ZiplineEnrollFragment_ViewBinding(ZiplineEnrollFragment target, View source) {
        this.target = target;

        target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ZiplineEnrollFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails at the check above.
        this.target = null;

        target.progressbar = null;
        target.toolbar = null;
    }
}
