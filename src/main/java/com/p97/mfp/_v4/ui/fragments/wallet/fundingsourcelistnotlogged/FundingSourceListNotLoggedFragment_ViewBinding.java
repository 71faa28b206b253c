/*
 * Binds the fragment's toolbar field to the Toolbar with id toolbar inside the given root view,
 * and clears it again on unbind; findRequiredViewAsType throws if that view is missing or of
 * another type.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistnotlogged;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class FundingSourceListNotLoggedFragment_ViewBinding implements Unbinder {
    private FundingSourceListNotLoggedFragment target;

    public FundingSourceListNotLoggedFragment_ViewBinding(FundingSourceListNotLoggedFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FundingSourceListNotLoggedFragment target = this.target;
        // Nulling target first makes a second unbind call throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
