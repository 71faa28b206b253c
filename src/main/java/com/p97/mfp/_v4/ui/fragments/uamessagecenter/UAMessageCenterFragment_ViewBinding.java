/*
 * Binds UAMessageCenterFragment's toolbar field to the toolbar view in its layout and clears it on
 * unbind. A second unbind throws, because the first one clears the target reference.
 */
package com.p97.mfp._v4.ui.fragments.uamessagecenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class UAMessageCenterFragment_ViewBinding implements Unbinder {
    private UAMessageCenterFragment target;

    public UAMessageCenterFragment_ViewBinding(UAMessageCenterFragment target, View source) {
        this.target = target;

        // Fails at bind time if the layout has no view with this id of type Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        UAMessageCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
