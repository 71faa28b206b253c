/*
 * Binds BaseBIMFragment's toolbar to the toolbar view inside source, failing if it is missing or
 * not a Toolbar. unbind nulls the field and throws if it is called a second time.
 */
package com.p97.mfp._v4.ui.fragments.bim;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

/**
 * BaseBIMFragment binding class.
 *
 * @see BaseBIMFragment
 */
public class BaseBIMFragment_ViewBinding implements Unbinder {
    private BaseBIMFragment target;


    public BaseBIMFragment_ViewBinding(BaseBIMFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseBIMFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind reach the check above.
        this.target = null;

        target.toolbar = null;
    }
}
